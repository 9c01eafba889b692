/*
 * Forwards a click on one row of a GoodBatchAdapter list to toggleItem on the host
 * GoodsBatchfilter screen, passing the row position captured when the listener was made.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.GoodsBatchfilter;

/**
 * 批次筛选列表项点击。
 */
class BatchFilterClickListener implements View.OnClickListener {
    final GoodBatchAdapter host;
    final int position;

    BatchFilterClickListener(GoodBatchAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((GoodsBatchfilter) host.context).toggleItem(position);
    }
}
