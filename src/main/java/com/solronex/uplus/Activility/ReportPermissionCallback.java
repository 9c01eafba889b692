/*
 * Stores the permission map on Report and opens the first page whose code is granted. It selects
 * that item in the menu and takes the title from the item's name.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import app.adapter.ReportMenuAdapter;

class ReportPermissionCallback implements Util.MapCallback {
    final Report report;
    final ReportMenuAdapter adapter;

    ReportPermissionCallback(Report report, ReportMenuAdapter menuAdapter) {
        this.report = report;
        adapter = menuAdapter;
    }

    @Override
    public void onResult(HashMap permissions) {
        this.report.permissions = permissions;
        // Scans in order and stops at the first granted code. If no code is granted, no page is
        // shown and the title stays as it was.
        for (int i = 0; i < Report.permissionCodes.length; i++) {
            if ((Boolean) this.report.permissions.get(Report.permissionCodes[i])) {
                this.report.title = adapter.getItemName(i);
                this.report.refreshTitle();

                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
                this.report.showPage(i);
                break;
            }
        }
    }
}
