/*
 * Treats the back key on the loading dialog as cancelling the request: it flags the activity,
 * calls forwardUrl(null) on the request helper and dismisses the dialog, returning false so
 * default key handling continues.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles the back key on the loading dialog
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final BaseActivity activity;

    DialogKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.userCancelled = true;
            activity.requestHelper.forwardUrl(null);
            dialog.dismiss();
        }
        return false;
    }
}
