package Util;

/**
 * Closes the download progress dialog when the download ends, whether it worked or not.
 */
final class DismissDialogRunnable implements Runnable {
    final ApkDownloader downloader;

    DismissDialogRunnable(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Dialogs belong to the UI thread, so this should run there.
        downloader.progressDialog.dismiss();
    }
}
