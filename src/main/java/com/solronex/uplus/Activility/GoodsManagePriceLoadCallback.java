/*
 * Merges the first row of a price query into one goods map and derives its price fields. Values
 * from the result row overwrite the matching keys in priceMap. 单价 is then reformatted, 折后单价 is
 * derived from 折扣, and 金额 and 折后金额 are derived from 数量. An empty result changes nothing, and an
 * error only shows "价格提取失败".
 */
package com.solronex.uplus.Activility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import Util.ResultCallback;
import Util.AppUtil;
import Util.ToastUtil;

import static Util.ApiHelper.amountDecimals;
import static Util.ApiHelper.priceDecimals;

/**
 * 提取金额相关信息完成——GoodsManage
 */
class GoodsManagePriceLoadCallback extends ResultCallback {
    final GoodsManage manage;
    final HashMap priceMap;

    GoodsManagePriceLoadCallback(GoodsManage manage, HashMap priceMap) {
        this.manage = manage;
        this.priceMap = priceMap;
    }

    @Override
    public void onError(String msg, Exception e) {
        ToastUtil.show(manage, "价格提取失败");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onData(ArrayList data, String[] columns, boolean isEmpty) {
        if (!isEmpty) {
            HashMap priceItem = (HashMap) data.get(0);
            Iterator keys = priceItem.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = (String) keys.next();
                // Returned keys replace the values already in priceMap, so 数量 must already be in
                // the map, or come back from the query, for the amounts below.
                priceMap.put(key, priceItem.get(key));
            }
            // 单价 is formatted first, so the discount and amounts are computed from the rounded
            // price rather than the raw one.
            priceMap.put("单价", AppUtil.formatDecimal(priceMap.get("单价"), priceDecimals));
            // Discount is a percent: 80 × 12.50 / 100 = 10.00, rounded half-up to priceDecimals places.
            priceMap.put("折后单价", AppUtil.formatDecimal(AppUtil.toBigDecimal(priceMap.get("折扣")).
                            multiply(AppUtil.toBigDecimal(priceMap.get("单价"))).
                            divide(BigDecimal.valueOf(100), priceDecimals, BigDecimal.ROUND_HALF_UP),
                    priceDecimals));
            BigDecimal price = AppUtil.toBigDecimal(priceMap.get("单价"));
            BigDecimal discountedPrice = AppUtil.toBigDecimal(priceMap.get("折后单价"));
            BigDecimal quantity = AppUtil.toBigDecimal(priceMap.get("数量"));
            // Amounts are price × quantity, formatted to amountDecimals places.
            priceMap.put("金额", AppUtil.formatDecimal(price.multiply(quantity),
                    amountDecimals));
            // Example: with 数量 3, 单价 12.50 and 折后单价 10.00, 金额 is 37.50 and 折后金额 is 30.00.
            priceMap.put("折后金额", AppUtil.formatDecimal(discountedPrice.
                    multiply(quantity), amountDecimals));

        }
    }
}
