/*
 * Filters the daily cost rows in memory using two texts from a dialog, with no new request.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

class CostDailyFilterDialogListener implements DialogInterface.OnClickListener {
    final Cost_Daily_List list;
    final EditText firstInput, secondInput;

    CostDailyFilterDialogListener(Cost_Daily_List list, EditText firstInput, EditText secondInput) {
        this.list = list;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.selectedValues[0] = firstInput.getText().toString();
        list.selectedValues[1] = secondInput.getText().toString();
        ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
        // accountRows itself is left untouched, so a later filter starts again from every row.
        for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) list.accountRows) {
            boolean show = true;
            // A row is kept only if each non-empty filter text equals one of its field values
            // exactly, and with both texts empty every row is kept. For example, texts "A" and ""
            // keep only rows that have some value equal to "A".
            for (String s : list.selectedValues) {
                if (!TextUtils.isEmpty(s)) {
                    show = show & item.containsValue(s);
                }
            }
            if (show) temp.add(item);
        }
        list.listAdapter.setItems(temp);
        list.listAdapter.notifyDataSetChanged();
    }
}
