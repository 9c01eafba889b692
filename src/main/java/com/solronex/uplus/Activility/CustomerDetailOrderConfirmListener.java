/*
 * When the dialog is confirmed, opens an order through DataLoader using the detail's current bill
 * type, its name and the customer args.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class CustomerDetailOrderConfirmListener implements DialogInterface.OnClickListener{
    final CustomerDetail detail;

    CustomerDetailOrderConfirmListener(CustomerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Util.DataLoader.open(detail, detail.billType, detail.billTypeName, detail.args);
    }
}
