/*
 * Sets whether the audit list's adapter shows amounts, based on a permission map.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class CommonAuditPermissionCallback implements Util.MapCallback {
    final CommonAuditList list;

    CommonAuditPermissionCallback(CommonAuditList list) {
        this.list = list;
    }

    @Override
    public void onResult(HashMap map) {
        boolean show = (Boolean) map.get("查看金额权限");
        // For list types 0, 3, 5 and 61 the cost flag is also needed, so show ends true only if
        // both flags are true. Other types use the amount flag alone.
        if ((list.listType == 0 || list.listType == 3 || list.listType == 5 || list.listType == 61) &&
                show) {
            show = (Boolean) map.get("查看成本权限");
        }
        list.auditAdapter.setShowAmount(show);
    }
}
