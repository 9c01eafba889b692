/*
 * Shows a list of types loaded from the server. loadTypes builds a URL from 77, two zeros and the
 * app id and hands the response to CustTypeChooseLoadCallback, while
 * CustTypeChooseItemClickListener handles taps on the list backed by typeAdapter. The screen title
 * comes from the "title" intent extra.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.widget.ListView;

import app.adapter.MenuListAdapter;

import Util.ApiHelper;
import Util.RequestLoader;

import com.solronex.uplus.R;

import java.util.ArrayList;

public class CustTypeChoose extends BaseActivity{
	String[] typeNames;
	private RequestLoader requester;
	MenuListAdapter typeAdapter;
	
	private void loadTypes() {
		CustTypeChooseLoadCallback loadCallback = new CustTypeChooseLoadCallback(this);
		ArrayList requestBody = new ArrayList();
		requestBody.add(77);
		requestBody.add(0);
		requestBody.add(0);
		requestBody.add(ApiHelper.getAppId());
		String mUrl = ApiHelper.buildDataUrlFromList(requestBody);
		requester.loadUrl(mUrl, loadCallback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRightButton = false;
		titleClickable = false;
		setContentView(R.layout.chooselist);
		title = getIntent().getStringExtra("title");
		ListView listView = (ListView) findViewById(R.id.listView);
		typeAdapter = new MenuListAdapter(this);
		// requester must exist before loadTypes runs at the end of onCreate, since loadTypes calls
		// it directly.
		requester=new RequestLoader(this);
		listView.setAdapter(typeAdapter);
		listView.setOnItemClickListener(new CustTypeChooseItemClickListener(this));
		loadTypes();
	}
}
