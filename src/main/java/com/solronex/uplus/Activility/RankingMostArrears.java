/*
 * Lists rows page by page and totals two money columns. requestRanking derives totalCount from the
 * keyword extra and sends a request only when that count is above zero. onData advances pageIndex
 * on a non-empty page, adds column 1 to totalAmount and column 2 to totalArrears for each row,
 * then rebinds a two-column summary of both running totals. The QueryType extra is kept in
 * selectedIndex, sent with each request and given to the adapter.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.DetailListAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RankingMostArrears extends BaseListActivity
{
	private DetailListAdapter adapter;
	private String[] keys;
	private String keyword;
	private int pageSize= 20;
	private int pageIndex= 1;
	private int totalCount=0;
	private BigDecimal totalAmount= BigDecimal.ZERO;
	private BigDecimal totalArrears= BigDecimal.ZERO;

	/* totalCount>0 时才加载 */
	private void requestRanking()
	{
		// trimTrailingZeros turns the keyword into this count. A result of zero or less sends
		// nothing, so onData never runs and no summary is bound.
		totalCount=Util.AppUtil.trimTrailingZeros(keyword);
		if(totalCount> 0)
		{
			// The values are positional: call 46, page size, page index, totalCount, the current
			// date, app id and query type.
			ArrayList valuelist= new ArrayList();
			valuelist.add(46);
			valuelist.add(pageSize);
			valuelist.add(pageIndex);
			valuelist.add(totalCount);
			valuelist.add(new Date());
			valuelist.add(Util.ApiHelper.getAppId());
			valuelist.add(selectedIndex);
			String url= Util.ApiHelper.buildDataUrlFromList(valuelist);
			requestHelper.startLoad(url);
		}
	}

	@Override
	public void onData(ArrayList data, String[] keys)
	{
		super.onData(data, keys);
		if(!Util.ApiHelper.isEmpty(data))
		{
			// Only a non-empty page moves to the next index, so after an empty response the next
			// load asks for the same page again.
			pageIndex+= 1;//下一页
			for(HashMap item: (ArrayList<HashMap>)data)
			{
				totalAmount= totalAmount.add(Util.AppUtil.toBigDecimal(item.get(keys[1])));
				totalArrears= totalArrears.add(Util.AppUtil.toBigDecimal(item.get(keys[2])));
			}
			
			adapter.addItems(data);
		}

		HashMap map= new HashMap();
		// The totals cover every page loaded so far; for example, two pages whose column 1 sums
		// are 100 and 50 show 150.
		map.put(0, Util.AppUtil.formatAmount(totalAmount));
		map.put(1, Util.AppUtil.formatAmount(totalArrears));
		adapter.bindSummary(map, 2);
	}

	@Override
	public void onArrayResult(String[] keys)
	{
		super.onArrayResult(keys);
		this.keys= keys;
		adapter.setTitles(keys);
	}

	@Override
	protected void initScanner()
	{
		super.initScanner();
		requestRanking();
	}
	
	@Override
	protected void onFilterClick()
	{
		super.onFilterClick();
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

		this.showFilter= false;
		this.selectorEnabled= false;
		this.loadMoreEnabled= true;

		this.title= getIntent().getStringExtra("title");
		this.keyword= getIntent().getStringExtra("keyword");
		this.selectedIndex= getIntent().getIntExtra("QueryType", 0);

		adapter= new DetailListAdapter(this);
		adapter.setDisplayMode(16);
		adapter.setQueryType(selectedIndex);
		
		headView= View.inflate(this, R.layout.basic_item, null);
		adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		footView= View.inflate(this, R.layout.basic_item, null);
		
		adapter.bindHeaderView(headView);
		adapter.bindScrollHeader(footView);
		helpText="取自系统往来单位应收应付统计+往来单位回款统计 ，默认取当天到期的应收数据。触击行可以联查到其对应的明细列表";
		requestRanking();
	}
}
