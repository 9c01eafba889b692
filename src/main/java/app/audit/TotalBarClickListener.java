/*
 * Handles taps on the second bar chart through renderers[2] and seriesDatasets[2]. The tapped bar
 * turns black and its label and value are toasted, and the other bars get palette colors back. A
 * tap on no bar recolors every bar by its position.
 */
package app.audit;

import Util.AppUtil;
import Util.ToastUtil;

import android.graphics.Color;
import android.view.View;

class TotalBarClickListener implements View.OnClickListener {
    final org.achartengine.GraphicalView chart;
    final DashboardFragment fragment;

    TotalBarClickListener(DashboardFragment fragment, org.achartengine.GraphicalView chart) {
        this.fragment = fragment;
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        org.achartengine.model.SeriesSelection seriesSelection = this.chart.getCurrentSeriesAndPoint();
        if (seriesSelection == null) {
            // A tap that hit no bar clears any black highlight.
            for (int i = 0; i < this.fragment.renderers[2].getSeriesRendererCount(); i++) {
                this.fragment.renderers[2].getSeriesRendererAt(i).
                        setColor(DashboardFragment.barColors[(i % DashboardFragment.barColors.length)]);
            }
            chart.repaint();
        } else {
            // The bars sit at x = 1 and x = 2, so the loop is 1-based and series i - 1 is the bar
            // at x = i.
            for (int i = 1; i <= this.fragment.renderers[2].getSeriesRendererCount(); i++) {
                if ((int) seriesSelection.getXValue() ==  i) {
                    fragment.renderers[2].getSeriesRendererAt(i - 1).setColor(Color.BLACK);
                    // The x = 2 bar is column 6, which showData masks unless both flags are set,
                    // so the toast applies the same rule; the x = 1 bar needs only canSeeAmount.
                    if (i == 2) {
                        ToastUtil.show(this.fragment.getActivity(), this.fragment.renderers[2].getXTextLabel(Double.valueOf(i)) + ":" + ((this.fragment.canSeeAmount && this.fragment.canSeeCost)?
                                AppUtil.formatAmount(Double.valueOf(this.fragment.seriesDatasets[2].getSeriesAt(i - 1).getY(0))):"***"));
                    } else {
                        ToastUtil.show(this.fragment.getActivity(), this.fragment.renderers[2].getXTextLabel(Double.valueOf(i)) + ":" + (this.fragment.canSeeAmount ?
                                AppUtil.formatAmount(Double.valueOf(this.fragment.seriesDatasets[2].getSeriesAt(i - 1).getY(0))):"***"));
                    }
                } else {
                    fragment.renderers[2].getSeriesRendererAt(i - 1).setColor(DashboardFragment.barColors[i - 1 % DashboardFragment.barColors.length]);
                }
            }
            chart.repaint();
        }
    }
}
