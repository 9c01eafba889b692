/*
 * Restarts the sales detail query from the filter dialog. It resets paging to page 1, zeroes five
 * totals, reads the filters from the screen's text views, clears the adapter and calls
 * requestDetails.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

class SalesResetClickListener implements DialogInterface.OnClickListener {
    final SalesDetailList list;
    final EditText text;

    SalesResetClickListener(SalesDetailList salesDetailList, EditText editText) {
        list = salesDetailList;
        text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.pageIndex = 1;
        list.totalQuantity = BigDecimal.ZERO;
        list.totalGifts = BigDecimal.ZERO;
        list.totalAmount = BigDecimal.ZERO;
        list.totalCost = BigDecimal.ZERO;
        list.totalProfit = BigDecimal.ZERO;
        list.orderNo = text.getText()
                .toString();
        // replace removes every occurrence of the placeholder, so a label that still shows only
        // 请选择 becomes an empty filter.
        list.goodsName = list.goodsText
                .getText()
                .toString()
                .replace("请选择", "");
        list.stock = list.stockText
                .getText()
                .toString()
                .replace("请选择", "");
        list.handIn = list.orgText
                .getText()
                .toString()
                .replace("请选择", "");
        list.contact = list.contactText
                .getText()
                .toString()
                .replace("请选择", "");
        // Runs after every filter is read and just before requestDetails, so the request starts
        // with an empty adapter.
        list.adapter.clearItems();
        list.requestDetails();
    }
}
