/*
 * Decides from the permission map whether the shown order may be printed. If it may, it loads
 * extra print data for the order's counterparty and opens printing through PrintResultCallback.
 * Otherwise it shows a toast saying the action is not authorized.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import Util.DataLoader;
import Util.AppUtil;
import Util.ToastUtil;
import Util.ApiHelper;
import Util.ResultCallback;

class PrintPermissionCallback implements Util.MapCallback {
    final Orders_Detail activity;

    PrintPermissionCallback(Orders_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap data) {
        boolean printable = false;
        // With BaseApplication.isBsFlag() true, the status only picks which of two permissions
        // applies. Otherwise a status containing neither "草稿" nor "已过账" is never printable.
        if (BaseApplication.isBsFlag()) {
            // String.valueOf turns a missing status into the text "null", which contains neither
            // word. So in that case the unposted-print permission decides.
            String status = String.valueOf(activity.args.getString("单据状态"));
            if (status.contains("已过账")) {
                printable = (Boolean) data.get("打印过账单据");
            } else {
                printable = (Boolean) data.get("打印未过账单据");
            }
        } else {
            String status = String.valueOf(activity.args.getString("单据状态"));
            printable = status.contains("草稿") && (Boolean) data.get("打印未过账")
                    || status.contains("已过账") && (Boolean) data.get("打印已过账");
        }

        if (printable) {
            Util.RequestLoader loader = new Util.RequestLoader(activity);
            // The URL is built from the fixed value 11, the order's "往来单位ID" converted by
            // AppUtil.toInt, and BaseApplication.getEffectiveUserId().
            String url = ApiHelper.buildDataUrlFromValues(new Integer[]{11, AppUtil.toInt(activity.args.get("往来单位ID")), BaseApplication.getEffectiveUserId()});
            loader.loadUrl(url, new PrintResultCallback(this));
        } else {
            ToastUtil.show(activity, "未被授权执行该动作功能");
        }
    }

}
