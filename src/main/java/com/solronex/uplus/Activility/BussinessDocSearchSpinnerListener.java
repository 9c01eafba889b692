/*
 * Tracks the status spinner's choice on the document search screen and stores it in a different
 * activity field depending on whether the user is an inspector.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class BussinessDocSearchSpinnerListener implements AdapterView.OnItemSelectedListener{
    final Bussiness_Doc_Search activity;

    BussinessDocSearchSpinnerListener(Bussiness_Doc_Search activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        if(activity.isInspector) {
            activity.orderStatPos = position;
        } else {

            // Positions shift down by one, so the first entry gives -1. When the flag is set and
            // position 1 (stored as 0) is picked, the type spinner is forced to its first entry
            // and locked.
            activity.selectedOrgPos = position - 1;

                if(BaseApplication.isBsFlag() && position == 1) {
                    activity.typeSpinner.setSelection(0, true);
                    activity.typeSpinner.setEnabled(false);
                } else {
                    activity.typeSpinner.setEnabled(true);
                }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
