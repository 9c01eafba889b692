/*
 * Adapts ItemTouchHelper to two subclass hooks: drags between rows of the same view type go to
 * onItemMoved, and completed swipes go to onItemSwiped with the adapter position. The movement
 * directions are fixed at construction and apply to every row. Swipe can be switched on and off
 * later, while long-press drag cannot.
 */
package Util;

import android.graphics.Canvas;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * ItemTouchHelper callback with configurable drag and swipe; a swiped item fades out as it moves.
 */
public abstract class SwipeCallback extends ItemTouchHelper.Callback {
    private boolean longPressDrag = false;
    private boolean swipeEnabled = false;
    private int dragFlags = 0;
    private int swipeFlags = 0;

    /**
     * dragFlags and swipeFlags are ItemTouchHelper direction bits such as LEFT or UP, combined by
     * makeMovementFlags.
     */
    public SwipeCallback(boolean longPressDrag, boolean swipeEnabled, int dragFlags, int swipeFlags) {
        this.longPressDrag = longPressDrag;
        this.swipeEnabled = swipeEnabled;
        this.dragFlags = dragFlags;
        this.swipeFlags = swipeFlags;
    }

    public abstract boolean onItemMoved(int fromPosition, int toPosition);

    public abstract void onItemSwiped(int position);

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // setAlpha needs API 11 or later; the reset matters because a recycled row would otherwise
        // keep the faded alpha from its swipe.
        if (Build.VERSION.SDK_INT > 10) {
            viewHolder.itemView.setAlpha(1);
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (Build.VERSION.SDK_INT > 10) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Alpha falls linearly with the swipe distance and reaches 0 at the full width;
                // for example, dX of -100 on a 400-pixel row gives 1 - 100/400 = 0.75.
                float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false leaves the dragged row in
        // place.
        if (viewHolder.getItemViewType() == target.getItemViewType()) {
            return onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The subclass must remove the row from its adapter; this method only reports the
        // position.
        onItemSwiped(viewHolder.getAdapterPosition());
    }
}
