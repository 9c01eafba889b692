/*
 * Stores the selected spinner position in Orders_Search.statType, which OrderQueryCallback3 later
 * sends as isAidit. Clearing the selection keeps the last value.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final Orders_Search search;

    SpinnerSelectionListener(Orders_Search orders_Search) {
        search = orders_Search;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        search.statType = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
