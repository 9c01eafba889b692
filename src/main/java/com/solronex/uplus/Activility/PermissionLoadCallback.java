/*
 * Takes the permission map for the main screen and lists every module name from
 * ApiHelper.getModuleNames() whose permission is true. It then sizes the menu panels at six items
 * each and registers the scan receiver.
 */
package com.solronex.uplus.Activility;

import app.audit.MenuFragment;

import java.util.HashMap;
import java.util.Set;

import Util.ApiHelper;
import Util.MapCallback;

/**
 * 权限加载回调
 */
class PermissionLoadCallback implements MapCallback {
    final MainActivity activity;

    PermissionLoadCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void onResult(HashMap result) {
        this.activity.permissions = result;
        for (String key : (Set<String>) ApiHelper.getModuleNames().keySet()) {
            if ((this.activity.permissions.get(key) != null) && (Boolean) this.activity.permissions.get(key)) {
                this.activity.items.add(key);
            }
        }
        // Ceiling division: 12 items give 2 panels, 13 give 3, and 0 items give 0.
        int panelCount = (activity.items.size() % 6) == 0 ? activity.items.size() / 6 : activity.items.size() / 6 + 1;
        activity.panels = new MenuFragment[panelCount];
        // The adapter may not exist yet; when it does, it is told that the panel count changed.
        if (this.activity.pagerAdapter != null) {
            this.activity.pagerAdapter.notifyDataSetChanged();
        }
        this.activity.registerScanReceiver();
    }
}
