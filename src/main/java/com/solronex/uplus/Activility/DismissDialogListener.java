/*
 * Click listener that closes the member detail dialog held by the MemberShipResult screen.
 */
package com.solronex.uplus.Activility;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final MemberShipResult activity;

    DismissDialogListener(MemberShipResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.memberDetailDialog.dismiss();
    }
}
