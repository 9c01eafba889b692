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
            // The row goes in at the top; -1 means it is new rather than merged into a row of the
            // same goods and unit.
            if (owner.goodsAdapter.insertItem(result, 0) == -1 && result.get("单价") == null) {
                owner.fetchGoodsPrice(result);
            }
            owner.refreshTotals();
        }
    }
}
