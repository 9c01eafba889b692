/*
 * Lists sales statistics in one of two modes chosen by the type extra. Type 15 sends call 45 for
 * an item picked through the keyword, filtered by date bounds and order type. Any other type sends
 * call 46 with only paging and queryType. loadStatistics builds and sends the request and sets the
 * help text for the mode. onArrayResult receives the column keys and onData the rows; onData
 * appends them, advances the page and, in type 15 mode only, adds two columns into totals for a
 * summary row.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.OrderListAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Sales_Statisic_List extends BaseListActivity {

    OrderListAdapter adapter;
    /**
     * Starts at 1; each non-empty page moves it on by one.
     */
    int pageIndex = 1;
    private int pageSize = 20;

    private int queryType = 0;
    int type;
    private int sortMode = 0;
    private int startPage = 1;
    /**
     * Sent with call 45 only; both start empty.
     */
    String startFilter = "", endFilter = "";
    int selectedIndex2 = 0;
    private String keyword;
    private String[] columnKeys;
    BigDecimal totalAmount = new BigDecimal(0);
    BigDecimal totalPaid = new BigDecimal(0);


    /**
     * In type 15 mode, while queryType is still 0, keyword is converted with trimTrailingZeros and
     * selectedIndex2 is set to -1; once queryType is non-zero, that step is skipped. If the
     * converted value is 0 or less, no request is sent.
     */
    final void loadStatistics() {
        if (type == 15) {

            helpText = "取自系统经营历程";
            if (queryType == 0){
                selectedIndex2 = -1;
                queryType = Util.AppUtil.trimTrailingZeros(keyword);
            }
            if (queryType > 0) {
                ArrayList params = new ArrayList();
                params.add(45);
                params.add(pageSize);
                params.add(pageIndex);
                params.add(queryType);
                params.add(startFilter);
                params.add(endFilter);
                params.add(selectedIndex2);
                params.add(new Date());
                params.add(Util.ApiHelper.getAppId());
                // selectedIndex is the inherited field that onCreate fills from the QueryType
                // extra.
                params.add(selectedIndex);
                requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(params));
            }
        } else {
            helpText = "取自系统往来单位应收应付统计+往来单位回款统计 ，默认取当天到期的应收数据。触击行可以联查到其对应的明细列表";
            // This mode sends no date bounds, keyword or order type.
            ArrayList params = new ArrayList();
            params.add(46);
            params.add(pageSize);
            params.add(pageIndex);
            params.add(queryType);
            params.add(new Date());
            params.add(Util.ApiHelper.getAppId());
            requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(params));
        }
    }

    @Override
    public void onData(ArrayList dataList, String[] keys) {
        super.onData(dataList, keys);
        if (!Util.ApiHelper.isEmpty(dataList)) {
            pageIndex++;
            for (Object obj : dataList) {
                HashMap map = (HashMap) obj;
                // Totals are summed only in type 15 mode, from keys 5 and 6 of this response; for
                // other types both stay at zero, and the summary shows zeros.
                if (type == 15) {
                    totalAmount = totalAmount.add(Util.AppUtil.toBigDecimal(map.get(keys[5])));
                    totalPaid = totalPaid.add(Util.AppUtil.toBigDecimal(map.get(keys[6])));
                }
            }
            adapter.addItems(dataList);
        }
        // The summary is rebuilt after each response, empty or not: quantity total in column 3
        // with quantityDecimals places and amount total in column 4, across 5 columns.
        HashMap sumItem = new HashMap();
        sumItem.put(3, Util.AppUtil.formatDecimal(totalAmount, Util.ApiHelper.quantityDecimals));
        sumItem.put(4, Util.AppUtil.formatAmount(totalPaid));

        adapter.bindSummary(sumItem, 5);
    }

    @Override
    public void onArrayResult(String[] keys) {
        super.onArrayResult(keys);
        // Stored for the filter dialog, which labels its two inputs with keys 4 and 1.
        columnKeys = keys;
        adapter.setTitles(keys);
    }

    @Override
    protected void initScanner() {
        super.initScanner();
        loadStatistics();
    }

    @Override
    protected void onFilterClick() {
        super.onFilterClick();
        View view = View.inflate(this, R.layout.listfilter, null);
        TextView[] views = new TextView[]{
                (TextView) view.findViewById(R.id.textView),
                (TextView) view.findViewById(R.id.textView1)};
        EditText edittext = (EditText) view.findViewById(R.id.accountno);
        EditText editText2 = (EditText) view.findViewById(R.id.accountname);
        LinearLayout ordertype = (LinearLayout) view.findViewById(R.id.ordertype);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // Only type 15 shows the order type row. Its spinner has five choices when
        // BaseApplication.isBsFlag() is true and seven otherwise, starting with 全部 in both cases.
        if (type == 15) {
            // columnKeys is null until the first response, so the labels are only set once it has
            // arrived.
            if (columnKeys != null) {
                views[0].setText(columnKeys[4]);
                views[1].setText(columnKeys[1]);
            }
            ordertype.setVisibility(View.VISIBLE);
            ArrayAdapter adapter;
            if (BaseApplication.isBsFlag()) {
                String[] arrayList = new String[]{"全部", "销售单", "销售退货单", "销售换货单", "零售单"};
                adapter = new ArrayAdapter<String>(this, R.layout.filterlistitem, R.id.textView, arrayList);
            } else {
                String[] arrayList = new String[]{"全部", "销售单", "销售退货单", "销售换货单", "零售单", "零售退货单", "委托结算单"};
                adapter = new ArrayAdapter<String>(this, R.layout.filterlistitem, R.id.textView, arrayList);
            }
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new SalesStatisticItemSelectListener(this, adapter));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("选择查询");
        // Both edit texts are handed to the confirm listener; cancel only closes the dialog.
        builder.setPositiveButton("确定", new SalesStatisticFilterDialogListener(this, edittext, editText2));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Adds the footer row before the adapter is set on the list, and gives the adapter the list.
     */
    @Override
    protected void loadData() {
        listView.addFooterView(footView);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectorEnabled = false;
        showFilter = true;
        showRightButton = true;
        loadMoreEnabled = true;
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        keyword = intent.getStringExtra("keyword");
        // The QueryType extra fills the inherited selectedIndex, not the queryType field, which
        // starts at 0 and in type 15 mode is derived from the keyword.
        selectedIndex = intent.getIntExtra("QueryType", 0);
        title = intent.getStringExtra("title");
        headView = View.inflate(this, R.layout.basic_item, null);
        adapter = new OrderListAdapter(this);
        adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
        adapter.bindHeaderView(headView);
        footView = View.inflate(this, R.layout.basic_item, null);
        adapter.bindScrollHeader(footView);
        // Totals start again from zero before the first request is sent.
        totalAmount = new BigDecimal(0);
        totalPaid = new BigDecimal(0);
        loadStatistics();
    }
}
