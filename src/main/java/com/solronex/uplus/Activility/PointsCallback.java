/*
 * HttpTask callbacks for the member-points step started by SubmitOrderClickListener. onPoints
 * stores the points as gooodspoint, then checks the member card when submit is 1 and calls
 * submitOrder otherwise. onResult goes straight to checkMemberCard, and onError re-enables
 * submitting and shows the message.
 */
package com.solronex.uplus.Activility;

import android.content.Context;

import Util.HttpTask;
import Util.AppUtil;
import Util.ToastUtil;

class PointsCallback extends HttpTask {

    final SubmitOrderClickListener submitListener;

    PointsCallback(SubmitOrderClickListener orderCallback, Context context) {
        super(context);
        this.submitListener = orderCallback;
    }

    @Override
    public void onPoints(double d) {
        this.submitListener.orderAdd.orderParams.put("gooodspoint", Double.valueOf(d));
        if (AppUtil.toInt(this.submitListener.orderAdd.orderParams.get("submit")) == 1) {
            this.submitListener.orderAdd.checkMemberCard();
        } else {
            this.submitListener.orderAdd.submitOrder();
        }
    }

    @Override
    public void onResult(String str) {
        this.submitListener.orderAdd.checkMemberCard();
    }

    @Override
    public void onError(String str) {
        this.submitListener.orderAdd.canSubmit = true;
        ToastUtil.show(this.submitListener.orderAdd, str);
    }
}
