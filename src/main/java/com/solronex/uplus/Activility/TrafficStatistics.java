/*
 * Displays mobile and Wi-Fi data usage for today, this week and this month. The figures are read
 * as a JSON string under the traffic key of the default shared preferences. onCreate binds to
 * MyService through TrafficStatisticsServiceConnection. initScanner builds the header and adapter,
 * fills the rows and wires the refresh button. registerScanReceiver resets the service when it is
 * set and appends the three rows.
 */
package com.solronex.uplus.Activility;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.DailyPayInAdapter;

import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TrafficStatistics extends BaseActivity {
	private LinearLayout container;
	DailyPayInAdapter trafficAdapter;
	private String[] headers;
	private Button refreshButton;
	/**
	 * Not assigned in this class; registerScanReceiver only calls reset when it is non-null.
	 */
	MyService service;
	private ServiceConnection serviceConnection;
	private ListView listView;

	final void initScanner() {
		container = (LinearLayout) findViewById(R.id.itemlayout);
		listView = (ListView) findViewById(R.id.listView);
		refreshButton = (Button) findViewById(R.id.button);
		trafficAdapter = new DailyPayInAdapter(this);
		trafficAdapter.setDisplayMode(30);
		View headView = View.inflate(this, R.layout.basic_item, null);
		LinearLayout layout = (LinearLayout) headView
				.findViewById(R.id.scrolllayout);
		layout.setBackgroundResource(R.drawable.head);
		headView.setBackgroundResource(R.drawable.head);
		// headers needs at least four entries, because the rows use indexes 0 to 3 as keys.
		headers = getResources().getStringArray(R.array.traffichead);
		trafficAdapter.setLayoutWeight(3);
		container.addView(headView, 0);
		trafficAdapter.setColumnWidth(getWindowManager().getDefaultDisplay()
				.getWidth());
		trafficAdapter.bindHeaderView(headView);
		trafficAdapter.setTitles(headers);
		trafficAdapter.setListView(listView);
		trafficAdapter.setClickable(false);
		listView.setAdapter(trafficAdapter);
		trafficAdapter.setDetailed(true);
		// Rows are loaded only after the adapter, titles and list view are set up.
		this.registerScanReceiver();
		refreshButton.setOnClickListener(new TrafficStatisticsResetClickListener(this));
	}

	final void registerScanReceiver() {
		if (service != null) {
			service.reset();
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String items = prefs.getString("traffic", null);
		// A missing or empty preference leaves the table empty. A value that is not valid JSON, or
		// that lacks any of the six counters, is caught as JSONException and logged, and rows
		// added before the failure stay.
		if (items != null && !"".equals(items)) {
			JSONObject json = null;
			try {
				json = new JSONObject(new JSONTokener(items));
				@SuppressWarnings("rawtypes")
				HashMap map = new HashMap();
				map.put(headers[0], "今日");
				// Counters are cast to float and divided by 1024, then formatted with two decimals
				// and joined with KB; for example, 2048 becomes 2.0 before formatting.
				map.put(headers[1],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatDecimal(
										(float) json.getLong("todaymobile")
												/ 1024, 2), "KB" }));
				map.put(headers[2],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatDecimal(
										(float) json.getLong("todaywifi")
												/ 1024, 2), "KB" }));
				// The total adds mobile and Wi-Fi as longs before the float division, so 1024 plus
				// 512 gives 1.5.
				map.put(headers[3],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatDecimal((float) (json
										.getLong("todaymobile") + json
										.getLong("todaywifi"))
										/ 1024, 2), "KB" }));
				trafficAdapter.addItem(map);
				@SuppressWarnings("rawtypes")
				HashMap map2 = new HashMap();
				map2.put(headers[0], "本周");
				map2.put(headers[1],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatAmount((float) json
										.getLong("weekmobile") / 1024), "KB" }));
				map2.put(headers[2],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatAmount((float) json
										.getLong("weekwifi") / 1024), "KB" }));
				map2.put(headers[3],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatDecimal((float) (json
										.getLong("weekmobile") + json
										.getLong("weekwifi"))
										/ 1024, 2), "KB" }));
				trafficAdapter.addItem(map2);
				@SuppressWarnings("rawtypes")
				HashMap map3 = new HashMap();
				map3.put(headers[0], "本月");
				map3.put(headers[1],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatAmount((float) json
										.getLong("monthmobile") / 1024), "KB" }));
				map3.put(headers[2],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatAmount((float) json
										.getLong("monthwifi") / 1024), "KB" }));
				map3.put(headers[3],
						ApiHelper.joinValues(new String[] {
								AppUtil.formatDecimal((float) (json
										.getLong("monthmobile") + json
										.getLong("monthwifi"))
										/ 1024, 2), "KB" }));
				trafficAdapter.addItem(map3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "流量统计";
		showRightButton = false;
		showFilter = false;
		titleClickable = false;
		setContentView(R.layout.traffic);
		serviceConnection = new TrafficStatisticsServiceConnection(this);
		// BIND_AUTO_CREATE creates MyService if needed; the binding is released in onDestroy.
		bindService(new Intent(this, MyService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}
}
