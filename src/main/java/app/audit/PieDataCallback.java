/*
 * Turns the chart rows into pie slices. For each row it picks a colour, adds a slice renderer and
 * a slice to the fragment's series, and appends a coloured legend line to tipsLayout. When the
 * summed absolute amount is positive, it then creates the chart view, adds it to contentLayout and
 * attaches PieClickListener. Rows, keys and totals are stored on the fragment so the table view
 * and the click listeners can read them.
 */
package app.audit;

import MyView.Circle;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PieDataCallback extends ResultCallback {
	
	final PieChartFragment fragment;

	PieDataCallback(PieChartFragment piechartfragment) {
		super();
		fragment = piechartfragment;
	}


		 
		@Override
		public void onError(String msg, Exception ex) {
			 ToastUtil.show(fragment.getActivity(), msg);
		 }

		@Override
		public void onData(ArrayList data, String[] keys, boolean isEmpty) {
			if(fragment.getActivity()==null)
				return;
			// An empty result only shows a toast; series, legend and chart stay as they were.
			if(isEmpty){
				ToastUtil.show(fragment.getActivity(), "没有获取到有效的数据");
			}else{
				fragment.dataList = data;
				fragment.keys = keys;
				int color;
				BigDecimal totalSaleAmount= BigDecimal.ZERO;
				for (Iterator iterator = fragment.dataList.iterator(); iterator.hasNext();) {
					HashMap datamap = (HashMap) iterator.next();
					// colorIndex lives on the fragment and is not reset here, so palette colours
					// continue across loads; past the palette, each channel is random in 0..249.
					if (fragment.colorIndex < PieChartFragment.colors.length)
						color = PieChartFragment.colors[(fragment.colorIndex++)];
					else
						color = Color.argb(255, fragment.random.nextInt(250),
								fragment.random.nextInt(250), fragment.random
										.nextInt(250));

					org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
					r.setStroke(org.achartengine.renderer.BasicStroke.SOLID);
					r.setColor(color);
					r.setShowLegendItem(true);
					fragment.renderer.addSeriesRenderer(r);
					String tips = null ;
					// The sales report labels slices with keys[1] and values them by keys[2];
					// other types use keys[2] and keys[3]. Slices take the absolute value, so -120
					// draws as 120, while totalSaleAmount keeps the sign.
					if(fragment.chartType == PieChartFragment.USER_SALESREPORT){
						totalSaleAmount = totalSaleAmount.add(AppUtil.toBigDecimal(datamap.get(keys[2])));
						fragment.totalAmount = fragment.totalAmount
						.add(AppUtil.toBigDecimal(datamap.get(keys[2]))
								.abs());
						fragment.dataSeries.add((String) datamap.get(keys[1]),
								AppUtil.toBigDecimal(datamap.get(keys[2])).abs()
										.doubleValue());
					    tips = (String) datamap.get(keys[1])
							+ ":"
							+ (fragment.canViewAmount && fragment.canViewCost ? 
									AppUtil.formatAmount(datamap.get(keys[2]))
									:"***");
					}
					else{
						fragment.totalAmount = fragment.totalAmount
						.add(AppUtil.toBigDecimal(datamap.get(keys[3]))
								.abs());
						fragment.dataSeries.add((String) datamap.get(keys[2]),
								AppUtil.toBigDecimal(datamap.get(keys[3])).abs()
										.doubleValue());
						tips = (String) datamap.get(keys[2])
								+ ":"
								+ (fragment.canViewAmount ? AppUtil.formatAmount(datamap
										.get(keys[3]))
										:"***");
					}
						 
					SpannableStringBuilder builder = new SpannableStringBuilder(
							tips);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(
							color);
					// The colour span runs from the colon to the end, so in "Rent:1,200" the
					// characters from index 4 onward, the amount part, take the slice colour.
					builder.setSpan(colorSpan, tips.indexOf(":"), tips.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					View v = View.inflate(fragment.getActivity(), R.layout.tipslayout,
							null);
					((Circle)v.findViewById(R.id.view)).setColor(color);
					((TextView) v.findViewById(R.id.textView))
							.setText(builder);
					fragment.tipsLayout.addView(v);
					
				}
				
				// With a zero total, such as when every amount is zero, no chart view is created
				// and only the legend lines show.
				if(fragment.totalAmount.doubleValue() > 0){
				   if(fragment.chartType == PieChartFragment.USER_SALESREPORT){
					   // Key 0 of totals holds the signed sum, formatted to the amount decimals,
					   // for the table's summary row.
					   fragment.totals.put(0, AppUtil.formatDecimal(totalSaleAmount,ApiHelper.amountDecimals));
				   }
					fragment.chartView = org.achartengine.ChartFactory.getPieChartView(fragment.getActivity(),
							fragment.dataSeries, fragment.renderer);
					fragment.contentLayout.addView(fragment.chartView);
					fragment.chartView.repaint();
					fragment.chartView.setOnClickListener(new PieClickListener(this,keys));
				}
			}
		}
		 
	}
