/*
 * Implements a link plugin on top of the App2DAMes, DAStatus and InputEvent_inject singletons.
 * load chooses a density folder and marks the plugin loaded. startLink announces the app,
 * registers the status receiver, enables input injection and may report an existing connection,
 * and quitLink undoes these steps. sendLinkData forwards audio start and end, queryLinkData
 * answers screen-orientation queries, and every reply goes to the callback from setLinkCallback,
 * which must be set before startLink to receive the initial connection state.
 */
package com.plugin.installapk.dalink;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.autonavi.cvc.hud.apps.App2DAMes;
import com.autonavi.cvc.hud.apps.DAStatus;
import com.autonavi.cvc.hud.apps.inputEvent.InputEvent_inject;
import com.autonavi.xmgd.plugin.interfaces.ILinkPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

public class DALink implements ILinkPlugin {

	private Context mContext;
	private Resources mRes;
	/**
	 * Package-private so that DABroadcastReciver can reach it; while it is null, replies are
	 * dropped.
	 */
	ILinkCallBack mLinkCallBack = null;
	/**
	 * @config 用来控制使用那个资源： hdpi/mdpi/xhdpi/xxhdpi/xxxhdpi <br>
	 *         hdpi:该资源用于相对均匀放大,密度为1.5的文件 <br>
	 *         mdpi:该资源适用于标准的android手机（即不需要从mdpi进行伸缩的文件）<br>
	 *         xhdpi:该资源用于相对均匀放大,密度为2的文件 <br>
	 *         xxhdpi:该资源用于相对均匀放大,密度为3的文件 <br>
	 *         xxxhdpi:该资源用于相对均匀放大,密度为4的文件 <br>
	 */
	private static String TAG = DALink.class.getName();

	/**
	 * Keeps its previous value when load sees a density no branch matches, such as 0.75 or 1.33.
	 */
	private String densityFolder="hdpi/";
	private boolean showLog=false;
	private boolean isLoad = false;

	DABroadcastReciver mDAReveicer = null;
	
	/**
	 * State 1 starts audio and 0 ends it; any other value sends nothing.
	 */
	private void doSendSoundInfo(int state,String pkgName){
		if(state == 1){
			App2DAMes.getInstance().appAudioStart(pkgName);
		}else if(state == 0){
			App2DAMes.getInstance().appAudioEnd(pkgName);
		}
	}

	private String getDAVersion(){
		return DAStatus.getInstance().getVersion();
	}
	private void registerReceiver(Context context){
		// The receiver holds this DALink so that broadcasts can reach mLinkCallBack.
		mDAReveicer = new DABroadcastReciver(this);
		IntentFilter filter=new IntentFilter();
        filter.addAction("com.autonavi.cvc.da.code");
		context.registerReceiver(mDAReveicer, filter);
	}
	
	private void unRegisterReceiver(Context context){
		if (mDAReveicer != null){
			context.unregisterReceiver(mDAReveicer);
		}
	}
	
