/*
 * First step of a two-step load for GoodsDetailFragment. It stores the result as permissions and
 * reads the minimum discount for the order type, then starts an "ordergoods" load that
 * PermissionCallback completes.
 */
package app.audit;

import Util.DataLoader;
import Util.MapCallback;

import java.util.HashMap;

class OrderGoodsLoadCallback implements MapCallback {
    final GoodsDetailFragment owner;

    OrderGoodsLoadCallback(GoodsDetailFragment host) {
        owner = host;
    }

    @Override
    public void onResult(HashMap result) {
        // This must be set before the second load, because PermissionCallback writes into this
        // map.
        owner.permissions = result;
        HashMap settings = DataLoader.getSettings();
        owner.minDiscount = settings.get("允许修改折扣" + owner.orderType) == null ? 0 : (double) settings.get("允许修改折扣" + owner.orderType);
        DataLoader perLoader = new DataLoader(owner.getActivity(), "ordergoods");
        perLoader.load(new PermissionCallback(this));
    }
}
