/*
 * Confirm handler of a dialog that starts a new MostDeal report search for the order number typed
 * into the dialog.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class DealResetListener implements DialogInterface.OnClickListener {
    final MostDeal activity;
    final EditText input;

    DealResetListener(MostDeal activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.orderNo = input.getText().toString();
        // Sales, quantity, page and list are reset before requestReport(). This way the new search
        // starts at page 1 and its totals do not add onto the previous search's totals.
        activity.totalSales = BigDecimal.ZERO;
        activity.totalQty = BigDecimal.ZERO;
        activity.pageNo = 1;
        activity.reportAdapter.clearItems();
        activity.requestReport();
    }
}
