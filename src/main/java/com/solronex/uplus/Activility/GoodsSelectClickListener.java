/*
 * Opens GoodsManage in goods-select mode from the sales detail list, with screen and isgoodselect
 * both true. The choice returns to the list under request code 0.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;

class GoodsSelectClickListener implements View.OnClickListener {
    final SalesDetailList list;

    GoodsSelectClickListener(SalesDetailList salesDetailList) {
        list = salesDetailList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list,
                GoodsManage.class);
        intent.putExtra("screen", true);
        intent.putExtra("isgoodselect", true);
        list.startActivityForResult(intent, 0);
    }
}
