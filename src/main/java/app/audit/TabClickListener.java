/*
 * Handles a tap on one of BarChartFragment's tab buttons. It recolors the row so only the tapped
 * child is highlighted and records that child's position as selectedIndex. When the view id
 * differs from the last tapped one, it clears the shared chart state, removes the old chart view
 * and calls loadRanking.
 */
package app.audit;

import android.view.View;
import android.widget.LinearLayout;

class TabClickListener implements View.OnClickListener {
    final BarChartFragment owner;
    final LinearLayout rowLayout;

    TabClickListener(BarChartFragment owner, LinearLayout rowLayout) {
        this.owner = owner;
        this.rowLayout = rowLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < rowLayout.getChildCount(); i++) {
            View child = rowLayout.getChildAt(i);
            // Every other child gets one background color and the tapped child another, so exactly
            // one tab looks selected.
            if (child != v) {
                child.setBackgroundColor(0xFF62ACFF);
            } else {
                child.setBackgroundColor(0xFFF3F3F3);
                owner.selectedIndex = i;
            }
        }

        // Tapping the tab that is already selected only recolors; nothing is reloaded.
        if (owner.selectedTabId != v.getId()) {
            owner.selectedTabId = v.getId();
            owner.chart.clearXTextLabels();
            owner.chart.removeAllRenderers();
            owner.chartData.clear();
            owner.rankingItems.clear();
            int index = 0;
            // The chart view sits at position 1, after the container's first child, so only that
            // position is removed.
            if (owner.chartContainer.getChildAt(index + 1) != null) {
                owner.chartContainer.removeViewAt(index + 1);
            }
            owner.loadRanking();
        }
    }
}
