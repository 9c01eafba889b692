/*
 * Redraws the framing area every ANIMATION_DELAY ms, reading the rectangle from CameraManager on
 * each draw. The decode thread adds result points under the view's lock; each draw takes the whole
 * list and leaves an empty one, so each point appears in a single frame. drawViewfinder drops
 * pending points and asks for a full redraw.
 */
package MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens all but the framing rectangle, marks its corners, runs
 * a scan line through it and shows the points the decoder thinks belong to a code.
 */
public final class ViewfinderView extends View {
    /**
     * Milliseconds between scan-line steps of 5 px each.
     */
    private static final long ANIMATION_DELAY = 80L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = 0x60000000;
    private final int cornerColor = Color.GREEN;
    private final int pointColor = 0xC0FFFF00;
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    /**
     * -1 lies above any frame, so the first draw starts the line at the frame top.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts drawing afresh, as for a new scan. */
    public void drawViewfinder() {
        // Same lock as addPossibleResultPoint and the list swap in onDraw, which runs on the UI
        // thread.
        synchronized (this) {
            possibleResultPoints = new ArrayList<ResultPoint>();
        }
        invalidate();
    }

    /** Called from the decode thread. */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            // Without a framing rectangle nothing is drawn and no redraw is scheduled, so the
            // animation stops until something else invalidates the view.
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // Four bands around the frame: full-width above, left and right at frame height,
        // full-width below; the frame stays unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Corner arms are a tenth of the frame width, thickness a sixth of that but at least 4 px:
        // a 600 px frame gives 60 and 10, a 200 px frame gives 20 and 4.
        int corner = frame.width() / 10;
        int thick = Math.max(4, corner / 6);
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line moves 5 px per draw and restarts at the top once within 2 px of the bottom or
        // outside the frame, e.g. after the frame changed.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - 2) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += 5;
        }
        // Drawn 2 px tall between the corner bars, still in the corner colour.
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + 2, paint);

        // Points are in the coordinates of the upright preview frame's framing rectangle.
        Rect previewFrame = manager.getFramingRectInPreview();
        List<ResultPoint> points;
        synchronized (this) {
            points = possibleResultPoints;
            // The swap lets the decode thread keep adding to the new list while the taken one is
            // drawn outside the lock.
            possibleResultPoints = new ArrayList<ResultPoint>();
        }
        // With no usable preview rectangle the taken points cannot be scaled and are dropped.
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            // A 600 px frame over a 300 px preview rectangle gives scaleX 2, so a point at x 50 is
            // drawn at frame.left + 100.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(pointColor);
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6.0f, paint);
            }
        }
        // Schedules the next animation step for the frame area.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
