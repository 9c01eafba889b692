package app.audit;

import android.graphics.Color;
import android.view.View;

class ChartPointClickListener implements View.OnClickListener {

    final ChartDataCallback owner;
    final org.a.b_2 chartView;

    ChartPointClickListener(ChartDataCallback dataCallback, org.a.b_2 view) {
        owner = dataCallback;
        chartView = view;
    }

    @Override
    public void onClick(View view) {
        org.a.b.c_2 seriesSelection = chartView.getCurrentSeriesAndPoint();
        // Resets every renderer to red first so only the newly clicked point is black.
        for (int i = 1; i <= owner.owner.renderer.d(); i++) {
            owner.owner.renderer.a(i - 1).a(Color.RED);
        }
        if (seriesSelection != null) {
            owner.owner.renderer.a(seriesSelection.a()).a(Color.BLACK);
            // The x value is taken as the month; without amount permission the value is masked as
            // "***".
            String message = (int) seriesSelection.c() + "月：" + (owner.owner.hasAmountPermission ? Util.AppUtil.formatAmount(seriesSelection.d()) : "***");
            Util.ToastUtil.show(owner.owner.getActivity(), message);
        }
        chartView.d();
    }
}
