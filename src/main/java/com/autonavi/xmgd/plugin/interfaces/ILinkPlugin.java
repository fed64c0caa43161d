package com.autonavi.xmgd.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;

/**
 * Bridges the host to a link module. Data goes out through sendLinkData and queryLinkData, and
 * replies come back only through the ILinkCallBack registered with setLinkCallback.
 */
public interface ILinkPlugin extends IPlugin{
	public static final String MSG_ID = "msg_id";

	/**
	 * Keys for app identity and sound playback state.
	 */
	public static final String APP_PKGNAME = "app_pkg_name";
	public static final String APP_VERSIONCODE = "app_version_code";
	public static final String APP_VERSIONNAME = "app_version_name";
	public static final String SOUND_PLAY_PKGNAME = "sound_play_pkg_name";
	public static final String SOUND_PLAY_STATE = "sound_play_state";
	

	public interface ILinkCallBack {
		/**
		 * Same string as ILinkPlugin.MSG_ID, so either constant reads the same Bundle entry.
		 */
		public static final String MSG_ID = "msg_id";
		public static final String INFO_CONNECT_STATE = "info_connect_state";
		public static final String INFO_SCREEN_ORIENT = "info_screen_orient";
		

		public void onReceivedLinkData(Bundle data);

		public void onLinkError(Bundle data);

	}


	/**
	 * Link module start by intent 
	 * @param context 上下文
	 * @param args Link暂时不会发送有价值的参数
	 */
	public void startLink(Context context, Bundle args);
	
	/**
	 * Link module exit by intent
	 * @param context 上下文
	 * @param args Link暂时不会发送有价值的参数
	 */
	public void quitLink(Context context, Bundle args);
	
	/**
	 * 发送数据
	 * @param params Link暂时不会发送有价值的参数
	 */
	public void sendLinkData(Bundle params);


	/**
	 * 查询数据
	 * @param params Link暂时不会发送有价值的参数
	 */
	public void queryLinkData(Bundle params);

	
	/**
	 * 设置回调函数
	 * @param callback
	 */
	public void setLinkCallback(ILinkCallBack callback);
	

}
