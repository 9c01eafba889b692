package app.audit;

import android.content.Context;

import Util.GoodsSearchHelper;

import java.util.HashMap;

/**
 * After a goods search, fetches price only for new rows that have none yet.
 */
class PriceLoadAsyncCallback extends GoodsSearchHelper {
    final OrderGoodsFragment owner;

    PriceLoadAsyncCallback(OrderGoodsFragment host, Context context) {
        super(context);
        owner = host;
    }

    @Override
    public void onGoodsFound(HashMap result) {
        if (result != null) {
            // Index -1 means the goods are not already in the list.
            if (owner.goodsAdapter.findIndex(result, 0) == -1 && result.get("单价") == null) {
                owner.fetchGoodsPrice(result);
            }
            owner.refreshTotals();
        }
    }
}
