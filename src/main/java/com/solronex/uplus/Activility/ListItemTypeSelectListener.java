/*
 * Maps the chosen spinner label to a code in List_Item_Detail.status: 全部 gives -1, and other
 * labels use their value from ApiHelper.getOrderTypeCodes().
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

import Util.ApiHelper;

/**
 * 单据类型选择监听器
 */
class ListItemTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final List_Item_Detail detail;
    final ArrayAdapter adapter;

    ListItemTypeSelectListener(List_Item_Detail detail, ArrayAdapter adapter) {
        super();
        this.detail = detail;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (((String) this.adapter.getItem(position)).equals("全部")) {
            // The selection lands in detail.status, the same field the filter and status spinners
            // write, so whichever spinner changed last wins.
            this.detail.status = -1;
            return;
        }
        HashMap statusCodes = ApiHelper.getOrderTypeCodes();
        // Labels not in the map leave status unchanged.
        if (statusCodes.containsKey(this.adapter.getItem(position))) {
            this.detail.status = ((Integer) statusCodes.get(this.adapter.getItem(position))).intValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
