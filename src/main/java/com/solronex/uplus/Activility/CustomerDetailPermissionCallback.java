package com.solronex.uplus.Activility;

import java.util.HashMap;

class CustomerDetailPermissionCallback implements Util.MapCallback{
    final CustomerDetail detail;

    CustomerDetailPermissionCallback(CustomerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResult(HashMap map) {
        // The detail is shown only once permissions have arrived; an absent entry
        // throws here.
        detail.balanceVisible = (Boolean) map.get("查看金额权限");
        detail.showDetail();
    }
}
