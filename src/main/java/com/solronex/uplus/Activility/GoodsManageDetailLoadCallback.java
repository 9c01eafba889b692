/*
 * Merges a price query result into the goods rows held in goodsList and derives prices and
 * amounts. All keys of the first result row are copied into the first goods item, which is then
 * used to compute the discounted price, amount and discounted amount. These values are then
 * written into every item. Errors are ignored without any message.
 */
package com.solronex.uplus.Activility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import Util.ResultCallback;
import Util.AppUtil;

import static Util.ApiHelper.amountDecimals;
import static Util.ApiHelper.priceDecimals;

/**
 * 提取具体某个商品完成——GoodsManage
 */
class GoodsManageDetailLoadCallback extends ResultCallback {
    final GoodsManage manage;
    final ArrayList goodsList;

    GoodsManageDetailLoadCallback(GoodsManage manage,
                                  ArrayList goodsList) {
        this.manage = manage;
        this.goodsList = goodsList;
    }

    @Override
    public void onError(String msg, Exception e) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onData(ArrayList data, String[] columns, boolean isEmpty) {
        // An empty result leaves goodsList untouched. A non-empty result needs goodsList to hold
        // at least one item.
        if (!isEmpty) {
            HashMap priceItem = (HashMap) data.get(0);
            Iterator keys = priceItem.keySet().iterator();
            String key;
            HashMap goods = (HashMap) goodsList.get(0);
            while (keys.hasNext()) {
                key = (String) keys.next();
                goods.put(key, priceItem.get(key));
            }
            // 单价 is reformatted first, so the discount and amount calculations below use the
            // rounded price.
            goods.put("单价", AppUtil.formatDecimal(goods.get("单价"), priceDecimals));
            // The discount is a percent: 折扣 95 with 单价 20.00 gives 95 × 20.00 / 100 = 19.00,
            // rounded half-up to priceDecimals places.
            goods.put("折后单价", AppUtil.formatDecimal(AppUtil.toBigDecimal(goods.get("折扣")).
                            multiply(AppUtil.toBigDecimal(goods.get("单价"))).
                            divide(BigDecimal.valueOf(100), priceDecimals, BigDecimal.ROUND_HALF_UP),
                    priceDecimals));
            BigDecimal price = AppUtil.toBigDecimal(goods.get("单价"));
            BigDecimal discountedPrice = AppUtil.toBigDecimal(goods.get("折后单价"));
            BigDecimal quantity = AppUtil.toBigDecimal(goods.get("数量"));
            // With 数量 3 these give 金额 60.00 and 折后金额 57.00. 数量 comes from the first item only.
            goods.put("金额", AppUtil.formatDecimal(price.multiply(quantity),
                    amountDecimals));
            goods.put("折后金额", AppUtil.formatDecimal(discountedPrice.
                    multiply(quantity), amountDecimals));
            // Copies the first item's prices and amounts into the other items.
            for (HashMap item: (ArrayList<HashMap>) goodsList) {
                for (Object k: priceItem.keySet()) {
                    // The first item is goods itself, so rewriting it leaves its values unchanged.
                    // Every other item takes the first item's values for the result keys, 金额 and
                    // 折后金额.
                    item.put((String) k, goods.get(k));
                }
                item.put("金额", goods.get("金额"));
                item.put("折后金额", goods.get("折后金额"));
            }
        }
    }
}
