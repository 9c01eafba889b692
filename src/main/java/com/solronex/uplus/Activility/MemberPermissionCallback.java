/*
 * Applies the "查看金额权限" permission to the MemberShipResult screen. The flag is stored in
 * showBalance, passed to the card adapter, and the list is redrawn so balances appear or stay
 * hidden.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import Util.ResultCallback;

class MemberPermissionCallback implements Util.MapCallback {
    final MemberShipResult activity;

    MemberPermissionCallback(MemberShipResult activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap data) {
        activity.showBalance = (Boolean) data.get("查看金额权限");
        activity.cardAdapter.setMemberMode(activity.showBalance);
        activity.cardAdapter.notifyDataSetChanged();
    }

}
