/*
 * OK handler for an AuditDetail dialog. It only calls registerScanReceiver on the owning screen
 * and never checks which button was pressed.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class AuditDetailDismissListener implements DialogInterface.OnClickListener {
   final AuditDetail detail;
   
   AuditDetailDismissListener(AuditDetail owner) {
      this.detail = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.detail.registerScanReceiver();
   }
}
