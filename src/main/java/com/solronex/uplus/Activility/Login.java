/*
 * Runs the login screen. On start it shows the saved account set and restores the remembered
 * username and password, but only when the stored "Uid" matches this device's id. attemptLogin
 * checks the inputs and the saved server address, writes the session globals into BaseApplication
 * and sends the login request with a LoginResultHandler. The demo button sets fixed demo globals
 * and goes straight to loadModel. Click, editor, account and exit callbacks live in separate
 * listener classes that get this activity.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Login extends Activity implements View.OnClickListener
{
	EditText usernameField, passwordField;
	TextView packageNameView;
	SharedPreferences prefs;
	String versionName;
	private Handler handler;
	private Util.RequestLoader httpClient;
	Util.AccountHelper accountManager;
	CheckBox rememberBox;
	/**
	 * Name of the chosen account set. An empty value blocks login, and the name is also the
	 * preference key under which the remembered login JSON is stored.
	 */
	String zoneName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		handler = new Handler();
		accountManager = new Util.AccountHelper(this);
		accountManager.setListener(new LoginAccountCallback(this));
		initViews();
		httpClient = new Util.RequestLoader(this);

		// Saved settings are used only if they were written for this device's id.
		if (accountManager.getDeviceId().equals(prefs.getString("Uid", "")))
		{
			zoneName = prefs.getString("Ztname", "");
			// Shows the saved "Ztcode", falling back to the account-set name when it is absent.
			packageNameView.setText(prefs.getString("Ztcode", zoneName));
			packageNameView.setTextColor(Color.BLACK);

			String param = prefs.getString(zoneName, "");
			if (!"".equals(param))
			{
				restoreRememberedLogin(param);
			}
		}

		try
		{
			// Shows the version as "ver:<name>". A lookup failure is only logged.
			versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.ver)).setText(String.format(
                    Locale.CHINA, "ver:%s",
					versionName));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	final void attemptLogin()
	{
		// Checks run in order: username, password, account set, then server address. The first one
		// that fails shows a toast and no request is sent.
		if (usernameField.getText().toString().equals(""))
		{
			Util.ToastUtil.show(this, "用户名不能够为空");
		}
		else if (passwordField.getText().toString().equals(""))
		{
			Util.ToastUtil.show(this, "密码不能够为空");
		}
		else if (zoneName.equals(""))
		{
			Util.ToastUtil.show(this, "请先选择账套");
		}
		else
		{
			LoginResultHandler rh = new LoginResultHandler(this);
			String serverUrl = prefs.getString("neturladd", "");
			if (TextUtils.isEmpty(serverUrl))
			{
				Util.ToastUtil.show(this, "请先设置服务器地址");
			}
			else
			{
				// The server address, device id and account name are set globally before the login
				// URL is built and sent.
				BaseApplication.setServerUrl(serverUrl);
				BaseApplication.setUid(accountManager.getDeviceId());
				BaseApplication.setAccountName(zoneName);
				// Request code 71 carries the entered username, the password and the fixed value
				// "20504".
				String url = Util.ApiHelper.buildDataUrlFromValues(
						71, usernameField.getText()
								.toString(), passwordField.getText()
								.toString(), "20504");
				httpClient.loadUrl(url, rh);
			}
		}
	}

	private void restoreRememberedLogin(String param)
	{
		try
		{
			if (!"".equals(param))
			{
				// The stored JSON must contain "username", "isremamber" and, when that flag is
				// true, "password". A missing key throws a JSONException that is caught and
				// logged, possibly after the username has already been filled in.
				JSONObject json = new JSONObject(new JSONTokener(
						param));
				usernameField.setText(json.getString("username"));
				if (json.getBoolean("isremamber"))
				{
					String pwd = json.getString("password");
					// The saved password is Base64 text, decrypted with the device id's bytes as
					// the key. A null result leaves the password field empty and the box
					// unchecked.
					byte[] decryptAES = Util.AppUtil.decryptAes(
							Base64.decode(pwd, Base64.DEFAULT),
							accountManager.getDeviceId().getBytes());
					if (decryptAES != null)
					{
						passwordField.setText(new String(decryptAES));
						rememberBox.setChecked(true);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	final void loadModel()
	{
		// Loads the "model" data. LoginSuccessCallback receives the result.
		new Util.DataLoader(Login.this, "model")
				.load(new LoginSuccessCallback(this));
	}

	private void initViews()
	{
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		packageNameView = (TextView) findViewById(R.id.packagename);
		rememberBox = (CheckBox) findViewById(R.id.checkBox);
		findViewById(R.id.login).setOnClickListener(this);
		rememberBox.setOnClickListener(this);
		findViewById(R.id.relativeLayout3).setOnClickListener(this);
		findViewById(R.id.netset).setOnClickListener(this);
		findViewById(R.id.demo).setOnClickListener(this);
		// Pressing Done on the password field is handled by LoginEditorActionListener.
		passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordField.setImeActionLabel("登陆", EditorInfo.IME_ACTION_DONE);
		passwordField
				.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any RESULT_OK from a started activity finishes this screen and exits the process,
		// whatever the request code.
		if (resultCode == RESULT_OK)
		{
			finish();
			System.exit(0);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.demo:// 演示版入口
				// Demo mode is on when the "demo" preference is unset, because its default is
				// true.
				if (prefs.getBoolean("demo", true))
				{
					BaseApplication.setUid("119");
					BaseApplication.setServerUrl(prefs.getString("demoadd", "203.0.113.10:32021"));
					BaseApplication.setAccountName("T1");
					BaseApplication.setIsDemo(true);
					BaseApplication.setUserId(1);
					BaseApplication.setIsBsFlag(false);
					BaseApplication.setUserName("demo");
					loadModel();
				}
				else
				{
					Util.ToastUtil.show(this, "设置未启用演示功能");
				}
				break;
			case R.id.netset:// 网络设置
				startActivity(new Intent(this, Connectset.class));
				break;
			case R.id.login:
				attemptLogin();
				break;
			case R.id.relativeLayout3:
				String serverUrl = prefs.getString("neturladd", "");
				if (TextUtils.isEmpty(serverUrl))
				{
					Util.ToastUtil.show(this, "请先设置服务器地址");
				}
				else
				{
					BaseApplication.setServerUrl(serverUrl);
					// Sends the stored phone number if one exists and the saved Uid matches this
					// device. Otherwise it asks for input.
					if (accountManager.getDeviceId()
							.equals(prefs.getString("Uid", ""))
							&& !TextUtils.isEmpty(accountManager.getTelNumber()))
					{
						accountManager.sendTelNumber();
					}
					else
					{
						accountManager.showInputDialog();
					}
				}
				break;
			case R.id.checkBox:
				SharedPreferences.Editor e = prefs.edit();
				// Unchecking the box writes an empty "password" preference. Checking it writes
				// nothing here.
				if (!rememberBox.isChecked())
				{
					e.putString("password", "");
					e.commit();
				}
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back shows an exit confirmation and returns false. Every other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("是否退出应用？")
					.setPositiveButton("确定", new ExitConfirmListener(this))
					.setNegativeButton("取消", null).show();
			return false;
		}

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Bundle extra = intent.getExtras();
		if (extra != null)
		{
			// Clears the password only when the new intent has "isclear" set and the "isremamber"
			// preference is false or unset.
			if (!prefs.getBoolean("isremamber", false)
					&& extra.getBoolean("isclear", false))
			{
				passwordField.setText("");
			}
		}
	}
}
