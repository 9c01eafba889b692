package Util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Opens the new-document screen when the "录入" right of its type is granted.
 */
class OrderEntryCallback implements MapCallback {
    final Context context;
    final Intent intent;

    OrderEntryCallback(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onResult(HashMap map) {
        // Only a granted right opens the screen. Otherwise the user is told the action is not
        // authorised.
        if (AppUtil.toBoolean(map.get("录入"))) {
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, "未被授权执行该动作功能");
        }
    }
}
