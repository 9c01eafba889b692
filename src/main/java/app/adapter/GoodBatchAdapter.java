/*
 * Lists goods batches from HashMaps in the adapter_goodbatch layout. Each row carries a "clk"
 * flag, stored as the string "true" or "false", that holds its checkbox state. addItem resets the
 * flag, toggleChecked flips it, and getView draws the checkbox image from it. Each bind attaches
 * fresh listeners: QuantityFocusListener writes the typed quantity back as "数量" when the field
 * loses focus, and click handlers on the stock icon and the whole row receive the row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodBatchAdapter extends BaseAdapter {
    Context context;
    private List items;

    public GoodBatchAdapter(Context ctx) {
        this.context = ctx;
        this.items = new ArrayList();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void addItem(HashMap row) {
        this.items.add(row);
        // Overwrites any existing "clk" on the caller's map, so an added row always starts
        // unchecked.
        row.put("clk", "false");
        notifyDataSetChanged();
    }

    public boolean toggleChecked(int index) {
        // Any value other than "false", including null, becomes "false". The method returns the
        // new state, for example true after checking an unchecked row.
        getRow(index).put("clk", "false".equals(getRow(index).get("clk")) ? "true" : "false");
        notifyDataSetChanged();
        return "true".equals(getRow(index).get("clk"));
    }

    public HashMap getRow(int index) {
        return (HashMap) this.items.get(index);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LegacyItemHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_goodbatch, parent, false);
            holder = new LegacyItemHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.goodname);
            holder.codeView = (TextView) view.findViewById(R.id.batch);
            holder.stockView = (TextView) view.findViewById(R.id.salenum);
            holder.priceView = (TextView) view.findViewById(R.id.stocktext);
            holder.specView = (TextView) view.findViewById(R.id.unit);
            holder.inputField = (EditText) view.findViewById(R.id.backnum);
            holder.iconView = (ImageView) view.findViewById(R.id.checkBox);
            holder.thumbView = (ImageView) view.findViewById(R.id.stockch);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.container);
            view.setTag(holder);
        } else {
            holder = (LegacyItemHolder) view.getTag();
        }
        holder.nameView.setText(String.format("商品名称:%s", new Object[]{getRow(position).get("商品名称")}));
        holder.codeView.setText(String.format("批号:%s", new Object[]{getRow(position).get("批号")}));
        // Sales quantity uses the same shared quantity decimals as the typed quantity.
        holder.stockView.setText(String.format("销量:%s", new Object[]{Util.AppUtil.formatDecimal(getRow(position).get("销量"), Util.ApiHelper.quantityDecimals)}));
        holder.priceView.setText(String.format("仓库:%s", new Object[]{getRow(position).get("仓库名称")}));
        holder.specView.setText((CharSequence) getRow(position).get("单位名称"));
        // Listeners are replaced on every bind, so a recycled view acts on its current position
        // rather than the one it was first created for.
        holder.inputField.setOnFocusChangeListener(new QuantityFocusListener(this, position));
        holder.thumbView.setOnClickListener(new WarehouseClickListener(this, position));
        holder.iconView.setImageResource("true".equals(getRow(position).get("clk")) ? R.drawable.goods_cb_checked : R.drawable.goods_cb_default);
        holder.rootLayout.setOnClickListener(new BatchFilterClickListener(this, position));
        return view;
    }
}
