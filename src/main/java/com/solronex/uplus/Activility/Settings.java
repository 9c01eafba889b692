/*
 * Builds the settings screen from two preference stores and keeps each switch in step with its
 * stored flag. initViews looks up every row, reads the flags, sets each switch's starting state
 * and gives each switch its own listener object. onClick handles taps on whole rows: some flip a
 * flag together with its switch, two set the picture mode, others start another activity, and the
 * logout button asks for confirmation first. The flag "demo" lives in the app's default
 * preferences, while the other flags live in a store opened per account and user.
 */
package com.solronex.uplus.Activility;

import MyView.SwitchBtn;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solronex.uplus.R;

/**
 * 应用设置页，提供连接设置、流量统计、商品图片模式、库存显示及自动合并订单等偏好配置。
 */
public class Settings extends BaseActivity implements View.OnClickListener 
{
	RelativeLayout connectSetLayout;
	RelativeLayout floodSetLayout;
	RelativeLayout demoLayout;
	RelativeLayout classModeLayout;
	RelativeLayout simpleModeLayout;
	RelativeLayout stockShowLayout;
	RelativeLayout availableLayout;
	RelativeLayout aboutUplusLayout;
	RelativeLayout feedbackLayout;
	RelativeLayout autoMergeLayout;
	RelativeLayout orderDefaultLayout;
	Button searchButton;

	
	private ImageView productSizeFrontImage;

	private ImageView demoOnFrontImage;
	
	private SwitchBtn stockBtn, availableBtn, demoBtn, mergeBtn;
	
	/**
	 * Per-account store opened in initViews; onClick uses it again for every flag except "demo".
	 */
	SharedPreferences preferences;
	
