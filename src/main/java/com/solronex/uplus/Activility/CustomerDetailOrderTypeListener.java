/*
 * Stores the order type chosen in a dialog on the customer detail.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class CustomerDetailOrderTypeListener implements DialogInterface.OnClickListener {
    final CustomerDetail detail;

    CustomerDetailOrderTypeListener(CustomerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Item 0 gives bill type 5 with the first name. Any other item gives item + 5 with the
        // second name, so item 1 gives 6.
        detail.billType = item + 5;
        detail.billTypeName = item == 0 ? "进货订单" : "销售订单";
    }
}
