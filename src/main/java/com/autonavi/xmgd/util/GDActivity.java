/*
 * Abstract base activity for the navigator screens. It relaunches the app after a process restart,
 * listens to call state and keeps one Toast shared by all instances. It also manages the
 * keep-screen-on flags and low-energy dimming, and wraps many system settings. onCreate either
 * finishes (null Global.settings_LowMemory) or registers the phone listener and creates the toast.
 * onStart applies brightness and may show the exit dialog, and onResume applies the screen-on
 * flag. On a configuration change it reapplies density, passes the locale to the map engine and
 * calls the subclass's onScreenChanged, which is expected to call a doScreenChanged variant that
 * swaps the layout and then calls initOnScreenChanged.
 */
package com.autonavi.xmgd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Logo;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Register;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.navigator.Warn;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviInit;

import java.util.List;
import java.util.Locale;

public abstract class GDActivity extends Activity {
	// 枚举高低亮度。
	private static final int HIGH_BRIGHTNESS = 168;
	private static final int LOW_BRIGHTNESS = 58;

	private TelephonyManager telephonyManager = null;
	/**
	 * Shared by every instance and created once from the application context in onCreate's normal
	 * path; the static showToast and cancelToast methods need it to exist, so they can only run
	 * after some GDActivity has passed that path.
	 */
	private static Toast toast = null;
	/**
	 * Registered for call-state changes in onCreate and unregistered in onDestroy and in
	 * doAppExit.
	 */
	private final GDPhoneStateListener phoneStateListener = new GDPhoneStateListener();

