/*
 * Handles taps on a bar chart. When the tap hits a point, the series whose 1-based number equals
 * that point's x value is drawn black, and for some rank types a toast shows the ranking row's
 * label and amount. Every other series gets its palette color back. A tap on empty space gives
 * every series its palette color. The renderer, ranking rows, chart data, rank type and amount
 * permission are all read from the host callback's owner, and the chart view is repainted after
 * each change.
 */
package app.audit;

import android.view.View;

import Util.AppUtil;
import Util.ToastUtil;

import java.util.HashMap;

class ChartClickListener2 implements View.OnClickListener {
    final ChartDataCallback2 host;
    final org.achartengine.GraphicalView chart;
    /**
     * Column keys for the ranking rows; index 0, 1 or 2 is picked by rank type.
     */
    final String[] keys;

    ChartClickListener2(ChartDataCallback2 callback, org.achartengine.GraphicalView chart, String[] keys) {
        host = callback;
        this.chart = chart;
        this.keys = keys;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // This is null when the tap lands on no data point, which sends control to the reset loop
        // below.
        org.achartengine.model.SeriesSelection seriesSelection = chart.getCurrentSeriesAndPoint();
        if (seriesSelection != null) {
            // Highlight the tapped series in black and show its value, restore the others' colors
            for (int i = 1; i <= host.owner.chart.getSeriesRendererCount(); i++) {
                // The truncated x value is compared with the 1-based loop counter, so x = 2
                // selects renderer index 1, series 1 and ranking row 1.
                if (((int) seriesSelection.getXValue()) == i) {
                    host.owner.chart.getSeriesRendererAt(i - 1).setColor(-16777216);
                    // Only rankType values 6 to 9 toast; 8 and 9 take the label from keys[1] and
                    // keys[2], so keys must hold at least that many entries.
                    switch (host.owner.rankType) {
                        case 6:
                            // The amount is the first y value of the matching series, shown masked
                            // as "***" without permission.
                            ToastUtil.show(host.owner.getActivity(), (String) ((HashMap) host.owner.rankingItems.get(i - 1)).get(keys[0]) + ":" + (host.owner.canViewAmount ? AppUtil.formatAmount(Double.valueOf(host.owner.chartData.getSeriesAt(i - 1).getY(0))) : "***"));
                            break;
                        case 7:
                            ToastUtil.show(host.owner.getActivity(), (String) ((HashMap) host.owner.rankingItems.get(i - 1)).get(keys[0]) + ":" + (host.owner.canViewAmount ? AppUtil.formatAmount(Double.valueOf(host.owner.chartData.getSeriesAt(i - 1).getY(0))) : "***"));
                            break;
                        case 8:
                            ToastUtil.show(host.owner.getActivity(), (String) ((HashMap) host.owner.rankingItems.get(i - 1)).get(keys[1]) + ":" + (host.owner.canViewAmount ? AppUtil.formatAmount(Double.valueOf(host.owner.chartData.getSeriesAt(i - 1).getY(0))) : "***"));
                            break;
                        case 9:
                            ToastUtil.show(host.owner.getActivity(), (String) ((HashMap) host.owner.rankingItems.get(i - 1)).get(keys[2]) + ":" + (host.owner.canViewAmount ? AppUtil.formatAmount(Double.valueOf(host.owner.chartData.getSeriesAt(i - 1).getY(0))) : "***"));
                            break;
                    }
                } else {
                    // Untapped series get colors[i % length]. With a 3-series chart and a tap at x
                    // = 2, series 0 takes colors[1] and series 2 takes colors[3].
                    host.owner.chart.getSeriesRendererAt(i - 1).setColor(BarChartFragment.colors[i % BarChartFragment.colors.length]);
                }
            }
            chart.repaint();
            return;
        }
        // Renderer index i gets colors[(i + 1) % length], the same color the loop above gives each
        // untapped series, so the bars look as they did before any selection.
        for (int i = 0; i < host.owner.chart.getSeriesRendererCount(); i++) {
            host.owner.chart.getSeriesRendererAt(i).setColor(BarChartFragment.colors[(i + 1) % BarChartFragment.colors.length]);
        }
        chart.repaint();
    }
}
