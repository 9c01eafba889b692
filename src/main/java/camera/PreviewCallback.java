/*
 * Sends one frame at a time: setHandler arms it, and onPreviewFrame sends the frame bytes with the
 * camera resolution as arg1 and arg2, then disarms.
 */
package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame, with its width and height, to the handler armed by
 * CameraManager.requestPreviewFrame.
 */
final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraManager manager;
    private Handler handler;
    private int messageWhat;

    PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = manager.getCameraResolution();
        // Nothing is sent while disarmed (stopPreview clears the handler) or before a camera
        // resolution is known.
        if (handler != null && resolution != null) {
            handler.obtainMessage(messageWhat, resolution.x, resolution.y, data).sendToTarget();
            // Disarming stops a later frame from reaching the same handler, so each frame needs a
            // new requestPreviewFrame.
            handler = null;
        }
    }
}
