/*
 * Handles a tap on a batch row's checkbox. It first flips that row's chosen state in the adapter,
 * then passes the position to the hosting BatchinfoChoose, so the activity sees the new state.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.BatchinfoChoose;

class BatchItemChooseListener implements View.OnClickListener {

    final BatchInfoAdapter adapter;
    final int position;

    BatchItemChooseListener(BatchInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleChoose(position);
        ((BatchinfoChoose) adapter.context).onListItemClick(position);
    }
}
