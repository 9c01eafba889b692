/*
 * Opens GoodsBatchfilter's date picker when a time field is clicked, forwarding the clicked view
 * together with the TextView given at construction, the same call the date-field listener makes.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.TextView;

/**
 * 用于选择“起始日期”或“截止日期” —— GoodsBatchfilter
 */
class BatchfilterTimeFieldClickListener implements View.OnClickListener {
    final GoodsBatchfilter batchfilter;
    final TextView view;

    BatchfilterTimeFieldClickListener(GoodsBatchfilter batchfilter, TextView view) {
        this.batchfilter = batchfilter;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Identical to the date-field listener; both route to showDatePicker.
        batchfilter.showDatePicker(view, this.view);
    }
}
