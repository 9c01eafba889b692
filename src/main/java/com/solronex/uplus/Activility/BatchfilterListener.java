package com.solronex.uplus.Activility;

/**
 * 列表事件回调 —— GoodsBatchfilter
 */
class BatchfilterListener implements MyView.ViewListener {
    final GoodsBatchfilter batchfilter;

    BatchfilterListener(GoodsBatchfilter batchfilter) {
        this.batchfilter = batchfilter;
    }

    /**
     * Load-more asks for the next page of the current filter; pull-to-refresh is off here and does
     * nothing.
     */
    @Override
    public void onLoadMore() {
        batchfilter.requestData();
    }

    @Override
    public void onRefresh() {}
}
