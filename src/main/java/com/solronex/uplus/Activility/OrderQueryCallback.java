package com.solronex.uplus.Activility;

import Util.DataCallback;
import Util.IdParser;
import Util.MessageToaster;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the check run before submitting; a negative "返回代码" stops the submit and shows "返回信息".
 */
class OrderQueryCallback extends DataCallback {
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
        // Submits only while canSubmit is false, which means a submit is in progress.
        if (isEmpty || IdParser.toInt(((HashMap) arrayList.get(0)).get("返回代码")) >= 0) {
            if (!this.orderAdd.canSubmit) {
                this.orderAdd.submitOrder();
                return;
            }
            return;
        }
        MessageToaster.show(this.orderAdd, (String) ((HashMap) arrayList.get(0)).get("返回信息"));
        this.orderAdd.canSubmit = true;
    }
}
