/*
 * Handles a pre-submit check result for the order screen. An error re-enables submitting, and a
 * negative 返回代码 shows 返回信息 as a toast and also re-enables submitting. An empty or non-negative
 * result calls submitOrder only while canSubmit is false.
 */
package com.solronex.uplus.Activility;

import Util.ResultCallback;
import Util.AppUtil;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

class OrderQueryCallback extends ResultCallback {
    final BaseOrderAdd orderAdd;

    OrderQueryCallback(BaseOrderAdd idParser) {
        this.orderAdd = idParser;
    }

    @Override
    public void onError(String str, Exception exception) {
        this.orderAdd.canSubmit = true;
    }

    @Override
    public void onData(ArrayList arrayList, String[] columns, boolean isEmpty) {
        // An empty result counts as success; only the first row's code is read.
        if (isEmpty || AppUtil.toInt(((HashMap) arrayList.get(0)).get("返回代码")) >= 0) {
            if (!this.orderAdd.canSubmit) {
                this.orderAdd.submitOrder();
                return;
            }
            return;
        }
        ToastUtil.show(this.orderAdd, (String) ((HashMap) arrayList.get(0)).get("返回信息"));
        this.orderAdd.canSubmit = true;
    }
}
