/*
 * Opens a main-screen module after a permission check. The module name is mapped to an action
 * code; codes 5 and 6 require the dd permission and every other code requires yw. A granted module
 * opens through DataLoader.open, otherwise a toast explains the refusal. Overlays are closed
 * either way.
 */
package com.solronex.uplus.Activility;

import app.adapter.AuditItemListener;

import Util.ApiHelper;
import Util.DataLoader;
import Util.ToastUtil;

/**
 * 主界面模块点击监听器
 */
class MenuActionListener implements AuditItemListener {
    final MainActivity activity;

    MenuActionListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemAction(int action, String moduleName) {
        int actionCode = ((Integer) ApiHelper.getOrderTypeCodes().get(moduleName));
        // For example, code 5 checks dd, while code 3 checks yw.
        if ((actionCode != 5) && (actionCode != 6)) {
            // Like "dd", "yw" is checked with containsKey before it is unboxed.
            if ((this.activity.permissions != null) && (this.activity.permissions.containsKey("yw")) && ((Boolean) this.activity.permissions.get("yw"))) {
                DataLoader.open(this.activity, actionCode, moduleName, null);
            } else {
                ToastUtil.show(this.activity, "你没有权限执行该行为");
            }
        } else {
            if ((this.activity.permissions != null) && (this.activity.permissions.containsKey("dd")) && ((Boolean) this.activity.permissions.get("dd"))) {
                DataLoader.open(this.activity, actionCode, moduleName, null);
            } else {
                ToastUtil.show(this.activity, "未被授权执行该动作功能");
            }
        }
        this.activity.closeOverlays();
    }
}
