/*
 * Opens Orders_Detail for one row of the results when the 查看 permission is granted. Every column
 * of the row is copied into the bundle under its own key, and keyword lists those keys.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

class ViewOrderCallback implements Util.MapCallback {
    final Orders_Results results;
    final int position;

    ViewOrderCallback(Orders_Results orders_Results, int i) {
        results = orders_Results;
        position = i;
    }

    @Override
    public void onResult(HashMap permissions) {
        if ((Boolean) permissions.get("查看")) {
            Intent intent = new Intent(
                    results, Orders_Detail.class);
            Bundle bundle = new Bundle();
            HashMap<String, String> map = results.adapter.getMap(position);
            String[] keys = results.adapter.getColumnKeys();
            bundle.putStringArray("keyword", keys);
            for (int j = 0; j < keys.length; j++) {
                bundle.putString(keys[j], map.get(keys[j]));
            }
            // Under the BS flag, BillState is 1 for a 已过账 row and 0 otherwise; without the flag it
            // is always 2.
            bundle.putInt("BillState", BaseApplication.isBsFlag() ? "已过账"
                    .equals(map.get("单据状态")) ? 1 : 0 : 2);
            bundle.putInt("isAidit", results.isAudit);
            bundle.putString("title", "单据详情");
            // The first column's value is looked up as an order type name. A name that is not in
            // the table yields null, and the Integer unboxing then throws NullPointerException.
            bundle.putInt("type",
                    (Integer) Util.ApiHelper.getOrderTypeCodes()
                            .get(map.get(keys[0])));
            intent.putExtras(bundle);
            results.startActivityForResult(intent, 0);
        } else {
            Util.ToastUtil.show(results, "您尚未被授权执行该功能！");
        }
    }
}
