/*
 * Fetches a single ten-row sales ranking for today and lists it with a summary row of running
 * quantity and amount totals. The display mode and GetType arrive as intent extras, as
 * Daily_Report sends them. GetType picks the help text and is passed to both the adapter and the
 * request URL. Header titles from onArrayResult label the filter dialog, which is unavailable
 * until they arrive. registerScanReceiver clears the keyword, totals and rows before asking again.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.SalesDetailAdapter;

import Util.AppUtil;
import Util.ToastUtil;
import Util.ApiHelper;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Daily_Sales_List extends BaseListActivity {
	SalesDetailAdapter salesAdapter;
	private String[] titles;
	/**
	 * Row count sent in the request. loadMoreEnabled is false, so no further pages are asked for.
	 */
	private int pageSize = 10;
	String keyword = "";
	private int getType = 0;

	/**
	 * Running totals across every onData batch. They start at zero and are reset only in
	 * registerScanReceiver.
	 */
	BigDecimal totalQuantity, totalAmount;

	{
		totalQuantity = totalAmount = BigDecimal.ZERO;
	}

	/**
	 * ApiHelper.buildDataUrlFromList takes the values by position, so the order must stay: query
	 * type 30, count, keyword, date, selection, GetType, app id.
	 */
	final void requestData() {
		salesAdapter.setQueryType(selectedIndex);
		ArrayList arrayList = new ArrayList();
		arrayList.add(30); // type
		arrayList.add(pageSize);// count
		arrayList.add(keyword);
		arrayList.add(new Date());// date
		arrayList.add(selectedIndex);
		arrayList.add(getType);
		arrayList.add(ApiHelper.getAppId());// app id

		String url = ApiHelper.buildDataUrlFromList(arrayList);
		requestHelper.startLoad(url);
	}

	@Override
	public void onData(ArrayList data, String[] header) {
		super.onData(data, header);

		if (!ApiHelper.isEmpty(data)) {
			for (Object sale : data) {
				HashMap dr = (HashMap) sale;
				totalQuantity = totalQuantity.add(AppUtil.toBigDecimal(dr
						.get(header[2])));
				totalAmount = totalAmount.add(AppUtil.toBigDecimal(dr
						.get(header[5])));
				salesAdapter.addItem(dr);
			}
		}
		// 显示总计
		HashMap total = new HashMap();
		// Summary cells are keyed by column position 0 to 2, and the first is left blank.
		total.put(0, "");
		total.put(1, AppUtil.formatDecimal(totalAmount, ApiHelper.quantityDecimals));
		total.put(2, AppUtil.formatAmount(totalQuantity));
		salesAdapter.bindSummary(total, 3);
	}

	@Override
	public void onArrayResult(String[] header) {
		super.onArrayResult(header);
		titles = header;
		salesAdapter.setTitles(header);
	}

	@Override
	protected void initScanner() {
		// 加载数据
		super.initScanner();
		requestData();
	}

	@Override
	public void showError(String text) {
		if (salesAdapter.getCount() <= 0) {
			ToastUtil.show(this, text);
		}
	}

	@Override
	protected void onFilterClick() {
		super.onFilterClick();
		if (titles == null)
			return;
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.listfilter, null);
		TextView accountnotextview = (TextView) view
				.findViewById(R.id.textView);
		TextView accountnametextview = (TextView) view
				.findViewById(R.id.textView1);
		// titles is set by onArrayResult.
		accountnotextview.setText(ApiHelper.joinValues(titles[1], "或编码"));
		EditText txtNo = (EditText) view.findViewById(R.id.accountno);
		EditText txtName = (EditText) view.findViewById(R.id.accountname);
		txtName.setVisibility(View.GONE);
		accountnametextview.setVisibility(View.GONE);
		txtNo.setHint("输入名称或编码查询");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("选择查询");
		builder.setPositiveButton("确定", new DailySalesClearClickListener(this,
				txtNo));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		keyword = "";
		totalQuantity = totalAmount = BigDecimal.ZERO;
		salesAdapter.clearItems();
		requestData();
	}

	@Override
	protected void loadData() {
		listView.addFooterView(footView);
		salesAdapter.setListView(listView);
		listView.setAdapter(salesAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "销售前十";

		loadMoreEnabled = false;
		salesAdapter = new SalesDetailAdapter(this);

		// The type extra selects the adapter's display mode. Daily_Report sends 8, and the default
		// is 0.
		salesAdapter.setDisplayMode(getIntent().getIntExtra("type", 0));
		getType = getIntent().getIntExtra("GetType", 0);
		salesAdapter.setColumnWidth(getWindowManager().getDefaultDisplay()
				.getWidth());
		salesAdapter.setLayoutWeight(3);

		footView = View.inflate(this, R.layout.basic_item, null);
		headView = View.inflate(this, R.layout.basic_item, null);

		salesAdapter.bindScrollHeader(footView);// 添加滚动头部
		salesAdapter.bindHeaderView(headView);

		salesAdapter.setGetType(getType);
		// GetType 0 and 1 share the product help text. Values outside 0 to 3 leave helpText as the
		// base class set it.
		switch (getType) {
		case 0:
			helpText = getString(R.string.product_detal);
			break;
		case 1:
			helpText = getString(R.string.product_detal);
			break;
		case 2:
			helpText = getString(R.string.customer_daily);
			break;
		case 3:
			helpText = getString(R.string.sales_dayly);
			break;
		}

		requestData();
	}

}
