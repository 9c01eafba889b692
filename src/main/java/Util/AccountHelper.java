/*
 * Works out a hashed device ID, then looks up the account sets for that device and a phone number,
 * and lets the user pick one. The constructor sets deviceId first. Then queryAccount or
 * sendTelNumber starts a RequestLoader request, and its VersionCheckCallback either prompts for an
 * update or opens the selection dialog. The dialogs pass their work to separate listener classes,
 * which read and write this object's package-private fields. So selectedIndex, telNumber and
 * deviceId are shared state. When no phone number is stored, both query methods show the input
 * dialog instead, and its confirm button comes back through sendTelNumber.
 */
package Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountHelper {
/**
 * Created on the constructing thread; VersionCheckCallback passes it to AppUtil.showUpdateDialog.
 */
Handler handler = new Handler();
String deviceId;
/**
 * Written by SelectionListener; -1 means no row is picked, and ConfirmClickListener then does
 * nothing.
 */
int selectedIndex = -1;
private RequestLoader requester;
String telNumber;
Context context;
AccountSelectedListener listener;

public AccountHelper(Context ctx) {
    this.context = ctx;
    this.requester = new RequestLoader(ctx);
    
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    this.telNumber = prefs.getString("telnumber", "").trim();
    String storedUid = prefs.getString("Uid", "");
    
    // 获取设备信息用于生成ID
    TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    
    WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    String macAddress = wifiInfo.getMacAddress();
    String subscriberId = telMgr.getSubscriberId();
    String deviceIdValue = telMgr.getDeviceId();
    
    // 验证并生成设备ID
    if (checkStoredId(subscriberId, storedUid) || 
        checkStoredId(deviceIdValue, storedUid) || 
        checkStoredId(macAddress, storedUid)) {
        return;
    }
    
    // Otherwise the first candidate that is non-empty and not all zeros is hashed, so an all-zero
    // subscriber ID falls through to the device ID; if none qualifies, deviceId stays null.
    if (!TextUtils.isEmpty(subscriberId) && !isAllZeros(subscriberId)) {
        deviceId = AppUtil.md5(subscriberId);
    } else if (!TextUtils.isEmpty(deviceIdValue) && !isAllZeros(deviceIdValue)) {
        deviceId = AppUtil.md5(deviceIdValue);
    } else if (!TextUtils.isEmpty(macAddress) && !isAllZeros(macAddress)) {
        deviceId = AppUtil.md5(macAddress);
    } else {
        ToastUtil.show(ctx, "获取手机识别码失败");
    }
}

/**
 * A null candidate never matches; a match also stores the hash in deviceId.
 */
private boolean checkStoredId(String candidate, String storedHash) {
    if (candidate != null) {
        String hash = AppUtil.md5(candidate);
        if (hash.equals(storedHash)) {
            deviceId = hash;
            return true;
        }
    }
    return false;
}

/**
 * Returns true only if every character is '0', e.g. "0000" gives true and "00a0" false.
 */
private static boolean isAllZeros(String str) {
    boolean result = true;
    for (int i = 0; i < str.length(); i++) {
        result &= str.charAt(i) == '0';
    }
    return result;
}

public String getDeviceId() {
    return deviceId;
}

public void setListener(AccountSelectedListener listener) {
    this.listener = listener;
}

// 显示账套选择对话框
void showAccountDialog(final ArrayList accounts) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("请选择");
    // Reset so the list opens with no row checked and confirming without a tap selects nothing.
    selectedIndex = -1;
    
    String[] items = new String[accounts.size()];
    for (int i = 0; i < accounts.size(); i++) {
        HashMap<String, String> account = (HashMap<String, String>) accounts.get(i);
        items[i] = account.get("帐套名称");
    }
    
    builder.setSingleChoiceItems(items, selectedIndex, new SelectionListener(this));
    builder.setPositiveButton("确定", new ConfirmClickListener(this, accounts));
    builder.setNegativeButton("取消", null);
    builder.show();
}

public void queryAccount(String url) {
    // With no number, the given url is dropped; the input dialog's confirm rebuilds it through
    // sendTelNumber.
    if (ApiHelper.isEmpty(telNumber)) {
        showInputDialog();
    } else {
        // 回调用于检查版本并显示账户列表
        VersionCheckCallback callback = new VersionCheckCallback(this);
        requester.loadUrl(url, callback);
    }
}

public String getTelNumber() {
    return telNumber;
}
// 构建请求URL并发起查询
public void sendTelNumber() {
        if (!ApiHelper.isEmpty(telNumber)) {
            // The URL carries deviceId, so it is null here unless the constructor found an ID.
            String url = ApiHelper.buildZtListUrl(
                    ApiHelper.joinValues(new String[]{
                            deviceId,
                            "&TEL=",
                            telNumber
                    })
            );
            queryAccount(url);
        } else showInputDialog();

}

// 显示手机号输入对话框
public void showInputDialog() {
    EditText editText = new EditText(context);
    editText.setText(telNumber);
    
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("输入手机号或识别码");
    builder.setView(editText);
    builder.setPositiveButton("确定", new InputConfirmListener(this, editText));
    builder.setNegativeButton("取消", null);
    builder.show();
}
}
