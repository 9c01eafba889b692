/*
 * Saves the permission map on the daily report screen and then selects, titles and shows a report.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class DailyReportMapCallback implements Util.MapCallback{
	final Daily_Report report;

	DailyReportMapCallback(Daily_Report report) {
		this.report = report;
	}

	@Override
	public void onResult(HashMap map) {
		report.permissions = map;
		// open the first report the user is permitted to see
		for (int i = 0; i < Daily_Report.reportCodes.length; i++) {
			// Each code must map to a Boolean. If none is true, no report is shown and the title
			// stays unchanged.
			if ((Boolean) report.permissions.get(Daily_Report.reportCodes[i])) {
				report.title = report.adapter.getItemText(i);
				report.refreshTitle();
				report.adapter.setSelectedPosition(i);
				report.adapter.notifyDataSetChanged();
				report.showReport(i);
				break;
			}
		}
	}
}
