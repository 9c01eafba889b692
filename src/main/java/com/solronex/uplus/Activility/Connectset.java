package com.solronex.uplus.Activility;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ServerAddressAdapter;

import Util.ApiHelper;
import Util.RequestLoader;
import Util.ToastUtil;

import com.solronex.uplus.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Connectset extends BaseActivity implements View.OnClickListener {

	private EditText addressInput;
	private EditText portInput;
	private ListView dropdownList;
	private RequestLoader requester;

	private RelativeLayout dropAnchor;
	private JSONArray addressList;
	ServerAddressAdapter historyAdapter;

	private PopupWindow dropdownWindow;


	/**
	 * 解析保存的服务器地址和端口
	 */
	private void fillAddress(String serverAddr, TextView addressField,
			TextView portField) {
		if (serverAddr != null && !serverAddr.equals("")) {
			String[] encodedAddr = serverAddr.split(":");
			addressField.setText(encodedAddr[0]);
			if (encodedAddr.length > 1) {
				portField.setText(encodedAddr[1]);
			} else {
				portField.setText("32021");
			}
		}
	}

	/**
	 * 测试服务器地址和端口号是否有效
	 */
	private void testServer(String serverAddr, String prefKey) {
		String testUrl = "http://" + serverAddr + "/Test.api";
		ConnectsetSaveServerCallback testCallback = new ConnectsetSaveServerCallback(
				this, prefKey, serverAddr);
		requester.loadUrlOrShowDialog(testUrl, testCallback, true);
	}

	/**
	 * Dereferences dropdownWindow without a null check, so it relies on showDropdown having
	 * created the popup first.
	 */
	public void selectHistory(final int postition) {
		fillAddress(historyAdapter.getAddress(postition), addressInput,
				portInput);
		if (dropdownWindow.isShowing()) {
			dropdownWindow.dismiss();
		}
	}

	/**
	 * Closes the history dropdown, e.g. once its last address is removed.
	 */
	public void hideDropdown() {
		if (dropdownWindow != null && dropdownWindow.isShowing()) {
			dropdownWindow.dismiss();
		}
	}

	public void showDropdown() {
		// The popup is built once and reused; its width is taken from the anchor's width at the
		// first show only.
		if (dropdownWindow == null) {
			dropdownWindow = new PopupWindow(dropdownList,
					dropAnchor.getWidth(), LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set so that, with outside touch enabled, tapping outside
			// the popup dismisses it.
			dropdownWindow.setBackgroundDrawable(new BitmapDrawable());
			// Overrides the focusable flag passed to the constructor, so the popup does not take
			// focus from the window beneath it.
			dropdownWindow.setFocusable(false);
			dropdownWindow.setOutsideTouchable(true);
		}
		dropdownWindow.update();
		dropdownWindow.showAsDropDown(dropAnchor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveadd:// 保存
			if (!addressInput.getText().toString().equals("")) {
				String portNum;
				// An empty port falls back to 32021, the same default fillAddress uses; address
				// "a.b" with an empty port is tested as "a.b:32021".
				if (TextUtils.isEmpty(portInput.getText().toString()))
					portNum = "32021";
				else
					portNum = portInput.getText().toString();
				String addrstr = ApiHelper.joinValues(new String[] {
						addressInput.getText().toString(), ":", portNum });
				testServer(addrstr, "neturladd");
			} else
				ToastUtil.show(Connectset.this, "请先输入地址");
			break;
		case R.id.droplist:
			showDropdown();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFilter = false;
		titleClickable = false;
		showRightButton = false;
		title = "服务器设置";
		setContentView(R.layout.connectset);
		addressInput = (EditText) findViewById(R.id.address);
		portInput = (EditText) findViewById(R.id.portnum);
		dropAnchor = (RelativeLayout) findViewById(R.id.droplist);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String server = sharedPreferences.getString("neturladd", "");

		sharedPreferences.getString("demoztcode", "");
		fillAddress(server, addressInput, portInput);

		String addrlist = sharedPreferences.getString("neturladdlist", "");
		historyAdapter = new ServerAddressAdapter(this);
		// Each array element is read as a string address; a parse failure is printed, and any
		// entries added before it stay in the adapter.
		if (!"".equals(addrlist)) {
			try {
				addressList = new JSONArray(addrlist);
				if (addressList.length() > 0) {
					for (int i = 0; i < addressList.length(); i++) {
						String addr = addressList.getString(i);
						historyAdapter.addAddress(addr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Keeps addressList non-null even when nothing was stored or the whole string failed to
		// parse.
		if (addressList == null)
			addressList = new JSONArray();
		// The dropdown ListView is built in code rather than taken from the layout; showDropdown
		// makes it the popup's content.
		dropdownList = new ListView(this);
		dropdownList.setAdapter(historyAdapter);
		dropAnchor.setOnClickListener(this);
		findViewById(R.id.saveadd).setOnClickListener(this);
		dropdownList.setBackgroundResource(R.drawable.lineboxnofocus);
		requester = new RequestLoader(this);
	}
}
