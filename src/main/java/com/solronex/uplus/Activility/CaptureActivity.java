/*
 * Scans barcodes and returns the decoded text. On most devices CameraManager draws a camera
 * preview on a SurfaceView and CaptureHandler decodes frames into handleDecode. When the device
 * brand contains "supoin", camera setup is skipped and initSoundPool is called instead. Both paths
 * end in onScanData, which either passes the text to the onGoodsScanned hook or returns it under
 * the key "result" with RESULT_OK and finishes. The camera opens in onResume, either at once or
 * from surfaceCreated, and onPause quits the decode handler and closes the driver.
 */
package com.solronex.uplus.Activility;

import MyView.ViewfinderView;

import camera.CameraManager;
import decoding.CaptureHandler;
import decoding.InactivityTimer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solronex.uplus.R;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {
	/**
	 * Created only when null in initCamera and set to null in onPause, so each resume builds a new
	 * one; getHandler exposes it.
	 */
	protected CaptureHandler decodeHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for the callback.
	 */
	private boolean surfaceReady;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	protected Button cancelButton;
	protected boolean isSupoinDevice;
	private boolean isGoodsAdd;

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new CaptureBeepCompletionListener(this);

	/**
	 * Initialize the camera.
	 * 
	 * @param surfaceHolder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (CameraManager.get() == null) {
			return;
		}
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (decodeHandler == null) {
			decodeHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * Focus is requested only when the viewfinder does not already hold it; on Supoin devices this
	 * runs again on every key press.
	 */
	private void requestFocusOnView() {
		if (viewfinderView.findFocus() == null
				|| viewfinderView.findFocus() != viewfinderView) {
			viewfinderView.setFocusable(true);
			viewfinderView.setFocusableInTouchMode(true);
			viewfinderView.requestFocus();
		}
	}

	/**
	 * Builds the player only once per activity and only while playBeep is true. An IOException
	 * drops the player, so later scans play no sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at a tenth of full volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds on each successful decode while vibrate is true.
			vibrator.vibrate(200L);
		}
	}

	/**
	 * A barcode has been decoded, so give an indication of success and pass
	 * on the result.
	 * 
	 * @param result
	 *            The decoded barcode.
	 * @param barcode
	 *            The bitmap that was decoded.
	 */
	public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
		// Tells the inactivity timer that a scan happened.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		onScanData(result.getText());
	}

	/**
	 * Empty hook, run by closeActivity and when the back key is released, for subclasses to
	 * override.
	 */
	protected void initScanner() {

	}

	@Override
	protected void onScanData(String data) {
		// 成功当且仅当其不为空
		if (TextUtils.isEmpty(data)) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", data);
			intent.putExtras(bundle);
			// The "isgoodsadd" extra keeps the activity open and passes each code to
			// onGoodsScanned; otherwise the first good scan ends the activity.
			if (isGoodsAdd) // 进销存商品添加
				onGoodsScanned(data);
			else { // 留给后续的模块处理数据
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		// Runs for empty and non-empty data alike.
		super.onScanData(data);
	}

	protected void onGoodsScanned(String data) {

	}

	@Override
	protected void closeActivity() {
		initScanner();
		super.closeActivity();
	}

	/**
	 * Despite its name, this only returns the viewfinder view found in onCreate.
	 */
	public ViewfinderView registerScanReceiver() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return decodeHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The brand check ignores case, so any brand containing "supoin" takes the scanner path
		// without the camera.
		isSupoinDevice = android.os.Build.BRAND.toLowerCase().contains(
				"supoin");

		if (!isSupoinDevice)
			CameraManager.init(getApplication());
		else
			initSoundPool();
		// API level 15 and above; the flag hides the navigation bar, which the system shows again
		// when the user touches the screen.
		if (Build.VERSION.SDK_INT > 14) { // 隐藏虚拟按键
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
		title = "条码扫描";
		showRightButton = false;
		surfaceReady = false;
		inactivityTimer = new InactivityTimer(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelButton = (Button) findViewById(R.id.btn_cancel_scan);
		isGoodsAdd = getIntent().getBooleanExtra("isgoodsadd", false);
		requestFocusOnView();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isSupoinDevice) {
			requestFocusOnView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			initScanner();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting and clearing the handler before closing the driver lets initCamera build a new
		// one on the next resume.
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		if (CameraManager.get() != null)
			CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (CameraManager.get() != null) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();

			if (surfaceReady) {
				// The surface still exists, so surfaceCreated() won't be
				// called; init the camera here.
				initCamera(surfaceHolder);
			} else {
				// Install the callback and wait for surfaceCreated() to init the
				// camera.
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

			// scanner config(scanner type, play sound when success)
			decodeFormats = null;
			characterSet = null;
			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			// In silent or vibrate ringer mode no beep plays, but a player built on an earlier
			// resume is kept.
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			initBeepSound();
			vibrate = true;
		}
		// Attached on every resume, including the Supoin path, where no camera is used.
		cancelButton.setOnClickListener(new CaptureActivityCancelListener(this));
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated call from opening the camera twice.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

}
