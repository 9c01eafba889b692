/*
 * Handles the reply to an add or edit request from the AddnewCustomer screen. Errors are shown as
 * a toast. A non-empty reply shows the first row's value under headers[1], with the add or edit
 * label in front of it.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ResultCallback;
import Util.ToastUtil;

class AddCustomerCallback extends ResultCallback {
    final AddnewCustomer activity;

    AddCustomerCallback(AddnewCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message, Exception e) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void onData(ArrayList items, String[] headers, boolean isEmpty) {
        if (!isEmpty) {
            HashMap map = (HashMap) items.get(0);
            // The label comes from activity.isNew. The same cell is read twice, so it must hold a
            // String or null.
            ToastUtil.show(activity, (activity.isNew ? "添加" : "编辑") + ((String) map.get(headers[1])));
            // Only a message containing "成功" closes the screen. Any other message stays visible
            // and the screen stays open.
            if (((String) map.get(headers[1])).contains("成功")) {
                Intent intent = new Intent();
                // Result code 10 with an empty intent is what the caller receives after a
                // successful save.
                activity.setResult(10, intent);
                activity.finish();
            }
        }
    }
}
