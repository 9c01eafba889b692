/*
 * Deletes the address at the row's stored position, refreshes the list and persists the shortened
 * list through save; the Connectset cast below requires that screen as the adapter's context.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.Connectset;

class ServerItemDeleteListener implements View.OnClickListener {
    final ServerAddressAdapter adapter;
    final int position;

    ServerItemDeleteListener(ServerAddressAdapter serverAdapter, int i) {
        adapter = serverAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Removes by index, not by value, so the position must still be valid for the current
        // list.
        adapter.addresses.remove(position);
        adapter.notifyDataSetChanged();
        // Saving after the refresh keeps the stored JSON list in step with what is shown.
        adapter.save();
        // When the last address is removed, the empty history dropdown is closed.
        if (adapter.getCount() == 0) {
            ((Connectset) adapter.context).hideDropdown();
        }
    }
}
