/*
 * Handles a row's call button in display mode: it installs a CustomerDialClickListener on the
 * adapter's shared phone popup, then shows the popup anchored at this row's call button. Because
 * the popup is shared, the dial listener has to be replaced before each show so it reads this
 * row's position.
 */
package app.adapter;

import android.view.View;

class CustomerCallClickListener implements View.OnClickListener {
    final CustomerHolder holder; final int position;
    final CustomerAdapter adapter;

    CustomerCallClickListener(CustomerAdapter adapter, int position, CustomerHolder holder) {

        this.adapter = adapter;this.position = position;this.holder = holder;
    }

    public void onClick(View view) {

        adapter.phonePopup.setClickListener(new CustomerDialClickListener(this));
        adapter.phonePopup.showContactMenu(holder.callButton);
    }
}
