/*
 * Shows a paged list of sales or purchase bills, chosen by the Callno extra, which defaults to 21.
 * requestSales builds the query from the paging, date and keyword fields. onArrayResult sets the
 * column titles, and onData appends each page, advances pageNo and keeps running totals that are
 * shown in a summary row. The filter dialog narrows the query, and registerScanReceiver resets all
 * state and reloads from page one.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.PriceListAdapter;

import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 今日销货/进货列表
 */
public class Today_Sale_Pur extends BaseListActivity {
	/**
	 * Column titles from the server; the filter dialog stays closed until they arrive.
	 */
	private String[] titles;
	PriceListAdapter saleList;
	private int pageSize = 20;
	/**
	 * Starts at 1 and only grows after a non-empty page, so an empty reply requests the same page
	 * again next time.
	 */
	int pageNo = 1;
	String keyword = "";
	private int billType = 1;
	String startDate = "";
	String endDate = "";
	int callNo = 21;
	/**
	 * Running totals across all loaded pages; they are reset only in registerScanReceiver.
	 */
	BigDecimal totalPay = BigDecimal.ZERO;
	BigDecimal totalCost = BigDecimal.ZERO;
	int selectedId = -1;

	/**
	 * The parameter order is fixed: call number, page size, page number, start date, keyword, end
	 * date, current time, the inherited selectedIndex, app id and selectedId.
	 */
	final void requestSales() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(callNo);
		params.add(pageSize);
		params.add(pageNo);
		params.add(startDate);
		params.add(keyword);
		params.add(endDate);
		params.add(new Date());
		params.add(selectedIndex);
		params.add(ApiHelper.getAppId());
		params.add(selectedId);
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(params));
	}

	@Override
	public void onData(ArrayList list, String[] names) {
		super.onData(list, names);
		if (!ApiHelper.isEmpty(list)) {
			pageNo += 1;
			for (Object obj : list) {
				HashMap row = (HashMap) obj;
				// Columns 5 and 6 of the names array feed the two totals; for example, rows with
				// 10 and 15 in column 5 add 25 to totalPay.
				totalPay = totalPay.add(AppUtil.toBigDecimal(row.get(names[5])));
				totalCost = totalCost.add(AppUtil.toBigDecimal(row
						.get(names[6])));
			}
			saleList.addItems(list);
		}
		// The summary is rebuilt on every response, even an empty one. totalPay is formatted with
		// quantityDecimals at key 3, and totalCost is formatted as an amount at key 4.
		@SuppressWarnings("rawtypes")
		HashMap footMap = new HashMap();
		footMap.put(3, AppUtil.formatDecimal(totalPay,
				ApiHelper.quantityDecimals));
		footMap.put(4, AppUtil.formatAmount(totalCost));
		saleList.bindSummary(footMap, 5);
	}

	@Override
	public void onArrayResult(String[] names) {
		super.onArrayResult(names);
		titles = names;
		saleList.setTitles(titles);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		requestSales();
	}

	@Override
	protected void onFilterClick() {
		super.onFilterClick();
		// Returns early until onArrayResult has stored the titles, because the labels below index
		// into them.
		if (this.titles == null)
			return;
		View view = View.inflate(this, R.layout.listfilter, null);
		TextView[] titles = { (TextView) view.findViewById(R.id.textView),
				(TextView) view.findViewById(R.id.textView1),
				(TextView) view.findViewById(R.id.textView2),
				(TextView) view.findViewById(R.id.textView3) };
		// The filter labels come from the column titles the server sent.
		titles[0].setText(this.titles[4]);
		// Label order is titles 4, 3, 1 and 2, so at least five titles must be present.
		titles[1].setText(this.titles[3]);
		titles[2].setText(this.titles[1]);
		titles[3].setText(this.titles[2]);
		EditText accountno = (EditText) view.findViewById(R.id.accountno);
		EditText accountname = (EditText) view.findViewById(R.id.accountname);
		EditText ordersno = (EditText) view.findViewById(R.id.ordersno);
		LinearLayout clerkLayout = (LinearLayout) view.findViewById(R.id.clerk);
		LinearLayout ordertypeLayout = (LinearLayout) view
				.findViewById(R.id.ordertype);
		ordertypeLayout.setVisibility(View.VISIBLE);
		clerkLayout.setVisibility(View.VISIBLE);
		Spinner orderSpinner = (Spinner) view.findViewById(R.id.spinner);
		ArrayAdapter<String> orderAdapter;
		// The spinner items depend on the call number and on BaseApplication.isBsFlag(). When the
		// flag is true, the sales list drops its last two entries and the purchase list drops its
		// last one.
		if (callNo == 21) {
			if (BaseApplication.isBsFlag()) {
				String[] itemTexts = new String[] { "全部", "销售单", "销售退货单",
						"销售换货单", "零售单" };
				orderAdapter = new ArrayAdapter<String>(this,
						R.layout.filterlistitem, R.id.textView, itemTexts);
			} else {
				String[] itemTexts = new String[] { "全部", "销售单", "销售退货单",
						"销售换货单", "零售单", "零售退货单", "委托结算单" };
				orderAdapter = new ArrayAdapter<String>(this,
						R.layout.filterlistitem, R.id.textView, itemTexts);
			}
		} else {
			if (BaseApplication.isBsFlag()) {
				String[] itemTexts = new String[] { "全部", "进货单", "进货退货单",
						"进货换货单" };
				orderAdapter = new ArrayAdapter<String>(this,
						R.layout.filterlistitem, R.id.textView, itemTexts);
			} else {
				String[] itemTexts = new String[] { "全部", "进货单", "进货退货单",
						"进货换货单", "受托结算单" };
				orderAdapter = new ArrayAdapter<String>(this,
						R.layout.filterlistitem, R.id.textView, itemTexts);
			}
		}
		orderSpinner.setAdapter(orderAdapter);
		// Selections and the OK button are handled by separate listener classes that receive this
		// activity and the dialog's fields.
		orderSpinner.setOnItemSelectedListener(new TodaySalePurItemSelectListener(this,orderAdapter));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton("确定", new TodaySalePurFilterDialogListener(this,accountno,accountname,ordersno));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		// Clears the list, totals, dates, keyword and page number before requesting page one, so
		// new rows are not added to old totals.
		saleList.clearItems();
		totalPay = BigDecimal.ZERO;
		totalCost = BigDecimal.ZERO;
		startDate = "";
		pageNo = 1;
		keyword = "";
		endDate = "";
		requestSales();
	}

	@Override
	protected void loadData() {
		listView.addFooterView(footView);
		saleList.setListView(listView);
		listView.setAdapter(saleList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadMoreEnabled = true;
		title = getIntent().getStringExtra("title");
		// The call number also sets the adapter's display mode below.
		callNo = getIntent().getIntExtra("Callno", 21);
		headView = View.inflate(this, R.layout.basic_item, null);
		saleList = new PriceListAdapter(this);
		saleList.setColumnWidth(getWindowManager().getDefaultDisplay()
				.getWidth());
		footView = View.inflate(this, R.layout.basic_item, null);
		saleList.bindScrollHeader(footView);
		saleList.bindHeaderView(headView);
		saleList.setDisplayMode(callNo);
		helpText = getString(R.string.today_sales);
		if (callNo == 22) {
			selectedId = -1;
		}
		requestSales();
	}
}
