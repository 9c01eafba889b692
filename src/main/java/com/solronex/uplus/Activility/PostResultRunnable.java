/*
 * Carries a JSON result from RequestRunnable and hands it to the activity's handleResult when the
 * handler runs it.
 */
package com.solronex.uplus.Activility;

import org.json.JSONObject;

class PostResultRunnable implements Runnable {
	final RequestRunnable request;
	final JSONObject result;

	PostResultRunnable(RequestRunnable request, JSONObject result) {
		this.request = request;
		this.result = result;
	}

	@Override
	public void run() {
		this.request.activity.handleResult(result);
	}
}
