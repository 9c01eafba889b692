/*
 * Shows a paged daily cost report with a running total row. requestData sends a list of
 * parameters, including page size and page index, through the inherited requestHelper.
 * onArrayResult stores the returned column titles, and onData appends each page's rows, advances
 * the page index and adds each row's amount column to totalAmount. registerScanReceiver resets the
 * page, total and rows before asking again, and onFilterClick builds a dialog whose labels come
 * from the stored column titles.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.ReportListAdapter;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ToastUtil;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 费用日报
 */
public class Cost_Daily_List extends BaseListActivity {

	private int pageIndex = 1;
	private String[] columnNames;
	ReportListAdapter listAdapter;
	ArrayList accountRows;
	private int pageSize = 20;
	String[] selectedValues;

	private BigDecimal totalAmount = BigDecimal.ZERO;

	/**
	 * 获取数据
	 */
	private void requestData() {
		// Parameters go to buildDataUrlFromList in this order: 36, page size, page index, 0, the
		// current time, the inherited selectedIndex and the app id.
		ArrayList requestBody = new ArrayList();
		requestBody.add(36);
		requestBody.add(pageSize);// pagesize
		requestBody.add(pageIndex);// pagenum
		requestBody.add(0);
		requestBody.add(new Date());// 系统时间
		requestBody.add(selectedIndex);
		requestBody.add(ApiHelper.getAppId());// APPID

		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(requestBody));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onData(ArrayList results, String[] strFilter) {
		super.onData(results, strFilter);
		// pageIndex advances only on a non-empty page, so an empty or failed load asks for the
		// same page next time.
		if (!ApiHelper.isEmpty(results)) {
			pageIndex++;
			for (HashMap map : (ArrayList<HashMap>) results) {
				// The amount column's name is strFilter[3]; rows of 12.50 and 7.50 across two
				// pages make totalAmount 20.00, which is then formatted into the summary.
				totalAmount = totalAmount.add(AppUtil.toBigDecimal(map.get(strFilter[3])));
				listAdapter.addItem(map);
			}
		}
		// The summary is rebuilt after every response, empty ones included, so it shows the
		// running total after each load.
		HashMap summaryMap = new HashMap();
		summaryMap.put(1, AppUtil.formatAmount(totalAmount));
		listAdapter.bindSummary(summaryMap, 2);
	}

	@Override
	public void onArrayResult(String[] arrayResult) {
		super.onArrayResult(arrayResult);
		this.columnNames = arrayResult;
		listAdapter.setTitles(arrayResult);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		requestData();
	}

	@Override
	public void showError(String errinfo) {
		super.showError(errinfo);
		// The toast appears only while no rows are loaded, so an error on a later page adds no
		// toast here.
		if (listAdapter.getCount() <= 0)
			ToastUtil.show(Cost_Daily_List.this, errinfo);
	}

	@Override
	protected void onFilterClick() {
		super.onFilterClick();
		View filterView = View.inflate(this, R.layout.listfilter, null);
		TextView label1 = (TextView) filterView.findViewById(R.id.textView);
		TextView label2 = (TextView) filterView.findViewById(R.id.textView2);
		EditText inputAccountNo = (EditText) filterView
				.findViewById(R.id.accountno);
		// The row list is captured on the first filter open and reused on later opens.
		if (accountRows == null) {
			accountRows = listAdapter.getItems();
		}
		String[] accountNos = new String[accountRows.size() + 1];
		accountNos[0] = "全部";
		for (int i = 1; i < accountNos.length; i++) {
			accountNos[i] = (String) ((HashMap) accountRows.get(i - 1))
					.get(columnNames[1]);
		}
		selectedValues = new String[2];
		EditText inputAccountName = (EditText) filterView
				.findViewById(R.id.accountname);
		// columnNames must already have been set by onArrayResult; its entries 1 and 2 label the
		// two filter fields.
		label1.setText(columnNames[1]);
		label2.setText(columnNames[2]);

		String[] accountNames = new String[accountRows.size() + 1];
		accountNames[0] = "全部";
		for (int i = 1; i < accountNames.length; i++) {
			accountNames[i] = (String) ((HashMap) accountRows.get(i - 1))
					.get(columnNames[2]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(filterView);
		builder.setTitle("选择查询");
		CostDailyFilterDialogListener filterListener = new CostDailyFilterDialogListener(
				this, inputAccountNo, inputAccountName);

		builder.setPositiveButton("确定", filterListener);
		builder.setNegativeButton("取消", null);
		builder.show();

	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		// Total and page are reset before clearing and reloading, so the new total counts only
		// rows from the fresh load.
		totalAmount = BigDecimal.ZERO;
		pageIndex = 1;
		listAdapter.clearItems();
		requestData();
	}

	@Override
	protected void loadData() {
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footView);
		listAdapter.setListView(listView);
		listView.setAdapter(listAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectorEnabled = true;
		loadMoreEnabled = true;
		title = "费用日报统计";
		showFilter = false;
		headView = View.inflate(this, R.layout.basic_item, null);
		listAdapter = new ReportListAdapter(this);
		Display display = getWindowManager().getDefaultDisplay();
		listAdapter.setColumnWidth(display.getWidth());
		footView = View.inflate(this, R.layout.basic_item, null);
		listAdapter.setLayoutWeight(3);
		listAdapter.bindScrollHeader(footView);
		listAdapter.bindHeaderView(headView);
		helpText = getString(R.string.cost_daily);
		requestData();
	}

}
