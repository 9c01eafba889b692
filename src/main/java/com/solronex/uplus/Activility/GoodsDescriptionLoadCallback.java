package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.DataCallback;
import Util.DataLoader;
import Util.MessageToaster;

import static Util.Common.joinValues;

/**
 * 加载商品详情——GoodsDescription
 */
class GoodsDescriptionLoadCallback extends DataCallback {
    final GoodsDescription description;

    GoodsDescriptionLoadCallback(GoodsDescription description) {
        this.description = description;
    }

    @Override
    public void onError(String msg, Exception e) {
        MessageToaster.show(description, msg);
    }

    @Override
    public void onData(ArrayList data, String[] columns, boolean reset) {
        // Only non-reset results fill the view, and only the first row is read; an empty list
        // would throw.
        if (!reset) {
            HashMap goodsMap = (HashMap) data.get(0);
            // Column positions are fixed: 2 is the code, 3 the name, 5–13 and 19 extra fields;
            // other columns would show wrong fields.
            description.codeView.setText(joinValues(new String[]{"编码", ":", (String) goodsMap.get(columns[2])}));
            description.nameView.setText((CharSequence) goodsMap.get(columns[3]));
            description.field7View.setText(joinValues(new String[]{columns[7], ":", (String) goodsMap.get(columns[7])}));
            description.field6View.setText(joinValues(new String[]{columns[6], ":", (String) goodsMap.get(columns[6])}));
            description.field8View.setText(joinValues(new String[]{columns[8], ":", (String) goodsMap.get(columns[8])}));
            description.field9View.setText(joinValues(new String[]{columns[9], ":", (String) goodsMap.get(columns[9])}));
            description.field10View.setText(joinValues(new String[]{columns[10], ":", (String) goodsMap.get(columns[10])}));
            description.field11View.setText(joinValues(new String[]{columns[11], ":", (String) goodsMap.get(columns[11])}));
            description.field12View.setText(joinValues(new String[]{columns[12], ":", (String) goodsMap.get(columns[12])}));
            description.field13View.setText(joinValues(new String[]{columns[13], ":", (String) goodsMap.get(columns[13])}));
            // Prices load in a separate request so they can be shown according to permissions.
            DataLoader priceLoader = new DataLoader(description, "ordergoods");
            priceLoader.load(new GoodsDescriptionPriceCallback(this, goodsMap, columns));
            description.field5View.setText(joinValues(new String[]{columns[5], ":", (String) goodsMap.get(columns[5])}));
            description.field19View.setText((CharSequence) goodsMap.get(columns[19]));
        }
    }
}
