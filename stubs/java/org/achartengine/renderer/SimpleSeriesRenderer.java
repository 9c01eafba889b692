/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * SimpleSeriesRenderer: colour and value display of one series (or one pie slice).
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private BasicStroke stroke = BasicStroke.SOLID;
    private boolean showLegendItem = true;
    private boolean highlighted;
    private boolean displayBoundingPoints = true;
    private NumberFormat chartValuesFormat;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }

    /** A highlighted pie slice is drawn pulled out of the pie. */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** When false, points whose x lies outside the visible x range are not drawn. */
    public boolean isDisplayBoundingPoints() {
        return displayBoundingPoints;
    }

    public void setDisplayBoundingPoints(boolean display) {
        this.displayBoundingPoints = display;
    }

    public NumberFormat getChartValuesFormat() {
        return chartValuesFormat;
    }

    public void setChartValuesFormat(NumberFormat format) {
        this.chartValuesFormat = format;
    }
}
