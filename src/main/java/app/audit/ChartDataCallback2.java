/*
 * Turns ranking rows into BarChartFragment's stacked bar chart. Each row becomes its own
 * single-point series at x = 1, 2, 3 and so on, with its own renderer, color and shortened text
 * label. The name and value columns it reads depend on the fragment's rankType. After the loop it
 * sets the axis range from the row count and the running min and max, sizes and styles the bars,
 * and builds the chart view. It then appends that view to the fragment's container and attaches a
 * click listener. Errors only show a toast.
 */
package app.audit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

class ChartDataCallback2 extends ResultCallback {
    final BarChartFragment owner;

    ChartDataCallback2(BarChartFragment barChartFragment) {
        super();
        this.owner = barChartFragment;
    }

    /**
     * Only reports the message; the chart and the fragment's items are left as they were.
     */
    @Override
    public void onError(String message, Exception exception) {
        ToastUtil.show(owner.getActivity(), message);
    }

    @Override
    public void onData(ArrayList row, String[] column, boolean isEmpty) {

        // A fragment no longer attached to an activity draws nothing and keeps its old items.
        if ((owner.getActivity()) != null) {
            owner.rankingItems = row;
            // Starts at 1 so x = 0 stays empty, matching the range that starts at 0.
            int index = 1;
            Iterator rowIterator = row.iterator();

            while (rowIterator.hasNext()) {
                HashMap rowMap = (HashMap) rowIterator.next();

                // One series per row with an empty title; legends are hidden, so the text labels
                // identify the bars.
                org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries("");

                switch (owner.rankType) {
                    case 6:
                        //应收
                        String label = ((String) rowMap.get(column[0])).length() > 4 ? ((String) rowMap.get(column[0])).substring(0, 4) + "..." : (String) rowMap.get(column[0]);
                        // The comparison is done in double but the stored extreme stays a
                        // BigDecimal.
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.minValue;
                        series.add(index, AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue());
                        owner.chart.addXTextLabel(index, label);
                        break;
                    case 7:
                        //应付
                        label = ((String) rowMap.get(column[0])).length() > 4 ? ((String) rowMap.get(column[0])).substring(0, 4) + "..." : (String) rowMap.get(column[0]);
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.minValue;
                        series.add(index, AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue());
                        owner.chart.addXTextLabel(index, label);
                        break;
                    case 8:
                        //销售
                        label = ((String) rowMap.get(column[1])).length() > 4 ? ((String) rowMap.get(column[1])).substring(0, 4) + "..." : (String) rowMap.get(column[1]);
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[2])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[2])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[2])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[2])) : owner.minValue;
                        series.add(index, AppUtil.toBigDecimal(rowMap.get(column[2])).doubleValue());
                        owner.chart.addXTextLabel(index, label);
                        break;
                    case 9:
                        //采购
                        label = ((String) rowMap.get(column[2])).length() > 4 ? ((String) rowMap.get(column[2])).substring(0, 4) + "..." : (String) rowMap.get(column[2]);
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[3])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[3])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[3])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[3])) : owner.minValue;
                        series.add(index, AppUtil.toBigDecimal(rowMap.get(column[3])).doubleValue());
                        owner.chart.addXTextLabel(index, label);
                        break;
                    default:
                        break;
                }
                org.achartengine.renderer.XYSeriesRenderer seriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
                seriesRenderer.setShowLegendItem(false);
                // Zero-valued bars show no value text.
                seriesRenderer.setDisplayChartValues(series.getY(0) != 0.0D);
                // 15 units scaled by screen density, e.g. 30 px at density 2.
                seriesRenderer.setChartValuesTextSize((float) 15 * (owner.getResources().getDisplayMetrics()).density);
                seriesRenderer.setChartValuesFormat(owner.decimalFormat);
                // Because index starts at 1, the first row takes palette entry 1, not entry 0.
                seriesRenderer.setColor(BarChartFragment.colors[index % BarChartFragment.colors.length]);
                seriesRenderer.setFillPoints(true);
                // Series and renderers are added in the same order, so the nth renderer styles the
                // nth row's bar.
                owner.chartData.addSeries(series);
                owner.chart.addSeriesRenderer(seriesRenderer);
                ++index;
            }

            double minX = 0.0D;
            int seriesCount = owner.chartData.getSeriesCount();
            // The array is minX, maxX, minY, maxY; e.g. 10 rows give x from 0 to 11, which leaves
            // an empty slot on each side of the bars.
            owner.chart.setRange(new double[] { minX, (double) (seriesCount + 1), owner.minValue.doubleValue(), owner.maxValue.doubleValue() });
            // Also keeps the width division below from dividing by zero.
            if (owner.chartData.getSeriesCount() > 0) {
                // All bars together get 40% of the screen width, e.g. 1080 px and 10 bars give
                // 1080*4/10/10 = 43 px each, with integer division.
                int width = (owner.getResources().getDisplayMetrics()).widthPixels * 4 / 10 / owner.chartData.getSeriesCount();
                owner.chart.setBarWidth((float) width);
                AppUtil.styleChartDefault(owner.chart);
                owner.chart.setLabelsTextSize(15.0F * (owner.getResources().getDisplayMetrics()).density);
                owner.chart.setLegendTextSize(15.0F * (owner.getResources().getDisplayMetrics()).density);
                owner.chart.setYLabels(1);
                owner.chart.setXLabels(1);
                owner.chart.setXLabelsPadding(24.0F * (owner.getResources().getDisplayMetrics()).density);
                int paddingX = (int) (12.0F * (owner.getResources().getDisplayMetrics()).density);
                int paddingY = (int) (8.0F * (owner.getResources().getDisplayMetrics()).density);
                // 12, 8 and 24 density units are converted to pixels; the last margin is a raw 5
                // px.
                owner.chart.setMargins(new int[] { paddingX, paddingY, (int) ((24.0F * (owner.getResources().getDisplayMetrics()).density)), 5 });
                // Stacked mode does not merge bars here, because each series has one point at its
                // own x position.
                org.achartengine.GraphicalView chartView = org.achartengine.ChartFactory.getBarChartView(owner.getActivity(), owner.chartData, owner.chart, org.achartengine.chart.BarChart.Type.STACKED);
                // Appended after the container's existing child; TabClickListener later removes
                // the view at position 1 to discard this chart.
                owner.chartContainer.addView(chartView);
                chartView.repaint();
                chartView.setOnClickListener(new ChartClickListener2(this, chartView, column));
            } else {
                // Shown when the response has no rows.
                ToastUtil.show(owner.getActivity(), "没有可绘制数据");
            }

        }
    }
}
