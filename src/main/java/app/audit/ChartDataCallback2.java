package app.audit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

/**
 * Turns ranking rows into one bar series per row, sets the axis ranges from the values seen, then
 * adds the chart view to the container.
 */
class ChartDataCallback2 extends ResultCallback {
    final BarChartFragment owner;

    ChartDataCallback2(BarChartFragment barChartFragment) {
        super();
        this.owner = barChartFragment;
    }

    @Override
    public void onError(String message, Exception exception) {
        ToastUtil.show(owner.s(), message);
    }

    @Override
    public void onData(ArrayList row, String[] column, boolean finalChunk) {

        if ((owner.s()) != null) {
            // The fragment keeps the server's row list as given, so later tab changes clear that
            // same list.
            owner.rankingItems = row;
            int index = 1;
            Iterator rowIterator = row.iterator();

            while (rowIterator.hasNext()) {
                HashMap rowMap = (HashMap) rowIterator.next();

                org.a.b.e_2 series = new org.a.b.e_2("");

                // Label and value columns depend on the type: 6 and 7 use columns 0 and 1, 8 uses
                // 1 and 2, 9 uses 2 and 3. Labels longer than four characters are cut, e.g.
                // "ABCDEFG" becomes "ABCD...".
                switch (owner.rankType) {
                    case 6:
                        //应收
                        String label = ((String) rowMap.get(column[0])).length() > 4 ? ((String) rowMap.get(column[0])).substring(0, 4) + "..." : (String) rowMap.get(column[0]);
                        // maxValue and minValue start at zero and are never reset between loads,
                        // so the y range always includes zero and can only widen.
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.minValue;
                        series.a(index, AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue());
                        owner.chart.a(index, label);
                        break;
                    case 7:
                        //应付
                        label = ((String) rowMap.get(column[0])).length() > 4 ? ((String) rowMap.get(column[0])).substring(0, 4) + "..." : (String) rowMap.get(column[0]);
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[1])) : owner.minValue;
                        series.a(index, AppUtil.toBigDecimal(rowMap.get(column[1])).doubleValue());
                        owner.chart.a(index, label);
                        break;
                    case 8:
                        //销售
                        label = ((String) rowMap.get(column[1])).length() > 4 ? ((String) rowMap.get(column[1])).substring(0, 4) + "..." : (String) rowMap.get(column[1]);
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[2])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[2])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[2])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[2])) : owner.minValue;
                        series.a(index, AppUtil.toBigDecimal(rowMap.get(column[2])).doubleValue());
                        owner.chart.a(index, label);
                        break;
                    case 9:
                        //采购
                        label = ((String) rowMap.get(column[2])).length() > 4 ? ((String) rowMap.get(column[2])).substring(0, 4) + "..." : (String) rowMap.get(column[2]);
                        owner.maxValue = (owner.maxValue.doubleValue() < AppUtil.toBigDecimal(rowMap.get(column[3])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[3])) : owner.maxValue;
                        owner.minValue = (owner.minValue.doubleValue() > AppUtil.toBigDecimal(rowMap.get(column[3])).doubleValue()) ? AppUtil.toBigDecimal(rowMap.get(column[3])) : owner.minValue;
                        series.a(index, AppUtil.toBigDecimal(rowMap.get(column[3])).doubleValue());
                        owner.chart.a(index, label);
                        break;
                    default:
                        break;
                }
                org.a.c.f seriesRenderer = new org.a.c.f();
                seriesRenderer.a(false);
                // Value labels are shown only for bars that are not zero.
                seriesRenderer.e(series.b(0) != 0.0D);
                seriesRenderer.c((float) 15 * (owner.t().getDisplayMetrics()).density);
                seriesRenderer.a(owner.decimalFormat);
                // Index starts at 1, so the first bar uses the second palette colour; the modulo
                // wraps back when there are more rows than colours.
                seriesRenderer.a(BarChartFragment.colors[index % BarChartFragment.colors.length]);
                seriesRenderer.d(true);
                owner.chartData.a(series);
                owner.chart.a(seriesRenderer);
                ++index;
            }

            double minX = 0.0D;
            int seriesCount = owner.chartData.b();
            // The x range runs from 0 to count + 1, leaving an empty slot on each side of bars
            // placed at 1 through count.
            owner.chart.a(new double[] { minX, (double) (seriesCount + 1), owner.minValue.doubleValue(), owner.maxValue.doubleValue() });
            if (owner.chartData.b() > 0) {
                // Bar width is 40% of the screen width shared by all bars, e.g. 1080 px with 10
                // bars gives 43 px. The check above avoids dividing by zero.
                int width = (owner.t().getDisplayMetrics()).widthPixels * 4 / 10 / owner.chartData.b();
                owner.chart.e((float) width);
                AppUtil.styleChartDefault(owner.chart);
                owner.chart.a(15.0F * (owner.t().getDisplayMetrics()).density);
                owner.chart.b(15.0F * (owner.t().getDisplayMetrics()).density);
                owner.chart.r(1);
                owner.chart.p(1);
                owner.chart.h(24.0F * (owner.t().getDisplayMetrics()).density);
                int paddingX = (int) (12.0F * (owner.t().getDisplayMetrics()).density);
                int paddingY = (int) (8.0F * (owner.t().getDisplayMetrics()).density);
                owner.chart.a(new int[] { paddingX, paddingY, (int) ((24.0F * (owner.t().getDisplayMetrics()).density)), 5 });
                org.a.b_2 chartView = org.a.a_2.a(owner.s(), owner.chartData, owner.chart, org.a.a.c_2.STACKED);
                owner.chartContainer.addView(chartView);
                chartView.d();
                chartView.setOnClickListener(new ChartClickListener2(this, chartView, column));
            } else {
                // With no rows, no chart view is added and only a message is shown.
                ToastUtil.show(owner.s(), "没有可绘制数据");
            }

        }
    }
}
