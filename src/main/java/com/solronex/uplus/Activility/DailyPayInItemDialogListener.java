/*
 * Restarts the pay-in item detail list with the dialog's filter text, resetting the page, the four
 * totals and the items before requesting details.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class DailyPayInItemDialogListener implements DialogInterface.OnClickListener {
	final Daily_Pay_In_ItemDetail detail;
	final EditText input;

	DailyPayInItemDialogListener(Daily_Pay_In_ItemDetail detail, EditText input) {
		this.detail = detail;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		detail.page = 1;
		detail.filterText = input.getText().toString();

		// The totals go back to zero together with the items, so nothing from the previous filter
		// remains before the new request.
		detail.totalFirst = BigDecimal.ZERO;
		detail.totalThird = BigDecimal.ZERO;
		detail.totalFourth = BigDecimal.ZERO;
		detail.totalSecond = BigDecimal.ZERO;
		detail.adapter.clearItems();
		detail.requestDetails();
	}
}
