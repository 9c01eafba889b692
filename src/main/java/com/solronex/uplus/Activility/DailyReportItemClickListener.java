/*
 * Opens the tapped daily report only if the user's permission map allows it.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class DailyReportItemClickListener implements AdapterView.OnItemClickListener{
	final Daily_Report report;

	DailyReportItemClickListener(Daily_Report report) {
		this.report = report;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Taps before the permission map arrives are ignored. After that, position indexes
		// reportCodes to find the permission key.
		if (report.permissions == null) {
			return;
		}
		if ((Boolean) report.permissions.get(Daily_Report.reportCodes[position])) {
			report.showReport(position);
		} else {
			Util.ToastUtil.show(report, "你没有权限执行该动作");
		}
	}
}
