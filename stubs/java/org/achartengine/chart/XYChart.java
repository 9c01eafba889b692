/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * XYChart: the part line and bar charts share: the value range, margins, axes, labels and grid,
 * and picking the point nearest to a touch.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;
import java.util.TreeMap;

public abstract class XYChart extends AbstractChart {
    protected final XYMultipleSeriesDataset dataset;
    protected final XYMultipleSeriesRenderer renderer;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** The plot area and the value range shown in it, for one view size. */
    protected static final class Frame {
        final Rect plot;
        final double minX, maxX, minY, maxY;

        Frame(Rect plot, double[] range) {
            this.plot = plot;
            minX = range[0];
            maxX = range[1];
            minY = range[2];
            maxY = range[3];
        }

        float toX(double x) {
            return (float) (plot.left + (x - minX) * plot.width() / (maxX - minX));
        }

        float toY(double y) {
            return (float) (plot.bottom - (y - minY) * plot.height() / (maxY - minY));
        }

        boolean showsX(double x) {
            return x >= minX && x <= maxX;
        }
    }

    /** Draws series index (shapes clipped to the plot area) and its value labels. */
    protected abstract void drawSeries(Canvas canvas, Frame frame, int index, XYSeries series,
            XYSeriesRenderer seriesRenderer, Paint paint);

    /** Pixels from (tx, ty) to what is drawn for point (x, y) of series index; 0 when on it. */
    protected abstract float distance(Frame frame, int index, double x, double y, float tx, float ty);

    protected Frame frame(int width, int height) {
        double[] range = renderer.getRange();
        double[] data = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries s = dataset.getSeriesAt(i);
            for (int j = 0; j < s.getItemCount(); j++) {
                data[0] = Math.min(data[0], s.getX(j));
                data[1] = Math.max(data[1], s.getX(j));
                data[2] = Math.min(data[2], s.getY(j));
                data[3] = Math.max(data[3], s.getY(j));
            }
        }
        for (int i = 0; i < 4; i++) {
            if (Double.isNaN(range[i])) {
                range[i] = data[0] > data[1] ? 0 : data[i];
            }
        }
        if (!(range[1] > range[0])) range[1] = range[0] + 1;
        if (!(range[3] > range[2])) range[3] = range[2] + 1;
        return new Frame(plotArea(renderer, width, height), range);
    }

    protected int drawnSeriesCount() {
        return Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
    }

    /** Points outside the x range are left out unless the series shows its bounding points. */
    protected static boolean shown(Frame frame, XYSeriesRenderer seriesRenderer, double x) {
        return seriesRenderer.isDisplayBoundingPoints() || frame.showsX(x);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        drawBackground(renderer, canvas, paint);
        Frame f = frame(width, height);
        Rect p = f.plot;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, p.top, paint);
        canvas.drawRect(0, p.bottom, width, height, paint);
        canvas.drawRect(0, p.top, p.left, p.bottom, paint);
        canvas.drawRect(p.right, p.top, width, p.bottom, paint);
        drawAxesAndLabels(canvas, f, paint);
        String[] titles = new String[drawnSeriesCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = dataset.getSeriesAt(i).getTitle();
            drawSeries(canvas, f, i, dataset.getSeriesAt(i),
                    (XYSeriesRenderer) renderer.getSeriesRendererAt(i), paint);
        }
        drawLegend(renderer, canvas, titles, width, height, paint);
    }

    private void drawAxesAndLabels(Canvas canvas, Frame f, Paint paint) {
        Rect p = f.plot;
        float size = renderer.getLabelsTextSize();
        float tick = renderer.isShowTickMarks() ? size / 3 : 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(size);
        for (double v : ticks(f.minY, f.maxY, renderer.getYLabels()).keySet()) {
            float y = f.toY(v);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(p.left, y, p.right, y, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setColor(renderer.getYLabelsColor());
                canvas.drawLine(p.left - tick, y, p.left, y, paint);
                Paint.Align align = renderer.getYLabelsAlign();
                paint.setTextAlign(align);
                float x = align == Paint.Align.RIGHT ? p.left - tick - 2
                        : align == Paint.Align.LEFT ? p.left + 2 : p.left;
                canvas.drawText(formatLabel(v), x, y + size / 3, paint);
            }
        }
        Map<Double, String> texts = renderer.getXTextLabels();
        boolean grid = texts.isEmpty() ? renderer.isShowGridY() : renderer.isShowCustomTextGrid();
        if (texts.isEmpty()) {
            texts = ticks(f.minX, f.maxX, renderer.getXLabels());
        }
        for (Map.Entry<Double, String> label : texts.entrySet()) {
            if (!f.showsX(label.getKey())) {
                continue;
            }
            float x = f.toX(label.getKey());
            if (grid) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, p.top, x, p.bottom, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawLine(x, p.bottom, x, p.bottom + tick, paint);
                float y = p.bottom + tick + renderer.getXLabelsPadding() + size;
                paint.setTextAlign(renderer.getXLabelsAlign());
                canvas.save();
                canvas.rotate(renderer.getXLabelsAngle(), x, y);
                canvas.drawText(label.getValue(), x, y, paint);
                canvas.restore();
            }
        }
        if (renderer.isShowAxes()) {
            // The axes are always light grey here, the default axes colour of AChartEngine's
            // renderer, which there can be set to another colour.
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(p.left, p.bottom, p.right, p.bottom, paint);
            canvas.drawLine(p.left, p.top, p.left, p.bottom, paint);
        }
    }

    /** About count round-numbered labels (steps of 1, 2 or 5 times a power of ten) in [min, max]. */
    static TreeMap<Double, String> ticks(double min, double max, int count) {
        TreeMap<Double, String> out = new TreeMap<>();
        if (count <= 0 || !(max > min)) {
            return out;
        }
        double raw = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
        for (long k = (long) Math.ceil(min / step); k * step <= max + step * 1e-9; k++) {
            out.put(k * step, formatLabel(k * step));
        }
        return out;
    }

    protected static void drawValue(Canvas canvas, XYSeriesRenderer seriesRenderer, double value,
            float x, float y, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(seriesRenderer.getColor());
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        String text = seriesRenderer.getChartValuesFormat() != null
                ? seriesRenderer.getChartValuesFormat().format(value) : formatLabel(value);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * The point drawn nearest to (x, y), if within the renderer's selectable buffer; on a tie the
     * later series wins, as it is drawn on top.
     */
    @Override
    public SeriesSelection getSeriesAndPointAt(float x, float y, int width, int height) {
        // The frame is rebuilt from the view size alone, so no earlier draw is needed;
        // AChartEngine instead looks up the clickable areas it recorded while drawing the series.
        Frame f = frame(width, height);
        SeriesSelection best = null;
        float bestDistance = renderer.getSelectableBuffer();
        for (int i = 0; i < drawnSeriesCount(); i++) {
            XYSeries s = dataset.getSeriesAt(i);
            XYSeriesRenderer sr = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            for (int j = 0; j < s.getItemCount(); j++) {
                if (!shown(f, sr, s.getX(j))) {
                    continue;
                }
                float d = distance(f, i, s.getX(j), s.getY(j), x, y);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = new SeriesSelection(i, j, s.getX(j), s.getY(j));
                }
            }
        }
        return best;
    }
}
