/*
 * Reacts to a choice in the phone popup opened by CustomerCallClickListener. Choosing phone_layout
 * dials the row's keys[3] value, shown as "电话", and tel_layout dials keys[7], shown as "手机". Both
 * use an ACTION_DIAL intent with a "tel:" URI, which prefills the dialer without placing the call.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solronex.uplus.R;

import java.util.HashMap;

class CustomerDialClickListener implements View.OnClickListener {
    final CustomerCallClickListener parent;
     CustomerDialClickListener(CustomerCallClickListener parent) {

        this.parent = parent;
    }

    public void onClick(View view) {

        if (view.getId() == R.id.phone_layout) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(Util.ApiHelper.joinValues(new String[]{"tel:", (String) ((HashMap) parent.adapter.rows.get(parent.position)).get(parent.adapter.keys[3])})));
            parent.adapter.context.startActivity(intent);
        } else if (view.getId() == R.id.tel_layout) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(Util.ApiHelper.joinValues(new String[]{"tel:", (String) ((HashMap) parent.adapter.rows.get(parent.position)).get(parent.adapter.keys[7])})));
            parent.adapter.context.startActivity(intent);
        }
        // The popup is closed on every click, whether or not a number was dialed.
        parent.adapter.phonePopup.dismiss();
    }

}
