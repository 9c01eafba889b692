/*
 * Shows a top-ten purchase summary with a running totals footer. requestSummary sends a leading
 * 33, the page size of 10, the keyword, the date, the base class's selectedIndex and the app ID.
 * onData adds each row's amount and received columns to running totals and rebinds a summary row.
 * registerScanReceiver clears rows, totals and keyword before asking again, and the filter dialog
 * collects a name or code for PurchaseDailyResetListener.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.PurchaseDetailAdapter;

import com.solronex.uplus.R;

import Util.AppUtil;
import Util.ToastUtil;
import Util.ApiHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Purchase_Daily extends BaseListActivity {
	PurchaseDetailAdapter summaryAdapter;
	private int pageSize = 10;
	String keyword = "";
	/**
	 * These totals only go back to zero in registerScanReceiver, so every onData in between adds
	 * to them.
	 */
	BigDecimal totalAmount = BigDecimal.ZERO;
	BigDecimal totalReceived = BigDecimal.ZERO;
	private String[] titleColumns;

	final void requestSummary() {
		ArrayList<Object> array = new ArrayList<Object>();
		array.add(33);
		array.add(pageSize);
		array.add(keyword);
		array.add(new Date());
		array.add(selectedIndex);
		array.add(ApiHelper.getAppId());
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(array));
	}

	@Override
	public void onData(ArrayList list, String[] fields) {
		super.onData(list, fields);
		if (!ApiHelper.isEmpty(list)) {
			for (HashMap item : (ArrayList<HashMap>) list) {
				// fields[3] and fields[4] are the column names used as row keys. Example: two rows
				// with amounts 100 and 250.5 give a totalAmount of 350.5.
				totalAmount = totalAmount.add(AppUtil.toBigDecimal(item.get(fields[3])));
				totalReceived = totalReceived.add(AppUtil.toBigDecimal(item.get(fields[4])));
			}
			summaryAdapter.addItems(list);
		}
		// The summary is rebuilt even when the list is empty, so the footer always shows the
		// current totals: an empty first cell, the amount with ApiHelper.quantityDecimals places,
		// then the received amount.
		HashMap<Object, Object> summary = new HashMap<Object, Object>();
		summary.put(0, "");
		summary.put(1, AppUtil.formatDecimal(totalAmount, ApiHelper.quantityDecimals));
		summary.put(2, AppUtil.formatAmount(totalReceived));
		summaryAdapter.bindSummary(summary, 3);
	}

	@Override
	public void onArrayResult(String[] colNames) {
		super.onArrayResult(colNames);
		// Kept so the filter dialog can label its input with column 2's name.
		titleColumns = colNames;
		summaryAdapter.setTitles(colNames);
	}

	@Override
	public void showError(String content) {
		super.showError(content);
		ToastUtil.show(this, content);
	}

	@Override
	protected void onFilterClick() {
		super.onFilterClick();
		View conditionView = View.inflate(this, R.layout.listfilter, null);
		TextView conditionLabel = (TextView) conditionView.findViewById(R.id.textView);
		EditText conditionEdit = (EditText) conditionView.findViewById(R.id.accountno);
		// Before onArrayResult has run titleColumns is null, so a default label is used.
		conditionLabel.setText(ApiHelper.joinValues(new String[]{titleColumns != null ? titleColumns[2] : "名称","或编码"}));
		conditionEdit.setHint("输入名称或编码查询");
		((LinearLayout)conditionView.findViewById(R.id.ordername)).setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(conditionView);
		// The listener gets the edit box itself and reads it only when the button is pressed.
		builder.setPositiveButton("确定", new PurchaseDailyResetListener(this, conditionEdit));
		builder.setTitle("选择查询");
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		// Rows and totals are cleared before the new request, otherwise the new response would be
		// added on top of the old totals.
		summaryAdapter.clearItems();
		totalAmount = BigDecimal.ZERO;
		totalReceived = BigDecimal.ZERO;
		keyword = "";
		summaryAdapter.setQueryType(selectedIndex);
		requestSummary();
	}

	@Override
	protected void loadData() {
		// The footer is added before setAdapter; older Android versions reject addFooterView after
		// an adapter is set.
		listView.addFooterView(footView);
		summaryAdapter.setListView(listView);
		listView.setAdapter(summaryAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectorEnabled = true;
		showFilter = true;
		showRightButton = true;
		loadMoreEnabled = false;
		title = "采购前十";
		headView = View.inflate(this, R.layout.basic_item, null);
		summaryAdapter = new PurchaseDetailAdapter(this);
		summaryAdapter.setLayoutWeight(3);
		summaryAdapter.setColumnWidth(9);
		summaryAdapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		// This same view is given to the adapter here and added as the list footer in loadData.
		footView = View.inflate(this, R.layout.basic_item, null);
		summaryAdapter.bindScrollHeader(footView);
		summaryAdapter.setDisplayMode(9);
		summaryAdapter.bindHeaderView(headView);
		helpText = getString(R.string.purchase_daily);
		requestSummary();
	}
}
