/*
 * Exits the whole app from the login screen's confirm dialog: it stops MyService, finishes Login
 * and then ends the process with System.exit(0).
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 退出系统监听器
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Login login;

    ExitConfirmListener(Login login) {
        super();
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent serviceIntent = new Intent(this.login, MyService.class);
        this.login.stopService(serviceIntent);
        this.login.finish();
        // Called last, after the service stop and finish have been requested.
        System.exit(0);
    }
}
