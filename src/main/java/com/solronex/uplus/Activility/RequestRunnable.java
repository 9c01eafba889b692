/*
 * Builds and submits the bill through OrderSubmitter.buildBill, using the order parameters and the
 * goods lists from fragment 1 and, if present, fragment 2. A non-null result is posted back to the
 * activity's handler through PostResultRunnable. Each caught failure is sent to the handler as
 * message 10086 with a text.
 */
package com.solronex.uplus.Activility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import Util.OrderSubmitter;
import app.audit.OrderGoodsFragment;

class RequestRunnable implements Runnable {
	final BaseOrderAdd activity;

	RequestRunnable(BaseOrderAdd activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject json = OrderSubmitter.buildBill(activity.orderParams,
					activity.handler, activity, false,
					((OrderGoodsFragment) activity.fragments.get(1)).getGoodsList(),
					activity.fragments.get(2) != null ? ((OrderGoodsFragment) activity.fragments.get(
							2)).getGoodsList() : null);
			// Nothing is reported when the handler is null or buildBill returns null.
			if (activity.handler != null && json != null) {
				activity.handler.post(new PostResultRunnable(this, json));
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (activity.handler != null) {
				activity.handler.obtainMessage(10086,
						"网络连接失败,请尝试重新提交").sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (activity.handler != null) {
				activity.handler.obtainMessage(10086, "JSON数据解析失败")
						.sendToTarget();
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
			if (activity.handler != null) {
				activity.handler.obtainMessage(10086, "数据类型转换错误")
						.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (activity.handler != null) {
				activity.handler.obtainMessage(10086, e.getMessage())
						.sendToTarget();
			}
		} finally {
			// canSubmit is reset on every exit path, so another submission can start after a
			// success or any caught failure.
			activity.canSubmit = true;
		}
	}
}
