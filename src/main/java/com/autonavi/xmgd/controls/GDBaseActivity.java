/*
 * Base activity for the app's screens that counts nested orientation locks and restores the
 * earlier requested orientation when the last lock is released. The lock count and saved
 * orientation go into the saved-state bundle and come back in onCreate. onCreate refreshes the
 * skin and joins the EventBus, except on the three CarOwner screens, and it also registers for
 * plugin events; onDestroy removes both listeners. Uninstalling a plugin that declares ISkinPlugin
 * makes SkinManager check it. Third-party statistics receive pause and resume calls unless a
 * subclass turns them off with setEnableUM(false).
 */
package com.autonavi.xmgd.controls;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.autonavi.xmgd.carowner.CarOwnerDetail;
import com.autonavi.xmgd.carowner.CarOwnerLocal;
import com.autonavi.xmgd.carowner.CarOwnerMore;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

public class GDBaseActivity extends GDNotificationActivity implements EventListener,PluginManager.IPluginListener{

	/**
	 * Returns the first child of the window's android.R.id.content frame, which is the root view
	 * given to setContentView; getChildAt gives null if no content has been set.
	 */
	protected View getContentView(){
		return ((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/**
	 * Nested lock: only the call that raises the count from 0 to 1 saves the requested orientation
	 * and pins the screen to its current orientation. Later calls only raise the count. Each call
	 * must be paired with unlockCurrentOrientation, and the new count is returned.
	 */
	public int lockCurrentOrientation(){
		mLockCount++;
		if(mLockCount == 1){
			mOrientation = getRequestedOrientation();
			WindowManager wmManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display dDisplay = wmManager.getDefaultDisplay();
			int orentation = dDisplay.getOrientation();
			int nSetOrientation = getResources().getConfiguration().orientation;
			// From API 9 (SDK_2_3) the display rotation and the configuration orientation are
			// combined to pick a reverse orientation where needed. For example, ROTATION_90 with a
			// portrait configuration requests REVERSE_PORTRAIT.
			if(Build.VERSION.SDK_INT>=SDK_2_3){
				if(orentation == Surface.ROTATION_0){
					if(nSetOrientation == Configuration.ORIENTATION_LANDSCAPE){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					else if(nSetOrientation == Configuration.ORIENTATION_PORTRAIT){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
				else if(orentation == Surface.ROTATION_90){
					if(nSetOrientation == Configuration.ORIENTATION_PORTRAIT){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					}
					else if(nSetOrientation == Configuration.ORIENTATION_LANDSCAPE){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				else if(orentation == Surface.ROTATION_180){
					if(nSetOrientation == Configuration.ORIENTATION_LANDSCAPE){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
					else if(nSetOrientation == Configuration.ORIENTATION_PORTRAIT){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					}
				}
				else if(orentation == Surface.ROTATION_270){
					if(nSetOrientation == Configuration.ORIENTATION_PORTRAIT){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					else if(nSetOrientation == Configuration.ORIENTATION_LANDSCAPE){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			}
			else{
				// Before API 9 only rotations 0 and 180 request portrait; other rotations request
				// landscape.
				if(orentation==Surface.ROTATION_0 ||orentation==Surface.ROTATION_180){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}	
		}
		return mLockCount;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThirdPartyPush.setOnAppStart(this);
		if(savedInstanceState!=null)
		{
			// Restoring both values after recreation keeps a lock taken before a rotation or
			// process restart balanced with its later unlock.
			mLockCount = savedInstanceState.getInt(LOCKCOUNT);
			mOrientation = savedInstanceState.getInt(ORIENTATION);
		}
		else
		{
			mLockCount = 0;
			// -1 is SCREEN_ORIENTATION_UNSPECIFIED, so with no lock ever taken a release hands
			// orientation back to the system.
			mOrientation = -1;
		}
		// The CarOwner screens skip the skin refresh and do not listen on the EventBus.
		// (Object) lets the check compile now that the car-owner screens derive from GDActivity.
		Object self = this;
		if(!(self instanceof CarOwnerLocal) 
				&& !(self instanceof CarOwnerMore)
				&& !(self instanceof CarOwnerDetail)){

			if(SkinManager.getInstance() != null){
				SkinManager.getInstance().refreshSkinPlugin(getApplicationContext());
			}
			EventBus.getInstance().addListener(this);
		}
		
		if(PluginManager.shareInstance() != null){
			// Registered on every screen, including the CarOwner ones, and removed again in
			// onDestroy.
			PluginManager.shareInstance().addPluginListener(this);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		EventBus.getInstance().removeListener(this);
		if(PluginManager.shareInstance() != null){
			PluginManager.shareInstance().removePluginListener(this);
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onEventOccured(NaviEvent event, Object data) {
		if(event!=null&&event instanceof EventBus)
		{
			if(Tool.LOG)
			{
				Tool.LOG_E(TAG, "SkinChangedNotifer onEventOccured ");
			}
				updateSkins();	
		}
	}
	
	@Override
	public void onPluginInstall(PluginWrapper plugin) {
		
	}

	@Override
	public void onPluginReplace(PluginWrapper plugin) {
		
	}

	@Override
	public void onPluginUninstall(PluginWrapper plugin) {
		// Only plugins whose interface list names ISkinPlugin trigger the check; a null interface
		// list skips it.
		if(plugin.getInterfaceList() != null && plugin.getInterfaceList().contains(ISkinPlugin.class.getName())){
			SkinManager.getInstance().checkUnistallPlugin(getApplicationContext(), plugin.getPackageName());
		}
	}

	/**
	 * 恢复当前方向
	 */
	public int unlockCurrentOrientation(){
		// The saved orientation is restored only when the count reaches exactly 0. An unlock with
		// no lock outstanding drops the count to -1, restores nothing, and is then clamped back to
		// 0.
		mLockCount--;
		if(mLockCount==0){
			setRequestedOrientation(mOrientation);
		}
		mLockCount = Math.max(0, mLockCount);
		return mLockCount;
	}

	protected void onPause(){
		super.onPause();
		// mEnableUM gates both the pause and the resume report, so turning it off stops both calls
		// together.
		if (mEnableUM) {
			ThirdPartyStastics.onPause(this);
		}
	}
	
	protected void onResume(){
		super.onResume();
		if (mEnableUM) {
			ThirdPartyStastics.onResume(this);
		}
	}
	
	/**
	 * 保存activity状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys are the ones onCreate reads back to restore the lock state.
		outState.putInt(LOCKCOUNT, mLockCount);
		outState.putInt(ORIENTATION, mOrientation);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Defaults to true; subclasses turn statistics reporting off through setEnableUM.
	 */
	private boolean mEnableUM = true;
	protected void setEnableUM(boolean bEnable) {
		mEnableUM = bEnable;
	}
	
	/**
	 * Hook called from onEventOccured; the base does nothing, so subclasses override it to redraw
	 * with the new skin.
	 */
	protected void updateSkins() {
			
	}
	//==============================成员变量===========================
	public static final String LOCKCOUNT = "LockCount";
	public static final String ORIENTATION = "Orientation";

	private int mOrientation;
	private int mLockCount;
	private static final int SDK_2_3 =  Build.VERSION_CODES.GINGERBREAD; //代表android 2.3
	private static final int SDK_3_0 =  Build.VERSION_CODES.HONEYCOMB; //代表android 3.0
	private static final int SDK_4_0 =  Build.VERSION_CODES.ICE_CREAM_SANDWICH; //代表android 4.0
	private static final String TAG = GDBaseActivity.class.getName();
}
