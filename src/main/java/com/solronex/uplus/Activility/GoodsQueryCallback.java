/*
 * Handles a goods lookup for an order form. On success it copies the first returned row's fields
 * into a bundle built from the first fragment's form, then starts a second request that
 * PartnerCallback handles. On an error or an empty result it reopens the result list instead.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;
import app.audit.OrderAddFragment;

class GoodsQueryCallback extends ResultCallback {
	final BaseOrderAdd activity;

	GoodsQueryCallback(BaseOrderAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String message, Exception exception) {
		super.onError(message, exception);
		ToastUtil.show(this.activity, message);
		activity.openResultList();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onData(ArrayList list, String[] fields, boolean isEmptyObj) {
		super.onData(list, fields, isEmptyObj);
		if (!isEmptyObj) {
			Bundle bundle = ((OrderAddFragment) activity.fragments.get(0)).collectFormToBundle();
			// Only the first row is used, and keys and values are cast to String, so a non-string
			// entry throws ClassCastException.
			HashMap obj = (HashMap) list.get(0);
			Set<Map.Entry> entrySet = obj.entrySet();
			for (Map.Entry entry : entrySet) {
				bundle.putString((String) entry.getKey(),
						(String) entry.getValue());
			}
			PartnerCallback newCallback1 = new PartnerCallback(this);
			// The URL is built from request code 11, the partner id read from the form and
			// converted with AppUtil.toInt, and the effective user id.
			this.activity.requester.loadUrl(
					ApiHelper.buildDataUrlFromValues(new Integer[] {
							11,
							AppUtil.toInt(((OrderAddFragment) activity.fragments.get(0))
									.collectFormToBundle().get("partnerid")),
							BaseApplication.getEffectiveUserId() }),
					newCallback1);
		} else {
			activity.openResultList();
		}
	}
}
