/*
 * Opens EDchoiceActivility for warehouse selection from the sales detail list, with callno 62 and
 * screen mode. The choice returns under request code 0, the same code the other pickers in the
 * list use.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;

class WarehouseChoiceClickListener implements View.OnClickListener {
    final SalesDetailList list;

    WarehouseChoiceClickListener(SalesDetailList salesDetailList) {
        list = salesDetailList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                list, EDchoiceActivility.class);
        intent.putExtra("screen", true);
        intent.putExtra("callno", 62);
        intent.putExtra("title", "仓库选择列表");
        list.startActivityForResult(intent, 0);
    }
}
