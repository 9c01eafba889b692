/*
 * Opens a messaging app for a row in non-display mode, using ACTION_VIEW with an "smsto:" URI
 * built from one of the row's two phone values.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

class CustomerAltSmsClickListener implements View.OnClickListener {
    final CustomerAdapter adapter; final int position;

    CustomerAltSmsClickListener(CustomerAdapter adapter, int position) {

        this.adapter = adapter;this.position = position;
    }

    public void onClick(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // keys[5] is used only when keys[6] is not a mobile number and keys[5] is one; in every
        // other case keys[6] is used, even if it is not a mobile number. For example, a landline
        // in keys[6] and a mobile in keys[5] gives keys[5].
        if(!Util.AppUtil.isMobileNumber((String)adapter.getRow(position).get(adapter.keys[6]))&&Util.AppUtil.isMobileNumber((String)adapter.getRow(position).get(adapter.keys[5])))
            intent.setData(Uri.parse(Util.ApiHelper.joinValues(new String[]{"smsto:", (String) ((HashMap) adapter.rows.get(position)).get(adapter.keys[5])})));
        else
            intent.setData(Uri.parse(Util.ApiHelper.joinValues(new String[]{"smsto:", (String) ((HashMap) adapter.rows.get(position)).get(adapter.keys[6])})));
        adapter.context.startActivity(intent);
    }
}
