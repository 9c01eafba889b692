/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * BasicStroke: how a series line is stroked.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke(Paint.Cap.BUTT, Paint.Join.MITER);

    private final Paint.Cap cap;
    private final Paint.Join join;

    public BasicStroke(Paint.Cap cap, Paint.Join join) {
        this.cap = cap;
        this.join = join;
    }

    public void applyTo(Paint paint) {
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
    }
}
