/*
 * Applies the search dialog's input to List_Item_Detail and reloads from the first page. It clears
 * the adapter, zeroes totalAmount and totalCost, resets page to 1, fills remark and billNo from
 * the two fields according to the list type, and then calls loadData2().
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 搜索输入确认监听器
 */
class ListItemInputConfirmListener implements DialogInterface.OnClickListener {
    final List_Item_Detail detail;
    final EditText codeText;
    final EditText valueText;

    ListItemInputConfirmListener(List_Item_Detail detail, EditText codeText, EditText valueText) {
        super();
        this.detail = detail;
        this.codeText = codeText;
        this.valueText = valueText;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The reset comes before loadData2() so the reload starts from an empty list and zero
        // totals.
        this.detail.adapter.clearItems();
        this.detail.totalAmount = BigDecimal.ZERO;
        this.detail.totalCost = BigDecimal.ZERO;
        this.detail.page = 1;
        // Type 9 always reads both fields. Type 8 puts only valueText into remark while getType is
        // below 2 (0 or 1), and reads both fields from 2 up. Every other type uses valueText as
        // remark alone. In the single-field cases billNo is not touched, so an earlier value
        // stays.
        if (this.detail.type == 9) {
            this.detail.remark = this.codeText.getText().toString();
            this.detail.billNo = this.valueText.getText().toString();
        } else if (this.detail.type == 8) {
            if (this.detail.getType < 2) {
                this.detail.remark = this.valueText.getText().toString();
            } else {
                this.detail.remark = this.codeText.getText().toString();
                this.detail.billNo = this.valueText.getText().toString();
            }
        } else {
            this.detail.remark = this.valueText.getText().toString();
        }
        this.detail.loadData2();
    }
}
