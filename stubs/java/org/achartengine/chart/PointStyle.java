/*
 * Stand-in for AChartEngine 1.2.0 (org.achartengine), which is not on Maven Central. Written from
 * the app's own calls (report, ranking and dashboard charts): only the members they use.
 * PointStyle: the marker drawn at each point of a line chart.
 */
package org.achartengine.chart;

/**
 * Only CIRCLE exists; AChartEngine also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
 */
public enum PointStyle {
    CIRCLE
}
