/*
 * Stores the map returned by a MapCallback lookup as the permissions of the order-entry activity,
 * replacing any earlier value.
 */
package com.solronex.uplus.Activility;

import Util.MapCallback;

import java.util.HashMap;

class FormCallback implements MapCallback {
	final BaseOrderAdd activity;

	FormCallback(BaseOrderAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HashMap result) {
		this.activity.permissions = result;
	}
}
