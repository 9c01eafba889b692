/*
 * Pages through a member list. onCreate sets up a DetailListAdapter in display mode 17 and sends
 * the first request; each non-empty response is appended to the adapter and advances pageIndex,
 * and onArrayResult sets the column titles.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.DetailListAdapter;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.Date;

public class RankingNewMember extends BaseListActivity
{
	private DetailListAdapter adapter;
	private int memberType;
	private int pageCount= 1;
	private int pageSize= 20;
	private int pageIndex= 1;
	
	private void requestMembers()
	{
		ArrayList list= new ArrayList();
		// The values are positional: call 47, page size, page index, the current date, app id and
		// the QueryType value held in selectedIndex.
		list.add(47);
		list.add(pageSize);
		list.add(pageIndex);
		list.add(new Date());
		list.add(Util.ApiHelper.getAppId());
		list.add(selectedIndex);
		String url= Util.ApiHelper.buildDataUrlFromList(list);
		requestHelper.startLoad(url);
	}

	@Override
	public void onData(ArrayList data, String[] keys)
	{
		super.onData(data, keys);
		if(!Util.ApiHelper.isEmpty(data))
		{
			// An empty page leaves pageIndex unchanged, so the next request asks for the same page
			// again.
			pageIndex+= 1;//下一页
			adapter.addItems(data);
		}
	}

	@Override
	public void onArrayResult(String[] keys)
	{
		super.onArrayResult(keys);
		adapter.setTitles(keys);
	}

	@Override
	protected void loadData()
	{
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.showRightButton= true;
		this.showFilter= false;
		this.selectorEnabled= false;
		title= getIntent().getStringExtra("title");
		memberType= getIntent().getIntExtra("type", 0);
		this.selectedIndex= getIntent().getIntExtra("QueryType", 0);
		headView= View.inflate(this, R.layout.basic_item, null);
		adapter= new DetailListAdapter(this);
		adapter.setDisplayMode(17);
		adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		adapter.bindHeaderView(headView);
		helpText="会员查询";
		
		requestMembers();
	}
}
