package app.audit;

import Util.AppUtil;
import Util.ToastUtil;

import android.graphics.Color;
import android.view.View;

/**
 * Same as the receipts/payments listener, but for the sales/purchases chart.
 */
class TotalBarClickListener implements View.OnClickListener {
    final org.a.b_2 chart;
    final DashboardFragment fragment;

    TotalBarClickListener(DashboardFragment fragment, org.a.b_2 chart) {
        this.fragment = fragment;
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        org.a.b.c_2 seriesSelection = this.chart.getCurrentSeriesAndPoint();
        // A tap off the bars recolours every series starting from palette index i.
        if (seriesSelection == null) {
            for (int i = 0; i < this.fragment.renderers[2].d(); i++) {
                this.fragment.renderers[2].a(i).
                        a(DashboardFragment.barColors[(i % DashboardFragment.barColors.length)]);
            }
            chart.d();
        } else {
            for (int i = 1; i <= this.fragment.renderers[2].d(); i++) {
                if ((int) seriesSelection.c() ==  i) {
                    fragment.renderers[2].a(i - 1).a(Color.BLACK);
                    // Series 2 is purchases, which, like the purchase text field, also needs the
                    // cost permission.
                    if (i == 2) {
                        ToastUtil.show(this.fragment.s(), this.fragment.renderers[2].a(Double.valueOf(i)) + ":" + ((this.fragment.canSeeAmount && this.fragment.canSeeCost)?
                                AppUtil.formatAmount(Double.valueOf(this.fragment.seriesDatasets[2].a(i - 1).b(0))):"***"));
                    } else {
                        ToastUtil.show(this.fragment.s(), this.fragment.renderers[2].a(Double.valueOf(i)) + ":" + (this.fragment.canSeeAmount ?
                                AppUtil.formatAmount(Double.valueOf(this.fragment.seriesDatasets[2].a(i - 1).b(0))):"***"));
                    }
                } else {
                    fragment.renderers[2].a(i - 1).a(DashboardFragment.barColors[i - 1 % DashboardFragment.barColors.length]);
                }
            }
            chart.d();
        }
    }
}
