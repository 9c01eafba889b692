/*
 * Receives the goods lines of an order and loads them into the order's goods fragments in edit
 * mode. It keeps the JSON response it was created with so that it can reselect the listed order
 * afterwards. Errors are shown as a toast.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import Util.ResultCallback;
import Util.ToastUtil;
import app.audit.OrderGoodsFragment;

class OrderListCallback extends ResultCallback {
	final BaseOrderAdd activity;
	final JSONObject response;

	OrderListCallback(BaseOrderAdd activity, JSONObject json) {
		this.activity = activity;
		this.response = json;
	}

	@Override
	public void onError(String message, Exception exception) {
		ToastUtil.show(this.activity, message);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onData(ArrayList list, String[] fields, boolean isEmptyObj) {
		if (!isEmptyObj) {
			for (Object obj : list) {
				// Each row gets an empty notes entry, plus copies of the goods name and unit under
				// the extra keys 名称 and 单位名称.
				HashMap result = (HashMap) obj;
				result.put("notes", "");
				result.put("名称", result.get("商品名称"));
				result.put("单位名称", result.get("单位"));
			}
			activity.setItems(list, 1);
			((OrderGoodsFragment) activity.fragments.get(1)).setIsEdit(true);
			// Order type 14 puts the same list into the fragment at index 2 as well.
			if (this.activity.orderType == 14) {
				this.activity.setItems(list, 2);
				((OrderGoodsFragment) activity.fragments.get(2)).setIsEdit(true);
			}
			try {
				// Only a response whose Re value is -102 selects the item with its ListID; a
				// missing key is caught and logged.
				if (this.response.getInt("Re") == -102) {
					this.activity.selectItem(
							this.response.getString("ListID"), true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
