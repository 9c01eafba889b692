/*
 * Passes the two permission flags to the results adapter: the amount flag to setShowAmount and the
 * cost flag to setShowAmountPermission.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class OrderPermissionCallback implements Util.MapCallback {
    final Orders_Results results;

    OrderPermissionCallback(Orders_Results orders_Results) {
        results = orders_Results;
    }

    @Override
    public void onResult(HashMap permissions) {
        results.adapter.setShowAmount((Boolean) permissions.get("查看金额权限"));
        results.adapter.setShowAmountPermission((Boolean) permissions.get("查看成本权限"));
    }
}
