/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * AbstractChart: what GraphicalView asks of a chart: draw into a view of a given size, and tell
 * which series/point is drawn at a position. The background and the legend band are shared.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int width, int height, Paint paint);

    /** The series and point drawn under (x, y) in a view of this size, or null for none. */
    public abstract SeriesSelection getSeriesAndPointAt(float x, float y, int width, int height);

    /** Area inside the margins, above the legend band. */
    protected static Rect plotArea(DefaultRenderer renderer, int width, int height) {
        int[] m = renderer.getMargins();
        int legend = renderer.isShowLegend() ? Math.round(renderer.getLegendTextSize() * 2) : 0;
        return new Rect(m[1], m[0], Math.max(m[1] + 1, width - m[3]),
                Math.max(m[0] + 1, height - m[2] - legend));
    }

    protected static void drawBackground(DefaultRenderer renderer, Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
    }

    /** One coloured square and title per series renderer that shows a legend item. */
    protected static void drawLegend(DefaultRenderer renderer, Canvas canvas, String[] titles,
            int width, int height, Paint paint) {
        if (!renderer.isShowLegend()) {
            return;
        }
        float size = renderer.getLegendTextSize();
        float x = renderer.getMargins()[1];
        float y = height - renderer.getMargins()[2] - size * 0.5f;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        // Items past the view width are dropped; AChartEngine wraps them onto another legend row.
        for (int i = 0; i < titles.length && i < renderer.getSeriesRendererCount() && x < width; i++) {
            if (!renderer.getSeriesRendererAt(i).isShowLegendItem()) {
                continue;
            }
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
            x += size;
            String title = titles[i] == null ? "" : titles[i];
            canvas.drawText(title, x, y, paint);
            x += paint.measureText(title) + size;
        }
    }

    /** Whole numbers without decimals, others with up to two. */
    static String formatLabel(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return new java.text.DecimalFormat("0.##").format(value);
    }
}
