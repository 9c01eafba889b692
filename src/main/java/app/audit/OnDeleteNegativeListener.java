/*
 * The delete dialog's negative button refreshes the fragment's goods adapter through
 * ConfirmDeleteDialog and removes nothing.
 */
package app.audit;

import android.content.DialogInterface;

class OnDeleteNegativeListener implements DialogInterface.OnClickListener{
    final ConfirmDeleteDialog owner;

    OnDeleteNegativeListener(ConfirmDeleteDialog host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.goodsAdapter.refresh();
    }
}
