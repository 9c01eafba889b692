/*
 * Handles OK on the cost-entry dialog. It either passes the item straight to handleAuditResult or
 * stores the typed cost and item ID on AuditDetail before registering the scan receiver.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

class AuditDetailCostInputListener implements DialogInterface.OnClickListener {
   final AuditDetailCostDialogCallback callback;
   final EditText input;
   
   AuditDetailCostInputListener(AuditDetailCostDialogCallback owner, EditText costEdit) {
      this.callback = owner;
      this.input = costEdit;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // When checkNumberLimit reports true for the typed text, the item goes to handleAuditResult
      // and the typed cost is not stored.
      if(Util.AppUtil.checkNumberLimit(this.input.getText().toString(), this.callback.detail)) {
         this.callback.detail.handleAuditResult(this.callback.item);
      } else {
         AuditDetail auditDetail = this.callback.detail;
         // Otherwise the text is parsed to a BigDecimal, then converted to a double; for example,
         // "12.50" becomes 12.5.
         auditDetail.amount = Util.AppUtil.toBigDecimal(this.input.getText().toString()).doubleValue();
         auditDetail = this.callback.detail;
         auditDetail.selectedType = Util.AppUtil.toInt(this.callback.item.get("商品明细ID"));
         // amount, selectedType and status are all set before registerScanReceiver, so they are in
         // place when it runs.
         this.callback.detail.status = 1;
         this.callback.detail.registerScanReceiver();
      }

   }
}
