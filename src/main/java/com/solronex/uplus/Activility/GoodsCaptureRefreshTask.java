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
        // Reads frames again after the last decoded code; does nothing while the camera is closed.
        if (activity.decodeHandler != null)
            activity.decodeHandler.restartPreviewAndDecode();
    }
}
