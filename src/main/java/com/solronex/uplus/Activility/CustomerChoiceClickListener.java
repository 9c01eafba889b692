/*
 * Opens Customer_Manage in choice mode with custtype 3 from the sales detail list. The chosen unit
 * returns to the list under request code 0.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;

class CustomerChoiceClickListener implements View.OnClickListener {
    final SalesDetailList list;

    CustomerChoiceClickListener(SalesDetailList salesDetailList) {
        list = salesDetailList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                list, Customer_Manage.class);
        intent.putExtra("Custchoice", true);
        intent.putExtra("title", "往来单位列表");
        intent.putExtra("custtype", 3);
        list.startActivityForResult(intent, 0);
    }
}
