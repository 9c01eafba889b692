package Util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solronex.uplus.Activility.BaseOrderAdd;

import java.util.HashMap;

/**
 * 权限/配置加载器：按模块（"model"、"ordergoods"、"buss_doc"、"systemconfig"）和单据类型读取权限表。
 * <p>
 * The server call is not in the app's own code, so this loader uses Data.api Call 200, a number no
 * other request uses: Param = appId, 'model', type (0 when no type was set). Each reply row holds
 * 名称 (the key), 权限 (1 or 0, read with AppUtil.toBoolean), 数值 (optional number limit, kept in
 * getSettings() under 名称 + type) and 密码 (optional password, kept in getPasswordMap() under 名称).
 * Loaded maps are saved in a static cache per model and type until clear, release or reload.
 */
public class DataLoader {
    static final int PERMISSION_CALL = 200;
    /**
     * The maps are keyed by cacheKey() and shared by all loaders. Being static, they outlive the
     * screens until clear is called.
     */
    static final HashMap savedMaps = new HashMap();
    static final HashMap settings = new HashMap();
    static final HashMap passwords = new HashMap();

    final Context context;
    final String model;
    int orderType;

    public DataLoader(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    String cacheKey() {
        // For example "buss_doc#3". The type is 0 when setOrderType was never called.
        return model + "#" + orderType;
    }

    /**
     * The callback always runs later on the main thread, also when the map was saved, so callers
     * may start a load before their views exist.
     */
    public void load(MapCallback callback) {
        HashMap saved = (HashMap) savedMaps.get(cacheKey());
        if (saved != null) {
            // Even a saved map is posted rather than delivered at once, so the callback never runs
            // inside load.
            new Handler(Looper.getMainLooper()).post(new SavedMapTask(callback, saved));
            return;
        }
        String url = ApiHelper.buildDataUrlFromValues(PERMISSION_CALL, ApiHelper.getAppId(), model, orderType);
        new RequestLoader(context).loadUrlOrShowDialog(url, new PermissionRowsCallback(this, callback), false);
    }

    /**
     * Drops every saved map, limit and password, so the next load asks the server again.
     */
    public static void clear() {
        savedMaps.clear();
        settings.clear();
        passwords.clear();
    }

    /**
     * On exit or an expired licence nothing loaded may stay behind.
     */
    public static void release() {
        clear();
    }

    /**
     * After a server change the saved data came from the previous server.
     */
    public static void reload() {
        clear();
    }

    /**
     * Number limits keyed by name + type, e.g. "允许修改折扣1" -> Double.
     */
    public static HashMap getSettings() {
        // This returns the live static map, so changes the caller makes are seen everywhere.
        return settings;
    }

    /**
     * Passwords keyed by name, e.g. "录入单据时低于最低售价提示".
     */
    public static HashMap getPasswordMap() {
        return passwords;
    }

    /**
     * Opens the new-document screen for billType after checking the "录入" right of that type.
     * args (may be null) are passed on as extras, with "ordertypeid" and "ordertype" added.
     */
    public static void open(Context context, int billType, String billTypeName, Bundle args) {
        Intent intent = new Intent(context, BaseOrderAdd.class);
        if (args != null) {
            // args go in first, so the type extras below overwrite keys of the same name in args.
            intent.putExtras(args);
        }
        intent.putExtra("ordertypeid", billType);
        intent.putExtra("ordertype", billTypeName);
        // The order defaults (Settings → 开单默认设置) fill the empty header fields of a new document.
        intent.putExtra("defultset", com.solronex.uplus.Activility.Defult_Order_Set.getDefaults(context));
        DataLoader loader = new DataLoader(context, "buss_doc");
        // The right is checked per type, with the cache key "buss_doc#" plus billType.
        loader.setOrderType(billType);
        // The screen opens only from the callback, once the rights have arrived.
        loader.load(new OrderEntryCallback(context, intent));
    }
}
