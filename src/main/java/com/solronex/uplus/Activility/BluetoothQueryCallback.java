/*
 * Stores a non-empty query result in BluetoothMain's static sharedItems and then calls
 * readAllowBytes on the activity; empty results and errors go only to the base ResultCallback
 * handling.
 */
package com.solronex.uplus.Activility;

import Util.ResultCallback;

import java.util.ArrayList;

class BluetoothQueryCallback extends ResultCallback {
    final BluetoothMain activity;

    BluetoothQueryCallback(BluetoothMain bluetoothMain) {
        this.activity = bluetoothMain;
    }

    @Override
    public void onError(String str, Exception exception) {
        super.onError(str, exception);
    }

    @Override
    public void onData(ArrayList arrayList, String[] columns, boolean isEmpty) {
        super.onData(arrayList, columns, isEmpty);
        if (!isEmpty) {
            BluetoothMain.sharedItems = arrayList;
            this.activity.readAllowBytes();
        }
    }
}
