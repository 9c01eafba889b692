/*
 * Applies filter text typed in a dialog to the cash list by resetting paging and the running
 * totals, then requesting the first page again.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class CashListFilterDialogListener implements DialogInterface.OnClickListener{
    final Cash_List list;
    final EditText text;

    CashListFilterDialogListener(Cash_List list, EditText text) {
        this.list = list;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.cashAdapter.clearItems();
        // The totals are zeroed together with the cleared items, so all of them start over under
        // the new filter.
        list.pageNo = 1;
        list.totalAmount = BigDecimal.ZERO;
        list.totalDiscount = BigDecimal.ZERO;
        list.totalPaid = BigDecimal.ZERO;
        list.totalBalance = BigDecimal.ZERO;
        list.emptyText = text.getText().toString();
        list.requestPage();
    }
}
