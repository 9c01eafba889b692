/*
 * Fills the customer type chooser from a loaded result and toasts the message on error.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

class CustTypeChooseLoadCallback extends Util.ResultCallback {
    final CustTypeChoose chooser;

    CustTypeChooseLoadCallback(CustTypeChoose chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onError(String message, Exception e) {
        Util.ToastUtil.show(chooser, message);
    }

    @Override
    public void onData(ArrayList list, String[] keywords, boolean isEmpty) {
        // The keywords are kept on the chooser because the click listener reads column names from
        // them by index.
        chooser.typeNames = keywords;
        chooser.typeAdapter.setKeys(keywords);
        for (HashMap<String, String> map : (ArrayList<HashMap<String, String>>) list) {
            chooser.typeAdapter.addItem(map);
        }
    }
}
