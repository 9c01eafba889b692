/*
 * Prints either on a built-in printer or through a Bluetooth device the user picks, depending on
 * the "localhost" extra. onCreate first makes sure the static sharedItems holds query data. If it
 * is empty, a request goes out with BluetoothQueryCallback; otherwise allowBytes is derived at
 * once from the first row. In printer mode startPrinter opens the printer once and runs a
 * PrintThread. Otherwise bonded devices are listed, discovery starts with a BluetoothStateReceiver
 * registered, and taps are handled by BluetoothItemClickListener. onDestroy releases the receiver,
 * discovery and printer, and Back returns result code 6.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.BluetoothDeviceAdapter;

import com.solronex.uplus.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 蓝牙管理类
 */

public class BluetoothMain extends Activity {

	BluetoothAdapter bluetoothAdapter;
	ProgressBar progressBar;
	private ListView deviceList;
	String content;
	View loadingView;
	BluetoothDeviceAdapter deviceAdapter;
	/**
	 * 蓝牙接收者
	 */
	private BluetoothStateReceiver discoveryReceiver;
	/**
	 * ifallow 字段按 GBK 编码的字节数组
	 */
	byte[] allowBytes;
	TextView statusText;
	/**
	 * 查询结果数据
	 */
	static ArrayList sharedItems;
	protected Dialog dialog;
	/**
	 * 打印
	 */
	android.device.PrinterManager printer;

	/**
	 * Callers fill this before starting the activity; when it is non-empty, onCreate skips the
	 * network query.
	 */
	public static void setSharedItems(ArrayList sharedItems) {
		BluetoothMain.sharedItems = sharedItems;
	}

	private void startPrinter() {
		// The printer is opened and its page set up only on the first call; later calls just start
		// another PrintThread.
		if (printer == null) {
			printer = new android.device.PrinterManager();
			printer.open();
			printer.setupPage(384, -1);
		}
		new PrintThread(this).start();
	}

	final void readAllowBytes() {
		String ifAllow;
		// The field name's case depends on isBsFlag; sharedItems must hold at least one row, or
		// get(0) throws.
		if (BaseApplication.isBsFlag()) {
			ifAllow = (String) ((HashMap) sharedItems.get(0)).get("ifallow");
		} else {
			ifAllow = (String) ((HashMap) sharedItems.get(0)).get("IfAllow");
		}
		// allowBytes keeps its previous value, null at first, when either the allow text or the
		// content extra is empty; the text is trimmed before GBK encoding.
		if (!TextUtils.isEmpty(ifAllow) && !TextUtils.isEmpty(content)) {
			try {
				allowBytes = ifAllow.trim().getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始发现蓝牙设备
	 */
	private void startDiscovery() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter only a message is shown and no receiver is registered, which is what
		// onDestroy's null check depends on.
		if (bluetoothAdapter == null) {
			progressBar.setVisibility(View.GONE);
			statusText.setText("未能发现本机蓝牙设备，打开失败！");
			return;
		} else {
			bluetoothAdapter.enable();
		}
		discoveryReceiver = new BluetoothStateReceiver(this);
		IntentFilter filter = new IntentFilter(
				"android.bluetooth.device.action.PAIRING_REQUEST");
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		// Registered before bonded devices are listed and discovery starts, so broadcasts raised
		// by startDiscovery reach the receiver.
		registerReceiver(discoveryReceiver, filter);
		// Bonded devices appear in the list at once, before discovery begins.
		Set pairedDevices = bluetoothAdapter.getBondedDevices();
		for (Iterator iterator = pairedDevices.iterator(); iterator.hasNext();) {
			deviceAdapter.addDevice((BluetoothDevice) iterator.next());
		}
		bluetoothAdapter.startDiscovery();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = getIntent().getStringExtra("content");
		// When sharedItems is empty, allowBytes is not derived here; the query result goes to
		// BluetoothQueryCallback instead.
		if (Util.ApiHelper.isEmpty(sharedItems)) {
			BluetoothQueryCallback callback = new BluetoothQueryCallback(this);
			Util.RequestLoader loader = new Util.RequestLoader(this);
			String url = Util.ApiHelper.buildDataUrlFromValues(
					104, "");
			loader.loadUrl(url, callback);
		} else {
			readAllowBytes();
		}
		// Printer mode never inflates the device list, so the view fields stay null and
		// startDiscovery is not called.
		if (getIntent().getBooleanExtra("localhost", false)) {
			startPrinter();
		} else {
			setContentView(R.layout.bluetoothlist);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			deviceAdapter = new BluetoothDeviceAdapter(this);
			deviceList = (ListView) findViewById(R.id.listView);
			deviceList.setAdapter(deviceAdapter);
			loadingView = View.inflate(this, R.layout.netloading, null);
			deviceList
					.setOnItemClickListener(new BluetoothItemClickListener(this));
			statusText = (TextView) findViewById(R.id.textView);
			startDiscovery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// discoveryReceiver is set only after startDiscovery found an adapter, so bluetoothAdapter
		// is non-null when cancelDiscovery runs.
		if (discoveryReceiver != null) {
			unregisterReceiver(discoveryReceiver);
			bluetoothAdapter.cancelDiscovery();
		}
		if (printer != null) {
			printer.clearPage();
			printer.close();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back sets result 6 and finishes, and the key event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(6, new Intent());
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
