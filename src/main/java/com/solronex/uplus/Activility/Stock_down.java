/*
 * Fetches a paged list and hands each returned row to an InfoListAdapter. requestData sends the
 * current pageNo, and onData appends rows and advances the page unless the adapter is in prepend
 * mode. updateRefreshTime switches to prepend mode, sends a page-1 request and then puts pageNo
 * back.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import app.adapter.InfoListAdapter;

import Util.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 库存下限报警列表。
 */
public class Stock_down extends BaseListActivity2
{
	private InfoListAdapter adapter;
	
	private int pageNo = 1,  pageSize = 20;
	
	private String keyword ="";

	private void requestData()
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		arrayParams.add(2);
		arrayParams.add(pageSize);
		arrayParams.add(pageNo);
		arrayParams.add(keyword);
		arrayParams.add(ApiHelper.getAppId());
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(arrayParams));
	}
	
	
	@Override
	public void onData(ArrayList result, String[] from) 
	{
		super.onData(result, from);	
		
		if (!ApiHelper.isEmpty(result)) 
        {    
			// Prepend responses re-read page 1, so the cursor stays where normal paging left it.
			if(!adapter.getPrependMode())
				pageNo ++;
			for (HashMap map : (ArrayList<HashMap>) result) 
				adapter.addRow(map);
        }
		
		// Cleared after every response, so only the refresh request is treated as a prepend.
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
		adapter.setPrependMode(true);
		// The saved page is restored right after requestData, which has already boxed page 1 into
		// that request's parameters.
		int pageNoTemp = pageNo;
		pageNo = 1;
		requestData();
		pageNo = pageNoTemp;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		titleClickable = false;
		showRightButton = false;
		searchEnabled = false;
		adapter = new InfoListAdapter(this);
		title = "库存下限报警";
		requestData();
	}

}
