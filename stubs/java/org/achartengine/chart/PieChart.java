/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * PieChart: one slice per category, sized by its share of the total; series renderer i colours
 * slice i, and a highlighted slice is pulled out of the pie.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private static float radius(Rect plot) {
        return Math.min(plot.width(), plot.height()) * 0.35f;
    }

    private double total() {
        double total = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            total += dataset.getValue(i);
        }
        return total;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        drawBackground(renderer, canvas, paint);
        Rect plot = plotArea(renderer, width, height);
        float cx = plot.exactCenterX(), cy = plot.exactCenterY(), radius = radius(plot);
        double total = total();
        int colors = renderer.getSeriesRendererCount();
        String[] titles = new String[dataset.getItemCount()];
        float angle = renderer.getStartAngle();
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < titles.length; i++) {
            titles[i] = dataset.getCategory(i);
            if (total <= 0 || colors == 0) {
                continue;
            }
            float sweep = (float) (dataset.getValue(i) / total * 360);
            // When there are fewer series renderers than slices, they are reused in turn;
            // AChartEngine takes renderer i for slice i directly, so there each slice needs its
            // own renderer.
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i % colors);
            double middle = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(middle), sin = (float) Math.sin(middle);
            float out = r.isHighlighted() ? radius * 0.1f : 0;
            float x = cx + cos * out, y = cy + sin * out;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getColor());
            canvas.drawArc(new RectF(x - radius, y - radius, x + radius, y + radius), angle, sweep, true, paint);
            if (renderer.isShowLabels()) {
                paint.setColor(renderer.getLabelsColor());
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(titles[i], x + cos * radius * 1.1f,
                        y + sin * radius * 1.1f + renderer.getLabelsTextSize() / 3, paint);
            }
            angle += sweep;
        }
        drawLegend(renderer, canvas, titles, width, height, paint);
    }

    /** The slice under (x, y): series index 0, point index and x value = slice index. */
    @Override
    public SeriesSelection getSeriesAndPointAt(float x, float y, int width, int height) {
        Rect plot = plotArea(renderer, width, height);
        double total = total();
        float dx = x - plot.exactCenterX(), dy = y - plot.exactCenterY();
        if (total <= 0 || Math.hypot(dx, dy) > radius(plot) + renderer.getSelectableBuffer()) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx)) - renderer.getStartAngle();
        angle = (angle % 360 + 360) % 360;
        double start = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            start += dataset.getValue(i) / total * 360;
            if (angle < start) {
                return new SeriesSelection(0, i, i, dataset.getValue(i));
            }
        }
        return null;
    }
}
