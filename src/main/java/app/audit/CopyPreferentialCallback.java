/*
 * Runs when a settings result arrives: it may strip special prices from a copied order, then
 * recomputes the totals.
 */
package app.audit;

import Util.AppUtil;
import Util.MapCallback;

import java.util.ArrayList;
import java.util.HashMap;

class CopyPreferentialCallback implements MapCallback {
    final OrderGoodsFragment owner;

    CopyPreferentialCallback(OrderGoodsFragment host) {
        owner = host;
    }

    @Override
    public void onResult(HashMap result) {
        // The fragment may be detached by the time the result arrives; without an activity,
        // nothing is changed.
        if (owner.getActivity() != null) {
            // Special prices are stripped only for order type 1 that is not being edited, and only
            // when the copy-promotions setting is off.
            if (owner.orderType == 1 && !owner.isEdit) {
                if (!AppUtil.toBoolean(result.get("单据复制时同时复制促销信息"))) {
                    ArrayList goodsList = owner.getGoodsList();
                    for (HashMap m : (ArrayList<HashMap>) goodsList) {
                        // A special-price row gets a blank marker, price 0, discount 100 and zero
                        // amounts, so the promotion is not carried into the copy.
                        if ("特价".equals(m.get("特价"))) {
                            m.put("特价", "");
                            m.put("单价", "0");
                            m.put("折扣", "100");
                            m.put("折后单价", "0");
                            m.put("金额", "0");
                            m.put("折后金额", "0");
                        }
                    }
                }
            }
            owner.refreshTotals();
        }
    }
}
