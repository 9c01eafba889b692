/*
 * Applies viewing permissions to OrderGoodsFragment: it decides whether prices are shown, limits
 * the discount field, and redraws the list and totals.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class PermissionStateCallback implements MapCallback {
    final OrderGoodsFragment owner;

    PermissionStateCallback(OrderGoodsFragment host) {
        owner = host;
    }

    @Override
    public void onResult(HashMap userInfo) {
        owner.showMoney = (boolean) userInfo.get("查看金额权限");
        owner.showCost = (boolean) userInfo.get("查看成本权限");
        // For order type 5, money is shown only if cost may also be viewed.
        if (owner.orderType == 5) {
            owner.showMoney = owner.showMoney & owner.showCost;
        }
        owner.goodsAdapter.setShowPrices(owner.showMoney);
        // ANDed with the current state, so a field already disabled by the settings flag stays
        // disabled.
        owner.preferentialEdit.setEnabled(owner.preferentialEdit.isEnabled() && owner.showMoney);
        owner.goodsAdapter.refresh();
        owner.refreshTotals();
    }
}
