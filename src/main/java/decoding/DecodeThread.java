/*
 * Builds the decode hints once, in the constructor. run then prepares a looper on the new thread,
 * creates the DecodeHandler there and loops until that handler quits it. getHandler blocks its
 * caller until run has created the handler, so CaptureHandler, which starts the thread and then
 * asks for the handler, does not get it before it exists.
 */
package decoding;

import android.os.Handler;
import android.os.Looper;

import MyView.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread on which preview frames are decoded.
 */
final class DecodeThread extends Thread {
    private final CaptureHandler captureHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * Released once the handler is assigned. Waiting on it also makes that assignment visible to
     * the waiting thread.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
            final ViewfinderView viewfinderView) {
        this.captureHandler = captureHandler;
        // Without a chosen list, the goods and document codes in use: the common 1D codes and QR.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
        } else {
            // An empty list is routed to the defaults above, because EnumSet.copyOf throws on an
            // empty collection.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (viewfinderView != null) {
            // The callback runs on the decode thread and passes each candidate point to the
            // viewfinder.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(ResultPoint point) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            });
        }
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted, the interrupt flag is set again and the handler is
            // returned as it stands, possibly still null.
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the handler is created, because a Handler binds to the current thread's
        // looper.
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        handlerReady.countDown();
        // Blocks here, handling messages, until DecodeHandler quits the looper on QUIT.
        Looper.loop();
    }
}
