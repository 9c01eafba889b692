/*
 * Records each tick in the multi-choice column dialog into NowStockList.checkedItems, where the
 * index matches the dialog row. StockSaveListener later reads the final choices from it.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class StockChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final NowStockList activity;

    StockChoiceListener(NowStockList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.checkedItems[which] = isChecked;
    }
}
