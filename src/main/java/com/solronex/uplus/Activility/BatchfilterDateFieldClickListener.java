package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.TextView;

/**
 * 用于选择“起始日期”或“截止日期” —— GoodsBatchfilter
 */
class BatchfilterDateFieldClickListener implements View.OnClickListener {
    final GoodsBatchfilter batchfilter;
    final TextView view;

    BatchfilterDateFieldClickListener(GoodsBatchfilter batchfilter, TextView view) {
        this.batchfilter = batchfilter;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Passes both the clicked view and the stored TextView to showDatePicker.
        batchfilter.showDatePicker(view, this.view);
    }
}
