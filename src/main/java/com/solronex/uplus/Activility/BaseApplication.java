/*
 * Holds the app's session settings in static fields and exposes them to the rest of the app
 * through static getters and setters. onCreate loads these settings from the default
 * SharedPreferences. It also creates one shared OkHttp client with timeouts and installs
 * CrashHandler as the default uncaught exception handler. Demo mode changes two derived values:
 * getCurrentDate returns a fixed parsed date, and getEffectiveUserId returns 1 whatever userId
 * holds. Until onCreate runs, readers see the field initializers, so userName and ptCode are null
 * and loginId is 0. The instance keeps a list of activities managed through addActivity and
 * removeActivity.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 应用程序类：  用于获取和设置全局变量
 */
public class BaseApplication extends Application {
    /**
     * Loaded from the "Isbs" preference; BluetoothMain uses it to choose between the "ifallow" and
     * "IfAllow" field names.
     */
    private static boolean isBsFlag;
    /**
     * Returned by getCurrentDate outside demo mode when non-null; in demo mode getCurrentDate
     * overwrites it with the parsed demo date.
     */
    private static Date fixedDate;

    long startTime = 0;
    String message = "";
    /**
     * Null until onCreate creates it, so addActivity and removeActivity can only be used after the
     * application has started.
     */
    List<Activity> activities;

    /**
     * Built once in onCreate and shared through getHttpClient, which returns null before that.
     */
    private static com.squareup.okhttp.OkHttpClient httpClient;
    private static String uid = "119";
    private static String ptCode;
    //默认账套名
    private static String accountName = "cnsubMBDB";
    private static String userName;
    private static String proName = "T1CM";
    //调演演示账号id = 1
    private static int userId = 1;
    private static int loginId;
    private static boolean isDemo = true;
    private static String serverUrl = "http://app.example";

    public static int getLoginId() {
        return loginId;
    }

    public static void setLoginId(int loginId) {
        BaseApplication.loginId = loginId;
    }

    public static void setProName(String proName) {
        BaseApplication.proName = proName;
    }

    public static void setFixedDate(Date fixedDate) {
        BaseApplication.fixedDate = fixedDate;
    }

    public static void setIsDemo(boolean isDemo) {
        BaseApplication.isDemo = isDemo;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * 设置用户ID
     */
    public static void setUserId(int userId) {
        BaseApplication.userId = userId;
    }

    public static void setUserName(String userName) {
        BaseApplication.userName = userName;
    }

    public static void setIsBsFlag(boolean isBsFlag) {
        BaseApplication.isBsFlag = isBsFlag;
    }

    public static String getProName() {
        return proName;
    }

    public static void setServerUrl(String serverUrl) {
        BaseApplication.serverUrl = "http://" + serverUrl;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setPtCode(String ptCode) {
        BaseApplication.ptCode = ptCode;
    }

    public static String getPtCode() {
        return ptCode;
    }

    public static void setAccountName(String accountName) {
        BaseApplication.accountName = accountName;
    }

    /**
     * 获取日期时间：
     *
     * @return 演示账套返回2014-11-11，否则返回设置的日期，未设置时返回当前日期时间
     */
    public static Date getCurrentDate() {
        // Demo mode returns the parsed fixed date and also stores it in fixedDate; if parsing
        // throws, control falls through to return the current time.
        if (isDemo()) {
            try {
                fixedDate = Util.ApiHelper.dateFormat.parse("2014-11-11");
                return fixedDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Outside demo mode a date given to setFixedDate wins; while it is null the current
            // time is returned.
            if (fixedDate != null) {
                return fixedDate;
            }
        }
        return new Date();
    }

    public static void setUid(String uid) {
        BaseApplication.uid = uid;
    }

    public static boolean isDemo() {
        return isDemo;
    }

    public static String getAccountName() {
        return accountName;
    }
    /**
     * 获取 用户ID，演示账套为1
     */
    public static int getEffectiveUserId() {
        return isDemo ? 1 : userId;
    }

    public static String getUid() {
        return uid;
    }

    public static boolean isBsFlag() {
        return isBsFlag;
    }
    /**
     * 添加活动
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static com.squareup.okhttp.OkHttpClient getHttpClient() {
        return httpClient;
    }
    /**
     * 移除活动
     */
    public void removeActivity(Activity activity) {
        // remove(Object) drops only the first equal entry, and an activity that was never added is
        // ignored.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * 全局的初始化方法，可以在这里初始化全局对象或变量
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps an earlier start time if this runs again on the same instance; otherwise it
        // records wall-clock milliseconds once.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        activities = new ArrayList();
        // Most keys fall back to the same defaults as the field initializers, so a fresh install
        // starts in demo mode with user id 1 and login id 0.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);//加载默认的sharedpreferences
        setUid(sp.getString("Uid", "119"));
//        手机账套号
        setAccountName(sp.getString("Ztname", "cnsubMBDB"));
//        用户名
        setUserName(sp.getString("Username", "demo"));
//        pro名
        setProName(sp.getString("Proname", "T1CM"));
//        用户ID
        setUserId(sp.getInt("UserId", 1));
        setIsBsFlag(sp.getBoolean("Isbs", false));
//        登录ID
        setLoginId(sp.getInt("ID", 0));
//        是否为演示账套
        setIsDemo(sp.getBoolean("isdemo", true));
        setPtCode(sp.getString("PTCODE", null));
//        加载地址
        setServerUrl(sp.getString("neturladd", "203.0.113.10:32021"));
        httpClient = new com.squareup.okhttp.OkHttpClient();
        // SDK_INT greater than 8 means API 9 or later; on older releases the timeouts are left
        // unset.
        if (Build.VERSION.SDK_INT > 8) {
            httpClient.setConnectTimeout(8L, TimeUnit.SECONDS);
            httpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        }
        //        异常捕获
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
