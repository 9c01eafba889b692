package Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * "确定" of the unsaved-document warning: leaves the screen without submitting.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Context context;

    ExitConfirmListener(Context context) {
        this.context = context;
    }

    /**
     * This requires an Activity context, because the cast fails for any other Context. Anything
     * not submitted is dropped.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) context).finish();
    }
}
