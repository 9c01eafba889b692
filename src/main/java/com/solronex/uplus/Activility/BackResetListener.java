/*
 * Confirm handler of a dialog that starts a new MostBack report search for the order number typed
 * into the dialog.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class BackResetListener implements DialogInterface.OnClickListener {
    final MostBack activity;
    final EditText input;

    BackResetListener(MostBack activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.orderNo = input.getText().toString();
        // Both totals, the page and the adapter are reset before requestReport(). This way the new
        // search starts at page 1 and its sums do not add onto the previous search's totals.
        activity.totalSales = BigDecimal.ZERO;
        activity.pageNo = 1;
        activity.totalReturn = BigDecimal.ZERO;
        activity.reportAdapter.clearItems();
        activity.requestReport();
    }
}
