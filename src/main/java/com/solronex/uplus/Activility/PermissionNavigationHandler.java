/*
 * Checks the server's answer for one screen's permission and, when it is granted, opens that
 * screen. The 权限 value of the first row decides. A value of 1 records true under title in
 * MainActivity.permissions and starts the matching activity. Values -1 and -2 report bad
 * parameters. Any other value records false and shows a no-permission toast.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

/**
 * 导航权限验证回调
 */
class PermissionNavigationHandler extends ResultCallback {
    final MainActivity activity;
    final String title;

    PermissionNavigationHandler(MainActivity activity, String title) {
        super();
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onError(String errorMessage, Exception ex) {
        ToastUtil.show(this.activity, errorMessage);
    }

    @Override
    public void onData(ArrayList result, String[] columnKeys, boolean isEmpty) {
        if (isEmpty) {
            return;
        }
        HashMap item = (HashMap) result.get(0);
        if (AppUtil.toInt(item.get("权限")) == 1) {
            this.activity.permissions.put(this.title, true);
            // Only the three titles below start an activity; any other title is still recorded as
            // granted, but nothing opens.
            switch (this.title) {
                case "商品信息": {
                    Intent intent = new Intent(this.activity, GoodsManage.class);
                    intent.putExtra("title", "商品列表");
                    this.activity.startActivity(intent);
                    break;
                }
                case "往来单位": {
                    Intent intent = new Intent(this.activity, Customer_Manage.class);
                    intent.putExtra("title", "往来单位管理");
                    this.activity.startActivity(intent);
                    break;
                }
                case "往来单位编辑": {
                    Intent intent = new Intent(this.activity, AddnewCustomer.class);
                    intent.putExtra("title", "新增往来单位");
                    intent.putExtra("isaddnew", true);
                    this.activity.startActivity(intent);
                    break;
                }
            }
        } else if (AppUtil.toInt(item.get("权限")) == -1) {
            ToastUtil.show(this.activity, "明细权限项参数不正确");
        } else if (AppUtil.toInt(item.get("权限")) == -2) {
            ToastUtil.show(this.activity, "信息类型参数不正确");
        } else {
            this.activity.permissions.put(this.title, false);
            ToastUtil.show(this.activity, "你尚未有权限浏览板块");
        }
    }
}
