/*
 * Copies the header's horizontal scroll offset to every visible row whenever the list scrolls
 * vertically, so rows that come into view line up with the header. Changes of scroll state are
 * ignored.
 */
package app.adapter;

import android.widget.AbsListView;

class ScrollSyncListener implements AbsListView.OnScrollListener {

    final ScrollableTableAdapter adapter;

    ScrollSyncListener(ScrollableTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        adapter.onScrollChanged(adapter.headerScrollView,adapter.headerScrollView.getScrollX(),adapter.headerScrollView.getScrollY(), 0, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
