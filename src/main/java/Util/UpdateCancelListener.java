package Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * "取消" of the update dialog: a version that does not match the server is not used, so the screen
 * closes.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final Context context;

    UpdateCancelListener(Context context) {
        this.context = context;
    }

    /**
     * context must be an Activity or the cast throws; which button was pressed is not checked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) context).finish();
    }
}
