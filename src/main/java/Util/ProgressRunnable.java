package Util;

/**
 * Shows the last download percentage in the progress dialog.
 */
final class ProgressRunnable implements Runnable {
    final ApkDownloader downloader;

    ProgressRunnable(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Reads the shared static when the runnable runs, so the newest percentage is shown.
        downloader.progressDialog.setProgress(AppUtil.downloadProgress);
    }
}
