/*
 * Receives the extra print data for PrintPermissionCallback. It copies each field of the first row
 * into the order's args bundle, then calls printOrder().
 */
package com.solronex.uplus.Activility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import Util.ResultCallback;

class PrintResultCallback extends ResultCallback {
    final PrintPermissionCallback owner;

    PrintResultCallback(PrintPermissionCallback activity) {
        owner = activity;
    }

    @Override
    public void onError(String message, Exception e) {
        // Errors get only the base class handling, and printOrder() is not called on this path.
        super.onError(message, e);
    }

    @Override
    public void onData(ArrayList items, String[] headers, boolean isEmpty) {
        if (!isEmpty) {
            HashMap data = (HashMap) items.get(0);
            // Copied values replace any args entry with the same key. Each key and value must be a
            // String or null because of the casts below.
            for (Object entry : data.entrySet()) {
                Map.Entry item = (Map.Entry) entry;
                owner.activity.args.putString((String) item.getKey(), (String) item.getValue());
            }
        }
        // The print screen opens even when the limit is exceeded and no data is copied.
        owner.activity.printOrder();
    }
}
