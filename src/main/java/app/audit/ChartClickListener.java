/*
 * Handles taps on a pie chart that ChartSwitchListener rebuilds after the table view. It
 * highlights the tapped slice, repaints, and toasts the slice category with its amount, or "***"
 * when the fragment's permission flags forbid it. It reads everything through the listener's
 * fragment, so it uses that fragment's current data and keys.
 */
package app.audit;

import android.view.View;

import java.util.HashMap;
import Util.AppUtil;
import Util.ToastUtil;

/**
 * 点击事件监听器
 */
class ChartClickListener implements android.view.View.OnClickListener{

	final ChartSwitchListener listener;
	
	ChartClickListener(ChartSwitchListener sl){
		listener = sl;
	}

	@Override
	public void onClick(View v) {
    org.achartengine.model.SeriesSelection seriesSelection = listener.fragment.chartView.getCurrentSeriesAndPoint();
    // A null selection means the tap hit no slice, so nothing changes.
    if (seriesSelection != null) {
        // There is one series renderer per slice, so renderer i, slice i and dataList row i line
        // up; only the tapped index stays highlighted.
        for (int i = 0; i < listener.fragment.dataSeries.getItemCount(); i++) {
            listener.fragment.renderer.getSeriesRendererAt(i).setHighlighted(i == seriesSelection.getPointIndex());
        }
        listener.fragment.chartView.repaint();
        // The sales report takes its amount from keys[2] and needs both the amount and cost
        // rights; other types use keys[3] and need only the amount right.
        if(listener.fragment.chartType == PieChartFragment.USER_SALESREPORT){
        ToastUtil.show(listener.fragment.getActivity(), listener.fragment.dataSeries.getCategory(seriesSelection.getPointIndex())
            + ":"
            + ((listener.fragment.canViewAmount && listener.fragment.canViewCost)?
                AppUtil
                .formatAmount(((HashMap) listener.fragment.dataList
                        .get(seriesSelection.getPointIndex())).get(listener.fragment.keys[2]))
                                : "***"));
        }else{
        	 ToastUtil.show(listener.fragment.getActivity(), listener.fragment.dataSeries.getCategory(seriesSelection.getPointIndex())
                     + ":"
                     + (listener.fragment.canViewAmount?
                         AppUtil
                         .formatAmount(((HashMap) listener.fragment.dataList
                                 .get(seriesSelection.getPointIndex())).get(listener.fragment.keys[3]))
                                         : "***"));
        }
    }
    
	}

}
