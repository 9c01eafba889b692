/*
 * Applies discount settings to the owning OrderGoodsFragment: the result's flag enables the
 * whole-order discount field, and the cached settings give the per-order-type limits.
 */
package app.audit;

import Util.DataLoader;
import Util.MapCallback;

import java.util.HashMap;

class ConfigCallback implements MapCallback {
    final OrderGoodsFragment owner;

    ConfigCallback(OrderGoodsFragment host) {
        owner = host;
    }

    @Override
    public void onResult(HashMap result) {
        HashMap settings = DataLoader.getSettings();
        owner.preferentialEdit.setEnabled((boolean) result.get("允许整单优惠"));
        // Settings keys end with the order type, so type 1 reads the key ending in "1". A missing
        // minimum becomes 0.
        owner.minDiscount = settings.get("允许修改折扣" + owner.orderType) == null ? 0 : (double) settings.get("允许修改折扣" + owner.orderType);
        // A missing cap becomes 1e9, which DiscountFocusListener then never exceeds in practice.
        owner.preferentialNum = settings.get("允许整单优惠" + owner.orderType) == null ? 1e9 : (double) settings.get("允许整单优惠" + owner.orderType);
    }
}
