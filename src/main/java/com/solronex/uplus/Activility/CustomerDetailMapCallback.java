/*
 * Stores the received permission map as the customer detail screen's permissionMap, replacing any
 * earlier one.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class CustomerDetailMapCallback implements Util.MapCallback{
    final CustomerDetail detail;

    CustomerDetailMapCallback(CustomerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResult(HashMap map) {
        detail.permissionMap = map;
    }
}
