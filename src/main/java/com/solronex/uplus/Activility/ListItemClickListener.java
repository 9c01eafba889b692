/*
 * Highlights the tapped selector entry of a BaseListActivity. When the entry differs from the
 * current one, it clears the old highlight, records the new view id and index, and calls
 * registerScanReceiver so the subclass can reload.
 */
package com.solronex.uplus.Activility;

import android.graphics.Color;
import android.view.View;

class ListItemClickListener implements View.OnClickListener {
    final int index;
    final BaseListActivity activity;

    ListItemClickListener(BaseListActivity baseListActivity, int i) {
        this.activity = baseListActivity;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        view.setBackgroundColor(-789517);
        // Tapping the entry that is already selected only repaints it and triggers no reload.
        if (view.getId() != this.activity.selectedViewId) {
            this.activity.findViewById(this.activity.selectedViewId).setBackgroundColor(Color.TRANSPARENT);
            this.activity.selectedViewId = view.getId();
            this.activity.selectedIndex = this.index;
            this.activity.registerScanReceiver();
        }
    }
}
