/*
 * Handles taps on the first bar chart through the fragment's renderers[1] and seriesDatasets[1]. A
 * tapped bar turns black and its label and value appear in a toast, while a tap away from any bar
 * recolors all bars from the palette.
 */
package app.audit;

import Util.AppUtil;
import Util.ToastUtil;

import android.graphics.Color;
import android.view.View;

class TodayBarClickListener implements View.OnClickListener {
    final org.achartengine.GraphicalView chart;
    final DashboardFragment fragment;

    TodayBarClickListener(DashboardFragment fragment, org.achartengine.GraphicalView chart) {
        this.fragment = fragment;
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        org.achartengine.model.SeriesSelection seriesSelection = this.chart.getCurrentSeriesAndPoint();
        // getCurrentSeriesAndPoint returns null when the last touch hit no bar.
        if (seriesSelection == null) {
            for (int i = 0; i < this.fragment.renderers[1].getSeriesRendererCount(); i++) {
                this.fragment.renderers[1].getSeriesRendererAt(i).
                        setColor(DashboardFragment.barColors[((i + 1) % DashboardFragment.barColors.length)]);

            }
            chart.repaint();
        } else {
            for (int i = 1; i <= this.fragment.renderers[1].getSeriesRendererCount(); i++) {
                // The selection's x is 1 or 2, the positions showData gave the bars, so bar i is
                // series i - 1. Tapping x = 2, for example, blackens series 1 and shows the value
                // for labels[4].
                if ((int) seriesSelection.getXValue() == i) {
                    fragment.renderers[1].getSeriesRendererAt(i - 1).setColor(Color.BLACK);
                    ToastUtil.show(this.fragment.getActivity(), this.fragment.renderers[1].getXTextLabel(Double.valueOf(i)) + ":" + (this.fragment.canSeeAmount?
                            AppUtil.formatAmount(Double.valueOf(this.fragment.seriesDatasets[1].getSeriesAt(i - 1).getY(0))):"***"));
                } else {
                    fragment.renderers[1].getSeriesRendererAt(i - 1).setColor(DashboardFragment.barColors[(i % DashboardFragment.barColors.length)]);
                }
            }
            chart.repaint();
        }
    }
}
