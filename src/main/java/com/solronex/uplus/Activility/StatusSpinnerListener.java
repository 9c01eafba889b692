/*
 * Stores the status spinner position minus one in Orders_Search.defaultIndex, so position 0 gives
 * -1. Position 1 also resets the audit spinner to its first item and disables it; any other
 * position enables it.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Orders_Search search;

    StatusSpinnerListener(Orders_Search orders_Search) {
        search = orders_Search;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        search.defaultIndex = position -1;
        if (position == 1) {
            search.auditSpinner.setSelection(0);
        }
        search.auditSpinner.setEnabled(position == 1 ? false : true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
