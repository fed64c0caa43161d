package com.autonavi.cvc.hud.apps;

import android.content.Context;
import android.content.Intent;

/**
 * 应用发往车机(DA)端的消息
 * Sends the app's start, audio and quit messages to the DA unit as broadcasts, on the actions and
 * extra names that DABroadcastReciver listens for.
 */
public class App2DAMes {

	/**
	 * The update request has no action in DABroadcastReciver; it follows the same naming.
	 */
	public static final String BROADCAST_MES_DA_DOWN = "com.autonavi.cvc.hud.DADown";

	public static final String APP_PACKAGE_NAME = "package_name";
	public static final String VERSION_CODE = "version_code";
	public static final String VERSION_NAME = "version_name";

	private static final App2DAMes instance = new App2DAMes();
	private Context context;

	public static App2DAMes getInstance() {
		return instance;
	}

	private App2DAMes() {
	}

	/**
	 * Must run before any message is sent; the application context is kept.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 向车机端发送应用启动的广播
	 */
	public void appStart(String appPackageName, String versionCode, String versionName) {
		Intent intent = new Intent(DABroadcastReciver.BROADCAST_MES_APP_START);
		intent.putExtra(APP_PACKAGE_NAME, appPackageName);
		intent.putExtra(VERSION_CODE, versionCode);
		intent.putExtra(VERSION_NAME, versionName);
		send(intent);
	}

	/**
	 * 退出应用
	 */
	public void appQuit(String appPackageName) {
		Intent intent = new Intent(DABroadcastReciver.BROADCAST_MES_APP_QUIT);
		intent.putExtra(APP_PACKAGE_NAME, appPackageName);
		send(intent);
	}

	/**
	 * 启动语音播报，获得音频焦点
	 */
	public void appAudioStart(String appPackageName) {
		Intent intent = new Intent(DABroadcastReciver.BROADCAST_MES_NAVI_START);
		intent.putExtra(APP_PACKAGE_NAME, appPackageName);
		send(intent);
	}

	/**
	 * 语音播报结束，释放音频焦点
	 */
	public void appAudioEnd(String appPackageName) {
		Intent intent = new Intent(DABroadcastReciver.BROADCAST_MES_NAVI_END);
		intent.putExtra(APP_PACKAGE_NAME, appPackageName);
		send(intent);
	}

	/**
	 * 弹出车机端更新应用的对话框
	 */
	public void appDownDA() {
		Intent intent = new Intent(BROADCAST_MES_DA_DOWN);
		if (context != null) {
			intent.putExtra(APP_PACKAGE_NAME, context.getPackageName());
		}
		send(intent);
	}

	/**
	 * Nothing is sent before init.
	 */
	private void send(Intent intent) {
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}
}
