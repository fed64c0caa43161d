/*
 * Applies the screen orientation chosen by AppScreenOrientation, inflates the layout, and wires
 * six buttons to this activity's click handler. It reads its own package name, version code and
 * version name from the PackageManager and passes them to App2DAMes calls for app start, app quit,
 * audio start, audio end and the update dialog. A private receiver for three "com.autonavi.cvc.da"
 * actions is registered in onCreate and unregistered in onDestroy, so the two calls stay paired
 * over the activity's life.
 */
package com.autonavi.cvc.hud.apps.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.autonavi.cvc.hud.apps.App2DAMes;
import com.autonavi.cvc.hud.apps.AppScreenOrientation;
import com.autonavi.cvc.hud.apps.DA2AppMes;

public class MainActivity extends Activity implements OnClickListener{
	
	Button app_start;
	Button app_quit;
	Button error_quit;
	Button navi_start;
	Button navi_end;
	Button da_down;

	App2DAMes app2Hud;
	
	DABroadcastReciver daReciver;
	
	DA2AppMes appBcast = null;
	//应用的包名
	String appPackageName = null;
	//应用的版本号 内部使用
	String versionCode = null;
	//应用的版本名字 展示给用户的
	String versionName = null;

	/**
	 * Orientation is requested before super.onCreate and setContentView, so the layout is inflated
	 * after the request is in place. SCREEN_DEFAULT and any unknown value leave the orientation
	 * untouched.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//处理屏幕的问题
		AppScreenOrientation.getInstance().init(this);
		int orientation = AppScreenOrientation.getInstance().getScreenOrientation();
		switch (orientation) {
		case AppScreenOrientation.SCREEN_DEFAULT:
			break;
		case AppScreenOrientation.SCREEN_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case AppScreenOrientation.SCREEN_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			break;
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		app_start = (Button)findViewById(R.id.app_start);
		app_quit = (Button)findViewById(R.id.app_quit);
		error_quit = (Button)findViewById(R.id.error_quit);
		navi_start = (Button)findViewById(R.id.navi_start);
		navi_end = (Button)findViewById(R.id.navi_end);
		da_down = (Button)findViewById(R.id.da_down);
		
		app_start.setOnClickListener(this);
		app_quit.setOnClickListener(this);
		error_quit.setOnClickListener(this);
		navi_start.setOnClickListener(this);
		navi_end.setOnClickListener(this);
		da_down.setOnClickListener(this);
		
		// Flags 0 asks only for the basic PackageInfo of this app's own package, which carries the
		// three values stored below.
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = pi.versionName;
		// versionCode is an int in PackageInfo, and appending "" turns it into a string, for
		// example 12 becomes "12".
		versionCode = (pi.versionCode) + "";
		appPackageName = pi.packageName;
		
		// init(this) runs before the singleton is kept in app2Hud, so every button handler uses
		// the instance initialised with this activity.
		App2DAMes.getInstance().init(this);
		app2Hud = App2DAMes.getInstance();
		
		daReciver = new DABroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.autonavi.cvc.da.upgrade");
		filter.addAction("com.autonavi.cvc.da.lib.upgrade");
		filter.addAction("com.autonavi.cvc.da.code");
		// The same receiver object is unregistered in onDestroy, which is why it is kept in a
		// field.
		registerReceiver(daReciver, filter);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so this relies on onCreate having reached registerReceiver.
		unregisterReceiver(daReciver);
		super.onDestroy();
	}

	/**
	 * All six buttons share this listener, and the view id picks the App2DAMes call.
	 */
	@Override
	public void onClick(View v) {
		// Ids with no case, and error_quit, do nothing.
		switch(v.getId()){
		case R.id.app_start:
			/*
			 * param:appPackageName  应用包名
			 * param:versionCode  应用版本号
			 * param:versionName  应用版本名字
			 * return：向车机端发送应用启动的广播
			 * App start
			 */
			app2Hud.appStart(appPackageName, versionCode, versionName);
			break;
		case R.id.app_quit:
			/*
			 * param:appPackageName  应用包名
			 * return：退出应用
			 */
			app2Hud.appQuit(appPackageName);
			break;
		case R.id.error_quit:
			
			break;
			
		case R.id.navi_start:
			/*
			 * param:appPackageName  应用包名
			 * return：通知应用需要启动语音播报，获得音频焦点
			 * App audio start
			 */
			app2Hud.appAudioStart(appPackageName);
			break;
		case R.id.navi_end:
			/*
			 * param:appPackageName  应用包名
			 * return：通知应用不需要启动语音播报，释放音频焦点
			 * App audio end
			 */
			app2Hud.appAudioEnd(appPackageName);
			break;
			
		case R.id.da_down:
			/*
			 * return：弹出车机端更新应用的对话框
			 */
			app2Hud.appDownDA();
			break;
		}
		
	}
	
	/**
	 * Dispatches on the intent action. Missing int extras read as 0, and missing string extras
	 * read as null.
	 */
	private class DABroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.autonavi.cvc.da.upgrade")){
				// The level is compared with DA2AppMes.VERSIONS_UPGRADE_LEVELS_HIGH, and an absent
				// "upgrade_levels" extra gives 0.
				int level = intent.getIntExtra("upgrade_levels", 0);
				if(level == DA2AppMes.VERSIONS_UPGRADE_LEVELS_HIGH){
					
				}
				String message = intent.getStringExtra("url");
			}else if(action.equals("com.autonavi.cvc.da.lib.upgrade")){
				int level = intent.getIntExtra("lib_levels", 0);
				if(level == DA2AppMes.VERSIONS_UPGRADE_LEVELS_HIGH){
					
				}
				String message = intent.getStringExtra("url");
			}else if(action.equals("com.autonavi.cvc.da.code")){
				int code = intent.getIntExtra("code", 0);
				String message = intent.getStringExtra("message");
			}
			
		}
		
	}
}
