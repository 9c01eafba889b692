/*
 * Decides whether AuditFragment may show amounts, using the permission map, and then either loads
 * or shows the document.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class AmountPermissionCallback2 implements MapCallback {
    final AuditFragment fragment;

    AmountPermissionCallback2(AuditFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Util.MapCallback
    public void onResult(HashMap result) {
        fragment.amountVisible = Boolean.valueOf(((Boolean) result.get("查看金额权限"))).booleanValue();
        // For these five categories the amount flag only stays true when the cost permission is
        // also granted.
        if (fragment.category == 0 || fragment.category == 3 || fragment.category == 5 || fragment.category == 61 || fragment.category == 8) {
            fragment.amountVisible = fragment.amountVisible && ((Boolean) result.get("查看成本权限")).booleanValue();
        }
        // With no document loaded yet it is fetched; otherwise the loaded one is redrawn under the
        // new permission.
        if (fragment.info == null) {
            fragment.requestDetail();
        } else {
            fragment.showDocument(fragment.info);
        }
    }
}
