package Util;

import android.content.DialogInterface;

/**
 * Records the tapped row so ConfirmClickListener can read it when the dialog is confirmed.
 */
class SelectionListener implements DialogInterface.OnClickListener {
    final AccountHelper owner;

    SelectionListener(AccountHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedIndex = which;
    }
}
