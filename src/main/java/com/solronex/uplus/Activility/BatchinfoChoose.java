/*
 * Lets the user pick batches of one goods item in one store from a paged list and returns the
 * picks to the caller. onCreate reads goodsid, storeid and the caller's goods row from the intent,
 * sets up the list screen and requests the first page. Each non-empty onData appends rows and
 * advances pageIndex, so the next request sent from initScanner fetches the following page.
 * Tapping a row toggles a merged goods-and-batch map in selectedItems. The right action button
 * returns these maps under "selectgoods" with result code 9.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import app.adapter.BatchInfoAdapter;

import com.solronex.uplus.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**  
 * 类说明  批次选择
 */
public class BatchinfoChoose extends BaseListActivity2{

	private int goodsId;
	private int storeId;
	private BatchInfoAdapter adapter;
	private int pageSize = 20;
	private int pageIndex = 1;
	/**
	 * Caller's goods row; it stays null if the "item" extra is missing or not a HashMap, yet
	 * onListItemClick reads it, so callers must supply it.
	 */
	private HashMap item;
	private ArrayList selectedItems = new ArrayList();

	/**
	 * Arguments are positional: request code, goods id, store id, current date (fixed in demo
	 * mode), effective user id, page size, then page index.
	 */
	private void sendRequest() {
		ArrayList list = new ArrayList();
		list.add(90);
		list.add(goodsId);
		list.add(storeId);
		list.add(BaseApplication.getCurrentDate());
		list.add(BaseApplication.getEffectiveUserId());
		list.add(pageSize);
		list.add(pageIndex);
		requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(list));
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		Intent intent = new Intent();
		// With nothing selected the "selectgoods" extra is left out, and the caller still gets
		// result 9 with id 9.
		if (selectedItems.size()>0) {
			Util.OrderListParcel parcel = new Util.OrderListParcel();
			parcel.setList(selectedItems);
			intent.putExtra("selectgoods", parcel);
		}
		intent.putExtra("id", 9);
		setResult(9, intent);
		finish();
	}
	
	@Override
	public void onListItemClick(int position) {
		
		super.onListItemClick(position);
		// Goods columns are copied first and batch columns second, so a key present in both, such
		// as "ID", takes the batch value.
		HashMap map = new HashMap();
		Set<String> keys = item.keySet();
		for (String key : keys) {
			map.put(key, item.get(key));
		}
		HashMap itemMap = adapter.getItemMap(position);
		keys = itemMap.keySet();
		for (String key : keys) {
			map.put(key, itemMap.get(key));
		}
		//计算单位换算量
		BigDecimal rateValue = Util.AppUtil.toBigDecimal(item.containsKey("换算率")? (String) item.get("换算率"): (String) item.get("单位换算率"));
		// Converts the base-unit stock into the goods row's unit; for example, 实际数量 25 with rate
		// 12 at 2 decimals is 2.0833, which ROUND_HALF_UP turns into 2.08.
		String quantity = Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(itemMap.get("实际数量")).divide(rateValue, Util.ApiHelper.quantityDecimals, BigDecimal.ROUND_HALF_UP), Util.ApiHelper.quantityDecimals);
		map.put("库存数量", quantity);
		String n1 = Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(itemMap.get("可用数量")).divide(rateValue, Util.ApiHelper.quantityDecimals, BigDecimal.ROUND_HALF_UP), Util.ApiHelper.quantityDecimals);
		map.put("可用数量", n1);
		boolean exists = false;
		// A second tap on the same ID removes the earlier entry instead of adding a duplicate; the
		// cast requires stored IDs to be Strings.
		for (Iterator<HashMap> iterator = selectedItems.iterator(); iterator.hasNext();) {
			HashMap lastItem = iterator.next();
			if (((String)lastItem.get("ID")).equals(map.get("ID"))) {
				iterator.remove();
				exists = true;
				break;
			}
		}
		if (!exists) {
			selectedItems.add(map);
		}
	}
	
	@Override
	public void onData(ArrayList data, String[] columns) {
		super.onData(data, columns);
		if (!Util.ApiHelper.isEmpty(data)) {
			// pageIndex only advances when rows arrive, so after an empty page the next request
			// asks for the same index again.
			pageIndex ++;
			for (Object object : data) {
				adapter.addItem((HashMap) object);
			}
		}
	}
	
	@Override
	public void onArrayResult(String[] values) {
		super.onArrayResult(values);
		adapter.setColumnKeys(values);
	}
	
	@Override
	protected void initScanner() {
		super.initScanner();
		sendRequest();
	}
	
	@Override
	public void loadData() {
		
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchEnabled = false;
		showFilter = false;
		pullLoadEnabled = true;
		pullRefreshEnabled = false;
		showRightButton = true;
		rightIcon = R.drawable.editok;
		title = "批次选择";
		adapter = new BatchInfoAdapter(this);
		goodsId = getIntent().getIntExtra("goodsid", 0);
		storeId = getIntent().getIntExtra("storeid", 0);
		Serializable serializableExtra = getIntent().getSerializableExtra("item");
		if (serializableExtra != null && serializableExtra instanceof HashMap) {
			item = (HashMap) serializableExtra;
		}
		sendRequest();
	}
}
