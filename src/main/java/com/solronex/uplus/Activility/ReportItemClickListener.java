/*
 * Switches the Report page when a menu item is tapped, if the stored permission map grants that
 * item's code; otherwise it shows a toast.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

import app.adapter.ReportMenuAdapter;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final Report report;
    final ReportMenuAdapter adapter;

    ReportItemClickListener(Report report, ReportMenuAdapter menuAdapter) {
        this.report = report;
        adapter = menuAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ReportPermissionCallback sets the map, so taps made before it arrives are ignored.
        if (this.report.permissions == null) {
            return;
        }
        // Menu positions index Report.permissionCodes directly, so the menu order must match that
        // array.
        if ((Boolean) this.report.permissions.get(Report.permissionCodes[position])) {
            this.report.title = adapter.getItemName(position);
            this.report.refreshTitle();

            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            this.report.showPage(position);
        } else {
            Util.ToastUtil.show(this.report,
                    "未被授权执行该动作");
        }
    }
}
