/*
 * Shows a paged list for one goods id taken from the intent extra "goodsid". onCreate sets up a
 * SummaryListAdapter with a header view and a scroll header view, then sends the first request,
 * and initScanner sends another. Each non-empty response appends its rows and advances pageNo,
 * while the column titles arrive separately through onArrayResult.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.SummaryListAdapter;

import Util.ApiHelper;

import com.solronex.uplus.R;

import java.util.ArrayList;

/**
 * 某货品的库存明细列表。
 */
public class StockListDetal extends BaseListActivity 
{
	/**
	 * goodsId is null when the launching intent carries no "goodsid" extra; requestJson keeps the
	 * last URL built by requestData.
	 */
	private String goodsId, requestJson;
	private SummaryListAdapter adapter;
	
	private int pageSize=20, pageNo = 1;

	private void requestData() 
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		arrayParams.add(92);
		// The goods id and the effective user id sit between the leading constant and the paging
		// values, in the order the URL helper receives them.
		arrayParams.add(goodsId);
		arrayParams.add(BaseApplication.getEffectiveUserId());
		arrayParams.add(pageSize);
		arrayParams.add(pageNo);	
		requestJson = ApiHelper.buildDataUrlFromList(arrayParams);
		requestHelper.startLoad(requestJson);
	}
	
	@Override
	public void onData(ArrayList data, String[] map) 
	{
		super.onData(data, map);
		
		if (!ApiHelper.isEmpty(data)) 
		{
			// Every non-empty response advances the page; an empty one leaves pageNo unchanged, so
			// the next load asks for the same page again.
			pageNo ++;	
			adapter.addItems(data); 
		}
	}

	@Override
	public void onArrayResult(String[] from) 
	{
		super.onArrayResult(from);
		adapter.setTitles(from);
	}
	
	@Override
	protected void initScanner() 
	{
		super.initScanner();
		requestData();
	}
	
	@Override
	protected void loadData()
	{
		listView.setAdapter(adapter);
		adapter.setListView(listView);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		title = "库存列表";
		goodsId = getIntent().getStringExtra("goodsid");
		showRightButton = false;
		titleClickable = false;
		showFilter = false;
		loadMoreEnabled = true;
		selectorEnabled =false;
		this.adapter = new SummaryListAdapter(this);
		headView = View.inflate(this, R.layout.basic_item, null); 
		// The column width passed to the adapter is the full display width in pixels, along with a
		// layout weight of 3.
		adapter.setColumnWidth(this.getWindowManager().getDefaultDisplay().getWidth());
		adapter.setLayoutWeight(3);
		adapter.bindHeaderView(headView);
		footView = View.inflate(this, R.layout.basic_item, null);
		adapter.bindScrollHeader(footView);
		requestData();
	}
}
