/*
 * Confirms the keyword filter on Daily_Sales_List. It clears the listed rows, stores the keyword
 * and sets the quantity and amount totals back to zero, then calls requestData with the new
 * keyword.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 确认筛选条件——Daily_Sales_List
 */
class DailySalesClearClickListener implements DialogInterface.OnClickListener {
    final Daily_Sales_List activity;
    final EditText keywordInput;

    DailySalesClearClickListener(Daily_Sales_List activity, EditText keywordInput) {
        this.activity = activity;
        this.keywordInput = keywordInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.salesAdapter.clearItems();
        activity.keyword = keywordInput.getText().toString();
        activity.totalQuantity = new BigDecimal(0);
        activity.totalAmount = new BigDecimal(0);
        activity.requestData();
    }
}
