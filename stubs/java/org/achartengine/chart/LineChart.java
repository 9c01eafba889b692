/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * LineChart: each series as a line through its points, with markers and value labels as its
 * renderer says.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Frame f, int index, XYSeries series,
            XYSeriesRenderer sr, Paint paint) {
        Path line = new Path();
        int points = 0;
        for (int j = 0; j < series.getItemCount(); j++) {
            if (shown(f, sr, series.getX(j))) {
                float x = f.toX(series.getX(j)), y = f.toY(series.getY(j));
                if (points++ == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
        }
        canvas.save();
        canvas.clipRect(f.plot);
        paint.setColor(sr.getColor());
        if (points > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sr.getLineWidth());
            // Only cap and join are set on the paint; AChartEngine's strokes also carry dash
            // intervals, which it applies as a path effect, so dashed or dotted lines come out
            // solid here.
            sr.getStroke().applyTo(paint);
            canvas.drawPath(line, paint);
        }
        if (sr.getPointStyle() == PointStyle.CIRCLE) {
            paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(sr.getPointStrokeWidth());
            for (int j = 0; j < series.getItemCount(); j++) {
                if (shown(f, sr, series.getX(j))) {
                    canvas.drawCircle(f.toX(series.getX(j)), f.toY(series.getY(j)), renderer.getPointSize(), paint);
                }
            }
        }
        canvas.restore();
        if (sr.isDisplayChartValues()) {
            for (int j = 0; j < series.getItemCount(); j++) {
                if (shown(f, sr, series.getX(j))) {
                    drawValue(canvas, sr, series.getY(j), f.toX(series.getX(j)),
                            f.toY(series.getY(j)) - renderer.getPointSize() - sr.getChartValuesSpacing(), paint);
                }
            }
        }
    }

    @Override
    protected float distance(Frame f, int index, double x, double y, float tx, float ty) {
        double d = Math.hypot(f.toX(x) - tx, f.toY(y) - ty) - renderer.getPointSize();
        return (float) Math.max(0, d);
    }
}
