/*
 * Opens a messaging app for a row in display mode, using ACTION_VIEW with an "smsto:" URI built
 * from one of the row's two phone values.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

class CustomerSmsClickListener implements View.OnClickListener {
    final CustomerAdapter adapter; final int position;

    CustomerSmsClickListener(CustomerAdapter adapter, int position) {

        this.adapter = adapter;this.position = position;
    }

    public void onClick(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // keys[3] is used only when keys[7] is not a mobile number and keys[3] is one; in every
        // other case keys[7] is used. For example, a landline in keys[7] and a mobile in keys[3]
        // gives keys[3].
        if(!Util.AppUtil.isMobileNumber((String)adapter.getRow(position).get(adapter.keys[7]))&&Util.AppUtil.isMobileNumber((String)adapter.getRow(position).get(adapter.keys[3])))
            intent.setData(Uri.parse(Util.ApiHelper.joinValues(new String[]{"smsto:", (String) ((HashMap) adapter.rows.get(position)).get(adapter.keys[3])})));
        else
            intent.setData(Uri.parse(Util.ApiHelper.joinValues(new String[]{"smsto:", (String) ((HashMap) adapter.rows.get(position)).get(adapter.keys[7])})));
        adapter.context.startActivity(intent);
    }
}
