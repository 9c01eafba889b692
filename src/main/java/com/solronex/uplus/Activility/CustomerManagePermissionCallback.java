/*
 * Handles the server's answer to an add-customer permission check on the customer management
 * screen, where the first row's text decides the outcome. A value of 1 records the permission and
 * opens AddnewCustomer in add mode, while -1 and -2 toast parameter errors. Any other value
 * records a denial, and an empty result or an error does nothing.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class CustomerManagePermissionCallback extends Util.ResultCallback {
    final Customer_Manage manage;

    CustomerManagePermissionCallback(Customer_Manage manage) {
        this.manage = manage;
    }

    @Override
    public void onError(String message, Exception e) {

    }

    @Override
    public void onData(ArrayList list, String[] keywords, boolean isEmpty) {
        if (!isEmpty) {
            String ret = (String) ((HashMap) list.get(0))
                    .get("权限");
            if ("1".equals(ret)) {
                // permissions must already be set by the map callback, because put on a null map
                // throws.
                manage.permissions.put("往来单位编辑", true);
                Intent intent = new Intent(manage,
                        AddnewCustomer.class);
                intent.putExtra("isaddnew", true);
                intent.putExtra("title", "新增往来单位");

                manage.startActivityForResult(intent, 0);
            } else if ("-1".equals(ret)) {
                Toast.makeText(manage, "明细权限项参数不正确", Toast.LENGTH_SHORT)
                        .show();
            } else if ("-2".equals(ret)) {
                Toast.makeText(manage, "基本信息类型参数不正确", Toast.LENGTH_SHORT)
                        .show();
            } else {
                manage.permissions.put("往来单位编辑", false);
                Toast.makeText(manage, "你没有权限执行该动作",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
