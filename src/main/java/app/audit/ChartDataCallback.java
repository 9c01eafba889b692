/*
 * Handles the monthly statistics reply for ChartFragment. It stores the headers and rows on the
 * fragment and adds each row as a chart point through addPoint. It then sizes axes, text and
 * margins by screen density, adds the rendered line chart to the container and attaches a listener
 * for point taps.
 */
package app.audit;

import java.util.ArrayList;
import java.util.HashMap;

class ChartDataCallback extends Util.ResultCallback {
    final ChartFragment owner;

    ChartDataCallback(ChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onError(String message, Exception e) {
        Util.ToastUtil.show(owner.getActivity(), message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(ArrayList result, String[] headers, boolean isEmpty) {
        if (owner.getActivity() != null) {
            if (!isEmpty) {
                owner.titles = headers;
                owner.dataList = result;
                // addPoint reads titles, so the headers must be stored before this loop runs.
                for (HashMap<String, Object> map : (ArrayList<HashMap<String, Object>>) result) {
                    owner.addPoint(map);
                }
                // X spans 0 to 13. Y pads 100 below the minimum and above the maximum, and both
                // extremes start at zero: values 250 to 900 give a Y range of -100 to 1000.
                owner.renderer.setRange(new double[]{0, 13, owner.minValue.doubleValue() - 100, owner.maxValue.doubleValue() + 100});
                owner.renderer.setLabelsTextSize(15 * owner.getResources().getDisplayMetrics().density);
                owner.renderer.setLegendTextSize(15 * owner.getResources().getDisplayMetrics().density);
                owner.renderer.setMargins(new int[]{(int) (12 * owner.getResources().getDisplayMetrics().density),
                        (int) (12 * owner.getResources().getDisplayMetrics().density), 5, 5});
                owner.renderer.setPointSize(6 * owner.getResources().getDisplayMetrics().density);

                org.achartengine.GraphicalView chartView = org.achartengine.ChartFactory.getLineChartView(owner.getActivity(), owner.chartView, owner.renderer);
                owner.chartContainer.addView(chartView);
                chartView.repaint();
                chartView.setOnClickListener(new ChartPointClickListener(this, chartView));
            } else {
                Util.ToastUtil.show(owner.getActivity(), "没有获取到有效的数据");
            }
        }
    }
}
