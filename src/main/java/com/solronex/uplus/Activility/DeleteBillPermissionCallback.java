/*
 * Decides, once the permission map arrives, whether the bill in the receipt listener's activity
 * may be deleted. When it may, the callback calls reloadData; otherwise it shows a toast. With the
 * BS flag, posted but unaudited bills of types other than 5 and 6 need the audit-centre delete
 * permission, and drafts need the draft delete permission. Without the flag, types 5 and 6 must be
 * unaudited and other types must be drafts.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class DeleteBillPermissionCallback implements Util.MapCallback {
    final ReceiptClickListener host;

    DeleteBillPermissionCallback(ReceiptClickListener listener) {
        host = listener;
    }

    @Override
    public void onResult(HashMap permissions) {
        // The BS branch checks the posted-and-unaudited case first, so a posted bill never falls
        // through to the draft rule.
        if (BaseApplication.isBsFlag()) {
            if (host.activity.orderType != 5 && host.activity.orderType != 6 && host.activity.args.getString("单据状态").contains("已过账")
                    && host.activity.args.getString("审核状态").contains("未审核")) {
                if ((Boolean) permissions.get("审核中心单据删除")) {
                    host.activity.reloadData();
                } else {
                    Util.ToastUtil.show(host.activity, "未被授权执行该动作功能");
                }
            } else if (host.activity.args.getString("单据状态") != null && host.activity.args.getString("单据状态").contains("草稿")) {
                if ((Boolean) permissions.get("草稿单据删除")) {
                    host.activity.reloadData();
                } else {
                    Util.ToastUtil.show(host.activity, "未被授权执行该动作功能");
                }
            } else {
                Util.ToastUtil.show(host.activity, "非草稿单据不能删除");
            }
        } else {
            if (host.activity.orderType != 5 && host.activity.orderType != 6) {
                if (!host.activity.args.getString("单据状态").contains("草稿")) {
                    Util.ToastUtil.show(host.activity, "该单据不能删除");
                    return;
                }
            } else if (!host.activity.args.getString("审核状态").contains("未审")) {
                Util.ToastUtil.show(host.activity, "该单据不能删除");
                return;
            }
            // Reached only after the status checks above pass, so one permission decides for both
            // type groups.
            if ((Boolean) permissions.get("删除草稿")) {
                host.activity.reloadData();
            } else {
                Util.ToastUtil.show(host.activity, "未被授权执行该动作功能");
            }
        }
    }
}
