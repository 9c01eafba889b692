/*
 * Mirrors each tick in the multi-choice dialog into the shared boolean array, which
 * SaveWarningClickListener reads when the dialog is confirmed; index i matches the column name at
 * the same position.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class WarningChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final WarningChoiceClickListener choiceListener;
    final boolean[] checkedItems;

    WarningChoiceListener(WarningChoiceClickListener warningChoiceClickListener, boolean[] checkedItems) {
        this.choiceListener = warningChoiceClickListener;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
        this.checkedItems[i] = isChecked;
    }
}