	@Override
	public String getDescription(Locale locale) {
		// A null locale falls back to the locale of the Resources passed to load, resolved through
		// getTitle; before load it returns the fixed name.
		if (locale == null) {
			if (mRes != null)
				return getTitle(mRes.getConfiguration().locale);
			else
				return "DALink";
		}

		// Every branch yields the same string, so the result is "DALink" for any locale.
		String strDescription = "DALink";
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) // 简体中文
		{
        	strDescription = "DALink";
		} else if (locale.getCountry().equals("HK") // 香港
				|| locale.getCountry().equals("TW"))// 台湾
		{
			strDescription = "DALink";
		} else // 缺省都是英文
		{
			strDescription = "DALink";
		}
		return strDescription;
	}

	@Override
	public Bitmap getIcon(Locale locale) {
		return null;
	}

	@Override
	public String getTitle(Locale locale) {
		if (locale == null) {
			if (mRes != null)
				return getTitle(mRes.getConfiguration().locale);
			else
				return "DALink";
		}
		// As in getDescription, every branch returns "DALink".
		String strTitle = "DALink";
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) // 简体中文
		{
			strTitle = "DALink";
		} else if (locale.getCountry().equals("HK") // 香港
				|| locale.getCountry().equals("TW"))// 台湾
		{
			strTitle = "DALink";
		} else // 缺省都是英文
		{
			strTitle = "DALink";
		}
		return strTitle;
	}

	@Override
	public boolean isBackgroundRunning() {
		return false;
	}

	@Override
	public boolean isLoad() {
		return isLoad;
	}

	@Override
	public String load(Context context, Resources resources, String version, Bundle optionalApps) {
		mRes = resources;

		// 图片分辨率处理
		float pxd = mRes.getDisplayMetrics().density;
		// Density 1.0 maps to hdpi/ from API 11 on and to mdpi/ below it; 2.5 or 3.0 fall in the
		// open range and give xxhdpi/.
		if (pxd == 1.0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				densityFolder = "hdpi/";
			}else{
				densityFolder = "mdpi/";
			}
		} else if (pxd == 1.5) {
			densityFolder = "hdpi/";
		} else if (pxd == 2.0) {
			densityFolder = "xhdpi/";
		} else if (pxd > 2.0 && pxd < 4.0) {
			densityFolder = "xxhdpi/";
		} else if (pxd == 4.0) {
			densityFolder = "xxxhdpi/";
		}
		isLoad = true;
		return null;
	}

	@Override
	public void onConfigChanged(Bundle bun) {

	}

	@Override
	public void queryLinkData(Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key, so a query without msg_id falls to the
		// default branch and is ignored.
		int msgType = bundle.getInt("msg_id");
		switch(msgType)
		{
			case 1:	
				if (mLinkCallBack != null) {
					Bundle bun = new Bundle();
					bun.putInt("msg_id", 1);
					int screenOrientation = DAStatus.getInstance().getScreenOrientation();
					// Orientation 0 is sent as 0 and 1 as 2; any other value sends a bundle with
					// no info_screen_orient key.
					if (screenOrientation == 0) {
						bun.putInt("info_screen_orient", 0);
					}else if (screenOrientation == 1) {
						bun.putInt("info_screen_orient", 2);
					}
					
					mLinkCallBack.onReceivedLinkData(bun);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void quitLink(Context context, Bundle bundle) {
		// The callback is cleared before teardown so that broadcasts arriving during shutdown are
		// not delivered.
		mLinkCallBack = null;
		if (context != null) {

			// When context is non-null, the bundle must be non-null here.
			String pkgName = bundle.getString("app_pkg_name");

			App2DAMes.getInstance().appQuit(pkgName);
			// The try/catch keeps an exception from unregistering from skipping the
			// input-injection shutdown that follows.
			try {
				// This unregisters through the context saved by startLink, not the context passed
				// in.
				unRegisterReceiver(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			InputEvent_inject.getInstance().Input_event_ctrl(false);
		}
	}

	@Override
	public void sendLinkData(Bundle bundle) {
		// A bundle without msg_id reads as 0 and, lacking sound_play_state, as audio end.
		int msgType = bundle.getInt("msg_id");
		switch(msgType)
		{
			case 0:
				doSendSoundInfo(
						bundle.getInt("sound_play_state"),
						bundle.getString("sound_play_pkg_name"));
				break;
			default:
				break;
		}	
	}

	@Override
	public void setLinkCallback(ILinkCallBack callBack) {
		mLinkCallBack = callBack;
	}

	@Override
	public void setLogFlag(boolean logFlag, String tag) {
		showLog = logFlag;
		// TAG is static, so the tag set here applies to every DALink instance and to the version
		// log in startLink.
		TAG = tag;
	}

	@Override
	public void startLink(Context context, Bundle bundle) {
		// A null context makes the call do nothing.
		if (context != null) {
			mContext = context;
			String pkgname = bundle.getString("app_pkg_name");
			String versionCode = bundle.getString("app_version_code");
			String versionName = bundle.getString("app_version_name");
			// Each singleton receives the context through init before its other calls here.
			App2DAMes.getInstance().init(context);
			App2DAMes.getInstance().appStart(pkgname, versionCode, versionName);
			registerReceiver(mContext);
			
			InputEvent_inject.getInstance().InputEventInit(mContext);
			InputEvent_inject.getInstance().Input_event_ctrl(true);
			DAStatus.getInstance().init(mContext);
			// Connection value 1 sends an immediate connected bundle, so the state is known
			// without waiting for a broadcast.
			if (DAStatus.getInstance().getCarConnection() == 1){
				if(mLinkCallBack != null)
				{
					Bundle bun = new Bundle();
					bun.putInt("msg_id", 0);
					bun.putBoolean("info_connect_state", true);
					mLinkCallBack.onReceivedLinkData(bun);
				}
			}
			
			String versionDALink = getDAVersion();
			if (Tool.LOG) {
				Tool.LOG_D(TAG + "_rzc", "DALink Version: "
						+ versionDALink);
			}
			
		}
	}

	@Override
	public String unload() {
		// Only the flag is cleared; the receiver and input injection are released by quitLink.
		isLoad = false;
		return null;
	}

	@Override
	public void updateResources(Context context, Resources resources) {
		
	}
}
