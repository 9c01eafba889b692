/*
 * Opens AuditDetail for one row of the audit list once a permission map arrives, or shows a
 * not-authorised toast when the view flag is false.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

class CommonAuditDetailCallback implements Util.MapCallback {
    final CommonAuditList list;
    final int row;

    CommonAuditDetailCallback(CommonAuditList list, int row) {
        this.list = list;
        this.row = row;
    }

    @Override
    public void onResult(HashMap map) {
        // The map must hold a Boolean under this key, because unboxing a missing entry throws a
        // NullPointerException.
        if ((Boolean) map.get("查看")) {
            Intent intent = new Intent(list, AuditDetail.class);
            Bundle bundle = new Bundle();
            HashMap itemMap = list.auditAdapter.getRow(row);
            bundle.putStringArray("keyword", list.titles);
            // Each column title becomes a Bundle key that holds this row's value, and the whole
            // titles array goes along under keyword.
            for (int i = 0; i < list.titles.length; i++) {
                bundle.putString(list.titles[i], (String) itemMap.get(list.titles[i]));
            }
            bundle.putInt("type", list.listType);
            bundle.putBoolean("iswaring", false);

            intent.putExtras(bundle);
            list.startActivity(intent);
        } else {
            Util.ToastUtil.show(list, "您尚未被授权执行该功能！");
        }
    }
}
