/*
 * Leaves the main screen from its exit dialog: it stops MyService, releases DataLoader and
 * finishes MainActivity with RESULT_OK, but keeps the process alive.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import Util.DataLoader;

/**
 * 主界面退出系统监听器
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, MyService.class);
        this.activity.stopService(intent);
        DataLoader.release();
        Intent resultIntent = new Intent();
        // Login starts this screen with startActivityForResult, so this RESULT_OK and empty intent
        // are what it receives back.
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }
}
