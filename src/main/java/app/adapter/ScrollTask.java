package app.adapter;

import android.view.View;

/**
 * Runs once the scroll has been laid out and posts the focus step to a visible row's queue.
 */
class ScrollTask
        implements Runnable {
    final DocAddAdapter adapter;
    final int position;

    ScrollTask(DocAddAdapter paramDocAddAdapter, int paramInt) {
        this.adapter = paramDocAddAdapter;
        this.position = paramInt;
    }

    public void run() {
        View localView = this.adapter.layoutManager.findViewByPosition(this.adapter.layoutManager.findFirstVisibleItemPosition());
        if (localView != null) {
            localView.post(new FocusScrollTask(this));
        }
    }
}
