package com.solronex.uplus.Activility;

import android.content.DialogInterface;

import Util.PermissionQuery;

/**
 * Starts the delete permission check for this order type.
 */
class ReceiptClickListener implements DialogInterface.OnClickListener {
    final Orders_Detail activity;

    ReceiptClickListener(Orders_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionQuery query = new PermissionQuery(activity, "buss_doc");
        query.setOrderType(activity.orderType);
        // The listener is set after the order type, since the permission reply depends on it.
        query.setListener(new DeleteBillPermissionCallback(this));
    }
}
