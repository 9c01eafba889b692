/*
 * Records the chosen dialog item: the index goes into submitMode, and orderParams gets submit 1
 * for any index above 0 and 0 for index 0.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class PayTypeClickListener implements DialogInterface.OnClickListener {
    final BaseOrderAdd orderAdd;

    PayTypeClickListener(BaseOrderAdd baseOrderAdd) {
        this.orderAdd = baseOrderAdd;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.orderAdd.orderParams.put("submit", Integer.valueOf(i > 0 ? 1 : 0));
        this.orderAdd.submitMode = i;
    }
}
