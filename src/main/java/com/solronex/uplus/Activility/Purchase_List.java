/*
 * Shows a paged, sortable list of business documents. callNo (from the intent, default 5) is sent
 * first in each request and picks the popup's label. Tapping the title opens a popup whose name
 * and date items sort the list. Tapping a row loads the document through DataLoader with docType.
 * registerScanReceiver restarts from page 1, using the search box text as the keyword.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.SortableRecordAdapter;

import com.solronex.uplus.R;

import Util.DataLoader;
import Util.ApiHelper;
import Util.PopupHelper;

import java.util.ArrayList;
import java.util.Date;

public class Purchase_List extends BaseListActivity2 implements View.OnClickListener {
	SortableRecordAdapter listAdapter;
	private int page = 1;
	private String keyword = "";
	private int pageSize = 20;
	private PopupHelper popupHelper;
	/**
	 * 5 labels the popup for suppliers; any other value labels it for customers.
	 */
	private int callNo;
	String[] titles;
	int docType;

	@Override
	public void onListItemClick(int position) {
		super.onListItemClick(position);
		DataLoader loader = new DataLoader(this, "buss_doc");
		loader.setOrderType(docType);
		loader.load(new ViewPurchaseCallback(this, position));
	}

	@Override
	public void onData(ArrayList list, String[] fields) {
		super.onData(list, fields);
		if (!ApiHelper.isEmpty(list)) {
			// Only normal loads advance the page, so a prepend-mode response does not skip a page.
			if (!listAdapter.getPrependMode()) {
				page++;
			}
			listAdapter.appendRows(list);
		}
	}

	@Override
	public void onArrayResult(String[] colNames) {
		listAdapter.setHeaders(colNames);
		// The column names are kept in titles as well as passed to the adapter.
		titles = colNames;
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
	protected void onTitleClick() {
		super.onTitleClick();
		// The popup's name and date items come back to onClick, because its listener is this
		// activity.
		popupHelper.showNameMenu(titleView);
	}

	@Override
	public void registerScanReceiver() {
		super.registerScanReceiver();
		// The rows are cleared and page reset to 1 before the request, so a new keyword starts a
		// fresh list rather than adding to the old one.
		listAdapter.clearItems();
		page = 1;
		keyword = searchText.getText().toString();
		requestList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.name:
			// Name sorts by column 0 and date by column 5; each tap toggles the order, so repeated
			// taps alternate between the two directions.
			listAdapter.setSortIndex(0);
			listAdapter.toggleSortOrder();
			popupHelper.dismiss();
			break;

		case R.id.date:
			listAdapter.setSortIndex(5);
			listAdapter.toggleSortOrder();
			popupHelper.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchEnabled = true;
		showRightButton = false;
		titleClickable = true;
		showFilter = false;
		// Pull-down refresh is off and pull-up load-more is on, so new pages come only from
		// scrolling down.
		pullRefreshEnabled = false;
		pullLoadEnabled = true;
		setSearchHint("输入往来单位/制单人查询");
		title = getIntent().getStringExtra("title");
		docType = getIntent().getIntExtra("type", 0);
		callNo = getIntent().getIntExtra("callno", 5);
		popupHelper = new PopupHelper(this);
		popupHelper.setContentLayout(R.layout.purchase_pop);
		popupHelper.setClickListener(this);
		popupHelper.setName(callNo == 5 ? "按供应商" : "按客户");
		listAdapter = new SortableRecordAdapter(this);
		DataLoader dataLoader = new DataLoader(this, "ordergoods");
		dataLoader.load(new PurchaseCostPermissionCallback(this));
		requestList();
	}

	public void requestList() {
		ArrayList<Object> array = new ArrayList<Object>();
		array.add(callNo);
		array.add(pageSize);
		array.add(page);
		// Here the date comes before the keyword, which is the reverse of the warning lists.
		array.add(new Date());
		array.add(keyword);
		array.add(ApiHelper.getAppId());
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(array));
	}
}
