/*
 * Handles a tap on an address row by passing its stored position to the Connectset screen's
 * selectHistory, which requires the adapter's context to be a Connectset or the cast fails.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.Connectset;

class ServerItemClickListener implements View.OnClickListener {
    final ServerAddressAdapter adapter;
    /**
     * Fixed when the row is bound; it indexes the adapter's list as it was at that time.
     */
    final int position;

    ServerItemClickListener(ServerAddressAdapter serverAdapter, int i) {
        adapter = serverAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        ((Connectset) adapter.context).selectHistory(position);
    }
}
