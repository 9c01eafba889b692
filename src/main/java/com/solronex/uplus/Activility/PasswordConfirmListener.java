/*
 * Confirm handler of the member password dialog. It stores the typed text in the activity's
 * password field, then calls verifyCard with the card parameters and retry flag it was built with.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final MemberShipResult activity;
    final EditText input;
    final HashMap params;
    final boolean retry;

    PasswordConfirmListener(MemberShipResult activity, EditText input, HashMap params, boolean retry) {
        this.activity = activity;
        this.input = input;
        this.params = params;
        this.retry = retry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The password is stored first because PasswordVerifyThread reads it from
        // activity.password rather than taking it as an argument.
        activity.password = input.getText().toString();
        activity.verifyCard(params, retry);
    }
}
