/*
 * Second step after OrderGoodsLoadCallback: it copies the cost and amount permissions into the
 * fragment's map, works out editable, and redraws the views.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class PermissionCallback implements MapCallback {
    final OrderGoodsLoadCallback owner;

    PermissionCallback(OrderGoodsLoadCallback host) {
        owner = host;
    }

    @Override
    public void onResult(HashMap perm) {
        owner.owner.permissions.put("查看成本权限", perm.get("查看成本权限"));
        owner.owner.permissions.put("查看金额权限", perm.get("查看金额权限"));
        owner.owner.editable = (boolean) owner.owner.permissions.get("查看金额权限");
        // Order type 5 needs both permissions; for example, amount true and cost false gives
        // editable false.
        if (owner.owner.orderType == 5) {
            boolean showAmount = owner.owner.editable;
            owner.owner.editable = (boolean) owner.owner.permissions.get("查看成本权限") & showAmount;
        }
        owner.owner.refreshViews();
    }
}
