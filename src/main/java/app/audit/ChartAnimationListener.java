/*
 * Runs when ChartFragment's exit animation ends, swaps the container's content between a scrolling
 * table and the line chart, then plays the enter animation. The fragment's showingTable flag
 * decides the direction and is flipped here, so each switchView call toggles the view. The table
 * is chosen only when data has been loaded.
 */
package app.audit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solronex.uplus.R;

class ChartAnimationListener implements Animation.AnimationListener {
    final ChartFragment owner;

    ChartAnimationListener(ChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With an empty dataList the else branch runs, so the chart is redrawn even when the table
        // was asked for.
        if (!owner.showingTable && !Util.ApiHelper.isEmpty(owner.dataList)) {
            owner.chartContainer.removeAllViews();
            ListView listView = new ListView(owner.getActivity());
            View header = View.inflate(owner.getActivity(), R.layout.basic_item, null);
            ((LinearLayout) header.findViewById(R.id.scrolllayout)).setBackgroundResource(R.drawable.head);
            header.setBackgroundResource(R.drawable.head);
            owner.chartContainer.addView(header, 0);
            owner.chartContainer.addView(listView);

            // Columns take four fifths of the screen width, e.g. 864 px on a 1080 px display.
            owner.chartAdapter.setColumnWidth(owner.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
            owner.chartAdapter.bindHeaderView(header);
            owner.chartAdapter.setTitles(owner.titles);
            owner.chartAdapter.setItems(owner.dataList);
            owner.chartAdapter.setListView(listView);
            listView.setAdapter(owner.chartAdapter);
            owner.showingTable = true;
        } else {
            owner.chartContainer.removeAllViews();
            org.achartengine.GraphicalView chart = org.achartengine.ChartFactory.getLineChartView(owner.getActivity(), owner.chartView, owner.renderer);
            owner.chartContainer.addView(chart);
            chart.repaint();
            owner.showingTable = false;
        }
        // The enter animation plays after both branches, so the new content animates in either
        // way.
        owner.chartContainer.startAnimation(owner.enterAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
