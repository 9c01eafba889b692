/*
 * Passes the rows loaded for the main screen to BluetoothMain's shared item list, and sets that
 * list to null when the load fails.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;

import Util.ResultCallback;

/**
 * 数据回调，将得到的数据保存给蓝牙模块
 */
class BluetoothResultHandler extends ResultCallback {
    final MainActivity activity;

    BluetoothResultHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(String message, Exception ex) {
        BluetoothMain.setSharedItems(null);
    }

    @Override
    public void onData(ArrayList result, String[] columnKeys, boolean isEmpty) {
        // An empty result leaves whatever BluetoothMain already holds, unlike an error, which
        // clears it.
        if (isEmpty) {
            return;
        }
        BluetoothMain.setSharedItems(result);
    }
}
