/*
 * Checks the password typed in a dialog against the expected string. On an exact match it
 * continues to checkLowPriceAuth with the stored flag; otherwise it shows an error toast and
 * stops.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import Util.ToastUtil;

class PasswordConfirmClickListener implements DialogInterface.OnClickListener {
    final EditText passwordEdit;
    final boolean finishAfterCheck;
    final String expectedPassword;
    final BaseOrderAdd orderAdd;

    PasswordConfirmClickListener(BaseOrderAdd orderAdd, EditText editText, String str, boolean z) {
        this.orderAdd = orderAdd;
        this.passwordEdit = editText;
        this.expectedPassword = str;
        this.finishAfterCheck = z;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The typed text is stored on the order screen before the comparison, so lastPassword
        // holds it even when it is wrong.
        this.orderAdd.lastPassword = this.passwordEdit.getText().toString();
        if (!this.expectedPassword.equals(this.orderAdd.lastPassword)) {
            ToastUtil.show(this.orderAdd, "密码错误，请检查后重试！");
            return;
        }
        this.orderAdd.checkLowPriceAuth(this.finishAfterCheck);
    }
}
