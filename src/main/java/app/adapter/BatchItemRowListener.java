/*
 * Handles a tap anywhere on a batch row's layout. Like the checkbox listener, it flips the row's
 * chosen state first and then passes the position to the hosting BatchinfoChoose.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.BatchinfoChoose;

class BatchItemRowListener implements View.OnClickListener {

    final BatchInfoAdapter adapter;
    final int position;

    BatchItemRowListener(BatchInfoAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleChoose(position);
        ((BatchinfoChoose) adapter.context).onListItemClick(position);
    }
}
