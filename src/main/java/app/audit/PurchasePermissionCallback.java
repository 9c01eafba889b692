package app.audit;

import Util.MapCallback;

import java.util.HashMap;

/**
 * Sets the adapter's amount and footer visibility from the permission map once it loads.
 */
class PurchasePermissionCallback implements MapCallback {
    final PurchaseProductFragment fragment;

    PurchasePermissionCallback(PurchaseProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Util.MapCallback
    public void onResult(HashMap result) {
        boolean isVis = ((Boolean) result.get("查看金额权限"))
                .booleanValue();
        // For these categories the cost permission is also required
        boolean isVis2 = fragment.category != 0 && fragment.category != 3 && fragment.category != 5 && fragment.category != 61 && fragment.category != 8 || !isVis ? isVis : ((Boolean) result.get("查看成本权限")).booleanValue();
        // Category 100 shows costs only with the cost permission, independent of the amount
        // check.
        if (fragment.category == 100) {
            fragment.adapter.setShowCost(((Boolean) result.get("查看成本权限")).booleanValue());
        }
        fragment.adapter.setShowAmount(isVis2);
        fragment.adapter.notifyDataSetChanged();
    }
}
