/*
 * Copies the amount-visibility flag from the loaded permission map into ChartFragment, where point
 * taps use it to show or mask values.
 */
package app.audit;

import java.util.HashMap;

class ChartPermissionCallback implements Util.MapCallback {
    final ChartFragment owner;

    ChartPermissionCallback(ChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(HashMap map) {
        owner.hasAmountPermission = (Boolean) map.get("查看金额权限");
    }
}
