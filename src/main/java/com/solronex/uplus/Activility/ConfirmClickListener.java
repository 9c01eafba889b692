/*
 * Dialog button handler that passes the finishAfterCheck flag it was built with to
 * checkLowPriceAuth on the order screen; the pressed button's index is not used.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final boolean finishAfterCheck;
    final BaseOrderAdd orderAdd;

    ConfirmClickListener(BaseOrderAdd baseOrderAdd, boolean z) {
        this.orderAdd = baseOrderAdd;
        this.finishAfterCheck = z;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.orderAdd.checkLowPriceAuth(this.finishAfterCheck);
    }
}
