/*
 * Fills GoodsManage's category menu once its query returns. The columns become the menu adapter's
 * keys, then a leading row with "0" in column 0 and the label "全部" is added, followed by the
 * returned rows. The label goes in column 4 while isAdding is true, otherwise in column 1. Errors
 * are shown as toasts.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ResultCallback;
import Util.ToastUtil;

/**
 * 提取完成后——GoodsManage
 */
class GoodsManageLoadCallback extends ResultCallback {
    final GoodsManage manage;

    GoodsManageLoadCallback(GoodsManage manage) {
        this.manage = manage;
    }

    @Override
    public void onError(String msg, Exception e) {
        ToastUtil.show(manage, msg);
    }

    @Override
    public void onData(ArrayList data, String[] columns, boolean isEmpty) {
        manage.menuAdapter.setKeys(columns);
        HashMap map = new HashMap<>();
        map.put(columns[0], Integer.toString(0));
        if (manage.isAdding) {
            map.put(columns[4], "全部");
        } else {
            map.put(columns[1], "全部");
        }
        // 列表顶端加一项“全部”
        manage.menuAdapter.addItem(map);
        manage.menuAdapter.addItems(data);
    }
}
