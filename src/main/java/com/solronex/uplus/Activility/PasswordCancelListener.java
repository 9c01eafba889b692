/*
 * Cancel handler of the member password dialog. It clears the entered password and sets firstLoad
 * back to true, so the next failed check in ErrorMessageRunnable does not show a toast.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener {
    final MemberShipResult activity;

    PasswordCancelListener(MemberShipResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.firstLoad = true;
        activity.password = "";
    }
}
