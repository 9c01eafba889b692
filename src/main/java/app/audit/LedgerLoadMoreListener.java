/*
 * Forwards the list's load-more gesture to LedgerFragment.requestData, which fetches the page that
 * pageIndex names; refresh is ignored.
 */
package app.audit;

class LedgerLoadMoreListener implements MyView.ViewListener {
    final LedgerFragment owner;

    LedgerLoadMoreListener(LedgerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        owner.requestData();
    }
}
