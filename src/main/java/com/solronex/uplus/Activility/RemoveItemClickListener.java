package com.solronex.uplus.Activility;

import android.content.DialogInterface;

/**
 * Confirms a page switch: either one position, or every page from index 1 on.
 */
class RemoveItemClickListener implements DialogInterface.OnClickListener {
    final int position;
    final BaseOrderAdd orderAdd;

    RemoveItemClickListener(BaseOrderAdd baseOrderAdd, int position) {
        this.orderAdd = baseOrderAdd;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // -1 means every page after the first
        if (this.position == -1) {
            // Starts at 1, so page 0 is never passed to reloadPage here.
            for (int i = 1; i < this.orderAdd.fragments.size(); i++) {
                this.orderAdd.reloadPage(i);
            }
        } else {
            this.orderAdd.reloadPage(this.position);
        }
    }
}
