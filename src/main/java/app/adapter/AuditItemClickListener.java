/*
 * Click handler tied to one audit row position; on click it passes that position and the adapter's
 * key at that position to the adapter's listener, and does nothing if no listener is set.
 */
package app.adapter;

import android.view.View;

class AuditItemClickListener implements View.OnClickListener {
    final AuditListAdapter adapter; final int position;

    AuditItemClickListener(AuditListAdapter adapter, int position) {

        this.adapter = adapter;this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (adapter.listener != null)
            adapter.listener.onItemAction(position, adapter.getKey(position));
    }
}
