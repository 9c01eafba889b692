package app.audit;

import Util.AppUtil;
import Util.ToastUtil;

import android.graphics.Color;
import android.view.View;

/**
 * Highlights the tapped bar of the receipts/payments chart in black and toasts its label and
 * amount.
 */
class TodayBarClickListener implements View.OnClickListener {
    final org.a.b_2 chart;
    final DashboardFragment fragment;

    TodayBarClickListener(DashboardFragment fragment, org.a.b_2 chart) {
        this.fragment = fragment;
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        org.a.b.c_2 seriesSelection = this.chart.getCurrentSeriesAndPoint();
        // A tap that hits no bar recolours every series starting from palette index i+1.
        if (seriesSelection == null) {
            for (int i = 0; i < this.fragment.renderers[1].d(); i++) {
                this.fragment.renderers[1].a(i).
                        a(DashboardFragment.barColors[((i + 1) % DashboardFragment.barColors.length)]);

            }
            chart.d();
        } else {
            for (int i = 1; i <= this.fragment.renderers[1].d(); i++) {
                if ((int) seriesSelection.c() == i) {
                    fragment.renderers[1].a(i - 1).a(Color.BLACK);
                    // The label is looked up by the bar's x value, which equals i. The amount is
                    // masked unless canSeeAmount is set.
                    ToastUtil.show(this.fragment.s(), this.fragment.renderers[1].a(Double.valueOf(i)) + ":" + (this.fragment.canSeeAmount?
                            AppUtil.formatAmount(Double.valueOf(this.fragment.seriesDatasets[1].a(i - 1).b(0))):"***"));
                } else {
                    fragment.renderers[1].a(i - 1).a(DashboardFragment.barColors[(i % DashboardFragment.barColors.length)]);
                }
            }
            chart.d();
        }
    }
}
