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
     * A confirm in the list view reapplies the current filter; cancel does nothing.
     */
    @Override
    public void onConfirm() {
        batchfilter.applyFilter();
    }

    @Override
    public void onCancel() {}
}
