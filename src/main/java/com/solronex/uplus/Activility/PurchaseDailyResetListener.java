/*
 * Restarts the daily purchase summary from a dialog. It empties the adapter, zeroes both totals,
 * takes the keyword from the dialog's text box and then calls requestSummary.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class PurchaseDailyResetListener implements DialogInterface.OnClickListener {
    final Purchase_Daily daily;
    final EditText text;

    PurchaseDailyResetListener(Purchase_Daily purchase_Daily, EditText editText) {
        daily = purchase_Daily;
        text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing and zeroing happen before requestSummary, so the request starts from an empty
        // list and zero totals.
        daily.summaryAdapter.clearItems();
        daily.totalAmount = BigDecimal.ZERO;
        daily.totalReceived = BigDecimal.ZERO;
        daily.keyword = text.getText()
                .toString();
        daily.requestSummary();
    }
}
