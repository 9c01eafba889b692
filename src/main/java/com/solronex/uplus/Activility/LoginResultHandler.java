/*
 * Handles the server's login reply. When the first row's message contains 登录成功, it saves the
 * session to the login screen's preferences, copies the same values into BaseApplication's static
 * state and calls loadModel(). Any other reply only shows a toast, and only when the first column
 * is 登录信息. Column positions matter: columnKeys[0] holds the message, [1] the user id and [2] the
 * product name, whose U+ marker decides the Isbs flag.
 */
package com.solronex.uplus.Activility;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

/**
 * 登录结果回调
 */
class LoginResultHandler extends ResultCallback {
    final Login login;

    LoginResultHandler(Login login) {
        super();
        this.login = login;
    }

    @Override
    public void onError(String message, Exception ex) {
        ToastUtil.show(this.login, message);
    }

    @Override
    public void onData(ArrayList result, String[] columnKeys, boolean isEmpty) {
        if (isEmpty) {
            return;
        }
        HashMap item = ((HashMap) result.get(0));
        if ((TextUtils.isEmpty((CharSequence) item.get(columnKeys[0]))) || (!((String) item.get(columnKeys[0])).contains("登录成功"))) {
            // A failed reply is shown only when its column is 登录信息; other failure shapes return
            // silently.
            if ((columnKeys.length <= 0) || (columnKeys[0] == null) || (!"登录信息".equals(columnKeys[0]))) {
                return;
            }
            ToastUtil.show(this.login, ((String) item.get(columnKeys[0])));
            return;
        }
        SharedPreferences.Editor editor = this.login.prefs.edit();
        editor.putString("telnumber", this.login.accountManager.getTelNumber());
        String userName = this.login.usernameField.getText().toString();
        try {
            JSONObject object = new JSONObject();
            object.put("username", userName);
            object.put("isremamber", this.login.rememberBox.isChecked());
            // With remember checked, the password bytes go through AppUtil.encryptAes with the
            // device id bytes and are stored Base64-encoded. Otherwise only the username and the
            // flag are saved.
            if (this.login.rememberBox.isChecked()) {
                byte[] auth = this.login.accountManager.getDeviceId().getBytes();
                byte[] inputData = this.login.passwordField.getText().toString().getBytes();
                byte[] encrypted = AppUtil.encryptAes(inputData, auth);
                object.put("password", Base64.encodeToString(encrypted, Base64.DEFAULT));
            }
            // The JSON is stored under the account set's zoneName, so each account set keeps its
            // own remembered user.
            editor.putString(this.login.zoneName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("Uid", this.login.accountManager.getDeviceId());
        editor.putString("Ztname", this.login.zoneName);
        editor.putString("Ztcode", this.login.packageNameView.getText().toString());
        editor.putString("Username", (String) item.get("职员名称"));
        editor.putString("Proname", (String) item.get(columnKeys[2]));
        editor.putInt("UserId", AppUtil.toInt(item.get(columnKeys[1])));
        editor.putBoolean("Isbs", ((String) item.get(columnKeys[2])).contains("U+"));
        editor.putInt("ID", AppUtil.toInt(item.get("职员ID")));
        editor.putBoolean("isdemo", false);
        editor.putString("PTCODE", BaseApplication.getPtCode());
        editor.putString("basehttp", BaseApplication.getServerUrl());
        editor.putBoolean("isremamber", this.login.rememberBox.isChecked());
        // commit() writes synchronously, so the preferences are saved before the BaseApplication
        // state is set and loadModel() runs.
        editor.commit();
        BaseApplication.setUid(this.login.accountManager.getDeviceId());
        BaseApplication.setIsBsFlag(((String) item.get(columnKeys[2])).contains("U+"));
        BaseApplication.setIsDemo(false);
        BaseApplication.setAccountName(this.login.zoneName);
        BaseApplication.setUserName((String) item.get("职员名称"));
        BaseApplication.setProName((String) item.get(columnKeys[2]));
        BaseApplication.setUserId(AppUtil.toInt(item.get(columnKeys[1])));
        BaseApplication.setLoginId(AppUtil.toInt(item.get("职员ID")));
        this.login.loadModel();
    }
}
