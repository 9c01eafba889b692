/*
 * Turns the spinner's chosen label into List_Item_Detail.status: the label 全部 stores -1, and other
 * labels take their code from ApiHelper.getOrderTypeCodes().
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

import Util.ApiHelper;

/**
 * 记录单据类型选择监听器
 */
class ListItemStatusSelectListener implements AdapterView.OnItemSelectedListener {
    final List_Item_Detail detail;
    final ArrayAdapter adapter;

    ListItemStatusSelectListener(List_Item_Detail detail, ArrayAdapter adapter) {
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
        // The order type code map is used here as well, so a label's status equals its order type
        // code.
        HashMap statusCodes = ApiHelper.getOrderTypeCodes();
        // A label absent from the map keeps the last status.
        if (statusCodes.containsKey(this.adapter.getItem(position))) {
            this.detail.status = ((Integer) statusCodes.get(this.adapter.getItem(position))).intValue();
        }
    }

    /**
     * Clearing the selection changes nothing.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
