/*
 * Handles taps on the chart that PieDataCallback first creates. It highlights the tapped slice,
 * repaints, and toasts the slice category and amount, or "***" without the needed rights. It reads
 * the amount with the keys captured when the chart was built.
 */
package app.audit;

import android.view.View;

import java.util.HashMap;
import Util.AppUtil;
import Util.ToastUtil;

class PieClickListener implements android.view.View.OnClickListener {
	 
		final PieDataCallback outer;
		final String[] keys;
		
		PieClickListener(PieDataCallback data, String[] k){
			outer = data;
			keys = k;
		}
		
		@Override
		public void onClick(View v) {
			org.achartengine.model.SeriesSelection seriesSelection = outer.fragment.chartView
					.getCurrentSeriesAndPoint();
			if (seriesSelection != null) {
				// Renderer i belongs to slice i and dataList row i, as PieDataCallback adds one of
				// each per row, so only the tapped index is highlighted.
				for (int i = 0; i < outer.fragment.dataSeries.getItemCount(); i++) {
					outer.fragment.renderer.getSeriesRendererAt(i).setHighlighted(
							i == seriesSelection.getPointIndex());
				}
				outer.fragment.chartView.repaint();
				// The sales report needs both the amount and cost rights; other types need only
				// the amount right.
				if (outer.fragment.chartType == PieChartFragment.USER_SALESREPORT) {
					ToastUtil.show(outer.fragment.getActivity(),
						outer.fragment.dataSeries.getCategory(seriesSelection
										.getPointIndex())
								+ ":"
								+ (outer.fragment.canViewAmount && outer.fragment.canViewCost ?
									AppUtil.formatAmount(((HashMap)outer.fragment.dataList
											.get(seriesSelection.getPointIndex())).get(keys[2]))
											:"***"));
				} else{
					ToastUtil.show(outer.fragment.getActivity(),
							outer.fragment.dataSeries.getCategory(seriesSelection
											.getPointIndex())
									+ ":"
									+ (outer.fragment.canViewAmount?
										AppUtil.formatAmount(((HashMap)outer.fragment.dataList
												.get(seriesSelection.getPointIndex())).get(keys[3]))
												:"***"));

				}
			}
		}

	}
