/*
 * Shares a row's contact as plain text through ACTION_SEND. The text has two labelled lines: "姓名："
 * with the keys[2] value, and "电话：" with the keys[3] value. It is attached to the share button in
 * display mode, where keys[2] is the name field and keys[3] the phone field.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class CustomerShareClickListener implements View.OnClickListener {
    final CustomerAdapter adapter; final int position;

    CustomerShareClickListener(CustomerAdapter adapter, int position) {

        this.adapter = adapter;this.position = position;
    }

    public void onClick(View view) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The extra key string is the value of Intent.EXTRA_TEXT.
        intent.putExtra("android.intent.extra.TEXT", Util.ApiHelper.joinValues(new String[]{"姓名：", (String) ((HashMap) adapter.rows.get(position)).get(adapter.keys[2]), "\n电话：", (String) ((HashMap) adapter.rows.get(position)).get(adapter.keys[3])}));
        intent.setType("text/plain");
        adapter.context.startActivity(intent);
    }
}
