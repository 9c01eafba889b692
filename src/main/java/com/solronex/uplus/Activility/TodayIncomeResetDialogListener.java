/*
 * OK handler for the today's income dialog. It resets the paging, the list and the total, takes
 * the account code typed in the edit, then calls requestData, so the reload starts at page 1 with
 * an empty list and zero total.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class TodayIncomeResetDialogListener implements DialogInterface.OnClickListener {
   final Today_Income income;
   final EditText text;
   
   TodayIncomeResetDialogListener(Today_Income owner, EditText accountEdit) {
      income = owner;
      text = accountEdit;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      income.pageNo = 1;
      income.adapter.clearItems();
      income.totalAmount = BigDecimal.ZERO;
      income.accountCode = this.text.getText().toString();
      income.requestData();
   }
}
