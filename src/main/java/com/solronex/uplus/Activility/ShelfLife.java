/*
 * Loads a paged list through requestHelper and feeds each returned row to a GoodsListAdapter.
 * onCreate creates the adapter and sends the first request, and initScanner sends another. onData
 * advances pageNo only for normal appends, while updateRefreshTime asks for page 1 in prepend mode
 * and then restores pageNo.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import app.adapter.GoodsListAdapter;

import Util.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 货品保质期列表页。
 */
public class ShelfLife extends BaseListActivity2
{
	/**
	 * Next page to request; it starts at 1 and rises by one after each non-empty append.
	 */
	private int pageNo = 1;
	private String keyword = "";
	private int orderType = 1;
	private int pageSize = 20;

	private GoodsListAdapter adapter;
	
	private void requestData()
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		arrayParams.add(7);
		arrayParams.add(pageSize);
		arrayParams.add(pageNo);
		arrayParams.add(keyword);
		arrayParams.add(ApiHelper.getAppId());
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(arrayParams));
	}
	
	@Override
	protected void onListItemClick(int index) 
	{
		super.onListItemClick(index);
		adapter.openDetail(index);
	} 
	
	@Override
	public void onData(ArrayList result, String[] from) 
	{
		super.onData(result, from);	
		
		if (!ApiHelper.isEmpty(result)) 
		{
			// A prepend response re-reads page 1, so it must not move the cursor; after pages 1
			// and 2 have loaded, pageNo stays 3.
			if(!adapter.getPrependMode())
				pageNo ++;
			for (HashMap map : (ArrayList<HashMap>) result) 
				adapter.addRow(map);
		}	
		// Prepend mode is cleared after every response, empty or not, so the next response appends
		// normally.
		adapter.setPrependMode(false);
	}
	
	@Override
	public void onArrayResult(String[] map) 
	{
		adapter.setHeaders(map);
	}
	
	@Override
	protected void initScanner() 
	{
		super.initScanner();
		requestData();
	}

	@Override
	public void loadData() 
	{
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void updateRefreshTime() 
	{
		super.updateRefreshTime();
		// pageNo is boxed into the parameter list inside requestData, so restoring it right after
		// the call keeps that request at page 1 and the cursor at its old value.
		int pageNoTemp = pageNo;
		pageNo = 1;
		adapter.setPrependMode(true);
		requestData();
		pageNo = pageNoTemp;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		titleClickable = false;
		showRightButton = false;
		searchEnabled = false;
		this.adapter = new GoodsListAdapter(this);
		requestData();
	}
}
