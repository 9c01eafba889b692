/*
 * Feeds the results of an account lookup into the AccountChoose screen. Errors become a toast, an
 * empty result shows the chooser's no-match message, and any other result sets the adapter's keys
 * and appends its rows.
 */
package com.solronex.uplus.Activility;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;

class AccountChooseCallback extends ResultCallback {
	final AccountChoose chooser;

	AccountChooseCallback(AccountChoose activity) {
		this.chooser = activity;
	}

	@Override
	public void onError(String message, Exception exception) {
		ToastUtil.show(this.chooser, message);
	}

	@Override
	public void onData(ArrayList list, String[] fields, boolean isEmptyObj) {
		if (isEmptyObj) {
			chooser.showError("没有找到符合的内容");
		} else {
			chooser.adapter.setKeys(fields);
			chooser.adapter.addItems(list);
		}
	}
}
