/*
 * Saves the received permission map on the customer management screen as its permissions field.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class CustomerManageMapCallback implements Util.MapCallback {
    final Customer_Manage manage;

    CustomerManageMapCallback(Customer_Manage manage) {
        this.manage = manage;
    }

    @Override
    public void onResult(HashMap map) {
        manage.permissions = map;
    }
}
