/*
 * Handles uncaught exceptions for the application. It appends a timestamped stack trace to
 * error.log. It then restarts the top activity, or an open BaseOrderAdd with its state saved to a
 * crashdata file, and otherwise opens Login. Finally it kills the process. It relies on the
 * application's activities list and its startTime and message fields. The message field remembers
 * the class last restarted, so a screen that crashes again is not relaunched.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final BaseApplication app;

    CrashHandler(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        FileOutputStream outstream = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);

        try {
            // App-specific external storage is preferred; getExternalFilesDir returns null when
            // that storage is unavailable, and internal storage is used instead.
            File destDir = app.getExternalFilesDir("") == null ? app
                    .getFilesDir() : app.getExternalFilesDir("");
            File logFile = new File(destDir, "error.log");
            // A file that does not exist yet reports canWrite false, so a missing log file is
            // created; only an existing unwritable one falls back to internal storage.
            if (logFile.exists() && !logFile.canWrite()) {
                logFile = new File(app.getFilesDir(), "error.log");
            }
            if (!logFile.exists() || logFile.canWrite()) {
                // The date line and trace are first collected in memory so they reach the file in
                // a single append.
                PrintStream printStream = new PrintStream(stream);
                printStream.append(sdf.format(new Date())).append("\n");
                ex.printStackTrace(printStream);
                byte[] datas = stream.toByteArray();
                String retval = new String(datas);
                outstream = new FileOutputStream(logFile, true);
                outstream.write(retval.getBytes());
                outstream.close();
            }

            // Restart the last activity (or an open order form) unless it just crashed again
            if (System.currentTimeMillis() - app.startTime > 1000
                    && app.activities.size() > 0
                    && app.activities.get(app.activities.size() - 1) != null
                    && !app.message.equals(app.activities
                    .get(app.activities.size() - 1).getClass().getName())) {
                // message is recorded before the search below, so it holds the top activity's
                // class even when an order form is restarted instead.
                Activity crashedActivity = app.activities.get(app.activities.size() - 1);
                app.message = crashedActivity.getClass().getName();
                for (Activity activity : app.activities) {
                    // The first BaseOrderAdd found in the list replaces the top activity as the
                    // restart target.
                    if (activity instanceof BaseOrderAdd) {
                        crashedActivity = activity;
                        break;
                    }
                }
                Intent intent = new Intent(app, crashedActivity.getClass());

                if (crashedActivity instanceof BaseOrderAdd) {
                    // Parcelable entries are removed from the returned form state, so only the
                    // remaining values are marshalled into crashdata.
                    Bundle bundle = ((BaseOrderAdd) crashedActivity).registerScanReceiver();
                    Iterator<String> iterator = bundle.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (bundle.get(key) instanceof Parcelable)
                            iterator.remove();
                    }

                    File file = new File(app.getFilesDir(), "crashdata");
                    // A missing crashdata file is created; an existing one must be writable.
                    if (!file.exists() || file.canWrite()) {
                        FileOutputStream writer = null;
                        Parcel out = null;
                        try {
                            // crashdata is overwritten rather than appended, and holds the raw
                            // Parcel bytes of a single bundle.
                            writer = new FileOutputStream(file);
                            out = Parcel.obtain();
                            bundle.writeToParcel(out, 0);
                            writer.write(out.marshall());
                            writer.flush();
                            writer.close();
                            out.recycle();
                        } catch (IOException io) {
                            io.printStackTrace();
                        }
                    }
                }
                // Extras from the crashed screen's intent are copied so the new instance starts
                // with the same arguments.
                intent.putExtras(crashedActivity.getIntent());
                // NEW_TASK is required because the start comes from the application context, not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            } else {
                Intent intent = new Intent(app, Login.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK exists only above API 10, so older devices just get a new task.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                app.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The finally block ends the process on every path, including when logging or the
            // restart threw.
            app.activities.clear();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
