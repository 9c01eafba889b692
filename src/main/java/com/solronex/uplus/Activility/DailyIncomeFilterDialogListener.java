/*
 * Restarts the daily income list with a keyword from the dialog, resetting the page, the three
 * totals and the items before requesting records again.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class DailyIncomeFilterDialogListener implements DialogInterface.OnClickListener {
    final Daily_Income income;
    final EditText input;

    DailyIncomeFilterDialogListener(Daily_Income income, EditText input) {
        this.income = income;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Everything is reset before requestRecords, so page 1 is fetched with the new keyword and
        // the totals restart from zero.
        income.page = 1;
        income.totalFirst = BigDecimal.ZERO;
        income.totalSecond = BigDecimal.ZERO;
        income.totalThird = BigDecimal.ZERO;
        income.adapter.clearItems();
        income.keyword = input.getText().toString();

        income.requestRecords();
    }
}
