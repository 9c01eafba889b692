/*
 * The delete dialog's positive button removes the row whose position was captured when the swipe
 * happened.
 */
package app.audit;

import android.content.DialogInterface;

class OnDeletePositiveListener implements android.content.DialogInterface.OnClickListener {
    final ConfirmDeleteDialog owner;
    /**
     * The index at swipe time, fixed for the life of the dialog.
     */
    final int position;

    OnDeletePositiveListener(ConfirmDeleteDialog host, int pos) {
        owner = host;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.goodsAdapter.removeItem(position);
    }
}
