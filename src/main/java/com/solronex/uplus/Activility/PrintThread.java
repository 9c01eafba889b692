/*
 * Formats BluetoothMain's content and prints it on a background thread. Under a fixed heading,
 * each line is encoded as GBK and wrapped into chunks of at most 30 bytes. The text is drawn on
 * one page and printed with a paper feed, or a no-paper toast is posted to the UI thread when
 * printPage returns -1. In either case the page is cleared and the activity finishes with result
 * code 6.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;

import java.io.UnsupportedEncodingException;

class PrintThread extends Thread {
    final BluetoothMain activity;

    PrintThread(BluetoothMain bluetoothMain) {
        this.activity = bluetoothMain;
    }

    @Override
    public void run() {
        super.run();
        String[] lines = this.activity.content.split("\n");
        StringBuilder builder = new StringBuilder();
        builder.append("手工艺活态馆\n");
        for (String str : lines) {
            try {
                byte[] bytes = str.getBytes("GBK");
                if (bytes.length > 30) {
                    int i = 0;
                    // Wraps at 30 GBK bytes, or 29 when the count of single-byte
                    // characters in the chunk is odd, so no double-byte character is cut
                    while (i + 30 < bytes.length) {
                        boolean odd = false;
                        for (int i2 = i; i2 < i + 30; i2++) {
                            boolean positive;
                            // Bytes of double-byte GBK characters have the high bit set and read
                            // as negative, so only single-byte characters are counted; a chunk of
                            // one ASCII letter plus 29 bytes of double-byte text gives a count of
                            // 1 and is cut to 29 bytes.
                            if (bytes[i2] > (byte) 0) {
                                positive = true;
                            } else {
                                positive = false;
                            }
                            odd = odd ^ positive;
                        }
                        if (odd) {
                            builder.append(new String(bytes, i, 29, "GBK"));
                            i += 29;
                        } else {
                            builder.append(new String(bytes, i, 30, "GBK"));
                            i += 30;
                        }
                        builder.append("\n");
                    }
                    // The tail of at most 30 bytes gets its newline below.
                    builder.append(new String(bytes, i, bytes.length - i, "GBK"));
                } else {
                    builder.append(new String(bytes, 0, bytes.length, "GBK"));
                }
                builder.append("\n");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        this.activity.printer.clearPage();
        this.activity.printer.setGrayLevel(9);
        this.activity.printer.setupPage(384, -1);
        this.activity.printer.drawText(builder.toString(), 0, 0, "arial", 25, false, false, 0);
        if (this.activity.printer.printPage(0) != -1) {
            this.activity.printer.paperFeed(10);
        } else {
            this.activity.runOnUiThread(new NoPaperNotifier(this));
        }
        this.activity.printer.clearPage();
        this.activity.setResult(6, new Intent());
        this.activity.finish();
    }
}
