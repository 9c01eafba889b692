/*
 * Reads the decimal-place settings returned by a data query and stores them in static fields of
 * ApiHelper, which every later use of those fields shares. Each row's 小数位数 column holds one count,
 * and which row feeds which field depends on BaseApplication.isBsFlag().
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

/**
 * 小数位配置数据响应处理
 */
class DecimalConfigHandler extends ResultCallback {
    final MainActivity activity;

    DecimalConfigHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(String message, Exception ex) {
        ToastUtil.show(this.activity, "获取小数位配置失败，请退出重进重试");
    }

    @Override
    public void onData(ArrayList result, String[] columnKeys, boolean isEmpty) {
        // An empty result keeps the previous decimal settings in place.
        if (isEmpty) {
            return;
        }
        // Row order differs by mode. With the flag set, row 0 gives price, 1 the page step, 2
        // amount, 3 quantity, 4 tax rate and 5 discount, so six rows are needed. Without it, rows
        // 0 to 4 give quantity, price, amount, discount and tax rate, and pageStep is left
        // unchanged.
        if (BaseApplication.isBsFlag()) {
            ApiHelper.quantityDecimals = AppUtil.toBigDecimal(((HashMap) result.get(3)).get("小数位数")).intValue();
            ApiHelper.priceDecimals = AppUtil.toBigDecimal(((HashMap) result.get(0)).get("小数位数")).intValue();
            ApiHelper.amountDecimals = AppUtil.toBigDecimal(((HashMap) result.get(2)).get("小数位数")).intValue();
            ApiHelper.discountDecimals = AppUtil.toBigDecimal(((HashMap) result.get(5)).get("小数位数")).intValue();
            ApiHelper.taxRateDecimals = AppUtil.toBigDecimal(((HashMap) result.get(4)).get("小数位数")).intValue();
            ApiHelper.pageStep = AppUtil.toBigDecimal(((HashMap) result.get(1)).get("小数位数")).intValue();
        } else {
            ApiHelper.quantityDecimals = AppUtil.toBigDecimal(((HashMap) result.get(0)).get("小数位数")).intValue();
            ApiHelper.priceDecimals = AppUtil.toBigDecimal(((HashMap) result.get(1)).get("小数位数")).intValue();
            ApiHelper.amountDecimals = AppUtil.toBigDecimal(((HashMap) result.get(2)).get("小数位数")).intValue();
            ApiHelper.discountDecimals = AppUtil.toBigDecimal(((HashMap) result.get(3)).get("小数位数")).intValue();
            ApiHelper.taxRateDecimals = AppUtil.toBigDecimal(((HashMap) result.get(4)).get("小数位数")).intValue();
        }
    }
}
