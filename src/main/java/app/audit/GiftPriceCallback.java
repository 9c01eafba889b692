/*
 * Sets the fragment's zeroPriceOnGift flag from a settings result. A missing key gives false
 * instead of a failed unboxing.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class GiftPriceCallback implements MapCallback {
    final GoodsDetailFragment owner;

    GiftPriceCallback(GoodsDetailFragment host) {
        owner = host;
    }

    @Override
    public void onResult(HashMap result) {
        owner.zeroPriceOnGift = result.get("选赠品时将单价和金额清零") != null && (boolean) result.get("选赠品时将单价和金额清零");
    }
}
