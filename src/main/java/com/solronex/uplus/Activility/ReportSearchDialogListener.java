/*
 * Passes the dialog's text to Report's filterFragment search when a dialog button is pressed;
 * which button was pressed is not checked.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

class ReportSearchDialogListener implements DialogInterface.OnClickListener {
    final Report report;
    final EditText text;

    ReportSearchDialogListener(Report report, EditText editText) {
        this.report = report;
        text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.report.filterFragment
                .search(text.getText()
                        .toString());
    }
}
