package MyView;

/**
 * Receives the pull gestures of an XListView: pull down past the header asks for a refresh,
 * reaching the end of the list or pulling up past the footer asks for the next page.
 */
public interface ViewListener {
    /**
     * Not called while a refresh is already running.
     */
    void onRefresh();

    /**
     * Not called while paging is off or a load or refresh is running.
     */
    void onLoadMore();
}
