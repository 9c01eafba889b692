/*
 * Cancel handler of the NowStockList column dialog. It hands the reset of the ticked choices to
 * the activity's resetChoices().
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class StockCancelListener implements DialogInterface.OnClickListener {
    final NowStockList activity;

    StockCancelListener(NowStockList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetChoices();
    }
}
