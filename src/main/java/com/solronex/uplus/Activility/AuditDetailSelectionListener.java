/*
 * Stores the item picked in a single-choice dialog into selectedOption, as a negated index.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class AuditDetailSelectionListener implements DialogInterface.OnClickListener {
   final AuditDetail detail;
   
   AuditDetailSelectionListener(AuditDetail owner) {
      detail = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Worked cases: which 2 stores -2, and which 0 stores 0.
      detail.selectedOption = - which;
   }
}
