/*
 * Keeps the views of one batch row, found once, so a recycled row view is rebound without
 * repeating findViewById.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BatchInfoHolder {
    final BatchInfoAdapter adapter;
    TextView batchIdView;
    TextView outTimeView;
    TextView shelfLifeView;
    TextView shelfLifeTimeView;
    TextView availableView;
    TextView stockView;
    CheckBox chooseBox;
    RelativeLayout rowLayout;

    BatchInfoHolder(BatchInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
