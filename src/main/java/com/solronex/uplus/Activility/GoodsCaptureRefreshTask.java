package com.solronex.uplus.Activility;

/**
 * 调用刷新——GoodsCaptureActivity
 */
class GoodsCaptureRefreshTask implements Runnable {
    final GoodsCaptureActivity activity;

    GoodsCaptureRefreshTask(GoodsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing until a refresher has been set.
        if (activity.refresher != null)
            activity.refresher.refresh();
    }
}
