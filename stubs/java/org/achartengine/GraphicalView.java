/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * GraphicalView: the View that draws a chart and remembers where it was last touched, so a click
 * listener can ask getCurrentSeriesAndPoint() what lies there.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint();
    private boolean touched;
    private float touchX;
    private float touchY;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getWidth(), getHeight(), paint);
    }

    /**
     * No pan or zoom: AChartEngine moves or scales the chart on touch when its renderer enables
     * that.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            touched = true;
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The series and point under the last touch, or null when nothing is there (or no touch yet). */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return touched ? chart.getSeriesAndPointAt(touchX, touchY, getWidth(), getHeight()) : null;
    }

    /** Redraws the chart with the current data and renderer settings; any thread may call it. */
    public void repaint() {
        postInvalidate();
    }
}
