/*
 * Stores the amount-viewing flag on GoodsRankingFragment, then calls showRows, which either starts
 * the row load or re-adds cached rows.
 */
package app.audit;

import java.util.HashMap;

import Util.MapCallback;

class GoodsAmountPermissionCallback implements MapCallback {
    final GoodsRankingFragment owner;

    GoodsAmountPermissionCallback(GoodsRankingFragment goodsRankingFragment) {
        this.owner = goodsRankingFragment;
    }

    @Override
    public void onResult(HashMap map) {
        owner.canViewAmount = (Boolean) map.get("查看金额权限");
        owner.showRows();
    }
}
