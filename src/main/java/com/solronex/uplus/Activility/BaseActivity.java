/*
 * Provides the shared screen frame for the app's activities. onCreate builds a custom action bar
 * and a loading view, and wires a request helper that reports back through the DataListener
 * callbacks. A request start shows the loading dialog, and results, errors and handler messages
 * dismiss it. The userCancelled flag, set by the back key or back button, suppresses error toasts
 * afterwards. Subclasses set the title, icon and flag fields before onPostCreate applies them to
 * the bar. On scanner hardware it registers a receiver that feeds barcodes to onScanData and
 * unregisters it in onDestroy.
 */
package com.solronex.uplus.Activility;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity implements
		Util.DataListener {
	protected Util.OrderSubmitter requestHelper;
	/**
	 * 显示加载中的自定义布局
	 */
	private View loadingView;
	/**
	 * 显示加载中的提示框
	 */
	Dialog loadingDialog;
	/**
	 * Set when the user backs out of a request; while true, onError and showError return without
	 * dismissing or toasting. showLoading clears it again.
	 */
	boolean userCancelled;
	/**
	 * 标题文字
	 */
	protected TextView titleView;
	/**
	 * 右侧按钮
	 */
	protected ImageButton rightButton;
	/**
	 * Copied into titleView by onPostCreate; setTitle2 changes only this field, while updateTitle
	 * and refreshTitle also push it to the view.
	 */
	protected String title = "";
	protected boolean showRightButton = true;
	/**
	 * 是否允许点击标题
	 */
	protected boolean titleClickable = false;
	/**
	 * 右侧图标
	 */
	protected int rightIcon = R.drawable.moreaction;
	protected boolean showFilter = false;
	/**
	 * Read only at the end of onCreate, so it must already be false by then, for example from a
	 * field initializer, for the bar to be hidden.
	 */
	protected boolean showActionBar = true;

	private SoundPool soundPool = null;
	private int soundId;
	/**
	 * 是否已暂停(暂停时不处理扫码广播)
	 */
	boolean paused = false;
	private android.device.ScanManager scanner;
	/**
	 * Built in a field initializer so it exists before onCreate hands it to the OrderSubmitter;
	 * DialogMessageHandler dismisses loading and toasts for what 10086.
	 */
	protected Handler handler = new Handler(new DialogMessageHandler(this));

	@Override
	public void onError(String errorMessage) {
		// Errors arriving after the user cancelled are dropped, leaving the dialog state
		// untouched.
		if (userCancelled) {
			return;
		}
		dismissLoading();
		Util.ToastUtil.show(this, errorMessage);
	}

	@Override
	public void onData(ArrayList data, String[] strings) {
		// onArrayResult dismisses by default; dismissLoading runs again afterwards so the dialog
		// still closes when an override skips super. An empty data list also shows a toast.
		onArrayResult(strings);
		if (Util.ApiHelper.isEmpty((Object) data))
			showError("没有找到符合的内容");
		dismissLoading();
	}

	/**
	 * 收到字符串结果时调用，默认关闭加载提示框
	 * 
	 * @param data
	 */
	public void onArrayResult(String[] data) {
		dismissLoading();
	}

	protected void onActionViewClick() {

	}

	/**
	 * 是否显示右侧按钮
	 * 
	 * @param showRightButton
	 */
	public void setShowRightButton(boolean showRightButton) {
		this.showRightButton = showRightButton;
	}

	public void setRightIcon(int rightIcon) {
		this.rightIcon = rightIcon;
	}

	/**
	 * 标题文字可单击，显示icon在文字右侧
	 * 
	 * @param titleClickable
	 */
	public void setTitleClickable(boolean titleClickable) {
		this.titleClickable = titleClickable;
	}

	/**
	 * 播放扫描声音
	 */
	public void playScanSound() {
		// Does nothing until initSoundPool has created the pool.
		if (soundPool != null)
			soundPool.play(soundId, 1, 1, 1, 0, 1);
	}

	protected void initSoundPool() {
		// On this brand the scan engine is enabled by writing to a sysfs node, and scans then
		// arrive by broadcast; a failed write is only logged and the receiver is still registered.
		if (Build.BRAND.toLowerCase().contains("supoin")) {
			try {
				FileOutputStream out = new FileOutputStream(new File(
						"/sys/devices/platform/scan_se955/se955_state"));
				out.write("4".getBytes());
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			registerScanReceiver();
		}
		// One stream at a time, on the notification stream; load is asynchronous, so a play before
		// loading completes may be silent.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		soundId = soundPool.load(this, R.raw.scan, 1);
	}

	public void showError(String errorMessage) {
		if (userCancelled) {
			return;
		}
		dismissLoading();
		Util.ToastUtil.show(this, errorMessage);
	}

	public void showLoading(boolean canBeCancel) {
		try {
			userCancelled = false;
			// The dialog is built only once loadingView exists, after onCreate, and the action bar
			// gives a themed context; a null action bar throws and is caught below.
			if (loadingView != null && getSupportActionBar().getThemedContext() != null) {
				if (loadingDialog == null && !isFinishing()) {
					loadingDialog = new Dialog(getSupportActionBar()
							.getThemedContext(), R.style.NotitleDialog);
					// onPause may have dropped a dialog that still holds this view, and a view
					// that has a parent cannot be set as content again.
					if (loadingView.getParent() != null)
						((ViewGroup) loadingView.getParent())
								.removeView(loadingView);
					loadingDialog.setOnKeyListener(new DialogKeyListener(this));
					loadingDialog.setContentView(loadingView);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.setCancelable(canBeCancel);
					loadingDialog.show();
				} else if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.setContentView(loadingView);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.setCancelable(canBeCancel);
					loadingDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRequestStart() {
		showLoading(true);
	}

	public void setTitle2(String title2) {
		this.title = title2;
	}

	/**
	 * 更新标题
	 * 
	 * @param title
	 */
	public void updateTitle(String title) {
		this.title = title;
		// titleView is assigned in onCreate, so calling this earlier throws a
		// NullPointerException.
		titleView.setText(this.title);
	}

	/**
	 * Paging restarts from the first page; list screens turn load-more back on here.
	 */
	public void resetLoadMore() {
	}

	/**
	 * A message for the user, shown as a toast.
	 */
	public void onMessage(String message) {
		Util.ToastUtil.show(this, message);
	}

	public Dialog getLoadingDialog() {
		return loadingDialog;
	}

	public void dismissLoading() {
		// The dialog object is kept so the next showLoading can reuse it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void onTitleClick() {

	}

	protected void refreshTitle() {
		titleView.setText(this.title);
	}

	protected void onFilterClick() {

	}

	protected void updateActionView() {
		if (showRightButton) {
			rightButton.setVisibility(View.VISIBLE);
			// Runs from onPostCreate; changes to showRightButton or rightIcon made later take
			// effect only when this is called again.
			rightButton.setImageDrawable(getResources().getDrawable(rightIcon));
			rightButton.setOnClickListener(clickListener);
		} else
			rightButton.setVisibility(View.GONE);
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when onCreate
	 * attaches it to the back button.
	 */
	private final View.OnClickListener clickListener = new ActionClickListener(this);

	protected void closeActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).addActivity(this);
		requestHelper = new Util.OrderSubmitter(handler);
		requestHelper.setCallback(this);
		loadingView = View.inflate(this, R.layout.netloading, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		View actionView = View.inflate(this, R.layout.actionbar_layout, null);
		ImageButton backButton = (ImageButton) actionView
				.findViewById(R.id.action_back);
		// Only the back button is wired here; the title, filter and right button get their
		// listeners in onPostCreate, depending on the flags.
		backButton.setOnClickListener(clickListener);

		titleView = (TextView) actionView.findViewById(R.id.title);
		rightButton = (ImageButton) actionView.findViewById(R.id.action_view);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(actionView, params);
			if (!showActionBar)
				actionBar.hide();
		}
	}

	@Override
	protected void onDestroy() {
		((BaseApplication) getApplication()).removeActivity(this);
		super.onDestroy();
		// Non-null only when registerScanReceiver ran, either from initSoundPool on the supoin
		// brand or on the first scan key on SQ27, so other screens skip unregistering.
		if (scanReceiver != null)
			unregisterReceiver(scanReceiver);
		// Only MainActivity stops and closes the scan head; other screens leave it open.
		if (scanner != null && this instanceof MainActivity) {
			scanner.stopDecode();
			scanner.closeScanner();
		}
	}

	private BroadcastReceiver scanReceiver;

	/**
	 * @param scanedCode
	 *            扫码结果
	 */
	protected void onScanData(String scanedCode) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware scan code 249 is turned into scanner-button down and up broadcasts, here and in
		// onKeyUp.
		if (event.getScanCode() == 249) {
			sendBroadcast(new Intent("android.intent.action.SCANNER_BUTTON_DOWN"));
		} else if (keyCode == 138 && scanner == null && Build.DISPLAY.contains("SQ27_")) {// SQ27 设备首次按扫描键时初始化扫描头
			initScanner();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks any pending request as cancelled so its later errors are ignored.
			userCancelled = true;
		} else if (event.getScanCode() == 249) {
			sendBroadcast(new Intent("android.intent.action.SCANNER_BUTTON_UP"));
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Broadcasts from the scanner service are ignored by ScanReceiver while this is set.
		paused = true;
		dismissLoading();
		// Clearing the reference makes the next showLoading build a fresh dialog.
		loadingDialog = null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		View customview = getSupportActionBar().getCustomView();
		if (customview != null) {
			ImageView imageView = (ImageView) customview
					.findViewById(R.id.img);
			titleView.setText(title);
			updateActionView();

			// The img icon and the title click handler appear only if titleClickable was set
			// before this point.
			if (titleClickable) {
				titleView.setOnClickListener(clickListener);
				imageView.setVisibility(View.VISIBLE);
			}
			if (showFilter) {
				ImageButton filter = (ImageButton) customview
						.findViewById(R.id.filter);
				filter.setVisibility(View.VISIBLE);
				filter.setOnClickListener(clickListener);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	private void initScanner() {
		scanner = new android.device.ScanManager();
		scanner.openScanner();
		// Results are then expected as broadcasts, which is why the receiver is registered next.
		scanner.switchOutputMode(0);
		registerScanReceiver();
	}

	private void registerScanReceiver() {
		scanReceiver = new ScanReceiver(this);
		IntentFilter filter = new IntentFilter();
		// ScanReceiver handles both actions, and each one carries a different layout of extras.
		filter.addAction("com.android.server.scannerservice.broadcast");
		filter.addAction("urovo.rcv.message");
		registerReceiver(scanReceiver, filter);
	}
}
