/*
 * Swipe handler for the goods list. A swipe asks for confirmation before the row is deleted, and a
 * drag-move is passed to the adapter's swapItems.
 */
package app.audit;

import android.app.AlertDialog;

import Util.SwipeCallback;

class ConfirmDeleteDialog extends SwipeCallback {
    final OrderGoodsFragment owner;

    ConfirmDeleteDialog(OrderGoodsFragment host, boolean canLeft, boolean canRight, int leftHint, int rightHint) {
        super(canLeft, canRight, leftHint, rightHint);
        owner = host;
    }

    @Override
    public void onItemSwiped(int rowIndex) {
        // Only the positive button removes the row. The negative button and a cancel both just
        // refresh the adapter, leaving the swiped row in the list.
        new AlertDialog.Builder(owner.getActivity()).setMessage("确认删除?")
                .setPositiveButton("确定", new OnDeletePositiveListener(this, rowIndex))
                .setNegativeButton("取消", new OnDeleteNegativeListener(this))
                .setOnCancelListener(new OnDeleteCancelListener(this)).show();
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        return owner.goodsAdapter.swapItems(fromPosition, toPosition);
    }
}
