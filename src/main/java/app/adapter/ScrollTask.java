/*
 * Posted by scrollTo for the next animation frame; once the first visible row exists, it queues
 * FocusScrollTask on that row's view for the remembered position.
 */
package app.adapter;

import android.view.View;

class ScrollTask
        implements Runnable {
    final DocAddAdapter adapter;
    final int position;

    ScrollTask(DocAddAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void run() {
        View view = this.adapter.layoutManager.findViewByPosition(this.adapter.layoutManager.findFirstVisibleItemPosition());
        if (view != null) {
            view.post(new FocusScrollTask(this));
        }
    }
}
