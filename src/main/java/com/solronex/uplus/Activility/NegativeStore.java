package com.solronex.uplus.Activility;

import android.os.Bundle;

import app.adapter.InfoListAdapter;

import Util.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 负库存报警列表。
 */
public class NegativeStore extends BaseListActivity2
{
	private InfoListAdapter adapter;

	private int pageSize = 20,pageNo = 1;
	private String keyword ="";

	private void requestData()
	{
		ArrayList<Object> arrayParams = new ArrayList<Object>();
		// 9 selects the negative-stock alarm list; the parameters follow the other alarm lists.
		arrayParams.add(9);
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

		if (!ApiHelper.isEmpty2(result))
		{
			// A refresh loads page 1 in prepend mode and must not move the paging counter.
			if(!adapter.getPrependMode())
				pageNo ++;
			for (HashMap map : (ArrayList<HashMap>) result)
				adapter.addRow(map);
		}

		adapter.setPrependMode(false);
	}

	@Override
	public void onArrayResult(String[] map)
	{
		super.onArrayResult(map);
		adapter.setHeaders(map);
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
	}

	@Override
	protected void updateRefreshTime()
	{
		super.updateRefreshTime();
		adapter.setPrependMode(true);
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
