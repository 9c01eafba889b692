/*
 * Opens EDchoiceActivility for staff selection from the sales detail list, with callno 63 and
 * screen mode. The choice returns under request code 0.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;

class StaffChoiceClickListener implements View.OnClickListener {
    final SalesDetailList list;

    StaffChoiceClickListener(SalesDetailList salesDetailList) {
        list = salesDetailList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list, EDchoiceActivility.class);
        intent.putExtra("callno", 63);
        intent.putExtra("screen", true);
        intent.putExtra("title", "职员选择列表");
        list.startActivityForResult(intent, 0);
    }
}
