/*
 * Copies the amount and cost viewing flags from the loaded permission map onto RankingFragment,
 * then calls its refreshList.
 */
package app.audit;

import java.util.HashMap;

import Util.MapCallback;

class PermissionLoadCallback implements MapCallback {
    final RankingFragment owner;

    PermissionLoadCallback(RankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(HashMap map) {
        owner.canViewAmount = (Boolean) map.get("查看金额权限");
        owner.canViewCost = (Boolean) map.get("查看成本权限");
        owner.refreshList();
    }
}
