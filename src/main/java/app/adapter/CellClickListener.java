/*
 * Handles a tap on a table row's fixed left column. It marks that row as selected and redraws only
 * when the selection actually moved. It then always passes the position to the adapter's
 * onRowSelected hook.
 */
package app.adapter;

import android.view.View;

class CellClickListener implements View.OnClickListener {
    final ScrollableTableAdapter adapter;
    final int position;

    CellClickListener(ScrollableTableAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPosition != position){
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        adapter.onRowSelected(position);
    }
}
