/*
 * Saves the authorization JSON for the main screen, then acts on it. It offers an update when the
 * server's Version differs from the installed versionName. When a Day count is present, it pins
 * the app's date to the server's NowTime and either sends the user to Login (negative days) or
 * warns them (0 to 7 days). Without Day, a Result reporting expiry closes the main screen instead.
 * A missing key, unknown package or unparsable date ends run() early with only a stack trace.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.ToastUtil;

/**
 * 授权检测任务
 */
class AuthorizationCheckTask implements Runnable {
    final MainActivity activity;
    final JSONObject authorization;

    AuthorizationCheckTask(MainActivity arg1, JSONObject arg2) {
        super();
        this.activity = arg1;
        this.authorization = arg2;
    }

    public void run() {
        try {
            // Saved with commit() before any key is read, so the raw authorization is kept even
            // when a later getString throws.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
            editor.putString("authorize", this.authorization.toString());
            editor.commit();
            PackageManager packageManager = this.activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.activity.getPackageName(), 0);
            String version = packageInfo.versionName;
            if (!this.authorization.getString("Version").equals(version)) {
                AppUtil.showUpdateDialog(this.activity.viewPager.getHandler(), this.activity, this.authorization.getString("Version"));
            }
            if (this.authorization.has("Day")) {
                BaseApplication.setFixedDate(ApiHelper.dateFormat.parse(this.authorization.getString("NowTime")));
                int days = this.authorization.getInt("Day");
                // Day is the number of days left: -1 takes the expired path, 0 through 7 show the
                // warning (3 warns about three days), and 8 or more shows nothing.
                if (days < 0) {
                    ToastUtil.show(this.activity, "授权服务已到期！");
                    DataLoader.release();
                    Intent intent = new Intent(this.activity, Login.class);
                    this.activity.startActivity(intent);
                } else if (days <= 7) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("警告!");
                    builder.setIcon(android.R.drawable.stat_sys_warning);
                    builder.setMessage(ApiHelper.joinValues("你的授权时间", Integer.valueOf(days), "天后到期！"));
                    builder.setNegativeButton("确定", null);
                    builder.show();
                }
            } else if ((this.authorization.has("Result")) && (this.authorization.getString("Result").contains("已过期"))) {
                ToastUtil.show(this.activity, "授权服务已到期！");
                Intent service = new Intent(this.activity, MyService.class);
                service.putExtra("isexit", true);
                this.activity.startService(service);
                DataLoader.release();
                Intent intent = new Intent();
                this.activity.setResult(-1, intent);
                this.activity.finish();
            }
        } catch (PackageManager.NameNotFoundException | JSONException | ParseException e) {
            e.printStackTrace();
        }
    }
}
