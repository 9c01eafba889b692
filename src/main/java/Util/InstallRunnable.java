/*
 * Opens the downloaded file with the APK MIME type; the new-task flag lets the downloader's
 * context start it even when that context is not an activity.
 */
package Util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands the downloaded APK to the package installer.
 */
final class InstallRunnable implements Runnable {
    final ApkDownloader downloader;
    final File file;

    InstallRunnable(ApkDownloader downloader, File file) {
        this.downloader = downloader;
        this.file = file;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        downloader.context.startActivity(intent);
    }
}
