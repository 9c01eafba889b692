/*
 * Fills the NowStockList adapter from a list reply, placing one built row ahead of the server
 * rows.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ResultCallback;
import Util.ToastUtil;

class StockListCallback extends ResultCallback {
    final NowStockList activity;

    StockListCallback(NowStockList activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message, Exception e) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void onData(ArrayList items, String[] headers, boolean isEmpty) {
        // Keys are set from headers before any rows are added. The built row is added even when
        // the reply is empty.
        activity.adapter.setKeys(headers);
        HashMap m = new HashMap();
        // The built row has "0" under headers[0], "全部" under headers[4] and an empty "s_fullid".
        // headers must have at least five entries or this throws.
        m.put(headers[0], Integer.toString(0));
        m.put(headers[4], "全部");
        m.put("s_fullid", "");
        activity.adapter.addItem(m);
        activity.adapter.addItems(items);
    }
}
