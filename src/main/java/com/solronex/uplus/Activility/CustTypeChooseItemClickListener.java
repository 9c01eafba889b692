/*
 * Returns the tapped customer type to the calling activity as an OK result and closes the chooser.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CustTypeChooseItemClickListener implements AdapterView.OnItemClickListener {

    final CustTypeChoose chooser;

    CustTypeChooseItemClickListener(CustTypeChoose chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        Intent intent = new Intent();
        // typeNames holds the keywords set by the load callback. The column named at index 1 is
        // sent as custname and the one at index 0 as custno.
        intent.putExtra(
                "custname",
                (String) chooser.typeAdapter.getRecord(pos).get(
                        chooser.typeNames[1]));


        intent.putExtra(
                "custno",
                (String) chooser.typeAdapter.getRecord(pos).get(
                        chooser.typeNames[0]));
        chooser.setResult(Activity.RESULT_OK, intent);
        chooser.finish();
    }
}
