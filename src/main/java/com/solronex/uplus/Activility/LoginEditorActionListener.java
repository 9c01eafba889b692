/*
 * Starts a login attempt when the keyboard's Done action fires in a login field.
 */
package com.solronex.uplus.Activility;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 编辑框输入监听器
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final Login login;

    LoginEditorActionListener(Login login) {
        super();
        this.login = login;
    }

    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            this.login.attemptLogin();
        }
        // Returning false leaves the event unconsumed, so the default Done handling still runs.
        return false;
    }
}
