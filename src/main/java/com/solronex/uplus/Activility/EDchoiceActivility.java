/*
 * Fetches the list for the call number in callno through a RequestLoader and shows it in an
 * EdChoiceAdapter. A search clears the list and reloads it with the typed keyword, and tapping a
 * row returns that row's arguments with callno as the result code, which callers such as
 * Defult_Order_Set use to choose which extra keys to read.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import app.adapter.EdChoiceAdapter;

import Util.ApiHelper;
import Util.RequestLoader;

import java.util.ArrayList;

/**
 * 通用选择列表：callno 62 仓库、63 职员、64 部门、98 审核人。列表顶端有一行"全部"(ID 0)；
 * 点选的行以 callno 为结果码返回(所有字段，另有 "keyword" 为字段名数组)。
 */
public class EDchoiceActivility extends BaseListActivity2 {
	EdChoiceAdapter adapter;
	String[] columnKeys;
	/**
	 * 即 callno，同时是请求的调用号
	 */
	int typeFlag;
	private String keyword = "";
	private RequestLoader requester;

	/**
	 * Sent by position: call, keyword, order type (98), staff-permission flag, 1, user id, 20,
	 * page 0 (the whole list), 1, include stopped ones; the 63 staff look-up in OrderAddFragment
	 * uses the same order.
	 */
	private void requestList() {
		ArrayList params = new ArrayList();
		params.add(typeFlag);
		params.add(keyword);
		params.add(getIntent().getIntExtra("ordertypeid", 0));
		params.add(getIntent().getBooleanExtra("haspermiss", false) ? 1 : 0);
		params.add(1);
		params.add(ApiHelper.getAppId());
		params.add(20);
		params.add(0);
		params.add(1);
		params.add(getIntent().getIntExtra("includestop", 1));
		requester.loadUrl(ApiHelper.buildDataUrlFromList(params), new EdChoiceResultCallback(this));
	}

	@Override
	protected void loadData() {
		// Only attaches the adapter; the rows come from requestList.
		listView.setAdapter(adapter);
	}

	@Override
	protected void registerScanReceiver() {
		// This override is where a search takes effect: the keyword is read from the search box,
		// the list is emptied and the request is sent again.
		super.registerScanReceiver();
		keyword = searchText.getText().toString();
		adapter.clear();
		requestList();
	}

	@Override
	protected void onListItemClick(int pos) {
		super.onListItemClick(pos);
		// Positions outside 0 to count-1 are ignored, and the screen stays open.
		if (pos < 0 || pos >= adapter.getCount())
			return;
		Intent intent = new Intent();
		intent.putExtras(adapter.buildArgs(pos));
		setResult(typeFlag, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without callno the screen falls back to 62, the warehouse list.
		typeFlag = getIntent().getIntExtra("callno", 62);
		title = getIntent().getStringExtra("title");
		showRightButton = false;
		// Paging and pull refresh are off because the request asks for page 0, the whole list.
		pullLoadEnabled = false;
		pullRefreshEnabled = false;
		requester = new RequestLoader(this);
		adapter = new EdChoiceAdapter(this);
		// 职员显示姓名、编号和部门，部门显示编号和名称，其余显示编码和名称
		adapter.setMode(typeFlag == 63 ? 1 : typeFlag == 64 ? 2 : 0);
		setSearchHint("输入名称/编号查询");
		requestList();
	}
}
