/*
 * Paged list of member birthdays. requestBirthdays sends query 8 with page size, page number,
 * keyword, app id and totalCount; onData adds each non-empty page and advances pageNo.
 * onArrayResult stores the headers, which serve both as adapter columns and as the keys copied
 * into the detail Intent.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import app.adapter.SimpleInfoAdapter;
import Util.ApiHelper;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MembersBirthday extends BaseListActivity2 {
	private SimpleInfoAdapter birthdayAdapter;
	private int pageNo = 1;
	private String keyword = "";
	private int startPage = 1;
	private int pageSize = 20;
	private int totalCount = 0;
	private String[] keywords;
	
	private void requestBirthdays(){
		ArrayList values = new ArrayList();
		values.add(8);
		values.add(pageSize);
		values.add(pageNo);
		values.add(keyword);
		values.add(ApiHelper.getAppId());
		values.add(totalCount);
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(values));
	}

	@Override
	protected void onListItemClick(int index) {
		super.onListItemClick(index);
		// Each header becomes a bundle key holding the row's value cast to String, so keywords
		// must already be set by onArrayResult. For example, headers ["姓名","生日"] copy those two
		// values, plus the header array itself under "keyword".
		HashMap item = birthdayAdapter.getRow(index);
		Bundle bundle = new Bundle();
		for(String key:keywords){
			bundle.putString(key, (String) item.get(key));
		}
		bundle.putStringArray("keyword",keywords);
		Intent detail = new Intent(this,MemberDetail.class);
		detail.putExtras(bundle);
		startActivity(detail);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onData(ArrayList data, String[] headers) {
		super.onData(data, headers);
		if(!ApiHelper.isEmpty(data)){
			pageNo++;
			for(HashMap d:(ArrayList<HashMap>)data){
				birthdayAdapter.addRow(d);
			}
		}
	}

	@Override
	public void onArrayResult(String[] headers) {
		super.onArrayResult(headers);
		// Also stops both list spinners, since a response has arrived.
		keywords = headers;
		birthdayAdapter.setHeaders(headers);
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		requestBirthdays();
	}

	/**
	 * With an empty list the error appears only as a toast; once rows exist, the base class
	 * handles it. In both cases the refresh and load-more spinners are stopped.
	 */
	@Override
	public void showError(String errMsg) {
		if(birthdayAdapter.getCount()<=0){
			ToastUtil.show(this,errMsg);
		}else{
			super.showError(errMsg);
		}
		listView.stopRefresh();
		listView.stopLoadMore();		
	}

	@Override
	public void loadData() {
		// 将适配器绑定到视图
		listView.setAdapter(birthdayAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleClickable = false;
		showRightButton = false;
		searchEnabled = false;
		pullRefreshEnabled = false;
		title = getIntent().getStringExtra("title");
		birthdayAdapter = new SimpleInfoAdapter(this);

		requestBirthdays();
	}

}
