/*
 * Shows the product name found by a NowStockSearch lookup in nameView, and shows the error text as
 * a toast when the lookup fails.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ResultCallback;
import Util.ToastUtil;

class StockSearchCallback extends ResultCallback {
    final NowStockSearch activity;

    StockSearchCallback(NowStockSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message, Exception e) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void onData(ArrayList items, String[] headers, boolean isEmpty) {
        if (!isEmpty) {
            // Only a list with rows gets here, so its first row is read.
            HashMap row = (HashMap) items.get(0);
            // The "商品名称" value is cast to CharSequence. An empty reply leaves nameView unchanged.
            activity.nameView.setText((CharSequence) row.get("商品名称"));
        }
    }
}
