/*
 * Second step after GoodsQueryCallback. It merges the first returned partner row into a freshly
 * collected form bundle, then prints the order with argument 1 whether or not any row came back. A
 * failed request reopens the result list instead of printing.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import Util.ResultCallback;
import app.audit.OrderAddFragment;

class PartnerCallback extends ResultCallback {
	final GoodsQueryCallback parent;

	PartnerCallback(GoodsQueryCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onError(String message, Exception exception) {
		this.parent.activity.openResultList();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onData(ArrayList list, String[] fields, boolean isEmptyObj) {
		if (!isEmptyObj) {
			Bundle bundle = ((OrderAddFragment) parent.activity.fragments.get(0)).collectFormToBundle();
			HashMap obj = (HashMap) list.get(0);
			Set<Map.Entry> entrySet = obj.entrySet();
			for (Map.Entry entry : entrySet) {
				bundle.putString((String) entry.getKey(),
						(String) entry.getValue());
			}
		}
		this.parent.activity.printOrder(1);
	}
}
