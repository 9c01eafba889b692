/*
 * Shows a paged list of overdue-payment warnings. requestList packs a leading 3, the page size,
 * the page, the keyword, the current date, the app ID and a status into a list for
 * ApiHelper.buildDataUrlFromList and starts the load. onData appends each returned row and moves
 * the page on, and updateRefreshTime reloads page 1 in prepend mode.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import app.adapter.OutTimeWarnAdapter;

import Util.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class OutTimePay extends BaseListActivity2 {
	private OutTimeWarnAdapter listAdapter;
	private int page = 1;
	private String keyword = "";
	private int pageSize = 20;
	private int orderStatus = 0;

	private void requestList() {
		// Entries go into the request in this order: code, page size, page, keyword, date, app ID,
		// status.
		ArrayList<Object> array = new ArrayList<Object>();
		array.add(3);
		array.add(pageSize);
		array.add(page);
		array.add(keyword);
		array.add(BaseApplication.getCurrentDate());
		array.add(ApiHelper.getAppId());
		array.add(orderStatus);
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(array));
	}

	@Override
	protected void onListItemClick(int position) {
		super.onListItemClick(position);
		listAdapter.openDetail(position);
	}

	@Override
	public void onData(ArrayList list, String[] type) {
		super.onData(list, type);
		if (!ApiHelper.isEmpty(list)) {
			// Only normal loads advance the page; a refresh fetches page 1 in prepend mode and
			// must not move the counter. For example, after pages 1 and 2 page is 3, and a refresh
			// leaves it at 3.
			if (!listAdapter.getPrependMode()) {
				page++;
			}
			for (HashMap item : (ArrayList<HashMap>) list) {
				listAdapter.addRow(item);
			}
		}
		// Prepend mode is cleared after every response, even an empty one, so the next load
		// appends again.
		listAdapter.setPrependMode(false);
	}

	@Override
	public void onArrayResult(String[] fields) {
		listAdapter.setHeaders(fields);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		requestList();
	}

	@Override
	public void loadData() {
		listView.setAdapter(listAdapter);
	}

	@Override
	protected void updateRefreshTime() {
		super.updateRefreshTime();
		// reload the first page, then restore the page counter
		int p = page;
		page = 1;
		listAdapter.setPrependMode(true);
		requestList();
		page = p;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		searchEnabled = false;
		showRightButton = false;
		listAdapter = new OutTimeWarnAdapter(this);
		requestList();
	}
}