	private void initViews() 
	{			
		connectSetLayout = (RelativeLayout) findViewById(R.id.connectset);
		floodSetLayout = (RelativeLayout) findViewById(R.id.floodset);
		demoLayout = (RelativeLayout) findViewById(R.id.demo);
		classModeLayout = (RelativeLayout) findViewById(R.id.classmode);
		simpleModeLayout = (RelativeLayout) findViewById(R.id.simplemode);
		stockShowLayout = (RelativeLayout) findViewById(R.id.stockshow);
		availableLayout = (RelativeLayout) findViewById(R.id.available);
		aboutUplusLayout = (RelativeLayout) findViewById(R.id.aboutuplus);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
		productSizeFrontImage = (ImageView) findViewById(R.id.product_size_front);
		demoOnFrontImage = (ImageView) findViewById(R.id.demo_on_fornt);
		availableBtn = (SwitchBtn) findViewById(R.id.available_btn);
		stockBtn = (SwitchBtn) findViewById(R.id.stock_btn);
		demoBtn = (SwitchBtn) findViewById(R.id.showdemobtn);
		searchButton = (Button) findViewById(R.id.search_button);
		autoMergeLayout = (RelativeLayout) findViewById(R.id.auto_merge);
		mergeBtn = (SwitchBtn) findViewById(R.id.merge_btn);
		orderDefaultLayout = (RelativeLayout) findViewById(R.id.order_defult);
		searchButton.setOnClickListener(this);
		// The store name joins the account name and the user name, so each pair gets its own file,
		// and a new pair starts from the defaults below.
		preferences = getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), MODE_PRIVATE);
		// "demo" is read from the app-wide default store, so this one switch is shared by every
		// account using the app.
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(Settings.this);
		boolean showdemo = defaultPreferences.getBoolean("demo", true);
		demoBtn.setToggleState(showdemo);
		demoBtn.setmListener(new SettingsDemoSwitchListener(this));
		boolean goodspicmode = preferences.getBoolean("goodspicmode", true);
		// Exactly one of the two marks is visible at a time; true, which is also the default,
		// shows demoOnFrontImage, the same state the classmode row stores.
		if (goodspicmode) {
			demoOnFrontImage.setVisibility(View.VISIBLE);
			productSizeFrontImage.setVisibility(View.GONE);
		}else {
			productSizeFrontImage.setVisibility(View.VISIBLE);
			demoOnFrontImage.setVisibility(View.GONE);
		}
		// These defaults (showstock true, isshowvail false, automerge true) must match the ones
		// used in onClick, or the first tap would store the value the switch already shows.
		boolean isShowStock = preferences.getBoolean("showstock", true);
		stockBtn.setToggleState(isShowStock);
		stockBtn.setmListener(new SettingsShowStockListener(this));
		boolean isShowVail = preferences.getBoolean("isshowvail", false);
		availableBtn.setToggleState(isShowVail);
		availableBtn.setmListener(new SettingsShowVailListener(this));
		boolean isAutoMerge = preferences.getBoolean("automerge", true);
		mergeBtn.setToggleState(isAutoMerge);
		mergeBtn.setmListener(new SettingsAutoMergeListener(this));
		// The rows get click handling on top of the switches' own listeners, so a flag can change
		// from either the row or the switch.
		connectSetLayout.setOnClickListener(this);
		floodSetLayout.setOnClickListener(this);
		demoLayout.setOnClickListener(this);
		classModeLayout.setOnClickListener(this);
		simpleModeLayout.setOnClickListener(this);
		stockShowLayout.setOnClickListener(this);
		availableLayout.setOnClickListener(this);
		aboutUplusLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		autoMergeLayout.setOnClickListener(this);
		orderDefaultLayout.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by the clicked view's id; any id not listed reaches default and does
		// nothing.
		switch (v.getId()) {
		case R.id.connectset:
			Intent intentConnect = new Intent(Settings.this,Connectset.class);
			startActivity(intentConnect);
			break;
		case R.id.floodset:
			Intent intentTraffic = new Intent(Settings.this, TrafficStatistics.class);
			startActivity(intentTraffic);
			break;
		// Each toggle case reads the stored flag, not the switch, then inverts it, shows it on the
		// switch and saves it; for example, a stored true becomes false on both. commit() writes
		// synchronously before the case ends.
		case R.id.demo:
			SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(Settings.this);
			boolean showdemo = defaultPreferences.getBoolean("demo", true);
			demoBtn.setToggleState(!showdemo);
			SharedPreferences.Editor editor = defaultPreferences.edit();
			editor.putBoolean("demo", !showdemo);
			editor.commit();
			break;
		// classmode and simplemode do not toggle: each writes a fixed value, so tapping the row
		// that is already selected changes nothing.
		case R.id.classmode:
			SharedPreferences.Editor editor2 = preferences.edit();
			editor2.putBoolean("goodspicmode", true);
			editor2.commit();
			demoOnFrontImage.setVisibility(View.VISIBLE);
			productSizeFrontImage.setVisibility(View.GONE);
			break;
		case R.id.simplemode:
			SharedPreferences.Editor editor3 = preferences.edit();
			editor3.putBoolean("goodspicmode", false);
			editor3.commit();
			productSizeFrontImage.setVisibility(View.VISIBLE);
			demoOnFrontImage.setVisibility(View.GONE);
			break;
		// The stored value drives the new state here too, so the switch and the saved flag cannot
		// drift apart after a row tap.
		case R.id.stockshow:
			boolean isShowStock = preferences.getBoolean("showstock", true);
			stockBtn.setToggleState(!isShowStock);
			SharedPreferences.Editor editor4 = preferences.edit();
			editor4.putBoolean("showstock", !isShowStock);
			editor4.commit();
			break;
		case R.id.available:
			boolean isShowVail = preferences.getBoolean("isshowvail", false);
			availableBtn.setToggleState(!isShowVail);
			SharedPreferences.Editor editor5 = preferences.edit();
			editor5.putBoolean("isshowvail", !isShowVail);
			editor5.commit();
			break;
		case R.id.order_defult:
			Intent order_defult = new Intent(Settings.this,Defult_Order_Set.class);
			startActivity(order_defult);
			break;
		case R.id.auto_merge:
			boolean autoMerge = preferences.getBoolean("automerge", true);
			mergeBtn.setToggleState(!autoMerge);
			SharedPreferences.Editor editor6 = preferences.edit();
			editor6.putBoolean("automerge", !autoMerge);
			editor6.commit();
			break;
		case R.id.aboutuplus:
			Intent intentAboutUplus = new Intent(Settings.this,Aboutme.class);
			startActivity(intentAboutUplus);
			break;
		case R.id.feedback:
			Intent intentFeedBack = new Intent(Settings.this,Feedback.class);
			startActivity(intentFeedBack);
			break;
		// Nothing is logged out at this point; that is left to SettingsLogoutDialogListener, which
		// runs only when the confirm button is pressed.
		case R.id.search_button:
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("是否注销用户登录")
			.setPositiveButton("确定",new SettingsLogoutDialogListener(this))
			.setNegativeButton("取消",new SettingsNoOpDialogListener(this)).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// This screen uses a fixed title, unlike list screens that take theirs from the launching
		// intent, and these fields are set after super.onCreate and before initViews.
		title = "设置";
		showRightButton = false;
		titleClickable = false;
		initViews();
	}
}
