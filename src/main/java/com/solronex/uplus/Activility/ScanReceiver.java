/*
 * Turns scanner broadcasts into onScanData calls. The scanner-service action is skipped while the
 * activity is paused and plays no sound. The urovo action runs even when paused, decodes the first
 * length bytes and plays the scan sound.
 */
package com.solronex.uplus.Activility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    ScanReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.server.scannerservice.broadcast".equals(intent.getAction()) && !activity.paused) {
            String scanResult = intent.getStringExtra("scannerdata");
            activity.onScanData(scanResult);
        } else if ("urovo.rcv.message".equals(intent.getAction())) {
            byte[] barocode = intent.getByteArrayExtra("barocode");
            int length = intent.getIntExtra("length", 0);
            // A missing array, or a length outside 0 to the array's length, is dropped instead of
            // making the String constructor throw.
            if (barocode == null || length < 0 || length > barocode.length)
                return;
            String scanResult = new String(barocode, 0, length);
            activity.onScanData(scanResult);
            activity.playScanSound();
        }
    }
}
