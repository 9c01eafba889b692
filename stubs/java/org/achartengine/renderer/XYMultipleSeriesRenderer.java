/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * XYMultipleSeriesRenderer: axes, labels, range and bars of an XY chart (the app also hands one
 * to the pie chart, which reads only the DefaultRenderer part).
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /** minX, maxX, minY, maxY; NaN parts are taken from the data. */
    private double[] range = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
    private int xLabels = 5;
    private int yLabels = 5;
    private int marginsColor = Color.TRANSPARENT;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float xLabelsAngle;
    private float xLabelsPadding;
    private float barWidth = -1;
    private double barSpacing;
    private float pointSize = 3;
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public double[] getRange() {
        return range.clone();
    }

    public void setRange(double[] range) {
        this.range = range.clone();
    }

    /** About how many numeric labels to put on the X axis; 0 for none. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    /** Colour filled in around the plot area. */
    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /** There is one Y scale here, so scale is not used. */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    /** RIGHT puts the Y labels left of the axis, LEFT right of it. */
    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    public void setXLabelsAngle(float angle) {
        this.xLabelsAngle = angle;
    }

    /** Gap between the X axis and its labels. */
    public float getXLabelsPadding() {
        return xLabelsPadding;
    }

    public void setXLabelsPadding(float padding) {
        this.xLabelsPadding = padding;
    }

    /** Bar width in pixels; not above 0 means half the distance between two x units. */
    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    /** Gap between side-by-side bars at one x, as a fraction of the bar width. */
    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    /** Radius of the point markers. */
    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    /** Text shown under the X axis at x instead of numeric labels. */
    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<>(xTextLabels);
    }

    public synchronized void clearXTextLabels() {
        xTextLabels.clear();
    }
}
