/*
 * OK handler for the today sales and purchase filter dialog. It empties the list, stores the new
 * date range and keyword, zeroes both totals and reloads from page 1.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class TodaySalePurFilterDialogListener implements DialogInterface.OnClickListener {
   final Today_Sale_Pur pur;
   final EditText startEdit;
   final EditText endEdit;
   final EditText keywordEdit;
   
   TodaySalePurFilterDialogListener(Today_Sale_Pur owner, EditText firstEdit, EditText secondEdit, EditText thirdEdit) {
      pur = owner;
      startEdit = firstEdit;
      endEdit = secondEdit;
      keywordEdit = thirdEdit;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // notifyDataSetChanged after clearing makes the list appear empty before the new request
      // returns.
      pur.saleList.clearItems();
      pur.saleList.notifyDataSetChanged();
      // The three edits supply the start date, end date and keyword, in that order.
      pur.startDate = this.startEdit.getText().toString();
      pur.endDate = this.endEdit.getText().toString();
      pur.keyword = this.keywordEdit.getText().toString();
      // Totals and page are reset before requestSales, so results build up from page 1 and from
      // zero.
      pur.totalPay = BigDecimal.ZERO;
      pur.totalCost = BigDecimal.ZERO;
      pur.pageNo = 1;
      pur.requestSales();
   }
}
