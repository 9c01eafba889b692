/*
 * Move events at the list top open the header; at the last position they pull up the footer. On
 * release (any action but down and move) a header taller than contentHeight starts a refresh and a
 * footer past loadMoreDistance starts a page load. The refreshing and loadingMore flags block a
 * second request until stopRefresh or stopLoadMore clears them. The list is its own scroll
 * listener and forwards to the one given to setOnScrollListener.
 */
package MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the top down past the
 * header asks the ViewListener for a refresh; scrolling to the end, or pulling up past the
 * footer, asks it for the next page. The screen ends either with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Finger travel is damped by this factor while the header or footer is pulled. */
    private static final float PULL_RATIO = 1.8f;

    private final HeaderView headerView;
    private final FooterView footerView;
    /**
     * 50 dp in pixels: at density 3 the footer must be pulled 150 px.
     */
    private final int loadMoreDistance;
    private ViewListener listener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no finger position is known.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super, because the override below only stores outside listeners.
        super.setOnScrollListener(this);
        loadMoreDistance = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = new HeaderView(context);
        addHeaderView(headerView);
        footerView = new FooterView(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added here, not in the constructor, so it stays below the footers the screen adds first.
        if (!footerAdded) {
            // The flag keeps later setAdapter calls from adding the footer again.
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(ViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // During a refresh the header stays open until stopRefresh.
        if (!enable && !refreshing) {
            headerView.setVisibleHeight(0);
        }
    }

    /**
     * Turns paging on or off; the footer keeps showing its text either way.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
    }

    public void setFootText(String text) {
        footerView.setText(text);
    }

    public void setRefreshTime(Date time) {
        headerView.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerView.setState(HeaderView.STATE_NORMAL);
            headerView.setVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            // The footer returns to the text last given to setFootText.
            footerView.setState(FooterView.STATE_NORMAL);
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setState(HeaderView.STATE_REFRESHING);
        // Held open at full content height while the refresh runs.
        headerView.setVisibleHeight(headerView.contentHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Refuses while paging is off, a page is loading or a refresh runs, so onLoadMore is not
        // called twice.
        if (!pullLoadEnabled || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerView.setState(FooterView.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** True when the list holds rows besides its headers and footers. */
    private boolean hasRows(int totalItemCount) {
        // With one header and one footer, a total of 2 means no data rows and 3 means one.
        return totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a release lastY is -1, so the first event of the next gesture rebases it and its
        // delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                    && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                // Finger travel divided by 1.8: a 90 px drag down opens the header 50 px.
                int height = headerView.getVisibleHeight() + (int) (deltaY / PULL_RATIO);
                headerView.setVisibleHeight(height);
                headerView.setState(height > headerView.contentHeight ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
                // Keeps the header row at the top while its height changes.
                setSelection(0);
            } else if (pullLoadEnabled && !loadingMore && footerAdded && getLastVisiblePosition() == getCount() - 1
                    && (footerView.getPullDistance() > 0 || deltaY < 0)) {
                // Pulling up makes deltaY negative, so subtracting grows the distance: a 36 px
                // upward drag adds 20.
                int distance = footerView.getPullDistance() - (int) (deltaY / PULL_RATIO);
                footerView.setPullDistance(distance);
                footerView.setState(distance > loadMoreDistance ? FooterView.STATE_READY : FooterView.STATE_NORMAL);
            }
            break;
        default:
            // Every other action, including up and cancel, ends the gesture.
            lastY = -1;
            if (headerView.getVisibleHeight() > 0 && !refreshing) {
                if (pullRefreshEnabled && headerView.getState() == HeaderView.STATE_READY) {
                    startRefresh();
                } else {
                    headerView.setVisibleHeight(0);
                }
            }
            if (footerView.getPullDistance() > 0) {
                // Read before the reset, because setState(STATE_NORMAL) overwrites it.
                boolean ready = footerView.getState() == FooterView.STATE_READY;
                footerView.setPullDistance(0);
                footerView.setState(FooterView.STATE_NORMAL);
                if (ready) {
                    startLoadMore();
                }
            }
            break;
        }
        // The event always reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Stored for onScroll, which loads only while scrolling.
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only a scroll the user makes reaches for the next page; a short list shown whole
        // does not keep asking.
        if (scrollState != SCROLL_STATE_IDLE && footerAdded && hasRows(totalItemCount)
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // E.g. 20 items, first visible 15, 5 visible: 15 + 5 reaches 20 and a page is asked
            // for.
            startLoadMore();
        }
    }
}
