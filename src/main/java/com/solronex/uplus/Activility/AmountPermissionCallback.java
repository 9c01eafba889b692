/*
 * Turns a permission map into the detail screen's showAmounts flag.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class AmountPermissionCallback implements Util.MapCallback {
    final Orders_Detail detail;

    AmountPermissionCallback(Orders_Detail orders_Detail) {
        detail = orders_Detail;
    }

    @Override
    public void onResult(HashMap permissions) {
        detail.showAmounts = (Boolean) permissions.get("查看金额权限");
        if (detail.orderType == 5) {
            // Type 5 needs both flags to be true, so a true amount flag with a false cost flag
            // gives false.
            detail.showAmounts = detail.showAmounts && (Boolean) permissions.get("查看成本权限");
        }
    }
}
