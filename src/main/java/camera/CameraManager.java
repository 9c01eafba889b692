package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.camera.AutoFocusHandler;
import app.camera.CroppedLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera for the barcode scanner: opens it on the preview surface, starts and stops the
 * preview, hands single preview frames and focus results to a handler, and knows the square
 * framing rectangle in which codes are looked for. The screen is held in portrait, so frames are
 * turned upright before decoding and the rectangle is mapped onto the turned frame.
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback;
    private final AutoFocusHandler autoFocusCallback;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    /** Made once per process; left unset on devices that scan with their own engine. */
    public static void init(Context context) {
        // The first context is kept; later calls change nothing.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.previewCallback = new PreviewCallback(this);
        this.autoFocusCallback = new AutoFocusHandler();
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            // A second open keeps the camera and settings already in place.
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            // Camera.open() gives null when the device has no back-facing camera.
            throw new IOException("No camera");
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        // Sizes are measured once; later opens reuse them even if the display changed.
        if (cameraResolution == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            screenResolution = new Point();
            display.getSize(screenResolution);
            cameraResolution = findPreviewSize(parameters, screenResolution);
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when offered; otherwise the camera keeps its default mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Only the on-screen preview is turned; frames handed to callbacks stay in the sensor's
        // landscape layout.
        camera.setDisplayOrientation(90);
    }

    /**
     * The supported preview size nearest the screen turned to landscape, as the sensor sees it.
     */
    private static Point findPreviewSize(Camera.Parameters parameters, Point screen) {
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // E.g. a 1080x1920 screen: 1920x1080 scores 0, 1280x720 scores 640+360=1000; on a
                // tie the size listed first stays.
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best == null) {
            // With no list offered, the camera's current preview size is used.
            best = parameters.getPreviewSize();
        }
        return new Point(best.width, best.height);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Cleared so startPreview works again after the next openDriver.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Handlers are dropped so no frame or focus result is delivered after stopping.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setCallback(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what: (width, height, data). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setCallback(handler, what);
            camera.autoFocus(autoFocusCallback);
        }
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    /** The square, centred on the screen, in which a code has to be held; null before the camera opened. */
    public Rect getFramingRect() {
        if (framingRect == null && screenResolution != null) {
            // E.g. 1080x1920: side 1080*3/4=810, left (1080-810)/2=135, top (1920-810)/2=555.
            int size = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** The framing rectangle in the pixels of an upright (turned) preview frame. */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            // Upright, the frame is cameraResolution.y wide and cameraResolution.x high.
            Rect rect = new Rect(frame);
            // Assumes a portrait screen. With a 1280x720 preview and the rectangle above: left
            // 135*720/1080=90, top 555*1280/1920=370; division truncates.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            // Cached, so it keeps the size worked out the first time.
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** Luminance of the framing rectangle of an upright frame of the given size. */
    public CroppedLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Null before the camera opened, which makes the next line throw; width and height must be
        // the upright size.
        Rect rect = getFramingRectInPreview();
        return new CroppedLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }
}
