/*
 * Shows a failure toast on the downloader's context; it reads nothing else from it.
 */
package Util;

/**
 * Reports a failed update download.
 */
final class DownloadErrorRunnable implements Runnable {
    final ApkDownloader downloader;

    DownloadErrorRunnable(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        ToastUtil.show(downloader.context, "下载更新失败");
    }
}
