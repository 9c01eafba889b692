/*
 * Acts on the server's answer to a customer edit or add permission check. Codes -2 and -1 show
 * parameter errors, and 1 records the permission and opens AddnewCustomer. Any other value records
 * a denial. The same callback serves editing and adding, chosen by isAddNew.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class CustomerDetailEditPermissionCallback extends Util.ResultCallback {
    final CustomerDetail detail;
    final boolean isAddNew;

    CustomerDetailEditPermissionCallback(CustomerDetail detail, boolean isAddNew) {
        this.detail = detail;
        this.isAddNew = isAddNew;
    }

    @Override
    public void onError(String message, Exception e) {

    }

    @Override
    public void onData(ArrayList list, String[] keywords, boolean isEmpty) {
        if (!isEmpty) {
            // The first row's value is converted to an int, so a text answer of "1" selects case
            // 1. An empty result does nothing.
            switch (Util.AppUtil.toInt((((HashMap) list.get(0)).get("权限")))) {
                case -2:
                    Util.ToastUtil.show(detail, "基本信息类型参数不正确");
                    break;
                case -1:
                    Util.ToastUtil.show(detail, "明细权限项参数不正确");
                    break;
                case 1:
                    detail.permissionMap.put("往来单位编辑", true);
                    Intent i = new Intent(detail, AddnewCustomer.class);
                    if (!isAddNew) {
                        // Editing forwards the loaded customer's fields from args along with an
                        // edit title, while adding sends only its own title.
                        i.putExtras(detail.args);
                        i.putExtra("title", "往来单位编辑");
                    } else {
                        i.putExtra("title", "往来单位新增");
                    }

                    i.putExtra("isaddnew", isAddNew);
                    detail.startActivityForResult(i, 0);
                    break;
                case 0:
                default:
                    detail.permissionMap.put("往来单位编辑", false);
                    Toast.makeText(detail, "你没有权限执行该功能", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
