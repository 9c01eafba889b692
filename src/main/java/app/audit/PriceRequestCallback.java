/*
 * Handles the reply to a price query for GoodsDetailFragment. An error is shown as a toast. For a
 * non-empty result, the first row is merged into goodsData, "单价" is reformatted, "折后单价" is
 * derived, and the fragment recalculates and redraws.
 */
package app.audit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class PriceRequestCallback extends Util.ResultCallback {
    final GoodsDetailFragment activity;

    PriceRequestCallback(GoodsDetailFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, Exception cause) {
        Util.ToastUtil.show(this.activity.getActivity(), error);
    }

    @Override
    public void onData(ArrayList data, String[] columnNames, boolean empty) {
        // An empty result leaves goodsData and the views untouched.
        if (!empty) {
            HashMap row = (HashMap) data.get(0);
            // Every column of the first row overwrites the matching key in goodsData; any further
            // rows are ignored.
            for (String key : (Set<String>) row.keySet()) {
                this.activity.goodsData.put(key, row.get(key));
            }
            this.activity.goodsData.put("单价", Util.AppUtil.formatDecimal(this.activity.goodsData.get("单价"), Util.ApiHelper.priceDecimals));
            // discounted unit price = discount * unit price / HUNDRED
            this.activity.goodsData.put("折后单价", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(this.activity.goodsData.get("折扣")).multiply(Util.AppUtil.toBigDecimal(this.activity.goodsData.get("单价"))).divide(GoodsDetailFragment.HUNDRED, Util.ApiHelper.priceDecimals, 4), Util.ApiHelper.priceDecimals));
            this.activity.recalcAmounts();
            this.activity.refreshViews();
        }
    }
}
