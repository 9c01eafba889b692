/*
 * Shows a list of batch records, each a HashMap, with a checkbox on every row. A row's chosen
 * state is kept inside its own map under "ischoose", as "是" when chosen and "否" when not. The
 * column keys given to setColumnKeys decide which map entries fill the batch, date and shelf-life
 * labels. Stock and available quantities are either shown or masked, according to flags read from
 * per-account preferences in the constructor. A click on either the checkbox or the row goes
 * through toggleChoose and then notifies the hosting activity, so the context must be a
 * BatchinfoChoose.
 */
package app.adapter;

import Util.ApiHelper;
import Util.AppUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BatchInfoAdapter extends BaseAdapter {
    /**
     * Both click listeners cast this to BatchinfoChoose, so it has to be that activity.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Raw list of HashMap rows; a row's index in this list is also its item id.
     */
    private ArrayList items;
    /**
     * Must be set before the first getView and hold at least ten keys, because indices 2 to 5 and
     * 9 are read.
     */
    private String[] columnKeys;
    boolean showStock;
    boolean showAvailable;// 是否显示可用数量

    public BatchInfoAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList();
        // The preference file name is the account name followed by the user name, so each login
        // keeps its own display flags; stock is shown by default and available quantity is hidden.
        SharedPreferences spf = context.getSharedPreferences(BaseApplication.getAccountName()+BaseApplication.getUserName(),Context.MODE_PRIVATE);
        showStock = spf.getBoolean("showstock", true);
        showAvailable = spf.getBoolean("isshowvail",false);
    }

    public HashMap getItemMap(int position) {
        return (HashMap) items.get(position);
    }

    public void addItem(HashMap map) {
        // Every added row starts unchosen; the caller's map itself gets the key.
        map.put("ischoose", "否");
        items.add(map);
        notifyDataSetChanged();
    }

    public void setColumnKeys(String[] keys) {
        columnKeys = keys;
    }

    /**
     * 在列表里切换选择状态
     */
    public boolean toggleChoose(int mposition) {
        // Returns true only when the row has just become chosen; contains() treats any value
        // holding 是 as chosen, and addItem is the sole way in, so every row carries the key.
        boolean ischoose = false;
        if (((String) ((HashMap) items.get(mposition)).get("ischoose"))
                .contains("是")) {
            ((HashMap) items.get(mposition)).put("ischoose", "否");
            notifyDataSetChanged();
        } else {
            ((HashMap) items.get(mposition)).put("ischoose", "是");
            notifyDataSetChanged();
            ischoose = true;
        }
        return ischoose;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BatchInfoHolder holder;
        if (convertView == null) {
            holder = new BatchInfoHolder(this);
            convertView = inflater.inflate(R.layout.batchinfoitem, null);
            holder.batchIdView = (TextView) convertView
                    .findViewById(R.id.batchinfoid);
            holder.outTimeView = (TextView) convertView
                    .findViewById(R.id.outtime);
            holder.shelfLifeTimeView = (TextView) convertView
                    .findViewById(R.id.shelflifetime);
            holder.shelfLifeView = (TextView) convertView
                    .findViewById(R.id.shelflife);
            holder.chooseBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            holder.availableView = (TextView) convertView
                    .findViewById(R.id.available);
            holder.stockView = (TextView) convertView
                    .findViewById(R.id.stock_number);
            holder.rowLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (BatchInfoHolder) convertView.getTag();
        }

		/*
         * 数据显示到控件上
		 */
        holder.batchIdView.setText(ApiHelper.joinValues(new String[]{
                "批号:",
                (String) ((HashMap) items.get(position)).get(columnKeys[2])}));
        // Each label is a fixed caption joined with the value under a column key: key 2 is the
        // batch number, 3 the factory date, 4 the expiry date and 5 the shelf life.
        holder.outTimeView.setText(ApiHelper.joinValues(new String[]{
                "出厂日期:",
                (String) ((HashMap) items.get(position)).get(columnKeys[3])}));
        holder.shelfLifeTimeView.setText(ApiHelper.joinValues(new String[]{
                "保质期截止日期:",
                (String) ((HashMap) items.get(position)).get(columnKeys[4])}));
        holder.shelfLifeView.setText(ApiHelper.joinValues(new String[]{
                "保质期:",
                (String) ((HashMap) items.get(position)).get(columnKeys[5])}));
        // Available quantity comes from columnKeys[9] and stock from the fixed key "实际数量"; both
        // are formatted to ApiHelper.quantityDecimals places, or replaced by asterisks when their
        // flag is off.
        if (showAvailable) {
            holder.availableView
                    .setText(ApiHelper.joinValues(new String[] { "可用数量:",

                            AppUtil.formatDecimal(
                                    ((HashMap) items.get(position)).get(columnKeys[9]),
                                            ApiHelper.quantityDecimals)}));
        } else {
            holder.availableView
                    .setText(ApiHelper.joinValues(new String[] { "可用数量:***" }));
        }
        if (showStock) {
            holder.stockView
                    .setText(ApiHelper.joinValues(new String[] { "库存数量:",
                            AppUtil.formatDecimal(((HashMap) items.get(position)).get("实际数量"),
                                    ApiHelper.quantityDecimals) }));
        } else {
            holder.stockView
                    .setText(ApiHelper.joinValues(new String[] { "库存数量:***" }));
        }

        // The check state is set on every bind because a recycled view still holds the previous
        // row's check.
        if (((String) ((HashMap) items.get(position)).get("ischoose"))
                .contains("是")) {
            holder.chooseBox.setChecked(true);
        } else {
            holder.chooseBox.setChecked(false);
        }

        // New listeners are attached on every bind so that a recycled view reports its current
        // position, not the one it was created for.
        holder.chooseBox.setOnClickListener(new BatchItemChooseListener(this,position));
        holder.rowLayout.setOnClickListener(new BatchItemRowListener(this,position));
        return convertView;
    }
}
