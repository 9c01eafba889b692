/*
 * Fills the customer category menu, putting a synthetic 全部 entry ahead of the loaded rows.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

class CustomerManageListCallback extends Util.ResultCallback {
    final Customer_Manage manage;

    CustomerManageListCallback(Customer_Manage manage) {
        this.manage = manage;
    }

    @Override
    public void onError(String message, Exception e) {
        Util.ToastUtil.show(manage, message);
    }

    @Override
    public void onData(ArrayList list, String[] keywords, boolean isEmpty) {
        manage.menuAdapter.setKeys(keywords);
        HashMap<String, String> temp = new HashMap<String, String>();
        // The leading row has id 0 in column 0 and 全部 as its label in column 1. In pick mode
        // column 4 also gets 0, so keywords then needs at least five entries.
        temp.put(keywords[0], Integer.toString(0));
        if (manage.pickMode) {
            temp.put(keywords[4], Integer.toString(0));
        }

        temp.put(keywords[1], "全部");
        manage.menuAdapter.addItem(temp);
        manage.menuAdapter.addItems(list);
    }
}
