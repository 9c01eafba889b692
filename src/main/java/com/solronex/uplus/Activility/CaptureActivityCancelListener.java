/*
 * Handles the cancel button of the capture screen by calling initScanner on the activity before
 * finishing it.
 */
package com.solronex.uplus.Activility;

import android.view.View;

class CaptureActivityCancelListener implements View.OnClickListener {

    final CaptureActivity activity;

    CaptureActivityCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initScanner();
        activity.finish();
    }
}
