/*
 * Lets the user pick a unit for one goods item. onCreate reads the goods, unit, store, order type,
 * batch, time and cost price from the intent extras and requests the unit list. onArrayResult and
 * onData fill the adapter, and a click returns the chosen row as a bundle with result code 65.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import app.adapter.UnitChooseAdapter;

import Util.ApiHelper;

import java.util.ArrayList;

/**
 * 选择商品单位
 */
public class UnitChoose extends BaseListActivity2 {
	private UnitChooseAdapter unitAdapter;
	private int goodsId;
	private int unitId;
	private int storeId;
	private int orderTypeId;
	private String batchNo;
	private String outTime;
	private double costPrice;

	private void requestUnits() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(65);
		params.add(goodsId);
		params.add(unitId);
		params.add(storeId);
		params.add(1);
		params.add(1);
		params.add(ApiHelper.getAppId());
		params.add(orderTypeId);
		// Order types 4 and 5 force the value 2; any other type uses the outorin extra, which
		// defaults to 1.
		params.add(orderTypeId == 5
				|| orderTypeId == 4 ? 2 : getIntent()
				.getIntExtra("outorin", 1));
		params.add(batchNo);
		params.add(outTime);
		params.add(costPrice);
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(params));
	}

	@Override
	protected void onListItemClick(int pos) {
		super.onListItemClick(pos);
		Intent intent = new Intent();
		intent.putExtras(unitAdapter.toBundle(pos));
		// The result code 65 is the same number that starts the request parameters.
		this.setResult(65, intent);
		finish();
	}

	@Override
	public void onData(ArrayList list, String[] names) {
		super.onData(list, names);
		if (!ApiHelper.isEmpty(list)) {
			unitAdapter.addItems(list);
		}
	}

	@Override
	public void onArrayResult(String[] names) {
		super.onArrayResult(names);
		unitAdapter.setKeys(names);
	}

	@Override
	public void loadData() {
		listView.setAdapter(unitAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchEnabled = false;
		showFilter = false;
		pullLoadEnabled = false;
		pullRefreshEnabled = false;
		showRightButton = false;
		title = "商品单位选择";
		unitAdapter = new UnitChooseAdapter(this);
		Bundle bundle = this.getIntent().getExtras();
		// goodsid has no explicit default, so a missing extra gives 0; getExtras() itself must not
		// return null here.
		this.goodsId = bundle.getInt("goodsid");
		this.unitId = bundle.getInt("unitid", 0);
		this.storeId = bundle.getInt("storeid", 0);
		this.orderTypeId = bundle.getInt("ordertypeid", 0);
		// A missing batch number or time becomes an empty string before it is sent.
		this.batchNo = bundle.getString("batchno") == null ? "" : bundle
				.getString("batchno");
		this.outTime = bundle.getString("outtime") == null ? "" : bundle
				.getString("outtime");
		this.costPrice = bundle.getDouble("costprice", 0);
		requestUnits();
	}
}
