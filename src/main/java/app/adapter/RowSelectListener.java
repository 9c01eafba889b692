/*
 * Handles a tap on a table row's scrolling right part. It selects that row, redraws only if the
 * selection changed, and always calls onRowSelected.
 */
package app.adapter;

import android.view.View;

class RowSelectListener implements View.OnClickListener {
    final ScrollableTableAdapter adapter;
    final int position;

    RowSelectListener(ScrollableTableAdapter adapter,int position) {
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
