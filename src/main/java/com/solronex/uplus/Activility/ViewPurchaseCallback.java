/*
 * Opens AuditDetail for one purchase row when 查看 is granted, copying each title column of the row
 * into the bundle. keyword holds the titles, type holds the list's docType and iswaring is true;
 * otherwise a toast is shown.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

class ViewPurchaseCallback implements Util.MapCallback {
    final Purchase_List list;
    final int position;

    ViewPurchaseCallback(Purchase_List purchase_List, int i) {
        list = purchase_List;
        position = i;
    }

    @Override
    public void onResult(HashMap permissions) {
        if ((Boolean) permissions.get("查看")) {
            Intent intent = new Intent(list, AuditDetail.class);
            Bundle bundle = new Bundle();
            HashMap<String, String> map = list.listAdapter.getRow(position);
            bundle.putStringArray("keyword", list.titles);
            for (int j = 0; j < list.titles.length; j++) {
                // A title missing from the row map is stored as a null string.
                bundle.putString(list.titles[j],
                        map.get(list.titles[j]));
            }
            bundle.putInt("type", list.docType);
            bundle.putBoolean("iswaring", true);
            intent.putExtras(bundle);
            list.startActivity(intent);
        } else {
            Util.ToastUtil.show(list,
                    "你没有权限执行该动作");
        }
    }
}
