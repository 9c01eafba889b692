package com.solronex.uplus.Activility;

/**
 * 满足条件时结束页面——GoodsCaptureActivity
 */
class GoodsCaptureFinishTask implements Runnable {
    final GoodsCaptureActivity activity;

    GoodsCaptureFinishTask(GoodsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves and closes only once, and only when the user did not cancel and only one goods
        // item is being picked.
        if (!activity.isFinishing() && !activity.userCancelled && activity.isSingle) {
            activity.initScanner();
            activity.finish();
        }
    }
}
