/*
 * Handles touches on a row's quantity field. The listener's swipe is turned off while a finger is
 * down and turned back on at release or cancel.
 */
package app.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ItemTouchListener
        implements View.OnTouchListener {
    final DocAddAdapter adapter;
    final ProductViewHolder holder;

    ItemTouchListener(DocAddAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (this.adapter.listener != null) {
                this.adapter.listener.setSwipeEnabled(true);
            }
            // On release, a non-empty field gets all its text selected and its input restarted so
            // the keyboard picks up the selection.
            if (this.holder.numberInput.length() > 0) {
                this.holder.numberInput.selectAll();
                ((InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(this.holder.numberInput);
            }
        } else if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                (this.adapter.listener != null)) {
            this.adapter.listener.setSwipeEnabled(false);
        }
        // Not consuming the event lets the field still take focus and place its cursor.
        return false;
    }
}
