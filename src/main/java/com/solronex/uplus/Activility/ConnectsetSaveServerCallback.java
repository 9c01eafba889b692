/*
 * Handles the reply to a test request against a server address entered on the connection screen,
 * and toasts on error. On a JSON reply it stores the address under key in the default shared
 * preferences and makes it the app's server URL. While the screen's handler exists, it also
 * records the address in the history, reloads data and moves to Login.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;

class ConnectsetSaveServerCallback extends Util.ResultCallback {
    final Connectset connectset;
    final String key, address;

    ConnectsetSaveServerCallback(Connectset connectset, String key, String address) {
        this.connectset = connectset;
        this.key = key;
        this.address = address;
    }

    @Override
    public void onError(String message, Exception e) {
        super.onError(message, e);
        Util.ToastUtil.show(connectset, "连接网络失败，请检测输入是否正确");
    }

    @Override
    public void onJson(JSONObject json) {
        super.onJson(json);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(connectset);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, address);
        // commit writes synchronously, so the address is saved before the Login screen starts.
        editor.commit();
        BaseApplication.setServerUrl(address);
        if (connectset.handler != null) {
            if (null != connectset.historyAdapter) {
                connectset.historyAdapter.addUniqueAddress(address);
            }
            connectset.handler.obtainMessage(10086, "已成功设置服务器地址").sendToTarget();
            Util.DataLoader.reload();

            Intent i = new Intent(connectset, Login.class);
            connectset.startActivity(i);
            connectset.finish();
        }
    }
}
