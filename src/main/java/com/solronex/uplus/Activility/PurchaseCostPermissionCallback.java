/*
 * Sets whether the purchase list adapter shows amounts. For docType 5 the cost flag is read only
 * when the amount flag is already true, so both must hold.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class PurchaseCostPermissionCallback implements Util.MapCallback {
    final Purchase_List list;

    PurchaseCostPermissionCallback(Purchase_List purchase_List) {
        list = purchase_List;
    }

    @Override
    public void onResult(HashMap permissions) {
        boolean b = (Boolean) permissions.get("查看金额权限");
        if (list.docType == 5 && b) {
            b = (Boolean) permissions.get("查看成本权限");
        }
        list.listAdapter.setShowAmount(b);
    }
}
