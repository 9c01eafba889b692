package com.solronex.uplus.Activility;

import android.content.DialogInterface;

import Util.DataLoader;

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
        DataLoader query = new DataLoader(activity, "buss_doc");
        query.setOrderType(activity.orderType);
        // The load starts after the order type is set, since the permission reply depends on it.
        query.load(new DeleteBillPermissionCallback(this));
    }
}
