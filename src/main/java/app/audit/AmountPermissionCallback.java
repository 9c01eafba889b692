/*
 * Stores the amount-viewing flag from a loaded permission map on its BarChartFragment; nothing
 * else is triggered afterwards.
 */
package app.audit;

import java.util.HashMap;

import Util.MapCallback;

class AmountPermissionCallback implements MapCallback {
    final BarChartFragment owner;

    AmountPermissionCallback(BarChartFragment barChartFragment) {
        this.owner = barChartFragment;
    }


    @Override
    public void onResult(HashMap map) {
        owner.canViewAmount = (Boolean) map.get("查看金额权限");
    }
}
