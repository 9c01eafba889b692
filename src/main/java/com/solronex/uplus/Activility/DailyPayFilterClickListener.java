/*
 * Applies the keyword from the filter dialog to Daily_pay_List and reloads from scratch. It stores
 * the keyword, goes back to page 1, sets the payable, paid and discount totals to zero and clears
 * the adapter, all before requestData, so nothing from the previous keyword remains.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 筛选确认——Daily_pay_List
 */
class DailyPayFilterClickListener implements DialogInterface.OnClickListener {
    final Daily_pay_List activity;
    final EditText keywordInput;

    DailyPayFilterClickListener(Daily_pay_List activity, EditText keywordInput) {
        this.activity = activity;
        this.keywordInput = keywordInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.keyword = keywordInput.getText().toString();
        activity.pageNo = 1;
        activity.totalPayable = new BigDecimal(0);
        activity.totalPaid = new BigDecimal(0);
        activity.totalDiscount = new BigDecimal(0);
        activity.payAdapter.clearItems();
        activity.requestData();
    }
}
