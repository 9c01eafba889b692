/*
 * Sets RankFragment's amount flag from the permission map, then draws the rankings, so amounts are
 * masked or shown from the first row built.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class RankPermissionCallback implements MapCallback {
    final RankFragment fragment;

    RankPermissionCallback(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Util.MapCallback
    public void onResult(HashMap result) {
        fragment.showAmount = ((Boolean) result.get("查看金额权限")).booleanValue();
        fragment.renderItems();
    }
}
