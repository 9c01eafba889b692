/*
 * Opens MainActivity from the login screen when the result arrives, using request code 0 so Login
 * gets MainActivity's result back; the result map itself is ignored.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;

import java.util.HashMap;

import Util.MapCallback;

/**
 * 回调，启动主界面
 */
class LoginSuccessCallback implements MapCallback {
    final Login login;

    LoginSuccessCallback(Login login) {
        super();
        this.login = login;
    }

    @Override
    public void onResult(HashMap result) {
        Intent intent = new Intent(this.login, MainActivity.class);
        this.login.startActivityForResult(intent, 0);
    }
}
