/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * BarChart: a bar from the zero line (or the nearer range edge) to each value. DEFAULT puts the
 * bars of several series at one x side by side; STACKED draws them all at the x itself, later
 * series over earlier ones (the app gives each bar its own series and x).
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {
    public enum Type {
        DEFAULT, STACKED
    }

    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }

    private RectF bar(Frame f, int index, double x, double y) {
        int sideBySide = type == Type.DEFAULT ? Math.max(1, dataset.getSeriesCount()) : 1;
        float width = renderer.getBarWidth();
        if (width <= 0) {
            width = (float) (f.plot.width() / (f.maxX - f.minX) / 2 / sideBySide);
        }
        float slot = (float) (width * (1 + renderer.getBarSpacing()));
        float center = f.toX(x) + (index - (sideBySide - 1) / 2f) * (sideBySide > 1 ? slot : 0);
        float base = f.toY(Math.max(f.minY, Math.min(0, f.maxY)));
        float end = f.toY(y);
        return new RectF(center - width / 2, Math.min(base, end), center + width / 2, Math.max(base, end));
    }

    @Override
    protected void drawSeries(Canvas canvas, Frame f, int index, XYSeries series,
            XYSeriesRenderer sr, Paint paint) {
        canvas.save();
        canvas.clipRect(f.plot);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sr.getColor());
        for (int j = 0; j < series.getItemCount(); j++) {
            if (shown(f, sr, series.getX(j))) {
                canvas.drawRect(bar(f, index, series.getX(j), series.getY(j)), paint);
            }
        }
        canvas.restore();
        if (sr.isDisplayChartValues()) {
            for (int j = 0; j < series.getItemCount(); j++) {
                double y = series.getY(j);
                if (shown(f, sr, series.getX(j))) {
                    RectF r = bar(f, index, series.getX(j), y);
                    float at = y >= 0 ? r.top - sr.getChartValuesSpacing()
                            : r.bottom + sr.getChartValuesSpacing() + sr.getChartValuesTextSize();
                    drawValue(canvas, sr, y, r.centerX(), at, paint);
                }
            }
        }
    }

    @Override
    protected float distance(Frame f, int index, double x, double y, float tx, float ty) {
        RectF r = bar(f, index, x, y);
        float dx = Math.max(0, Math.max(r.left - tx, tx - r.right));
        float dy = Math.max(0, Math.max(r.top - ty, ty - r.bottom));
        return (float) Math.hypot(dx, dy);
    }
}
