/*
 * Fills GoodsDescription's price fields from a goods row that is already loaded, controlled by the
 * permission map passed to onResult. Nothing is shown unless "查看金额权限" is true. Beyond that, each
 * field appears only when its own flag is true, formatted to priceDecimals places with "元"
 * appended. The field for the recent purchase price also needs the cost permission.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import Util.AppUtil;
import Util.ResultCallback;

import static Util.ApiHelper.joinValues;
import static Util.ApiHelper.priceDecimals;

/**
 * 加载价格信息——GoodsDescription
 */
class GoodsDescriptionPriceCallback implements Util.MapCallback {
    final GoodsDescriptionLoadCallback callback;
    final HashMap goodsMap;
    final String[] columns;

    GoodsDescriptionPriceCallback(GoodsDescriptionLoadCallback callback, HashMap goodsMap,
                                  String[] columns) {
        this.callback = callback;
        this.goodsMap = goodsMap;
        this.columns = columns;
    }

    @Override
    public void onResult(HashMap permission) {
        // Each flag is unboxed from Boolean, so a missing key throws NullPointerException and the
        // later fields are not filled.
        if ((Boolean) permission.get("查看金额权限")) {
            if ((Boolean) permission.get("商品最近售价")) {
                callback.description.recentSpView.setText(joinValues(new String[]{AppUtil.formatDecimal(goodsMap.get(columns[14]),
                        priceDecimals), "元"}));
            }
            if ((Boolean) permission.get("商品会员价")) {
                callback.description.memberPriceView.setText(joinValues(new String[]{AppUtil.formatDecimal(goodsMap.get(columns[18]),
                        priceDecimals), "元"}));
            }
            if ((Boolean) permission.get("商品零售价")) {
                callback.description.retailPriceView.setText(joinValues(new String[]{AppUtil.formatDecimal(goodsMap.get(columns[17]),
                        priceDecimals), "元"}));
            }
            if ((Boolean) permission.get("商品最低售价")) {
                // The minimum-price flag fills recentPriceView from column 16, which is a
                // different view from recentSpView (column 14).
                callback.description.recentPriceView.setText(joinValues(new String[]{AppUtil.formatDecimal(goodsMap.get(columns[16]),
                        priceDecimals), "元"}));
            }
            // The recent purchase price (column 15) needs "查看成本权限" and its own flag, in addition
            // to the outer amount permission.
            if ((Boolean) permission.get("查看成本权限") && (Boolean) permission.get("商品最近进价")) {
                callback.description.recentPpView.setText(joinValues(new String[]{AppUtil.formatDecimal(goodsMap.get(columns[15]),
                        priceDecimals), "元"}));
            }
        }
    }
}
