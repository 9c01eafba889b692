/*
 * Pages through a list and keeps a running total of its "金额" column. requestData sends the current
 * page, and onData adds each row's amount to totalAmount, appends the rows and rebuilds the
 * summary. registerScanReceiver clears the items, keyword, page and total before reloading from
 * page 1.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.StockListAdapter2;

import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 库存金额汇总列表页。
 */
public class Stock_List extends BaseListActivity
{
	private StockListAdapter2 adapter;
	
	private int pageSize = 20, pageNo = 1, orderType = 1;
	
	/**
	 * Sum over every page loaded so far; only registerScanReceiver resets it.
	 */
	private BigDecimal totalAmount = BigDecimal.ZERO;

	private void requestData()
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		arrayParams.add(18);
		arrayParams.add(pageSize);
		arrayParams.add(pageNo);
		// emptyText fills the keyword slot of the request, and registerScanReceiver blanks it
		// before reloading.
		arrayParams.add(emptyText);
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
				totalAmount = totalAmount.add(AppUtil.toBigDecimal(map.get("金额")));
        	
        	adapter.addItems(result);
        } 
        
        // The summary is rebuilt after every response, empty or not: key 0 is blank and key 1
        // holds the formatted running total, and the map is passed with 2.
        HashMap<Integer, String> items = new HashMap<Integer, String>();
        items.put(0, "");
        items.put(1, AppUtil.formatAmount(totalAmount));
        
        adapter.bindSummary(items, 2);
	}
	
	@Override
	public void onArrayResult(String[] map) 
	{
		super.onArrayResult(map);
		adapter.setTitles(map);
	}
	
	@Override
	protected void initScanner() 
	{
		super.initScanner();
		requestData();
	}
	
	@Override
	protected void registerScanReceiver() 
	{
		super.registerScanReceiver();
		adapter.clearItems();
		emptyText = "";
		pageNo = 1;
		// The total must return to zero here, or the reloaded rows would be counted a second time.
		totalAmount = BigDecimal.ZERO;
		requestData();
	}
	
	@Override
	protected void loadData() 
	{
		// The footer is added before setAdapter, which ListView on older Android versions
		// requires.
		listView.addFooterView(footView);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		selectorEnabled = false;
		title ="库存金额汇总";
		showFilter = false;
		loadMoreEnabled = true;
		headView = View.inflate(this, R.layout.basic_item, null); 
		adapter = new StockListAdapter2(this);
		adapter.setColumnWidth(this.getWindowManager().getDefaultDisplay().getWidth());
		footView = View.inflate(this, R.layout.basic_item, null);
		adapter.bindHeaderView(headView);
		adapter.bindScrollHeader(footView);	
		helpText = this.getString(R.string.stockhelp);
		requestData();
	}
}
