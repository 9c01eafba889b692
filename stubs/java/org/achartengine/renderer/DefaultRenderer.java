/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * DefaultRenderer: settings shared by all charts, and the series renderers (renderer i draws
 * series i, or pie slice i). This stand-in has no pan or zoom gestures: every tap reaches the
 * chart view's click listener, so the pan/zoom/click/in-scroll switches change nothing here.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int labelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private boolean showAxes = true;
    private boolean showLabels = true;
    private boolean showTickMarks = true;
    private boolean showGridX;
    private boolean showGridY;
    private boolean showCustomTextGrid;
    private boolean showLegend = true;
    private boolean antialiasing = true;
    private int selectableBuffer = 15;
    private float startAngle;
    /** top, left, bottom, right, in pixels */
    private int[] margins = {20, 30, 10, 20};

    public synchronized void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public synchronized void removeAllRenderers() {
        renderers.clear();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    /** Colour of the pie slice labels. */
    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowAxes(boolean show) {
        this.showAxes = show;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    public boolean isShowTickMarks() {
        return showTickMarks;
    }

    public void setShowTickMarks(boolean show) {
        this.showTickMarks = show;
    }

    /** Grid lines parallel to the X axis, at the Y labels. */
    public boolean isShowGridX() {
        return showGridX;
    }

    public void setShowGridX(boolean show) {
        this.showGridX = show;
    }

    /** Grid lines parallel to the Y axis, at the numeric X labels. */
    public boolean isShowGridY() {
        return showGridY;
    }

    public void setShowGridY(boolean show) {
        this.showGridY = show;
    }

    /** Grid lines parallel to the Y axis, at the X text labels. */
    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    public void setShowCustomTextGrid(boolean show) {
        this.showCustomTextGrid = show;
    }

    /** While shown, the legend takes a band at the bottom (twice the legend text size high). */
    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    /** The legend band here always has the same height. */
    public void setFitLegend(boolean fit) {
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setInScroll(boolean inScroll) {
    }

    /** How far (pixels) a touch may miss a point, bar or slice and still select it. */
    public int getSelectableBuffer() {
        return selectableBuffer;
    }

    public void setSelectableBuffer(int buffer) {
        this.selectableBuffer = buffer;
    }

    /** Where the first pie slice starts, in degrees clockwise from 3 o'clock. */
    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
