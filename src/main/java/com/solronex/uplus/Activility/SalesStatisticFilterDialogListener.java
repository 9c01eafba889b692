/*
 * OK handler for the sales statistics filter dialog. It resets the totals, the page and the list,
 * stores the two typed filter values, then reloads.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class SalesStatisticFilterDialogListener implements DialogInterface.OnClickListener {
   final Sales_Statisic_List statistic;
   final EditText beginEdit;
   final EditText endEdit;
   
   SalesStatisticFilterDialogListener(Sales_Statisic_List list, EditText firstEdit, EditText secondEdit) {
      statistic = list;
      beginEdit = firstEdit;
      endEdit = secondEdit;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Totals, page index and list are all cleared before loadStatistics, so the reload starts at
      // page 1 with an empty list and zero totals.
      statistic.totalAmount = BigDecimal.ZERO;
      statistic.totalPaid = BigDecimal.ZERO;
      statistic.pageIndex = 1;
      statistic.adapter.clearItems();
      // The first edit's text goes into endFilter and the second edit's text into startFilter.
      statistic.endFilter = this.beginEdit.getText().toString();
      statistic.startFilter = this.endEdit.getText().toString();
      statistic.loadStatistics();
   }
}
