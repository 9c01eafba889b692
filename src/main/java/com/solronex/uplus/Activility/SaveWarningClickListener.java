/*
 * Positive-button handler for the warning-column dialog. It rejects a choice with nothing checked
 * by showing a toast. Otherwise it saves the choice as JSON in preferences and applies it to the
 * order screen's warningAdapter. The boolean array is the same one WarningChoiceListener updates
 * as boxes are ticked.
 */
package com.solronex.uplus.Activility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import Util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveWarningClickListener implements DialogInterface.OnClickListener {
    final WarningChoiceClickListener choiceListener;
    final boolean[] checkedItems;

    SaveWarningClickListener(WarningChoiceClickListener warningChoiceClickListener, boolean[] checkedItems) {
        this.choiceListener = warningChoiceClickListener;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        boolean noneChecked = true;
        for (boolean checked : this.checkedItems) {
            if (checked) {
                noneChecked = false;
                break;
            }
        }
        if (noneChecked) {
            ToastUtil.show(this.choiceListener.orderAdd, "请至少选择一项");
            return;
        }
        try {
            // The column choice is stored per account and user
            SharedPreferences sharedPreferences = this.choiceListener.orderAdd.getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE);
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            for (boolean checked : this.checkedItems) {
                jSONArray.put(checked);
            }
            // For example, three columns with only the first ticked are saved as
            // {"warningGoods":[true,false,false]} under the BaseOrderAdd class name.
            jSONObject.put("warningGoods", jSONArray);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            System.out.println(BaseOrderAdd.class.getName());
            edit.putString(BaseOrderAdd.class.getName(), jSONObject.toString());
            edit.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the JSON step fails, so the choice is applied in that case although it is
        // not saved.
        this.choiceListener.orderAdd.warningAdapter.setVisibleColumns(this.checkedItems);
    }
}
