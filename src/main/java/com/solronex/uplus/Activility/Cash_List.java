/*
 * Shows a paged list of cash account records with a running summary row. requestPage builds a
 * positional parameter list (call number, page size, page number, emptyText, the current date,
 * selectedIndex, app id) and hands the URL to requestHelper. onArrayResult supplies the column
 * keys, and onData appends each page's rows and adds four columns into running totals.
 * registerScanReceiver starts over from page 1 with the totals at zero, and a filter dialog
 * collects an account name or code.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.SalesOrderAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Cash_List extends BaseListActivity {

    SalesOrderAdapter cashAdapter;
    private int pageSize = 20;
    int pageNo = 1;
    private String[] titles;
    /**
     * Defaults to 16; onCreate replaces it with the intent's "Callno" extra when present.
     */
    private int callNo = 16;

    /**
     * The order of entries fixes what each request parameter means, so adding or reordering
     * entries changes the request.
     */
    final void requestPage() {
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(callNo);
        list.add(pageSize);
        list.add(pageNo);
        list.add(emptyText);
        list.add(new Date());
        list.add(selectedIndex);
        list.add(Util.ApiHelper.getAppId());
        requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(list));
    }

    /** 下面是统计总金额、总优惠、总已收（付）、总欠款（余额） */
	BigDecimal totalAmount = BigDecimal.ZERO;
	BigDecimal totalDiscount = BigDecimal.ZERO;
	BigDecimal totalPaid = BigDecimal.ZERO;
	BigDecimal totalBalance = BigDecimal.ZERO;

    @Override
    public void onData(ArrayList list, String[] typearray) {
        super.onData(list, typearray);
        if (!Util.ApiHelper.isEmpty(list)) {
            // pageNo moves on only after a non-empty page. After the first 20 rows it is 2, so the
            // next requestPage fetches the following page.
            pageNo++;
            for (Object object : list) {
                HashMap map = (HashMap) object;
                /** 下面是统计总金额、总优惠、总已收（付）、总欠款（余额） */
				totalAmount = totalAmount.add(Util.AppUtil.toBigDecimal(map
						.get(typearray[2])));
				totalDiscount = totalDiscount.add(Util.AppUtil.toBigDecimal(map
						.get(typearray[3])));
				totalPaid = totalPaid.add(Util.AppUtil.toBigDecimal(map
						.get(typearray[4])));
				totalBalance = totalBalance.add(Util.AppUtil.toBigDecimal(map
						.get(typearray[5])));
                cashAdapter.addItem(map);
            }
        }
        // The summary is rebuilt after every response, even an empty one, using keys 0 to 3 for
        // the four formatted totals.
        HashMap map = new HashMap();
        map.put(0, Util.AppUtil.formatAmount(totalAmount));
        map.put(1, Util.AppUtil.formatAmount(totalDiscount));
        map.put(2, Util.AppUtil.formatAmount(totalPaid));
        map.put(3, Util.AppUtil.formatAmount(totalBalance));
        cashAdapter.bindSummary(map, 4);
    }

    @Override
    public void onArrayResult(String[] typearray) {
        super.onArrayResult(typearray);
        this.titles = typearray;
        cashAdapter.setTitles(titles);
    }

    @Override
    protected void initScanner() {
        super.initScanner();
        requestPage();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // The toast appears only while the list is empty, so an error after some rows have loaded
        // shows no toast here.
        if (cashAdapter.getCount() <= 0)
            Util.ToastUtil.show(this, error);
    }

    @Override
    protected void onFilterClick() {
        super.onFilterClick();
        View view = View.inflate(this,
                R.layout.listfilter, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        EditText queryText = (EditText) view.findViewById(R.id.accountno);
        textView.setText("账户名或编码");
        queryText.setHint("输入编码或名称查询");
        ((LinearLayout) view.findViewById(R.id.ordername)).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("选择查询");
        builder.setPositiveButton("确定",
                new CashListFilterDialogListener(this, queryText));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void registerScanReceiver() {
        super.registerScanReceiver();
        cashAdapter.clearItems();
        // Clearing emptyText, pageNo and the totals before requestPage makes the new request start
        // from page 1 with no old sums.
        emptyText = "";
        pageNo = 1;
        this.totalAmount = BigDecimal.ZERO;
		this.totalDiscount = BigDecimal.ZERO;
		this.totalPaid = BigDecimal.ZERO;
		this.totalBalance = BigDecimal.ZERO;
        requestPage();
    }

    @Override
    protected void loadData() {
        // The footer is added before setAdapter, the order older ListView versions require.
        listView.addFooterView(footView);
        cashAdapter.setListView(listView);
        listView.setAdapter(cashAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callNo = getIntent().getIntExtra("Callno",callNo);
        loadMoreEnabled = true;
        title = getString(R.string.cash_list_title);
        headView = View.inflate(this, R.layout.basic_item, null);
        cashAdapter = new SalesOrderAdapter(this);
        // Columns are sized from the full screen width in pixels.
        cashAdapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
        footView = View.inflate(this, R.layout.basic_item, null);
        cashAdapter.bindHeaderView(headView);
        cashAdapter.bindScrollHeader(footView);
        helpText = getString(R.string.cashhelp);
        requestPage();
    }
}