	private final int MSG_showSoftInput = 9527;
	// 延时打开键盘。
	private final Handler mShowSoftInput = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_showSoftInput: {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput((View) msg.obj, 0);
			}
				break;
			}
		}
	};

	// 返回给定布局大小的布局等级是否大于等于指定的 minimum。
	private static boolean isLayoutSizeAtLeast(Configuration cfg, int size) {
		// 以另外一种较为正规的方法判别是否是大屏设备。
		int cur = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size bits rise from small through normal and large to xlarge, so a plain >= tests
		// "at least this size".
		return cur >= size;
	}

	// 若当前为大屏设备，则将 density 调整到 240。
	private void adjustLargeScreen() {
		// 调整大屏设备 density。
		Resources res = getResources();
		boolean adjustDensityEnable = res
				.getBoolean(R.bool.config_adjustDensityEnalbed);
		// The density is forced only when the resource flag is on and the screen is at least
		// large. It is also called from onConfigurationChanged so a new configuration gets the
		// same 240 dpi.
		if (adjustDensityEnable) {
			Configuration config = res.getConfiguration();
			if (isLayoutSizeAtLeast(config, Configuration.SCREENLAYOUT_SIZE_LARGE)) {
				DisplayMetrics metrics = res.getDisplayMetrics();
				metrics.densityDpi = 240;
				res.updateConfiguration(config, metrics);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustLargeScreen(); 
		
		// A null Global.settings_LowMemory is treated as a process that restarted without the
		// app's own start-up. The activity then finishes instead of running, and only Start or
		// Register relaunch the app.
		if (Global.settings_LowMemory == null) {
			// 释放屏幕唤醒锁。
			ScreenWakeUnlock();

			// system kill
			finish();

			// The old map (Map.Self) is gone; the present Map is no GDActivity and exits itself.

			if (this instanceof Start
					|| this instanceof Register) {
				// 恢复标识
				Global.Start = false;
				// open after destroy.
				Intent nIntent = new Intent();
				nIntent.setPackage(getPackageName());
				nIntent.setAction(Intent.ACTION_MAIN);
				nIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// This finds this package's launcher activities; get(0) assumes there is at least
				// one, and that one is started in a new task with the activities above it cleared.
				List<ResolveInfo> mApps = getPackageManager()
						.queryIntentActivities(nIntent, 0);
				ResolveInfo app = mApps.get(0);
				Intent intent = new Intent();
				intent.setClassName(app.activityInfo.packageName,
						app.activityInfo.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			// 获取TelephonyManager对象
			telephonyManager = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
			// 调用Listen方法
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			// Only the first instance to reach this point creates the toast; later instances reuse
			// it.
			if (toast == null)
				toast = Toast.makeText(getApplicationContext(), "null",
						Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// This stays null when onCreate took the finish path, so the listener is removed only if
		// it was registered.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE); // 停止监听
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every onStart so low-energy dimming is applied each time a screen becomes
		// visible.
		setScreenBrightness();

		// Shows the exit dialog when map data lives on external storage that is not mounted, or
		// when Global.recreateObj is missing.
		if ((Global.IS_EXTERNAL_DATA && sdcardNoFound())
				|| Global.recreateObj == null) {
			showExitDialog(Tool.getString(GDActivity.this,
					R.string.dialog_message_nomemoryornosdcard));
		} else {
			// 是否允许GPS
			int result = getSystemGpsStatus();
			// The map's GPS icon was switched off here; the present map shows the GPS state itself.
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 按设置保持或释放屏幕唤醒。
		if (Global.sWholeWakeLockEnabled && Global.m_iScreenWakeLock == 1) {
			ScreenWakeLock();
		} else {
			ScreenWakeUnlock();
		}
	}

	// 验证唤醒显示屏设置正确性。
	private final void wakeLockVerify() {
		// Checks the top running task: if its base activity is in the navigator package the screen
		// is kept on, otherwise the flag is cleared.
		ActivityManager runningTask = (ActivityManager) (getSystemService(ACTIVITY_SERVICE));
		ActivityManager.RunningTaskInfo topTask = runningTask
				.getRunningTasks(1).get(0);
		if (topTask.baseActivity.getClassName().startsWith(
				"com.autonavi.xmgd.navigator")) {
			ScreenWakeLock();
		} else {
			ScreenWakeUnlock();
		}
	}
	
	// 调试用的内存记录钩子。
	private final void logMemory(String who) {
	}

	protected final void showExitDialog(String msg) {
		// The dialog cannot be cancelled, so its only button leads to doAppExit and the process
		// ends.
		new AlertDialog.Builder(GDActivity.this).setTitle(
				R.string.alert_dialog_title).setMessage(msg).setCancelable(
				false).setNegativeButton(R.string.alert_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doAppExit();
					}
				}).show();
	}

	/**
	 * The listener and palette are released first because killProcess ends the process at once,
	 * and onDestroy then never runs.
	 */
	protected void doAppExit() {
		// exit step 2: free memory
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE); // 停止监听
		Theme50.freePalette();

		// 释放屏幕唤醒锁。
		ScreenWakeUnlock();

		// exit step 3: free all memory
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustLargeScreen();
		// Language is pushed only after the engine is initialised; the engine gets 0 for
		// simplified and 2 for traditional Chinese, while getSystemLanguage returns 1 for
		// traditional. Other locales leave the engine unchanged.
		if (Global.engineHaveInitilaize) {
			if (newConfig.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				MapEngine.MEK_SetParam(Const.GD_LANGUAGE, 0);
			} else if (newConfig.locale.equals(Locale.TRADITIONAL_CHINESE)) {
				MapEngine.MEK_SetParam(Const.GD_LANGUAGE, 2);
			}
		}

		logMemory("onConfigurationChanged");

		onScreenChanged();
	}

	// SD卡卸载时不做处理。
	protected final void onSdcardUnmounted() {
	}

	protected abstract void initOnScreenChanged(int ori);

	protected abstract void onScreenChanged();

	// 横竖屏切换时调用此函数运行画布切换代码。
	protected final void doScreenChanged(View view) {
		// The map engine's orientation is set before the new layout is attached. For an
		// orientation that is neither landscape nor portrait the content view is left as it is,
		// but initOnScreenChanged is still called with that value.
		final int oritention = getResources().getConfiguration().orientation;
		if (oritention == Configuration.ORIENTATION_LANDSCAPE) {
			NaviInit.getInstance().setMapLandscape();
			this.setContentView(view);
		} else if (oritention == Configuration.ORIENTATION_PORTRAIT) {
			NaviInit.getInstance().setMapPortrait();
			this.setContentView(view);
		}

		initOnScreenChanged(oritention);
	}

	// 横竖屏切换时调用此函数运行画布切换代码。
	protected final void doScreenChanged(int resPort, int resLand) {
		// Same sequence as the View variant, but it inflates the portrait or landscape layout
		// resource.
		final int oritention = getResources().getConfiguration().orientation;
		if (oritention == Configuration.ORIENTATION_LANDSCAPE) {
			NaviInit.getInstance().setMapLandscape();
			this.setContentView(resLand);
		} else if (oritention == Configuration.ORIENTATION_PORTRAIT) {
			NaviInit.getInstance().setMapPortrait();
			this.setContentView(resPort);
		}

		initOnScreenChanged(oritention);
	}

	//
	// 设备唤醒接口
	//
	public void WakeLock() {
		// WakeLock and WakeUnlock act only when the whole-app wake lock is disabled, while
		// ScreenWakeLock and ScreenWakeUnlock act only when it is enabled. For any value of
		// Global.sWholeWakeLockEnabled, one of the two pairs does nothing.
		if (!Global.sWholeWakeLockEnabled) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void WakeUnlock() {
		if (!Global.sWholeWakeLockEnabled) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// 唤醒屏幕接口。
	public void ScreenWakeLock() {
		if (Global.sWholeWakeLockEnabled) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// 释放屏幕唤醒锁。
	public void ScreenWakeUnlock() {
		if (Global.sWholeWakeLockEnabled) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// 移动Toast位置后显示。
	public static void showToast(String txt, int x, int y) {
		// x and y are offsets from the top-left corner of the screen.
		toast.setText(txt);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
		toast.show();
	}

	// 居中显示Toast。
	public static void showToast(String txt) {
		toast.setText(txt);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 隐藏Toast。
	public static void cancelToast() {
		toast.cancel();
	}

	// 检查SDCard是否存在及其状态是否为 "mounted"。
	public static boolean sdcardNoFound() {
		// Returns false when map data is not external, so a missing card only matters for external
		// data.
		if (!Global.IS_EXTERNAL_DATA)
			return false;

		String sdcard = Environment.getExternalStorageState();
		return !sdcard.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 辅助方法，获取当前手机的的UUID。
	 * 
	 * @return
	 *         <ul>
	 *         <li>成功时返回由系统服务取得的 UUID
	 *         <li>失败时返回默认 "123456789012345"
	 *         </ul>
	 *         <p>
	 *         <b>注意：</b>
	 *         <ol>
	 *         <li>取自 Wifi MAC 地址的 UUID 会自动剔除 ':' 字符。
	 *         </ol>
	 */
	protected final String getUUID() {
		return getUUID(this);
	}
	
	/**
	 * Tries the IMEI first, then the Wi-Fi MAC, and reads the Android ID only when no WifiManager
	 * is returned. A null context or any null result gives the fixed default.
	 */
	public static String getUUID(Context context) {
		if (context == null)
			return "123456789012345";

		// 基带卡 IMEI
		String result = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (result == null) {

			// Wifi MAC
			WifiManager wfmng = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wfmng != null) {
				WifiInfo wifiInfo = wfmng.getConnectionInfo();
				if (wifiInfo != null) {
					result = wifiInfo.getMacAddress();
					// If the Wi-Fi manager exists but the MAC is null, the Android ID is not tried
					// and the default is returned.
					if (result != null) {
						// 剔除‘:’等无用字符。
						result = result.trim().replaceAll(":", "");
					}
				}
			} else {
				result = android.provider.Settings.System.getString(context
						.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
		}
		return result == null ? "123456789012345" : result;
	}
	
	/**
	 * 辅助方法，获取当前Android设备的android id（系统首次运行时分配）。
	 * 
	 * @return <ul>
	 * <li>成功时返回由系统服务取得的 android id
	 * <li>失败时返回默认null
	 * </ul>
	 */
	protected final String getAndroidId() {
		return android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * 辅助方法，获取当前设备的wifi mac地址。
	 * 
	 * @return <ul>
	 * <li>成功时返回wifi mac地址
	 * <li>失败时返回默认null
	 * </ul>
	 */
	protected final String getWifiMacAddress() {
		WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
		WifiInfo wifiInf = wm.getConnectionInfo();
		// Returns the MAC of the current connection info, which can be null.
		return wifiInf.getMacAddress();
	}

	/**
	 * 延时启动输入法
	 * @param who - 哪个输入框调用输入法。
	 */
	protected final void showSoftInput(EditText who) {
		Message msg = new Message();
		msg.what = MSG_showSoftInput;
		msg.obj = who;
		// The EditText travels in msg.obj, and the keyboard is requested 218 ms later by
		// mShowSoftInput.
		mShowSoftInput.sendMessageDelayed(msg, 218);
	}
	
	/**
	 * 仅获取系统GPS状态。
	 * @return 1:系统GPS正常。0:系统GPS被关闭。
	 */
	protected final int getSystemGpsStatus() {
		String str = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// The setting is a comma-separated provider list; for example "network,gps" contains "gps"
		// and gives 1, while null or "network" gives 0.
		return str != null && str.indexOf(LocationManager.GPS_PROVIDER)>-1 ? 1 : 0;
	}
	/**
	 * 强制打开系统GPS。
	 * @return 是否操作成功。
	 */
	@SuppressWarnings("deprecation")
	protected final boolean openSystemGps() {
		// Writes "gps" as the whole allowed list, so any other provider in it, such as network, is
		// removed. Returns whether the write succeeded.
		return Settings.Secure.putString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED,
				LocationManager.GPS_PROVIDER);
	}
	// 获取系统当前语言：0 简体中文，1 繁体中文，2 其它。
	protected final int getSystemLanguage() {
		// The code depends only on the locale: an exact match on simplified or traditional
		// Chinese, and 2 for everything else, including other Chinese locales.
		Locale locale = getResources().getConfiguration().locale;
		int language;
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			language = 0;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			language = 1;
		} else {
			language = 2;
		}
		return language;
	}

	// 获取系统当前语言：0 简体中文，1 繁体中文，2 其它。
	public static int getSystemLanguage(Context cx) {
		// Static form for callers that have only a Context; it returns the same codes.
		Locale locale = cx.getResources().getConfiguration().locale;
		int language;
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			language = 0;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			language = 1;
		} else {
			language = 2;
		}
		return language;
	}
	
	// 设定屏幕亮度。
	private int oldBrightness = -1;
	private final void setScreenBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The clamped value is stored, but the raw value drives the window, so -1 is recorded as
		// 0.
		oldBrightness = Math.min(255, Math.max(0, brightness));
		float fBrightness = (float) brightness / 255f;
		// For example, 58 gives about 0.227, and -1 gives about -0.004. Any negative value, like
		// BRIGHTNESS_OVERRIDE_NONE for 0, makes the window follow the system brightness.
		lp.screenBrightness = (fBrightness != 0) ? Math.min(1.0f, fBrightness)
				: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getWindow().setAttributes(lp);
	}

	// 设定屏幕亮度。
	protected final void setScreenBrightness() {
		// In low-energy mode the screen is only ever dimmed, never brightened: it dims when not
		// already set to 58 and the current level is above 58. Otherwise -1 removes the override
		// and records 0, so the next low-energy start dims again.
		if (Global.m_iLowEnergy == 1) {
			if (oldBrightness != LOW_BRIGHTNESS) {
				if (getScreenBrightness() > LOW_BRIGHTNESS) {
					setScreenBrightness(LOW_BRIGHTNESS);
				}
			}
		} else {
			setScreenBrightness(-1);
		}
	}

	// 当前屏幕亮度，窗口未设定时读取系统设置，仅供内部调用。
	private final int getScreenBrightness() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		float brightness = lp.screenBrightness;
		// A negative window value means no override, so the system setting on 0–255 is read. If
		// that setting is missing, the code falls through and returns 255 times the negative
		// value, for example -255 for -1.
		if (brightness < 0) {
			try {
				return android.provider.Settings.System.getInt(
						getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS);
			} catch (SettingNotFoundException snfe) {
			}
		}
		return (int) (255 * brightness);
	}
	
	/**
	 * 获取系统字体缩放设置。
	 * @return 缩放值。若失败则返回0。
	 */
	protected final float getSystemFontScale() {
		// Stays 0 when the setting is not found.
		float result = 0;
		try {
			result = android.provider.Settings.System.getFloat(getContentResolver(), 
					android.provider.Settings.System.FONT_SCALE); 
		} catch (SettingNotFoundException e) {
		}
		return result;
	}
	
	/**
	 * 设置系统字体缩放。
	 * @param fontSize - 缩放值。
	 */
	protected final void setSystemFontScale(float fontSize) {
		android.provider.Settings.System.putFloat(getContentResolver(), 
				android.provider.Settings.System.FONT_SCALE, fontSize);
	}
	/**
	 * 是否允许系统GPS定位。
	 */
	protected final boolean isLocationGpsProviderAllowed() {
		String str = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Substring test on the comma-separated allowed-provider list.
		return (str != null && str.indexOf(LocationManager.GPS_PROVIDER) != -1);
	}
	
	/**
	 * 是否允许系统基站定位。
	 */
	protected final boolean isLocationNetworkProviderAllowed() {
		String str = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return (str != null && str.indexOf(LocationManager.NETWORK_PROVIDER) != -1);
	}
	
	/**
	 * 进入系统GPS设置。
	 * @return 是否成功进入。
	 */
	protected final boolean invokeSystemGpsSetting() {
		// Returns false and shows a toast when no activity handles the intent, which needs the
		// shared toast to exist.
		boolean result = true;
		try {
			final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			showToast("无法进入GPS设置！");
			result = false;
		}
		return result;
	}
	
	/** 
     * 检测当前Wifi状态。
     * @return <ul>
     * <li>-1 - 未知
     * <li>0 - 关闭
     * <li>1 - 打开
     * </ul>
     */
    protected final int wifiState() {
        // A stored 1 gives 1, any other stored value gives 0, and a missing setting leaves -1.
        int status = -1;
        try {
            status = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.WIFI_ON) == 1 ? 1 : 0;
        }
        catch (SettingNotFoundException e) {
            // 异常返回：未知。
        }
        return status;
    }
    
    /**
     * 进入系统Wifi设置。
     * @return 是否成功进入。
     */
	protected final boolean invokeSystemWifiSetting() {
		boolean result = true;
		try {
			final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			showToast("无法进入wifi设置！");
			result = false;
		}
		return result;
	}
	
	/** 
     * 检测当前蓝牙状态。
     * @return <ul>
     * <li>-1 - 未知
     * <li>0 - 关闭
     * <li>1 - 打开
     * </ul>
     */
    protected final int blueToothState() {
        // Same mapping as wifiState: 1 on, 0 off, -1 when the setting is missing.
        int status = -1;
        try {
            status = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.BLUETOOTH_ON) == 1 ? 1 : 0;
        }
        catch (SettingNotFoundException e) {
            // 异常返回：未知。
        }
        return status;
    }
    
    /**
     * 进入系统蓝牙设置。
     * @return 是否成功进入。
     */
	protected final boolean invokeSystemBlueToothSetting() {
		boolean result = true;
		try {
			final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			showToast("无法进入蓝牙设置！");
			result = false;
		}
		return result;
	}
	
	// 查询APN (Access Point Name，即网络接入点)。
	protected final void getAPNs() {
		// Every APN method here works on the telephony carriers table at this content URI.
		final Uri URI_PREFER_APN_SET = Uri.parse("content://telephony/carriers");

		ContentResolver resolver = this.getContentResolver();
		// The cursor is only opened and closed; no rows are read or returned.
		Cursor cursor = resolver.query(URI_PREFER_APN_SET, null, null, null, null);
		if (cursor != null) {
			cursor.close();
		}
	}

	// 删除所有APN。
	protected final void deleteAPNs() {
		final Uri URI_PREFER_APN_SET = Uri.parse("content://telephony/carriers");

		ContentResolver resolver = this.getContentResolver();
		// A null selection matches every row, so the whole table is deleted.
		resolver.delete(URI_PREFER_APN_SET, null, null);
	}

	// 删除 name=cmnet APN。
	protected final void deleteAPN() {
		final Uri URI_PREFER_APN_SET = Uri.parse("content://telephony/carriers");

		ContentResolver resolver = this.getContentResolver();
		resolver.delete(URI_PREFER_APN_SET, "name=?", new String[] { "cmnet" });
	}

	// 修改 name=cmnet APN。
	protected final void modifyAPN() {
		final Uri URI_PREFER_APN_SET = Uri.parse("content://telephony/carriers");

		ContentResolver resolver = this.getContentResolver();
		ContentValues values = new ContentValues();
		// Only the apn column changes, for each row whose name is "cmnet".
		values.put("apn", "cmnetxx");
		resolver.update(URI_PREFER_APN_SET, values, "name=?", new String[] { "cmnet" });
	}

	// 新增APN。
	protected final void createAPN() {
		final Uri URI_PREFER_APN_SET = Uri.parse("content://telephony/carriers");

		ContentResolver resolver = this.getContentResolver();
		ContentValues values = new ContentValues();
		// Inserts one row with name and apn both set to "cmnet"; no other columns are supplied.
		values.put("name", "cmnet");
		values.put("apn", "cmnet");
		resolver.insert(URI_PREFER_APN_SET, values);
	}
}
