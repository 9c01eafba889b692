/*
 * Stores the map passed to onResult as GoodsPriceChoose's rowData, replacing any earlier value;
 * nothing else is done with it here.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

import Util.ResultCallback;

/**
 * 加载完成事件——GoodsPriceChoose
 */
class GoodsPriceChooseCallback implements Util.MapCallback {
    final GoodsPriceChoose chooser;

    GoodsPriceChooseCallback(GoodsPriceChoose chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onResult(HashMap result) {
        chooser.rowData = result;
    }
}
