/*
 * Takes the cost price typed in a dialog, stores it per base unit in the item map and submits the
 * order. If the input is empty or fails the number check, it reopens the cost dialog for the same
 * map.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.EditText;

import Util.AppUtil;
import Util.ApiHelper;

import java.util.HashMap;

class CostPriceClickListener implements DialogInterface.OnClickListener {
    final EditText costEdit;
    final HashMap valueMap;
    final BaseOrderAdd orderAdd;

    CostPriceClickListener(BaseOrderAdd idParser, EditText editText, HashMap hashMap) {
        this.orderAdd = idParser;
        this.costEdit = editText;
        this.valueMap = hashMap;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Proceeds only when checkNumberLimit returns false and the field has text.
        if (!AppUtil.checkNumberLimit(this.costEdit.getText().toString(), this.orderAdd) && this.costEdit.length() != 0) {
            // Divides by the map's 换算率 to ApiHelper.priceDecimals places with rounding mode 4,
            // BigDecimal's half-up; for example, 10 with 换算率 3 and two decimals gives 3.33.
            // loadOrderParams then runs before submitOrder.
            this.valueMap.put("成本价", AppUtil.formatDecimal(AppUtil.toBigDecimal(this.costEdit.getText().toString()).divide(AppUtil.toBigDecimal(this.valueMap.get("换算率")), ApiHelper.priceDecimals, 4), ApiHelper.priceDecimals));
            this.valueMap.put("iscost", "1");
            this.orderAdd.loadOrderParams();
            this.orderAdd.submitOrder();
            return;
        }
        this.orderAdd.showCostDialog(this.valueMap);
    }
}
