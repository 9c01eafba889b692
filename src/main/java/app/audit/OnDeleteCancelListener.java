/*
 * When the delete dialog is cancelled, refreshes the goods adapter of the fragment behind
 * ConfirmDeleteDialog without removing the row.
 */
package app.audit;

import android.content.DialogInterface;

class OnDeleteCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmDeleteDialog owner;

    OnDeleteCancelListener(ConfirmDeleteDialog host) {
        owner = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.goodsAdapter.refresh();
    }
}
