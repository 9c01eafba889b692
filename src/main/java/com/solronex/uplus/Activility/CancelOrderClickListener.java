/*
 * Dialog button handler that calls restoreDraft on the order screen, whatever button index
 * arrives.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
    final BaseOrderAdd orderAdd;

    CancelOrderClickListener(BaseOrderAdd baseOrderAdd) {
        this.orderAdd = baseOrderAdd;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.orderAdd.restoreDraft();
    }
}
