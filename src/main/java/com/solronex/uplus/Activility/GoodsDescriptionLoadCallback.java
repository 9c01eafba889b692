/*
 * Shows one goods record on GoodsDescription once its query returns. Values from the first row are
 * read by position in the column array. Most are shown as "label:value", with the column name as
 * the label; the code line uses the fixed label "编码" instead. A DataLoader for "ordergoods" is
 * also started, and its GoodsDescriptionPriceCallback fills in the price fields. Errors are shown
 * as toasts.
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ResultCallback;
import Util.DataLoader;
import Util.ToastUtil;

import static Util.ApiHelper.joinValues;

/**
 * 加载商品详情——GoodsDescription
 */
class GoodsDescriptionLoadCallback extends ResultCallback {
    final GoodsDescription description;

    GoodsDescriptionLoadCallback(GoodsDescription description) {
        this.description = description;
    }

    @Override
    public void onError(String msg, Exception e) {
        ToastUtil.show(description, msg);
    }

    @Override
    public void onData(ArrayList data, String[] columns, boolean isEmpty) {
        // Only non-empty results fill the view, and only the first row is read; an empty list
        // would throw.
        if (!isEmpty) {
            HashMap goodsMap = (HashMap) data.get(0);
            // Columns 2 to 13, 5 and 19 are addressed by index, so the query must return at least
            // 20 columns in this order. Each value is cast to String, so a value of another type
            // throws ClassCastException.
            description.noView.setText(joinValues(new String[]{"编码", ":", (String) goodsMap.get(columns[2])}));
            description.nameView.setText((CharSequence) goodsMap.get(columns[3]));
            description.brandView.setText(joinValues(new String[]{columns[7], ":", (String) goodsMap.get(columns[7])}));
            description.originView.setText(joinValues(new String[]{columns[6], ":", (String) goodsMap.get(columns[6])}));
            description.specView.setText(joinValues(new String[]{columns[8], ":", (String) goodsMap.get(columns[8])}));
            description.shelfLifeView.setText(joinValues(new String[]{columns[9], ":", (String) goodsMap.get(columns[9])}));
            description.unitView.setText(joinValues(new String[]{columns[10], ":", (String) goodsMap.get(columns[10])}));
            description.custom1View.setText(joinValues(new String[]{columns[11], ":", (String) goodsMap.get(columns[11])}));
            description.custom2View.setText(joinValues(new String[]{columns[12], ":", (String) goodsMap.get(columns[12])}));
            description.custom3View.setText(joinValues(new String[]{columns[13], ":", (String) goodsMap.get(columns[13])}));
            // The price lookup receives this same row and column array, so its prices come from
            // indices 14 to 18 of goodsMap.
            DataLoader priceLoader = new DataLoader(description, "ordergoods");
            priceLoader.load(new GoodsDescriptionPriceCallback(this, goodsMap, columns));
            description.modelView.setText(joinValues(new String[]{columns[5], ":", (String) goodsMap.get(columns[5])}));
            // Column 19 is shown with no label; a null value leaves the view empty.
            description.descriptionView.setText((CharSequence) goodsMap.get(columns[19]));
        }
    }
}
