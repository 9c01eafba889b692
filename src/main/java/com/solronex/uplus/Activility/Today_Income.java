/*
 * Lists one day's entries with a running total, with callNo chosen from the intent extra "Callno".
 * requestData sends the page together with the account and order filters and the current time.
 * onData sums the second column into totalAmount and rebuilds the summary. onArrayResult keeps the
 * headers for the filter dialog, whose confirm button hands the input field to
 * TodayIncomeResetDialogListener. registerScanReceiver clears the items, filters, page and total
 * before reloading from page 1.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.StockListAdapter2;

import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 当日收支明细列表页，Callno 为 19 时显示收入，否则显示支出。
 */
public class Today_Income extends BaseListActivity
{
	StockListAdapter2 adapter;	
	BigDecimal totalAmount = BigDecimal.ZERO;
	private String[] filterArgs;
	/**
	 * callNo starts at 19 and is replaced in onCreate by the "Callno" extra, which also falls back
	 * to 19.
	 */
	private int pageSize =20,callNo = 19;
	int pageNo =1;
	private String accountName = "", orderName ="";
	String accountCode ="";
	/**
	 * The request holds nine values in a fixed order: callNo, page size, page, the three filters,
	 * the current time, selectedIndex and the app id.
	 */
	final void requestData()
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		arrayParams.add(callNo);
		arrayParams.add(pageSize);
		arrayParams.add(pageNo);		
		arrayParams.add(accountCode);
		arrayParams.add(accountName);
		arrayParams.add(orderName); 
		// Each request, later pages included, carries the time it was built rather than the time
		// the screen opened.
		arrayParams.add(new Date());
		arrayParams.add(selectedIndex);
		arrayParams.add(ApiHelper.getAppId());		
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(arrayParams));
	}	
	
	@Override
	public void onData(ArrayList result, String[] from) 
	{
		super.onData(result, from);	
		
		if (!ApiHelper.isEmpty(result)) 
        {
			pageNo ++;
			for (HashMap map : (ArrayList<HashMap>) result)
				totalAmount = totalAmount.add(AppUtil.toBigDecimal(map.get(from[1])));
			adapter.addItems(result);
        }
		
		// The summary is rebuilt after every response, so an empty page still shows the total
		// reached so far.
		HashMap<Integer, String> items = new HashMap<Integer, String>();
        items.put(0, "");
        items.put(1, AppUtil.formatAmount(totalAmount));
        
        adapter.bindSummary(items, 2);
	}
	
	@Override
	public void onArrayResult(String[] map) 
	{
		super.onArrayResult(map);
		// The headers are kept so that the filter dialog can label its field; the filter does not
		// open before they arrive.
		filterArgs = map;
		adapter.setTitles(map);
	}
	
	@Override
	protected void initScanner() 
	{
		super.initScanner();
		requestData();
	}
	
	@Override
	protected void onFilterClick() 
	{
		super.onFilterClick();
		if (filterArgs == null)
			return;
		
		View filterView = View.inflate(this, R.layout.listfilter, null);
		TextView textView = (TextView) filterView.findViewById(R.id.textView);
		EditText accountNo = (EditText) filterView.findViewById(R.id.accountno);
		// The label is the first header followed by a fixed suffix.
		textView.setText(filterArgs[0] + "或编码");
		accountNo.setHint("输入客户名称查询");
		
		LinearLayout filterOrderName = (LinearLayout) filterView.findViewById(R.id.ordername);
		// The order-name row is hidden, so this dialog never changes orderName.
		filterOrderName.setVisibility(View.GONE);
		
		AlertDialog.Builder builderFilter = new AlertDialog.Builder(this);
		builderFilter.setView(filterView);  
		// The listener is given the EditText so that it can read the typed value when the confirm
		// button is pressed; cancel passes null and only closes the dialog.
		builderFilter.setPositiveButton("确定",new TodayIncomeResetDialogListener(this,accountNo));
		builderFilter.setTitle("选择查询");
		builderFilter.setNegativeButton("取消", null);
		builderFilter.show();
	}
	
	@Override
	protected void registerScanReceiver() 
	{
		super.registerScanReceiver();
		adapter.clearItems();
		pageNo = 1;
		accountCode = "";
		accountName = "";
		orderName = "";
		// The total must be zeroed before reloading, or the refetched rows would be added to the
		// old sum.
		totalAmount = BigDecimal.ZERO;
		requestData();
	}
	
	@Override
	protected void loadData() 
	{
		listView.addFooterView(footView);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadMoreEnabled= true;
		title =getIntent().getStringExtra("title");
		callNo = getIntent().getIntExtra("Callno", 19);
		adapter = new StockListAdapter2(this);
		adapter.setColumnWidth(this.getWindowManager().getDefaultDisplay().getWidth());
		footView = View.inflate(this, R.layout.basic_item, null);	
		headView = View.inflate(this, R.layout.basic_item, null); 
		adapter.bindHeaderView(headView);		
		adapter.bindScrollHeader(footView);
		// 19 selects the income help text, and any other value selects the payment one.
		if (callNo == 19) {
			helpText = this.getString(R.string.today_incom);
		}else {
			helpText = this.getString(R.string.today_pay);
		}
		totalAmount = BigDecimal.ZERO;
		requestData();		
	}

}
