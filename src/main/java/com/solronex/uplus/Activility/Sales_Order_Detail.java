/*
 * Shows the line items of one sales document, named by the keyword extra, as a paged list. The
 * list has a header of document facts and a totals footer. initScanner sends call 31 with the page
 * size, page index, keyword and category settings through requestHelper. Responses arrive as
 * column keys in onArrayResult and as rows in onData. onData appends the rows, advances the page
 * and adds each row to running totals shown in the footer. Pull-to-refresh is off and load-more is
 * on, with SalesOrderDetailCallback as the list listener.
 */
package com.solronex.uplus.Activility;

import MyView.XListView;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.DetailListAdapter2;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Sales_Order_Detail extends BaseActivity {

    private XListView listView;
    private DetailListAdapter2 adapter;
    private View headerView, footerView;
    /**
     * Header lines in order: document number, type, date and customer name.
     */
    private TextView[] headerTexts = new TextView[4];
    /**
     * pageIndex starts at 1 and goes up by one for each non-empty page received, so the next
     * request asks for the following page.
     */
    private int pageSize = 20, pageIndex = 1;
    private String[] columnKeys;
    private String keyword = "", filterText = "";
    /**
     * categoryFlag -1 and columnCount 0 are kept unless the category extra is 19; both are sent
     * with every request.
     */
    private int categoryFlag = -1;
    private int columnCount;

    private int queryType;
    private int sortIndex;
    private int pageStart = 1;
    /**
     * Running totals over every page loaded; they are never reset in this class, so the footer
     * shows the sum of all rows received so far.
     */
    private BigDecimal totalAmount = BigDecimal.ZERO, totalPaid = BigDecimal.ZERO;

    /**
     * Builds the request as an ordered list whose positions carry the meaning; keyword is sent
     * both in the tenth slot and in the last one.
     */
    final void initScanner() {

        ArrayList params = new ArrayList();
        params.add(31);
        params.add(pageSize);
        params.add(pageIndex);

        params.add(sortIndex);
        params.add(filterText);
        params.add(new Date());

        params.add(columnCount);
        params.add(queryType);
        params.add(categoryFlag);
        params.add(keyword);
        params.add(Util.ApiHelper.getAppId());

        params.add(keyword);


        requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(params));

    }

    @Override
    protected void onActionViewClick() {
        super.onActionViewClick();
        View view = View.inflate(this, R.layout.helpinfolayout, null);
        ((TextView) view.findViewById(R.id.textView2)).setText("取自销售单统计联查销售单据明细");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.show();
    }

    /**
     * Stops both the refresh and the load-more indicators after a failed request.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onData(ArrayList dataList, String[] keys) {
        super.onData(dataList, keys);
        // An empty page leaves pageIndex as it is, so a later load-more asks for the same page
        // again.
        if (!Util.ApiHelper.isEmpty(dataList)) {
            pageIndex++;
            for (Object obj : dataList) {
                HashMap map = (HashMap) obj;
                // Column 8 feeds the quantity total and column 15 the amount total. For two rows
                // with quantities 3 and 5, the footer shows 8.
                totalAmount = totalAmount.add(Util.AppUtil.toBigDecimal(map.get(columnKeys[8])));
                totalPaid = totalPaid.add(Util.AppUtil.toBigDecimal(map.get(columnKeys[15])));
            }
            // The customer name comes from the first row of each non-empty page, so each later
            // page writes its own first row over it.
            headerTexts[3].setText(String.format("客户名称:%s", ((HashMap) dataList.get(0)).get(columnKeys[3])));

            adapter.addItems(dataList);
        }
        // The footer is rebuilt even after an empty page: total quantity goes to column 2 with
        // quantityDecimals places and total amount to column 4, over 5 columns.
        HashMap map = new HashMap();
        map.put(2, Util.AppUtil.formatDecimal(totalAmount, Util.ApiHelper.quantityDecimals));
        map.put(4, Util.AppUtil.formatAmount(totalPaid));
        adapter.bindSummary(map, 5);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onArrayResult(String[] keys) {
        super.onArrayResult(keys);
        // Kept for onData, which looks up row values by these keys, so they have to arrive before
        // the rows.
        columnKeys = keys;
        adapter.setTitles(keys);

    }

    @Override
    public void showError(String error) {

        if (listView.getCount() < 1) {
            Util.ToastUtil.show(this, error);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_detail);

        titleClickable = false;
        showRightButton = true;
        showFilter = false;
        rightIcon = R.drawable.helpicon;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        keyword = intent.getStringExtra("keyword");

        listView = (XListView) findViewById(R.id.listView);
        listView.setFooterDividersEnabled(true);
        listView.setPullRefreshEnable(false);
        //info heads
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.head);
        headerTexts[0] = (TextView) findViewById(R.id.orderno);
        headerTexts[1] = (TextView) findViewById(R.id.ordertype);
        headerTexts[2] = (TextView) findViewById(R.id.orderdate);
        headerTexts[3] = (TextView) findViewById(R.id.custname);

        // Number, type and date come straight from the intent extras; the customer line is filled
        // in later from the first data row.
        headerTexts[0].setText(String.format("单据编号:%s", keyword));
        headerTexts[1].setText(String.format("单据类型:%s", intent.getStringExtra("ordertype")));
        headerTexts[2].setText(String.format("单据日期:%s", intent.getStringExtra("orderdate")));
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new SalesOrderDetailCallback(this));
        headerView = View.inflate(this, R.layout.basic_item, null);
        LinearLayout head = (LinearLayout) headerView.findViewById(R.id.scrolllayout);
        head.setBackgroundResource(R.drawable.head);
        headerView.setBackgroundResource(R.drawable.head);
        adapter = new DetailListAdapter2(this);
        adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
        footerView = View.inflate(this, R.layout.basic_item, null);
        queryType = intent.getIntExtra("QueryType", 0);

        int category = intent.getIntExtra("category", 0);
        // Category 19 sets four columns and flag 0, or flag 6 when BaseApplication.isBsFlag() is
        // true; any other category keeps the defaults.
        if (category == 19) {
            columnCount = 4;
            categoryFlag = 0;
            if (BaseApplication.isBsFlag()) {
                categoryFlag = 6;
            }
        }

        // The footer row hides its account number and shows a blue 总计 label in the name cell,
        // marking it as the totals row.
        footerView.findViewById(R.id.accountno).setVisibility(View.GONE);
        LinearLayout group = (LinearLayout) footerView.findViewById(R.id.titlecolum);
        group.setBackgroundResource(R.drawable.head);
        TextView textView = (TextView) footerView.findViewById(R.id.accountname);
        textView.setText("总计");
        textView.setTextColor(Color.BLUE);
        // The adapter gets the header and footer rows before it is attached, and the first request
        // is sent only once list and adapter are wired.
        adapter.bindHeaderView(headerView);
        adapter.bindScrollHeader(footerView);
        headerLayout.addView(headerView, 1);
        listView.addFooterView(footerView);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        initScanner();
    }

}
