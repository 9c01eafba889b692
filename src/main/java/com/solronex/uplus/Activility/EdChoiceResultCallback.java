/*
 * Fills EDchoiceActivility's list when its query returns. The column names become the adapter's
 * keys, a synthetic "全部" row is added first and the returned rows follow. An error is only shown
 * as a toast.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ResultCallback;
import Util.ToastUtil;

/**
 * 处理返回的数据——EDchoiceActivility
 */
class EdChoiceResultCallback extends ResultCallback {
    final EDchoiceActivility activity;

    EdChoiceResultCallback(EDchoiceActivility activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg, Exception e) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onData(ArrayList data, String[] columns, boolean isEmpty) {
        activity.columnKeys = columns;
        activity.adapter.setKeys(activity.columnKeys);
        // 列表顶端加一项“全部”
        HashMap itemMap = new HashMap<>();
        itemMap.put(activity.columnKeys[0], Integer.toString(0));
        // The synthetic row depends on typeFlag. Below 64, column 0 and column 2 hold "0" and
        // column 1 holds "全部". At exactly 64, column 0 holds "0" and columns 1 and 2 both hold
        // "全部". Above 64, column 2 is left unset. columns needs at least three entries.
        if (activity.typeFlag == 64)
            itemMap.put(activity.columnKeys[2], "全部");
        if (activity.typeFlag < 64)
            itemMap.put(activity.columnKeys[2], Integer.toString(0));
        else
            itemMap.put(activity.columnKeys[0], Integer.toString(0));
        itemMap.put(activity.columnKeys[1], "全部");
        activity.adapter.addItem(itemMap);
        activity.adapter.addItems(data);
    }
}
