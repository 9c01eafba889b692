/*
 * Turns the chosen spinner text into a numeric List_Item_Detail.status. The entry 全部 clears the
 * filter with -1, and any other entry is looked up in ApiHelper.getOrderTypeCodes().
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

import Util.ApiHelper;

/**
 * 记录单据列表筛选选择监听器
 */
class ListItemFilterSelectListener implements AdapterView.OnItemSelectedListener {
    final List_Item_Detail detail;
    final ArrayAdapter adapter;

    ListItemFilterSelectListener(List_Item_Detail detail, ArrayAdapter adapter) {
        super();
        this.detail = detail;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (((String) this.adapter.getItem(position)).equals("全部")) {
            this.detail.status = -1;
            return;
        }
        HashMap typeCodes = ApiHelper.getOrderTypeCodes();
        // Text missing from the code map leaves status at its previous value.
        if (typeCodes.containsKey(this.adapter.getItem(position))) {
            this.detail.status = ((Integer) typeCodes.get(this.adapter.getItem(position))).intValue();
        }
    }

    /**
     * Clearing the selection also keeps the current status.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
