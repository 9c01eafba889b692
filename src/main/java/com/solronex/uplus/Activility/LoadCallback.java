/*
 * Fills the activity's warning adapter from a load result. Field names become column titles and
 * rows are appended; an empty result changes nothing, and an error only shows a toast.
 */
package com.solronex.uplus.Activility;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;

class LoadCallback extends ResultCallback {
	final BaseOrderAdd activity;

	LoadCallback(BaseOrderAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String message, Exception exception) {
		ToastUtil.show(this.activity, message);
	}

	@Override
	public void onData(ArrayList list, String[] fields, boolean isEmptyObj) {
		if (!isEmptyObj) {
			this.activity.warningAdapter.setTitles(fields);
			this.activity.warningAdapter.addItems(list);
		}
	}
}
