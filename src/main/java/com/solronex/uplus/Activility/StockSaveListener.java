/*
 * Save handler of the NowStockList column dialog. It stores which columns are ticked as JSON in
 * per-account preferences and reloads the list from page 1. If nothing is ticked, it resets the
 * choices and shows the dialog again.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import Util.ToastUtil;

class StockSaveListener implements DialogInterface.OnClickListener {
    final NowStockList activity;
    final AlertDialog.Builder builder;

    StockSaveListener(NowStockList activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preferences file name joins the account name and the user name, so each login keeps
        // its own column choices.
        SharedPreferences preferences = activity.getSharedPreferences(
                BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // LinkedHashMap keeps the columns in dialog order. itemKeys must be at least as long as
        // checkedItems.
        Map columnSelections = new LinkedHashMap();
        for (int i = 0; i < activity.checkedItems.length; ++i) {
            columnSelections.put(activity.itemKeys[i], activity.checkedItems[i]);
        }
        boolean someone = false;
        // someone ends true if any box is ticked. For example, false, true, false gives true, and
        // all false keeps it false.
        for (boolean b : activity.checkedItems) {
            someone |= b;
        }
        if (!someone) {
            ToastUtil.show(activity, "至少勾选一项");
            activity.resetChoices();
            builder.show();
        } else {
            // The JSON is stored under the activity's class name. commit() writes it synchronously
            // before the list is cleared and reloaded.
            editor.putString(activity.getClass().getName(), new JSONObject(columnSelections).toString());
            editor.commit();
            activity.choiceAdapter.clear();
            activity.pageNo = 1;
            activity.loadData();
        }
    }
}
