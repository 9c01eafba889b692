/*
 * Records whether OutTimeWarnDetail may show amounts and only then calls initScanner, so the flag
 * is set before that call runs.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class WarnPermissionCallback implements Util.MapCallback {
    final OutTimeWarnDetail detail;

    WarnPermissionCallback(OutTimeWarnDetail outTimeWarnDetail) {
        detail = outTimeWarnDetail;
    }

    @Override
    public void onResult(HashMap permissions) {
        detail.amountVisible = (Boolean) permissions.get("查看金额权限");
        detail.initScanner();
    }
}
