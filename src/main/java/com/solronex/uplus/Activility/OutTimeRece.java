/*
 * Shows a paged list of overdue receivable warnings, with the same flow as the payment list.
 * requestList sends a leading 4, the page size, the page, the keyword, a fresh Date, the app ID
 * and filterMode. onData appends rows and advances the page only outside prepend mode, and
 * updateRefreshTime reloads page 1 in prepend mode while keeping the page counter.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import app.adapter.OutTimeWarnAdapter;

import Util.ApiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OutTimeRece extends BaseListActivity2 {
	OutTimeWarnAdapter listAdapter;
	private int page = 1;
	private String keyword = "";
	private int status = 1;
	private int filterMode = 0;
	private int pageSize = 20;

	private void requestList() {
		ArrayList<Object> array = new ArrayList<Object>();
		array.add(4);
		array.add(pageSize);
		array.add(page);
		array.add(keyword);
		// Unlike the payment list, this passes a new Date rather than
		// BaseApplication.getCurrentDate().
		array.add(new Date());
		array.add(ApiHelper.getAppId());
		array.add(filterMode);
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
			// A prepend (refresh) response holds page 1 again, so page is left as it was; only a
			// normal load moves it forward.
			if (!listAdapter.getPrependMode()) {
				page++;
			}
			for (HashMap item : (ArrayList<HashMap>) list) {
				listAdapter.addRow(item);
			}
		}
		// Cleared whatever the response, so a refresh never leaves later loads in prepend mode.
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
	public void showError(String content) {
		super.showError(content);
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
