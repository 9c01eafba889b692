/*
 * Shows a paged payable report for today, twenty rows per request, and keeps running totals of
 * three amount columns in a summary row. Each non-empty batch advances pageNo, so the next request
 * fetches the following page. A filter dialog takes a supplier name or code and hands it to
 * DailyPayFilterClickListener.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.DailyPayInAdapter;

import Util.AppUtil;
import Util.ApiHelper;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Daily_pay_List extends BaseListActivity {

	DailyPayInAdapter payAdapter;
	private int pageSize = 20;
	String keyword = "";
	/**
	 * Page to request next. It starts at 1 and only onData moves it forward.
	 */
	int pageNo = 1;

	BigDecimal totalPayable, totalPaid, totalDiscount;

	{
		totalPayable = totalPaid = totalDiscount = BigDecimal.ZERO;
	}

	/**
	 * The values are read by position: query type 27, page size, page number, keyword, date, app
	 * id.
	 */
	final void requestData() {
		ArrayList arrayList = new ArrayList();
		arrayList.add(27);
		arrayList.add(pageSize);
		arrayList.add(pageNo);
		arrayList.add(keyword);
		arrayList.add(new Date());
		arrayList.add(ApiHelper.getAppId());
		String url = ApiHelper.buildDataUrlFromList(arrayList);
		requestHelper.startLoad(url);
	}

	@Override
	public void onData(ArrayList data, String[] header) {
		super.onData(data, header);

		if (!ApiHelper.isEmpty(data)) {
			// Advances only when rows arrived, so an empty reply requests the same page again
			// rather than skipping one.
			pageNo++;
			for (Object sale : data) {
				HashMap dr = (HashMap) sale;
				// Columns 1 to 3 hold the payable, paid and discount amounts, so header needs at
				// least four entries.
				totalPayable = totalPayable.add(AppUtil.toBigDecimal(dr
						.get(header[1])));
				totalPaid = totalPaid.add(AppUtil.toBigDecimal(dr
						.get(header[2])));
				totalDiscount = totalDiscount.add(AppUtil.toBigDecimal(dr
						.get(header[3])));
				payAdapter.addItem(dr);
			}
		}

		// 显示总计
		HashMap total = new HashMap();
		// The totals cover every page loaded so far, not only this batch.
		total.put(0, AppUtil.formatAmount(totalPayable));
		total.put(1, AppUtil.formatAmount(totalPaid));
		total.put(2, AppUtil.formatAmount(totalDiscount));
		payAdapter.bindSummary(total, 3);
	}

	@Override
	public void onArrayResult(String[] header) {
		super.onArrayResult(header);
		payAdapter.setTitles(header);
	}

	@Override
	protected void initScanner() {
		// 加载数据
		super.initScanner();
		requestData();
	}

	@Override
	protected void onFilterClick() {
		// Only the code/name field is shown. The second field's row is hidden through its
		// LinearLayout.
		super.onFilterClick();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.listfilter, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		EditText txtNo = (EditText) view.findViewById(R.id.accountno);
		textView.setText("供应商名或编码");
		txtNo.setHint("输入编码或名称查询");
		LinearLayout orderName = (LinearLayout) view
				.findViewById(R.id.ordername);
		orderName.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("选择查询");
		builder.setPositiveButton("确定", new DailyPayFilterClickListener(this,
				txtNo));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void loadData() {
		listView.addFooterView(footView);
		payAdapter.setListView(listView);
		listView.setAdapter(payAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "应付日报统计";
		selectorEnabled = false;
		loadMoreEnabled = true;
		// headView and footView are separate inflations of the same row layout. footView serves as
		// both the scroll header and the list footer.
		headView = View.inflate(this, R.layout.basic_item, null);
		payAdapter = new DailyPayInAdapter(this);
		payAdapter.setColumnWidth(getWindowManager().getDefaultDisplay()
				.getWidth());
		footView = View.inflate(this, R.layout.basic_item, null);
		payAdapter.bindScrollHeader(footView);// 添加滚动头部
		payAdapter.bindHeaderView(headView);
		payAdapter.setDisplayMode(7);
		helpText = getString(R.string.daily_pay);

		totalPayable = BigDecimal.ZERO;
		totalPaid = BigDecimal.ZERO;
		totalDiscount = BigDecimal.ZERO;

		requestData();
	}
}
