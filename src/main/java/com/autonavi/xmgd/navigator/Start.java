/*
 * Launch screen that checks the environment, loads saved settings into Global, plays a fade of the
 * logo and then hands off to Register. onCreate runs its checks in order: a guard against a second
 * start, loading the config, the device model list, the SD card, then native initialization. Each
 * failing check except the config shows one of three fatal dialogs whose OK button finishes the
 * screen and exits the app; a config failure only shows a toast and finishes. On success it
 * records the screen size, loads preferences, starts mStayTimer and inflates the layout; when the
 * timer fires, next() opens Register.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.global.LayoutGlobal;
import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.weather.WeatherReport;
import com.meltadex.middleware.NaviInit;

import java.io.File;
import java.util.Date;

public class Start extends GDActivity {

	/**
	 * This constant is not read anywhere in this class.
	 */
	private static String PREFERENCES_KEY_ACCEPT_DISCLAIMER = "accept_disclaimer";
	private int counter = 0;
	/**
	 * An empty list makes isIllegalModel return false for every device.
	 */
	private final String[] MODELS = new String[] {};

	/**
	 * Each tick calls doAnim, which moves on to next() after the 50th tick.
	 */
	private final GDTimer anim = new GDTimer(88, new ITimerListener() {
		@Override
		public void onTimer() {
			doAnim();
		}
	});
	// 进入主界面时的等待时间
	private final GDTimer mStayTimer = new GDTimer(3000, new ITimerListener() {
		@Override
		public void onTimer() {
			// The timer is stopped before next(), so it cannot start Register a second time.
			mStayTimer.stop();
			next();
		}
	});
	// 第一次调用onWindowFocusChanged标记
	private final boolean mIsFirstFocus = true;

	
	/**
	 * Returns true only when the path exists and is a directory; a regular file gives false.
	 */
	private boolean findDataDir(String s)
	{
		File f = new File(s);
		if (f.isDirectory())
			return true;
		return false;
	}
	
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}

		// Returns null when external storage is not mounted, so callers must check for null before
		// building paths.
		return sdDir == null ? null : sdDir.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The low-memory marker is created only on a fresh launch. After the process is recreated
		// from saved state it stays null, so this screen and others such as Spell return early
		// from onCreate.
		if (savedInstanceState == null)
			Global.settings_LowMemory = getSharedPreferences(
					"just for low memory", Activity.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		if (Global.settings_LowMemory == null)
			return;

		// Global.Start is set further down, so any later launch of this screen closes itself at
		// once.
		if (Global.Start) {
			finish();
			return;
		}

		// Entering without data stays enabled only if it was already requested and either the base
		// resource files or the base map data files are missing.
		Global.sEnterMapWithoutData = (Global.sEnterMapWithoutData
		&& (!Global.isBaseResourceFilesExists() || !Global.isBaseMapDataFilesExists()));
		// A load result of 0 means failure; the toast shows the stored exception text and the
		// screen closes without showing a dialog.
		if (GDConfig.load(Global.NAVIDATA + Global.CONFIG) == 0) {
			GDActivity.showToast("yaho文件错误！\n" + GDConfig.exception);
			finish();
			return;
		}

		// 获取包名
		Global.PACKAGE_NAME = getPackageName();
		Global.recreateObj = new Object();
		Global.Start = true;

		if (isIllegalModel()) {
			showDialog(178);
			return;
		}
		HTTPService.getService(getApplicationContext());
		if (GDActivity.sdcardNoFound()) {
			showDialog(666);
			return;
		}
		// 如果平台初始化失败
		if (!Global.sEnterMapWithoutData && !NaviInit.getInstance().initApp()) {
			showDialog(888);
			return;
		}
		initScreenParamOnRuntime();
		loadSharedPreferences();
		mStayTimer.start(3500);
		onScreenChanged();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			View v = findViewById(R.id.img_logoBackground);
			if (v == null)
				return;
			int h = v.getHeight();
			Display display = getWindowManager().getDefaultDisplay();
			// The title bar height is taken as the part of the display the logo view does not
			// cover; for example, a 800 display with a 762 view gives 38.
			Global.TitleBarHeight = display.getHeight() - h;
		}
	}

	/**
	 * 是否为不允许的机型
	 */
	private boolean isIllegalModel() {
		if (MODELS == null || MODELS.length <= 0)
			return false;
		boolean isIllegalModel = true;

		// The result is true only when Build.MODEL equals none of the entries. For example, with
		// {"A","B"} the model "C" gives true and "A" gives false.
		for (String model : MODELS)
			isIllegalModel = isIllegalModel && !Build.MODEL.equals(model);

		return isIllegalModel;
	}

	/* Destroy the Activity */
	@Override
	public void onDestroy() {
		mStayTimer.stop();
		super.onDestroy();
	}

	private void loadSharedPreferences() {
		Global.settings = getSharedPreferences(Global.PREF,
				Activity.MODE_PRIVATE);
		// Theme mode 2 (the default) means automatic: an hour inside DAY_RANGE, bounds included,
		// selects palette 0 and any other hour selects 1. For example, with a range of {6,18},
		// hour 18 gives 0 and hour 19 gives 1.
		Global.m_iThemeMode = Global.settings.getInt(Global.PREF,
				2);
		Date date = new Date(System.currentTimeMillis());
		@SuppressWarnings("deprecation")
		int hour = date.getHours();
		int themeMode = Global.m_iThemeMode;
		if (Global.m_iThemeMode == 2) {
			if (hour >= Global.DAY_RANGE[0]
					&& hour <= Global.DAY_RANGE[1]) {
				themeMode = 0;
			} else {
				themeMode = 1;
			}
		}
		Theme50.setPaletteType(themeMode);
		Global.m_iCarMode = Global.settings.getInt(Global.PREF_CARMODE,
				0);
		Global.m_iLowEnergy = Global.settings.getInt(Global.PREF_LOWENERGY,
				0);
		Global.m_iWeather = Global.settings.getInt(Global.PREF_WEATHER,
				0);
		// With weather turned off (0, the default), the weather service is paused right at
		// startup.
		if (Global.m_iWeather == 0) {
			WeatherReport.getService().pause();
		}
		Global.m_iRealTrafficSetting = Global.settings.getInt(
				Global.PREF_REALTRAFFIC, 0);
		Global.m_iAutoBackCar = Global.settings.getInt(Global.PREF_AUTOBACKCAR,
				0);
		Global.m_iVoiceStatus = Global.settings.getInt(Global.PREF_VOI,
				1);
		Global.m_iRole = Global.settings.getInt(Global.PREF_ROLE,
				0);
		Global.m_bSetAutoNaviSafe = Global.settings.getBoolean(Global.PREF_DSP,
				true);
		Theme50.setPaletteIndexFromPref(Global.settings.getInt(
				Global.PREF_CUSTOMMAP, 0));
		Global.m_iAutoZoomFont = Global.settings.getInt(Global.PREF_ZOOMFONT,
				0);
		Global.m_iScreenWakeLock = Global.settings.getInt(Global.PREF_WAKELOCK,
				1);
		Global.m_iMoveMapMode = Global.settings.getInt(Global.PREF_MOVEMODE,
				0);
		Global.m_iPlayRoadBook = Global.settings.getInt(Global.PREF_ROADBOOK,
				1);

		// Spell reads and writes its history write index in this store, so it must be bound before
		// that screen runs.
		Global.cache_Statu = getSharedPreferences(Global.PREF_CACHE_STATUS, MODE_PRIVATE);
	}

	private void playAnimation() {
		// 等待动画效果
		final View viewBackground = findViewById(R.id.img_logoBackground);
		if (viewBackground != null) {
			// Fades in for 1000 ms; the fade-out starts at 2000 ms and lasts 1000 ms, and when it
			// ends the logo is hidden.
			AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			inAlphaAnimation.setDuration(1000);
			// 淡出效果在淡入效果之后
			AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0f, 0.1f);
			outAlphaAnimation.setDuration(1000);
			outAlphaAnimation.setStartOffset(2000);
			outAlphaAnimation.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					viewBackground.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});

			// false lets each alpha animation keep its own interpolator instead of sharing one
			// from the set.
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(inAlphaAnimation);
			animSet.addAnimation(outAlphaAnimation);
			viewBackground.startAnimation(animSet);
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog result = null;
		switch (dialogId) {
		case 888:

			result = new AlertDialog.Builder(Start.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.lib_load_fail)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Start.this.finish();
									Start.this.doAppExit();
								}
							}).create();
			break;
		case 666:

			result = new AlertDialog.Builder(Start.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.sdcard_nofound)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Start.this.finish();
									Start.this.doAppExit();
								}
							}).create();
			break;
		case 178:

			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_wrongmanufacturer)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Start.this.finish();
									Start.this.doAppExit();
								}

							}).create();
			break;
		}

		return result;
	}

	private void init() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits the whole app instead of only closing the launch screen, and the key is
			// consumed.
			doAppExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void initOnScreenChanged(int init) {
		init();

	}

	@Override
	protected void onScreenChanged() {
		View titleView = findViewById(R.id.img_logoBackground);
		// The animation on the old view is cleared before the layout is replaced, then started
		// again on the new view.
		if (titleView != null) {
			titleView.clearAnimation();
		}
		doScreenChanged(R.layout.start, R.layout.start);
		playAnimation();
	}

	// ----------------- 过度动画-------------------------------
	private void doAnim() {
		counter++;
		if (counter == 50) {
			anim.stop();
			next();
		}
	}

	private void next() {
		startActivity(new Intent(Start.this, Register.class));
		finish();
	}

	private void initScreenParamOnRuntime() {
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// The raw display width and height are passed to both Global and LayoutGlobal.
		Global.initScreenParamOnRuntime(w, h, 10);
		LayoutGlobal
				.init(w, h);

	}

}
