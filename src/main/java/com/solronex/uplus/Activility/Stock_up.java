/*
 * Loads a paged list whose leading request value comes from listNo and appends rows to an
 * InfoListAdapter. The title comes from the intent extra "title". A refresh asks for page 1 in
 * prepend mode without moving the paging cursor, and each non-empty append moves the cursor
 * forward by one.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import app.adapter.InfoListAdapter;

import Util.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 库存上限告警列表。
 */
public class Stock_up extends BaseListActivity2
{
	private InfoListAdapter adapter;
	
	private int pageSize = 20,pageNo = 1; 
	private String keyword ="";
	/**
	 * Package-private and not final, so code in this package can choose another list before
	 * requestData runs.
	 */
	int listNo = 1; // NegativeStore asks for list 9
	
	private void requestData()
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		arrayParams.add(listNo);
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
			// A prepend response repeats page 1, so pageNo only advances for normal appends.
			if(!adapter.getPrependMode())
				pageNo ++;
			for (HashMap map : (ArrayList<HashMap>) result) 
				adapter.addRow(map);
		}
		
		// Prepend mode lasts for a single response, even when that response is empty.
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
	public void showError(String message) 
	{
		// Adds nothing beyond the base handling.
		super.showError(message);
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
		// pageNo is swapped to 1 only for the duration of requestData; the value it held before is
		// restored right after, so the next append continues from there.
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
		title = getIntent().getStringExtra("title");
		adapter = new InfoListAdapter(this);
		requestData();
	}
}
