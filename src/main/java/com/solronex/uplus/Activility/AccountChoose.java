/*
 * Loads accounts with call 75 into an AccountAdapter, using the caller's extras to pick the order
 * type, the partner and pay or receive. Tapping a row returns that row's Bundle and closes the
 * screen.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.AccountAdapter;

import Util.ApiHelper;
import Util.RequestLoader;

import com.solronex.uplus.R;

import java.util.ArrayList;

/**
 * 选择收/付款账户：点选的账户以结果码 75 返回(所有字段，含 "账户ID"、"账户名称")
 */
public class AccountChoose extends BaseActivity implements AdapterView.OnItemClickListener {
	AccountAdapter adapter;

	/**
	 * 75 is the account list call, answered by position: order type, partner id, pay (0) or
	 * receive (1), user id.
	 */
	private void loadAccounts() {
		ArrayList params = new ArrayList();
		params.add(75);
		// Missing extras fall back to order type 0, partner 0 and receive (1).
		params.add(getIntent().getIntExtra("ordertype", 0));
		params.add(getIntent().getIntExtra("unitid", 0));
		params.add(getIntent().getIntExtra("payorin", 1));
		params.add(ApiHelper.getAppId());
		new RequestLoader(this).loadUrl(ApiHelper.buildDataUrlFromList(params), new AccountChooseCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's fields become the result extras, so callers read keys such as 账户ID
		// directly from them.
		Intent intent = new Intent();
		intent.putExtras(adapter.getBundle(position));
		// Result code 75 is how callers such as Defult_Order_Set.onActivityResult tell an account
		// result from the results of other choosers.
		setResult(75, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "账户选择列表";
		showRightButton = false;
		setContentView(R.layout.account_choose);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new AccountAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request starts only after the adapter is attached to the list.
		loadAccounts();
	}
}
