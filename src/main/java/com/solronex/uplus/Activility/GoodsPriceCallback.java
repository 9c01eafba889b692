/*
 * Turns the first row of a price query into display lines for GoodsPriceChoose. For each column
 * from index 2 on, it checks a permission flag in choose.rowData. When the flag is on, it adds the
 * column name with its value to the adapter and stores the value in a new args Bundle. When it is
 * off, it adds a line masked with *** and stores "0". The column keys are kept on choose, and
 * nothing happens when the result or rowData is empty.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ApiHelper;
import Util.ResultCallback;
import Util.ToastUtil;

/**
 * 整理价格数据为价格字符串，无权限查看的价格显示为***
 */
class GoodsPriceCallback extends ResultCallback {
    final GoodsPriceChoose choose;

    GoodsPriceCallback(GoodsPriceChoose choose) {
        super();
        this.choose = choose;
    }

    @Override
    public void onError(String error, Exception ex) {
        ToastUtil.show(this.choose, error);
    }

    @Override
    public void onData(ArrayList result, String[] columnKeys, boolean isEmpty) {
        if (isEmpty || (this.choose.rowData == null) || (this.choose.rowData.size() <= 0)) {
            return;
        }
        this.choose.columnKeys = columnKeys;
        HashMap row = (HashMap) result.get(0);
        this.choose.args = new Bundle();
        // Columns 0 and 1 are not prices, so the loop starts at index 2.
        for (int i = 2; i < this.choose.columnKeys.length; ++i) {
            // With isBsFlag() true the limit is 12, so indices 2 to 11 are preset prices;
            // otherwise it is 7, covering indices 2 to 6. The flag is true when the product name
            // contains U+.
            int presetPriceLimit = (BaseApplication.isBsFlag() ? 10 : 5) + 2;
            String price;
            if (i < presetPriceLimit) {
                // Column i reads the flag keyed by the escaped prefix joined with i - 1, so index
                // 2 checks preset price 1. A missing flag counts as no permission.
                if ((this.choose.rowData.get(ApiHelper.joinValues("\u5546\u54c1\u9884\u8bbe\u552e\u4ef7", Integer.valueOf(i - 1))) != null) && (Boolean) this.choose.rowData.get(ApiHelper.joinValues("\u5546\u54c1\u9884\u8bbe\u552e\u4ef7", Integer.valueOf(i - 1)))) {
                    price = ApiHelper.joinValues(new String[]{this.choose.columnKeys[i], "\uFF1A", ((String) row.get(this.choose.columnKeys[i]))});
                    this.choose.args.putString(this.choose.columnKeys[i], ((String) row.get(this.choose.columnKeys[i])));
                } else {
                    price = ApiHelper.joinValues(new String[]{this.choose.columnKeys[i], "\uFF1A***"});
                    // Masked prices are stored as "0", so args holds a numeric string for every
                    // column.
                    this.choose.args.putString(this.choose.columnKeys[i], "0");
                }
            } else {
                // Columns past the preset range look up a flag named by the escaped prefix
                // followed by the column name itself.
                String priceTitle = "\u5546\u54c1" + this.choose.columnKeys[i];
                if ((Boolean) this.choose.rowData.get(priceTitle)) {
                    price = ApiHelper.joinValues(new String[]{this.choose.columnKeys[i], "\uFF1A", (String) row.get(this.choose.columnKeys[i])});
                    this.choose.args.putString(this.choose.columnKeys[i], ((String) row.get(this.choose.columnKeys[i])));
                } else {
                    price = ApiHelper.joinValues(new String[]{this.choose.columnKeys[i], "\uFF1A***"});
                    this.choose.args.putString(this.choose.columnKeys[i], "0");
                }
            }
            if (price.equals("")) {
                price = ApiHelper.joinValues(new String[]{this.choose.columnKeys[i], "\uFF1A***"});
                this.choose.args.putString(this.choose.columnKeys[i], "0");
            }
            this.choose.adapter.add(price);
        }
    }
}
