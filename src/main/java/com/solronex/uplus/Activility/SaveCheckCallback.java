/*
 * Opens the order for editing and closes Orders_Detail only when activity.checkEditable accepts
 * the permission map. Otherwise this callback does nothing.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import Util.ResultCallback;

class SaveCheckCallback implements Util.MapCallback {
    final Orders_Detail activity;

    SaveCheckCallback(Orders_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap data) {
        if (activity.checkEditable(data)) {
            activity.startOrderEdit(true);
            activity.finish();
        }
    }
}
