/*
 * Copies the first row of a customer detail result into the activity's args Bundle, one entry per
 * keyword, and toasts error messages.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

class CustomerDetailLoadCallback extends Util.ResultCallback {
    final CustomerDetail detail;

    CustomerDetailLoadCallback(CustomerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onError(String message, Exception e) {
        Util.ToastUtil.show(detail, message);
    }

    @Override
    public void onData(ArrayList list, String[] keywords, boolean isEmpty) {

        // Needs at least one row, since list.get(0) is read for every keyword.
        for (String key : keywords) {
            detail.args.putString(key,
                    (String) ((HashMap) list.get(0)).get(key));
        }


        // When the flag is set, four preset price fields are also stored under new key names,
        // taken from differently named result columns.
        if(BaseApplication.isBsFlag()) {
            detail.args.putString("预设售价(出库)比率", (String) ((HashMap) list.get(0)).get("预设售价比例_出库"));
            detail.args.putString("预设售价(入库)比率", (String) ((HashMap) list.get(0)).get("预设售价比例_入库"));
            detail.args.putString("预设售价(出库)", (String) ((HashMap) list.get(0)).get("预设售价级别_出库"));
            detail.args.putString("预设售价(入库)", (String) ((HashMap) list.get(0)).get("预设售价级别_入库"));
        }
        // The detail is shown after args are filled, so it shows the loaded customer.
        detail.showDetail();
    }
}
