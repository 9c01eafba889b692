/*
 * Handles the goods lookup for SalesDetailSearch. Errors show the given text as a toast, and data
 * fills goodsName with the first row's 商品名称 value.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

class SalesQueryCallback extends Util.ResultCallback {
    final SalesDetailSearch search;

    SalesQueryCallback(SalesDetailSearch salesDetailSearch) {
        search = salesDetailSearch;
    }

    @Override
    public void onError(String str, Exception exception) {
        Util.ToastUtil.show(search, str);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onData(ArrayList data, final String[] rootKeys, boolean isEscape) {
        // Only the first row's name fills the goods name; an empty list throws.
        if (!isEscape) {
            HashMap map = (HashMap) data.get(0);
            search.goodsName.setText((CharSequence) map.get("商品名称"));
        }
    }
}
