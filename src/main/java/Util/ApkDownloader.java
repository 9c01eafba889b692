/*
 * Downloads a file on a background thread, keeping the whole body in memory, then writes it to
 * app.apk in the app's external files directory. Each time the whole-number percentage changes,
 * the new value goes into the static AppUtil.downloadProgress and a ProgressRunnable is posted to
 * the handler. After the file is written, an InstallRunnable carrying the file is posted. An
 * IOException posts a DownloadErrorRunnable instead, and the finally block always posts a
 * DismissDialogRunnable.
 */
package Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Started through Thread.start by AppUtil.downloadApk; run only posts runnables to the handler and
 * never touches the dialog itself.
 */
final class ApkDownloader extends Thread {
    final Context context;
    final String downloadUrl;
    final Handler handler;
    final ProgressDialog progressDialog;

    ApkDownloader(Context context, String downloadUrl, Handler handler, ProgressDialog progressDialog) {
        super();
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        super.run();
        int total = 0;
        try {
            // The file is opened for writing only after the whole body has been read, so a failure
            // while reading leaves any earlier app.apk as it was.
            File file = new File(context.getExternalFilesDir(""), "app.apk");
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            // Connecting may take at most 8 seconds, and the 180-second limit applies to each read
            // call, not to the whole download; either timeout throws an IOException and takes the
            // error path.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(180000);
            connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,ja;q=0.6,en;q=0.4,zh-TW;q=0.2");
            int contentLength = connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) break;
                total += read;
                byteArrayOutputStream.write(buffer, 0, read);
                // Post a progress update only when the percentage changes
                int percent = (int) (total * 100L / contentLength);
                // The percentage uses long arithmetic so total*100 cannot overflow int for bodies
                // past about 21 MB; 5,120 of 10,240 bytes gives 50, and later chunks that leave it
                // at 50 post nothing.
                if (percent != AppUtil.downloadProgress) {
                    AppUtil.downloadProgress = percent;
                    handler.post(new ProgressRunnable(this));
                }
            }
            byteArrayOutputStream.close();
            inputStream.close();
            byte[] downloadBytes = byteArrayOutputStream.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(downloadBytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            if (file.exists()) {
                // Opening the file for reading checks that it is readable; a FileNotFoundException
                // here is an IOException, so the install runnable is skipped and the error
                // runnable is posted instead.
                new FileInputStream(file).close();
                handler.post(new InstallRunnable(this, file));
            }
        } catch (IOException e) {
            handler.post(new DownloadErrorRunnable(this));
            e.printStackTrace();
        } finally {
            // Posted after the install or error runnable, so the handler runs it after them, in
            // posting order.
            handler.post(new DismissDialogRunnable(this));
        }
    }
}
