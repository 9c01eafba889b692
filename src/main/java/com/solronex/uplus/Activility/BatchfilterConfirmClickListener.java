package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 筛选确认 —— GoodsBatchfilter
 */
class BatchfilterConfirmClickListener implements DialogInterface.OnClickListener {
    final GoodsBatchfilter batchfilter;
    final TextView firstView;
    final TextView secondView;

    BatchfilterConfirmClickListener(GoodsBatchfilter batchfilter, TextView firstView,
                                    TextView secondView) {
        this.batchfilter = batchfilter;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses the dialog first, then stores the new range, clears the old rows and resets
        // paging to page 1 before filtering, so results start from the first page.
        dialogInterface.dismiss();
        batchfilter.startDate = firstView.getText().toString();
        batchfilter.endDate = secondView.getText().toString();
        batchfilter.pageNo = 1;
        batchfilter.adapter.clear();
        batchfilter.requestData();
    }
}
