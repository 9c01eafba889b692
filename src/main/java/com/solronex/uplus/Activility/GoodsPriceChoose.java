/*
 * Lists the prices of one goods unit, taken from the "s_ID" and "DWID" extras, using request 66,
 * and returns the tapped price with result code 66. It also loads the "ordergoods" data through
 * its own callback.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsPriceChoose extends BaseListActivity2 {

	private int goodsId, unitId;
	ArrayAdapter adapter;
	String[] columnKeys;
	HashMap rowData;
	Bundle args;
	Util.RequestLoader requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchEnabled = false;
		showRightButton = false;
		showFilter = false;
		pullRefreshEnabled = false;
		pullLoadEnabled = false;
		title = "商品单价选择";
		Bundle extras = getIntent().getExtras();
		goodsId = extras.getInt("s_ID");
		unitId = extras.getInt("DWID");
		requester = new Util.RequestLoader(this);
		new Util.DataLoader(this, "ordergoods").load(new GoodsPriceChooseCallback(this));
		loadPrices();
	}

	@Override
	protected void loadData() {
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1);
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
	}

	private void loadPrices() {
		GoodsPriceCallback loadCallback = new GoodsPriceCallback(this);
		ArrayList values = new ArrayList();
		values.add(66);
		values.add(goodsId);
		values.add(unitId);
		values.add(Util.ApiHelper.getAppId());
		requester.loadUrl(Util.ApiHelper.buildDataUrlFromList(values), loadCallback);
	}

	@Override
	protected void onListItemClick(int position) {
		super.onListItemClick(position);
		Intent intent = new Intent();
		// Row positions are offset by two column keys, so the first row returns the value stored
		// under columnKeys[2] in args.
		intent.putExtra("price", args.getString(columnKeys[position + 2]));
		setResult(66, intent);
		finish();
	}
}
