/*
 * Copies the two permission flags from the loaded map onto the fragment, then starts the data
 * request, so masking is settled before any figure is drawn.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class PermissionLoadListener implements MapCallback {
    final DashboardFragment fragment;

    PermissionLoadListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HashMap value) {
        fragment.canSeeAmount = ((Boolean)value.get("查看金额权限")).booleanValue();
        fragment.canSeeCost = ((Boolean)value.get("查看成本权限")).booleanValue();
        fragment.loadData();
    }
}
