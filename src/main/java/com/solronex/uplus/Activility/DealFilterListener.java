/*
 * Turns a spinner choice on the MostDeal screen into the activity's orderStatus filter. "全部" sets
 * -1, and any other label is looked up in ApiHelper.getOrderTypeCodes().
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

import Util.ApiHelper;

class DealFilterListener implements AdapterView.OnItemSelectedListener {
    final MostDeal activity;
    final ArrayAdapter adapter;

    DealFilterListener(MostDeal activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter items are cast to String, so the spinner must hold only strings.
        if (((String) adapter.getItem(position)).equals("全部")) {
            activity.orderStatus = -1;
        } else {
            HashMap orderTypes = ApiHelper.getOrderTypeCodes();
            // A label missing from the code table leaves orderStatus at its previous value, so the
            // filter does not change.
            if (orderTypes.containsKey(adapter.getItem(position))) {
                activity.orderStatus = (Integer) orderTypes.get(adapter.getItem(position));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
