/*
 * Traffic listener that turns login, update and no-data callbacks into toasts and keeps the
 * activity's TMC display in step. Apart from login failure, each error toast appears only while
 * the activity's pendingFlag is set and clears that flag, so one pending request yields at most
 * one error toast. A state change redraws the TMC status for the current night mode and, if the
 * AsdlManager is running, queues a spoken on or off prompt.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.TmcListener;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.Tool;

/**
 * 导航状态监听器
 */
public class NaviStatusListener implements TmcListener{
	private GDMapActivity mapActivity;

	public NaviStatusListener(GDMapActivity activity) {
		this.mapActivity = activity;
	}
	//登录失败回调
	@Override
	public void onLoginFailed() {
		// Login failure always shows a toast and leaves pendingFlag as it is.
		Tool.getTool().showToast(R.string.login_failed,mapActivity.getApplicationContext());
	}

	//登录网络错误回调
	@Override
	public void onLoginNetError(int errorid) {
		if(mapActivity.pendingFlag){
			Tool.getTool().showToast(R.string.bl_login_networkerr,mapActivity.getApplicationContext());
			mapActivity.pendingFlag = false;
		}
	}

	//状态变更回调
	@Override
	public void onStateChanged(boolean tmcstate) {
		if (NaviSettings.getInstance() != null) {
			mapActivity.updateTmcStatus(NaviSettings.getInstance().isNightMode());
			if(AsdlManager.peekInstance() != null 
					&& AsdlManager.peekInstance().isRunning()){
				MessageInfo msg = new MessageInfo();
				msg.priority = 0;
				// The prompt text follows the new state: the open string when TMC is on, the close
				// string when it is off.
				msg.text = (tmcstate)?(mapActivity.getString(R.string.open_traffic_info)):(mapActivity.getString(R.string.close_traffic_info));
				msg.type = MessageInfo.TYPE_PROMPT;
				TtsManager.getInstance().enqueue(msg);//播报出来
			}
		}
	}

	@Override
	public void onUpdateSuccess() {
	}

	//更新网络错误回调
	@Override
	public void onUpdateNetError(int errorid) {
		if(mapActivity.pendingFlag){
			Tool.getTool().showToast(R.string.bl_update_networkerr,mapActivity.getApplicationContext());
			mapActivity.pendingFlag = false;
		}
	}

	//更新失败回调
	@Override
	public void onUpdateFailed() {
		if(mapActivity.pendingFlag){
			Tool.getTool().showToast(R.string.update_failed,mapActivity.getApplicationContext());
			mapActivity.pendingFlag = false;
		}
	}

	//城市无数据回调
	@Override
	public void onCityNoData(int adcode) {
		if(mapActivity.pendingFlag){
			Tool.getTool().showToast(R.string.no_city_data,mapActivity.getApplicationContext());
			mapActivity.pendingFlag = false;
		}
	}
}
