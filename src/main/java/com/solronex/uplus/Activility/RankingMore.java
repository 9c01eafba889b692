/*
 * Shows one ranking drill-down list. onCreate reads the call number, type name and date limit from
 * the intent, configures a RankingAdapter and sends a single request. onData keeps only rows whose
 * date and type columns equal those extras, adds them to the adapter and sums amount and profit
 * into fields that are never reset, then binds a summary row. callType decides which columns are
 * filtered and summed and how the summary is laid out. Paging is off, so one response fills the
 * list.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.RankingAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RankingMore extends BaseListActivity
{
	private RankingAdapter adapter;
	private String[] keys;
	private String typeName;
	private int callType;
	private String dateLimit;
	private BigDecimal totalAmount= BigDecimal.ZERO;
	private BigDecimal totalProfit= BigDecimal.ZERO;


	private void requestRanking()
	{
		// The call number, the fixed value 5, the current date and the app id are passed as URL
		// values; the response comes back through onArrayResult and onData.
		String url= Util.ApiHelper.buildDataUrlFromValues(callType, 5, new Date(), Util.ApiHelper.getAppId());
		requestHelper.startLoad(url);
	}
	
	@Override
	public void onData(ArrayList data, String[] keys)
	{
		super.onData(data, keys);
		if(!Util.ApiHelper.isEmpty(data))
		{
			for(HashMap item: (ArrayList<HashMap>)data)
			{
				// With callType 44, date and type are in columns 4 and 5, and amount and profit
				// are in columns 3 and 2. Any other callType reads date and type from columns 0
				// and 1.
				if(callType== 44)
				{
					if(((String)item.get(keys[4])).equals(dateLimit)&& ((String)item.get(keys[5])).equals(typeName))
					{
						totalAmount= totalAmount.add(Util.AppUtil.toBigDecimal(item.get(keys[3])));
						totalProfit= totalProfit.add(Util.AppUtil.toBigDecimal(item.get(keys[2])));
						adapter.addItem(item);
					}
				} 
				else
				{
					if(((String)item.get(keys[0])).equals(dateLimit)&& ((String)item.get(keys[1])).equals(typeName))
					{
						// For callType 43 the amount comes from column 3; for any other value,
						// such as the default 42, it comes from column 5. Profit is column 4 in
						// both cases.
						if(callType== 43)
						{
							totalAmount= totalAmount.add(Util.AppUtil.toBigDecimal(item.get(keys[3])));
							totalProfit= totalProfit.add(Util.AppUtil.toBigDecimal(item.get(keys[4])));
						} 
						else
						{
							totalAmount= totalAmount.add(Util.AppUtil.toBigDecimal(item.get(keys[5])));
							totalProfit= totalProfit.add(Util.AppUtil.toBigDecimal(item.get(keys[4])));
						}
						adapter.addItem(item);
					}
				}
			}
		}

		// Summary slots are keyed by column index, with blank strings padding the leading columns.
		// For example, with callType 42 the map holds four slots, with profit at 2 and amount at
		// 3.
		HashMap map= new HashMap();
		if(callType== 42)
		{
			map.put(0, "");
			map.put(1, "");
			map.put(2, Util.AppUtil.formatDecimal(totalProfit, Util.ApiHelper.quantityDecimals));
			map.put(3, Util.AppUtil.formatAmount(totalAmount));
			adapter.bindSummary(map, 4);
		} 
		else if(typeName.contains("回款"))
		{
			// Reached when the type name contains 回款; this branch and the 欠款 branch show only the
			// amount total, in a two-column summary.
			map.put(0, "");
			map.put(1, Util.AppUtil.formatAmount(totalAmount));
			adapter.bindSummary(map, 2);
		} 
		else if(typeName.contains("欠款"))
		{
			map.put(0, "");
			map.put(1, Util.AppUtil.formatAmount(totalAmount));
			adapter.bindSummary(map, 2);
		} 
		else
		{
			map.put(0, "");
			map.put(1, Util.AppUtil.formatDecimal(totalProfit, Util.ApiHelper.quantityDecimals));
			map.put(2, Util.AppUtil.formatAmount(totalAmount));
			adapter.bindSummary(map, 3);
		}
	}

	@Override
	public void onArrayResult(String[] keys)
	{
		super.onArrayResult(keys);
		this.keys=keys;
		adapter.setTitles(keys);
	}

	@Override
	public void showError(String error)
	{
		super.showError(error);
		Util.ToastUtil.show(this, error);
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

		this.selectorEnabled= false;
		this.showRightButton= false;
		this.showFilter= false;
		this.loadMoreEnabled= false;

		title= getIntent().getStringExtra("title");
		// Without a "callno" extra the page behaves as call 42, for both the adapter's display
		// mode and the column choice in onData.
		callType= getIntent().getIntExtra("callno", 42);
		typeName= getIntent().getStringExtra("typename");
		dateLimit= getIntent().getStringExtra("datelimit");
		
		adapter= new RankingAdapter(this);
		adapter.setLayoutWeight(4);
		headView= View.inflate(this, R.layout.basic_item, null);
		adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		footView= View.inflate(this, R.layout.basic_item, null);

		adapter.bindHeaderView(headView);
		adapter.setDisplayMode(callType);
		adapter.bindScrollHeader(footView);
		adapter.setRankType(typeName);
		requestRanking();
	}
}
