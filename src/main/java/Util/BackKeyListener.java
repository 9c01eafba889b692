/*
 * On the back key, cancels HTTP calls tagged with the loader's most recent URL and dismisses the
 * dialog; returning false leaves the event unconsumed.
 */
package Util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final RequestLoader loader;

    BackKeyListener(RequestLoader loader) {
        this.loader = loader;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RequestLoader.sharedHelper.cancel(loader.lastRequestUrl);
            dialog.dismiss();
        }
        return false;
    }

}
