/*
 * Receives the loaded permission map and sets whether the table adapter shows amounts and costs.
 * Until this runs, both flags keep their default of false.
 */
package app.adapter;

import Util.MapCallback;

import java.util.HashMap;

class PermissionCallback3 implements MapCallback {
    final ScrollableTableAdapter adapter;

    PermissionCallback3(ScrollableTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(HashMap result) {
        adapter.showAmount = (Boolean) result.get("查看金额权限");
        adapter.showCost = (Boolean) result.get("查看成本权限");
    }
}
