/*
 * Swaps the fragment's content between the pie chart and a table of the same rows when the
 * fragment's exit animation ends, flips showingTable, then plays the entry animation. Both views
 * are built from the fragment's dataList, keys, dataSeries and renderer, so no new request is
 * made.
 */
package app.audit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solronex.uplus.R;

class ChartSwitchListener implements android.view.animation.Animation.AnimationListener {

	final PieChartFragment fragment;
	
	ChartSwitchListener(PieChartFragment frag){
		fragment = frag;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(!fragment.showingTable){
		 
			fragment.scrollView.setVisibility(View.GONE);
			// The first child is dropped, then a header row goes in at index 0 and the list is
			// appended, so the header sits at index 0 and the list at index 1.
			fragment.contentLayout.removeViewAt(0);
	 			ListView list = new ListView(fragment.getActivity());
	 			View title = View.inflate(fragment.getActivity(), R.layout.basic_item, null);
	 			View foot = View.inflate(fragment.getActivity(), R.layout.basic_item, null);
	 			foot.findViewById(R.id.accountno).setVisibility(View.GONE);
	 			((LinearLayout)title.findViewById(R.id.scrolllayout)).setBackgroundResource(R.drawable.head);
	 			title.setBackgroundResource(R.drawable.head);
	 			fragment.contentLayout.addView(title, 0); 
	 			fragment.contentLayout.addView(list);
	 			list.addFooterView(foot);
	 			// Columns are four fifths of the screen width, multiplied before dividing: 1080 px
	 			// gives 4320 / 5 = 864.
	 			fragment.adapter.setColumnWidth(fragment.getResources().getDisplayMetrics().widthPixels * 4 / 5);
	 			fragment.adapter.bindHeaderView(title);
	 			fragment.adapter.setTitles(fragment.keys);
	 			fragment.adapter.setItems(fragment.dataList);
	 			fragment.adapter.setListView(list);
	 			fragment.adapter.bindScrollHeader(foot);
	 			fragment.adapter.bindSummary(fragment.totals,1);
	 			list.setAdapter(fragment.adapter);
	 		 
	            fragment.showingTable = true;
	 } else{
		    fragment.scrollView.setVisibility(View.VISIBLE);
	 		// Index 1 (the list) is removed before index 0 (the header), because removing 0 first
	 		// would shift the list down to 0.
	 		fragment.contentLayout.removeViewAt(1);
	 		fragment.contentLayout.removeViewAt(0);
	 		fragment.chartView = org.achartengine.ChartFactory.getPieChartView(fragment.getActivity(),fragment.dataSeries,fragment.renderer);
	 		fragment.contentLayout.addView(fragment.chartView);
	 		fragment.chartView.repaint();
	 		fragment.showingTable = false;
	 		// A fresh chart view carries no click listener, so one is attached each time the chart
	 		// returns.
	 		fragment.chartView.setOnClickListener(new ChartClickListener(this));
	 }
	 fragment.contentLayout.startAnimation(fragment.inAnimation);
 }

	@Override
	public void onAnimationRepeat(Animation animation) {	
	}
	

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
