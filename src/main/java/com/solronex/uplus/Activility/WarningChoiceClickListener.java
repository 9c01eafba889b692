/*
 * Opens a multi-choice dialog of the warning adapter's column names, pre-checked from a clone of
 * its visibility flags. Ticks change only the clone, which is applied and saved on OK and dropped
 * on cancel.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.view.View;

class WarningChoiceClickListener implements View.OnClickListener {
    final BaseOrderAdd orderAdd;

    WarningChoiceClickListener(BaseOrderAdd orderAdd) {
        this.orderAdd = orderAdd;
    }

    @Override
    public void onClick(View view) {
        boolean[] visibility = this.orderAdd.warningAdapter.columnVisible.clone();
        new AlertDialog.Builder(this.orderAdd).setMultiChoiceItems(this.orderAdd.warningAdapter.columnNames, visibility, new WarningChoiceListener(this, visibility)).setPositiveButton("确定", new SaveWarningClickListener(this, visibility)).setNegativeButton("取消", null).show();
    }
}
