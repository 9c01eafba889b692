/*
 * Books the app's sent and received bytes into a JSON string stored under "traffic" in the default
 * preferences. At creation it records whether wifi is active and takes the app's current byte
 * count as a baseline. It also registers NetworkStateReceiver for wifi state broadcasts.
 * updateNetworkState books the bytes used since the previous reading to the network held in
 * networkConnected, restarting any period that has rolled over. reset and onDestroy both run that
 * booking. Binding returns a LocalBinder built on this service.
 */
package com.solronex.uplus.Activility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Process;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量统计服务：记录本应用经 wifi 与移动网络收发的字节数，按今日、本周、本月累计到默认配置的 "traffic" 中
 * (TrafficStatistics 读取)。启动参数 isexit 为 true 时停止服务。
 */
public class MyService extends Service {
	/**
	 * 当前是否连接 wifi
	 */
	boolean wifiConnected;
	/**
	 * 上次统计时是否连接 wifi：上次统计之后的流量记入这个网络
	 */
	boolean networkConnected;
	private NetworkStateReceiver receiver;
	/**
	 * 上次统计时本应用已收发的字节数
	 */
	private long lastBytes;

	@Override
	public void onCreate() {
		super.onCreate();
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Only an active, connected wifi network counts as wifi. No network, or a mobile network,
		// counts as not wifi.
		wifiConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		networkConnected = wifiConnected;
		// Bytes the app used before the service was created are never booked, because this reading
		// is the baseline.
		lastBytes = readBytes();
		receiver = new NetworkStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// This string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION.
		filter.addAction("android.net.wifi.STATE_CHANGE");
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start with isexit true stops the service, and onDestroy then books the last bytes.
		if (intent != null && intent.getBooleanExtra("isexit", false)) {
			stopSelf();
		}
		// The system does not restart the service on its own after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}

	@Override
	public void onDestroy() {
		// Books the remaining bytes before the receiver is removed.
		updateNetworkState();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 统计到当前为止的流量，供查看前调用
	 */
	public void reset() {
		updateNetworkState();
		// After booking, later bytes go to whichever network wifiConnected shows now.
		networkConnected = wifiConnected;
	}

	/**
	 * 把上次统计之后的流量记入上次的网络(networkConnected 为 true 记入 wifi，否则记入移动网络)；
	 * 跨日、跨周、跨月时先把对应计数清零。
	 */
	void updateNetworkState() {
		long bytes = readBytes();
		// For example, a previous reading of 5000 and a current one of 8200 give used = 3200.
		long used = bytes - lastBytes;
		// 计数器重置(如重启)后从零开始计
		if (used < 0)
			used = bytes;
		lastBytes = bytes;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		long now = System.currentTimeMillis();
		JSONObject json;
		try {
			String saved = prefs.getString("traffic", null);
			// A missing or empty string starts from an empty object.
			json = saved == null || saved.equals("") ? new JSONObject() : new JSONObject(saved);
			Calendar last = Calendar.getInstance();
			// Without "lastupdate" the last time equals now, so every period counts as current.
			last.setTimeInMillis(json.optLong("lastupdate", now));
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(now);
			boolean sameYear = last.get(Calendar.YEAR) == today.get(Calendar.YEAR);
			boolean sameMonth = sameYear && last.get(Calendar.MONTH) == today.get(Calendar.MONTH);
			boolean sameDay = sameYear && last.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			// The same week requires both less than seven days between the times and an equal
			// WEEK_OF_YEAR, so equal week numbers a year apart do not match.
			boolean sameWeek = now - last.getTimeInMillis() < 7L * 24 * 3600 * 1000
					&& last.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR);
			String net = networkConnected ? "wifi" : "mobile";
			String other = networkConnected ? "mobile" : "wifi";
			// Within the same period each counter keeps its value, and only the booked network
			// adds used. Otherwise the counter restarts. For example, todaywifi 1000 with used 200
			// becomes 1200 on the same day; on the next day it becomes 200 and todaymobile becomes
			// 0.
			json.put("today" + net, (sameDay ? json.optLong("today" + net) : 0) + used);
			json.put("today" + other, sameDay ? json.optLong("today" + other) : 0);
			json.put("week" + net, (sameWeek ? json.optLong("week" + net) : 0) + used);
			json.put("week" + other, sameWeek ? json.optLong("week" + other) : 0);
			json.put("month" + net, (sameMonth ? json.optLong("month" + net) : 0) + used);
			json.put("month" + other, sameMonth ? json.optLong("month" + other) : 0);
			// The total is never restarted.
			json.put("total", json.optLong("total") + used);
			json.put("lastupdate", now);
		} catch (JSONException e) {
			e.printStackTrace();
			// When parsing fails nothing is saved, and this reading's bytes are not booked because
			// lastBytes has already moved on.
			return;
		}
		// commit writes the preferences synchronously before returning.
		prefs.edit().putString("traffic", json.toString()).commit();
	}

	/**
	 * 本应用收发的总字节数；系统不支持统计时为 0
	 */
	private long readBytes() {
		long rx = TrafficStats.getUidRxBytes(Process.myUid());
		long tx = TrafficStats.getUidTxBytes(Process.myUid());
		// A negative count on either side is treated as zero.
		return Math.max(rx, 0) + Math.max(tx, 0);
	}
}
