/*
 * Shares one customer row as plain text through an ACTION_SEND intent. The text combines the row's
 * "名称" and "手机" values with the values under keys[4] and keys[5], each after a label and one per
 * line.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener {
    final CustomerAdapter adapter;
    final int position;

    ShareClickListener(CustomerAdapter customerAdapter, int i) {
        this.adapter = customerAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Implicit intent: only the action, type and text are set, so any app that handles
        // text/plain sends can receive it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Reads the row both through getRow and directly from rows. Both read the same list entry
        // at position, and each value is cast to String.
        intent.putExtra("android.intent.extra.TEXT", Util.ApiHelper.joinValues(new String[]{"名称：", (String) this.adapter.getRow(this.position).get("名称"), "\n姓名：", (String) ((HashMap) this.adapter.rows.get(this.position)).get(this.adapter.keys[4]), "\n电话：", (String) ((HashMap) this.adapter.rows.get(this.position)).get(this.adapter.keys[5]), "\n手机：", (String) this.adapter.getRow(this.position).get("手机")}));
        intent.setType("text/plain");
        this.adapter.context.startActivity(intent);
    }
}
