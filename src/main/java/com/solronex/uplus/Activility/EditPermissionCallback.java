/*
 * Checks the permission map returned for an order. It then either opens the order for editing or
 * shows a toast saying the action is not authorized.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import Util.ToastUtil;
import Util.ResultCallback;

class EditPermissionCallback implements Util.MapCallback {
    final Orders_Detail activity;

    EditPermissionCallback(Orders_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap data) {
        boolean editable = false;
        // When BaseApplication.isBsFlag() is true, both "单据复制" and "录入" must be granted. Otherwise
        // "录入" alone decides.
        if (BaseApplication.isBsFlag()) {
            editable = (Boolean) data.get("单据复制") && (Boolean) data.get("录入");
        } else {
            editable = (Boolean) data.get("录入");
        }
        if (editable) {
            activity.startOrderEdit(false);
        } else {
            ToastUtil.show(activity, "未被授权执行该动作功能");
        }
    }
}
