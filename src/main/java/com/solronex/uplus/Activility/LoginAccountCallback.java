/*
 * Applies an account-set choice to the login screen. It shows 帐套名称 in black, keeps 帐套标识 as
 * zoneName and in BaseApplication, and clears the username and password fields.
 */
package com.solronex.uplus.Activility;

import android.graphics.Color;

import java.util.HashMap;

import Util.AccountSelectedListener;

/**
 * 选择帐套回调
 */
class LoginAccountCallback implements AccountSelectedListener {
    final Login login;

    LoginAccountCallback(Login login) {
        super();
        this.login = login;
    }

    @Override
    public void onAccountSelected(HashMap data) {
        this.login.packageNameView.setText((CharSequence) data.get("帐套名称"));
        this.login.packageNameView.setTextColor(Color.BLACK);
        this.login.zoneName = ((String) data.get("帐套标识"));
        BaseApplication.setAccountName(this.login.zoneName);
        // Credentials typed for the previous account set are dropped; LoginResultHandler saves
        // remembered logins separately under each zoneName.
        this.login.usernameField.setText("");
        this.login.passwordField.setText("");
    }
}
