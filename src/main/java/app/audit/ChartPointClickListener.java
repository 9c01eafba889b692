/*
 * Handles taps on the line chart. It resets every series renderer to red, colours the tapped
 * series black and toasts its month and value, masked as *** without the amount permission. It
 * then repaints the chart.
 */
package app.audit;

import android.graphics.Color;
import android.view.View;

class ChartPointClickListener implements View.OnClickListener {

    final ChartDataCallback owner;
    final org.achartengine.GraphicalView chartView;

    ChartPointClickListener(ChartDataCallback dataCallback, org.achartengine.GraphicalView view) {
        owner = dataCallback;
        chartView = view;
    }

    @Override
    public void onClick(View view) {
        org.achartengine.model.SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
        // The loop runs from 1 to count and indexes i - 1, so it covers renderers 0 to count - 1.
        for (int i = 1; i <= owner.owner.renderer.getSeriesRendererCount(); i++) {
            owner.owner.renderer.getSeriesRendererAt(i - 1).setColor(Color.RED);
        }
        if (seriesSelection != null) {
            // The series index matches the renderer index because addPoint adds one series and one
            // renderer per row in the same order.
            owner.owner.renderer.getSeriesRendererAt(seriesSelection.getSeriesIndex()).setColor(Color.BLACK);
            String message = (int) seriesSelection.getXValue() + "月：" + (owner.owner.hasAmountPermission ? Util.AppUtil.formatAmount(seriesSelection.getValue()) : "***");
            Util.ToastUtil.show(owner.owner.getActivity(), message);
        }
        chartView.repaint();
    }
}
