/*
 * Runs on the decode thread's looper. DECODE messages carry a preview frame, with its width in
 * arg1 and height in arg2, and QUIT stops the looper. Each frame is rotated, cropped through
 * CameraManager and read by a ZXing MultiFormatReader set up with the thread's hints. The outcome
 * goes back to CaptureHandler either as DECODE_SUCCEEDED, carrying the result and a cropped
 * bitmap, or as DECODE_FAILED.
 */
package decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.camera.CroppedLuminanceSource;
import camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes the frames sent to the decode thread and reports each outcome to the CaptureHandler.
 */
final class DecodeHandler extends Handler {
    private final CaptureHandler captureHandler;
    /**
     * One reader is reused for every frame and is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureHandler.QUIT) {
            // Ends Looper.loop in DecodeThread.run, which lets the thread finish.
            Looper.myLooper().quit();
        }
    }

    /**
     * The sensor frame (width x height, landscape) is turned a quarter clockwise to the portrait
     * screen, then the framing rectangle of it is decoded.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes of the frame, one per pixel, are read.
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y of an image height pixels wide.
                // With width 4 and height 2, (0,0) lands at index 1 and (3,1) at index 6.
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        // Width and height are swapped, because the rotated image is height pixels wide.
        CroppedLuminanceSource source = CameraManager.get().buildLuminanceSource(upright, height, width);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Resets the reader whether or not a code was found, ready for the next frame.
            reader.reset();
        }
        if (result != null) {
            Message message = Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, source.renderCroppedBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A failed frame makes CaptureHandler ask the camera for the next one.
            Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
