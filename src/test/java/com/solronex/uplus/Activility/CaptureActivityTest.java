package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solronex.uplus.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 18, camera scan: preview frames go from the camera through the decode thread; a frame
 * without a code asks for the next one, a frame holding a code reaches handleDecode, and the
 * scanner returns the code's text to the screen that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void frameWithCodeReturnsItsText() throws Exception {
        // Silent ringer, so the scan beep is not loaded: closing its raw-resource descriptor needs
        // java.io opened to Robolectric, which this JVM does not allow.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Started the way GoodsManage starts it for a goods code.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup();
        CaptureActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        // What the window reports once the preview surface exists: the camera opens and scanning starts.
        activity.surfaceCreated(preview.getHolder());

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frameWithCode("6901234567892", size.width, size.height,
                CameraManager.get().getFramingRectInPreview());
        // A frame without a code first: the scanner must ask the camera for another frame.
        byte[] blank = new byte[frame.length];
        java.util.Arrays.fill(blank, (byte) 0xFF);
        shadowOf(camera).invokePreviewCallback(blank);

        // The camera hands over a frame only while one is asked for (one-shot callback).
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6901234567892", shadowOf(activity).getResultIntent().getStringExtra("result"));
        // Leaving the screen stops the decode thread and releases the camera.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    /**
     * A camera frame (NV21, sensor held sideways to the portrait screen) whose upright picture
     * shows a QR code inside the framing rectangle on white.
     */
    private static byte[] frameWithCode(String text, int width, int height, Rect frame) throws Exception {
        int side = Math.min(frame.width(), frame.height()) - 10;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.MARGIN, 1));
        int left = frame.left + (frame.width() - code.getWidth()) / 2;
        int top = frame.top + (frame.height() - code.getHeight()) / 2;
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xFF);
        // Upright, the frame is height wide: sensor pixel (x, y) shows upright column height-1-y, row x.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int col = height - 1 - y - left;
                int row = x - top;
                if (col >= 0 && row >= 0 && col < code.getWidth() && row < code.getHeight() && code.get(col, row)) {
                    data[x + y * width] = 0;
                }
            }
        }
        return data;
    }
}
