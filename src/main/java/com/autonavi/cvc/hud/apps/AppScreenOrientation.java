/*
 * Singleton that reads the orientation and resolution from the launching Activity's intent and
 * saves the resolution into shared preferences. init must run first, because it supplies both the
 * context and the preferences file.
 */
package com.autonavi.cvc.hud.apps;

import android.app.Activity;
import android.content.Context;

/**
 * 分辨率信息提取工具 提供了横屏、竖屏、默认三种状态标识
 * 
 */
public class AppScreenOrientation {

	public static final int SCREEN_LANDSCAPE = 1;
	public static final int SCREEN_PORTRAIT = 2;
	public static final int SCREEN_DEFAULT = 0;
	public static final int SCREEN_NULL = 100;
	private static final AppScreenOrientation appScreenInstance = new AppScreenOrientation();
	private Context context;
	private int flag = 0;

	public static AppScreenOrientation getInstance() {
		return appScreenInstance;
	}

	public void init(Context context) {
		this.context = context;
		SharedPreferencesHelper.getInstace().init(context);
	}

	 public int getScreenOrientation() {

		 SharedPreferencesHelper.getInstace().putBooleanValue("screenStream", true);
		 // The context given to init must be an Activity, or this cast throws. A missing screen
		 // extra yields SCREEN_DEFAULT, and missing screenX or screenY extras store 1280 and 768.
		 flag = ((Activity) context).getIntent().getIntExtra("screen", SCREEN_DEFAULT);
		 SharedPreferencesHelper.getInstace().putIntValue("screenX", ((Activity) context).getIntent().getIntExtra("screenX", 1280));
		 SharedPreferencesHelper.getInstace().putIntValue("screenY", ((Activity) context).getIntent().getIntExtra("screenY", 768));
		return flag;
	}
}
