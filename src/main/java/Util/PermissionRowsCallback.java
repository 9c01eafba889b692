package Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns the rows of the permission call into the map DataLoader hands out (see DataLoader for the
 * row layout) and saves it.
 */
class PermissionRowsCallback extends ResultCallback {
    final DataLoader loader;
    final MapCallback callback;

    PermissionRowsCallback(DataLoader loader, MapCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onData(ArrayList data, String[] fields, boolean empty) {
        HashMap map = new HashMap();
        for (Object o : data) {
            HashMap row = (HashMap) o;
            String name = (String) row.get("名称");
            map.put(name, AppUtil.toBoolean(row.get("权限")));
            if (!ApiHelper.isEmpty(row.get("数值"))) {
                // Keyed by name plus order type, so each document type keeps its own value; an
                // empty value leaves any earlier one in place.
                DataLoader.settings.put(name + loader.orderType, AppUtil.toBigDecimal(row.get("数值")).doubleValue());
            }
            if (!ApiHelper.isEmpty(row.get("密码"))) {
                DataLoader.passwords.put(name, row.get("密码"));
            }
        }
        DataLoader.savedMaps.put(loader.cacheKey(), map);
        // Each caller gets its own copy, so changes a screen makes stay on that screen.
        callback.onResult(new HashMap(map));
    }

    @Override
    public void onError(String message, Exception e) {
        // The callback is not called on failure, so the waiting screen only sees the toast.
        ToastUtil.show(loader.context, message);
    }
}
