/*
 * Drives network (APS) positioning and the accuracy circle drawn around the position. startIAPS
 * creates and configures the APS instance when needed, then starts an ApsLocateThread that polls
 * for a fix and posts the result to locationHandler on the main looper. That handler calls back
 * into onGetMyPositionSuccess or onGetMyPositionFailed, which report to mapLogic's callback,
 * update the circle and answer a pending voice command once. The thread and handler share the
 * flags isLocating, isdestory and shouldReqAgain to handle overlapping starts and teardown.
 * apsDestroy stops result delivery and forces re-initialisation on the next start.
 */
package com.autonavi.xmgd.logic;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.aps.amapapi.AmapLoc;
import com.autonavi.aps.amapapi.Factory;
import com.autonavi.aps.amapapi.IAPS;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.utility.Tool;

/**
 * 辅助线 网络定位
 */
public class APSLogic
{
	final MapLogicImpl mapLogic;
	/**
	 * The side and fill colors of the accuracy circle share their first three bytes and differ
	 * only in the last one.
	 */
	private final GRGBA SIDE_COLOR;
	private final GRGBA FILL_COLOR;
	IAPS iAPS;
	AmapLoc apslocation;
	/**
	 * Stays true until the first successful fix. That fix is reported with isAps true and never
	 * requests TTS.
	 */
	private boolean firstNetLocation;
	private static final int NETWORK_POSITIONING_TIMEOUT = 10;// 网络定位超时时间
	/**
	 * Keeps a second locate thread from starting while one is running. ApsLocateThread clears it
	 * in its finally block.
	 */
	boolean isLocating;
	boolean shouldPlayTTS;
	/**
	 * Checked by ApsLocateThread and ApsLocationHandler so that results arriving after apsDestroy
	 * are dropped. startIAPS resets it.
	 */
	boolean isdestory;
	private boolean shouldInit;
	private boolean enableLocateCircle;
	/**
	 * Holds the last reported accuracy so the circle can be restored when it is re-enabled.
	 */
	private float mLocateCircleRadius;
	boolean isVoiceCommand;
	boolean shouldReqAgain;
	Handler locationHandler;

	public APSLogic(MapLogicImpl mapLogic){
		this.mapLogic = mapLogic;
		SIDE_COLOR = new GRGBA((byte) 0x4f, (byte) 0x89, (byte) 0xf7, (byte) 0xff);
		FILL_COLOR = new GRGBA((byte) 0x4f, (byte) 0x89, (byte) 0xf7, (byte) 0x3f);
		iAPS = null;
		apslocation = null;
		firstNetLocation = true;
		isLocating = false;
		shouldPlayTTS = true;
		isdestory = false;
		shouldInit = true;
		enableLocateCircle = true;
		mLocateCircleRadius = 0.0F;
		isVoiceCommand = false;
		shouldReqAgain = true;
		// Bound to the main looper, so every result callback runs on the main thread, not on the
		// locate thread.
		locationHandler = new ApsLocationHandler(this,Looper.getMainLooper());
	}
	
	/**
	 * Returns true unless the cached "in_taiwan_mode" flag is set.
	 */
	final boolean isNeedCoverWifiLocationToGDCoord() 
	{
		return !NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
	}
	
	/**
	 * Reports through the callback if one exists. A pending voice request is answered exactly
	 * once, because the flag is cleared afterwards.
	 */
	void onGetMyPositionFailed(int reason)
	{
		if (mapLogic.mLogicCallback != null)
		{
			mapLogic.mLogicCallback.onAPSLocationFailed(reason);
		}
		/** 语音指令 */
		if (isVoiceCommand == true)
		{
			mapLogic.speechCommandTransmitter(
					13,
					0, null);
			isVoiceCommand = false;
		}
	}
	
	void onGetMyPositionFailed(String reason)
	{
		if (mapLogic.mLogicCallback != null)
		{
			mapLogic.mLogicCallback.onAPSLocationFailed(reason);
		}
		/** 语音指令 */
		if (isVoiceCommand == true)
		{
			mapLogic.speechCommandTransmitter(
					13,
					0, null);
			isVoiceCommand = false;
		}
	}
	
	/**
	 * 获取我的位置成功，定位成功
	 */
	final void onGetMyPositionSuccess(Location wgsLocation)
	{
		// Without a NaviLogic instance the whole success path is skipped, including the voice
		// reply.
		if (NaviLogic.shareInstance() != null)
		{
			GStatus ret = GStatus.GD_ERR_OK;
			// 精度圈处理
			boolean isAps = firstNetLocation; 
			if (firstNetLocation == true)
			{
				firstNetLocation = false;
			}
			mLocateCircleRadius = wgsLocation.getAccuracy();
			if (enableLocateCircle == true)
			{
				mapLogic.mNaviLogic.setPositioningAccuracy(SIDE_COLOR, FILL_COLOR, mLocateCircleRadius);
			}
			
			if (mapLogic.mLogicCallback != null)
			{
				if (ret == GStatus.GD_ERR_OK)
				{
					if ((isAps == false) && (shouldPlayTTS == true))
					{
						// 第一次APS定位不播放
						mapLogic.mLogicCallback.onAPSLocationChanged(wgsLocation, true, isAps);
					}
					else
					{
						// 不播放TTS
						mapLogic.mLogicCallback.onAPSLocationChanged(wgsLocation, false, isAps);
					}
				}
				else
				{
					onGetMyPositionFailed(2);
				}
			}
			/** 语音指令 */
			if (isVoiceCommand == true)
			{
				mapLogic.speechCommandTransmitter(
						13,
						1, "无名道路");
				isVoiceCommand = false;
			}
		}
	}
	
	/**
	 * 销毁APS网络定位
	 */
	public void apsDestroy()
	{
		if (iAPS != null)
		{
			isdestory = true;
			if (locationHandler != null)
			{
				locationHandler.removeCallbacksAndMessages(null);
			}
			iAPS.destroy();
			iAPS = null;
			shouldInit = true;
		}
	}
	
	/**
	 * 设置定位精度圈可显示
	 * @param enable 设置精度圈是否显示
	 */
	public void setLocateCircleEnable(boolean enable)
	{
		// Disabling draws the circle with radius 0 and keeps the stored radius, so re-enabling
		// restores the last accuracy.
		enableLocateCircle = enable;
		if (enableLocateCircle == true)
		{
			mapLogic.mNaviLogic.setPositioningAccuracy(SIDE_COLOR, FILL_COLOR, mLocateCircleRadius);
		}
		else
		{
			mapLogic.mNaviLogic.setPositioningAccuracy(SIDE_COLOR, FILL_COLOR, 0f);
		}
	}
	
	/**
	 * 启动APS 网络定位
	 * @return 始终为true
	 */
	boolean startIAPS(boolean shouldPlayTTS, boolean isVoiceCommand)
	{
		// Clears isdestory even when a locate is already running. In that case the new TTS and
		// voice flags are ignored and the method still returns true.
		isdestory = false;
		if (isLocating == false)
		{
			isLocating = true;
			apslocation = null;
			/** Aps初始化 */
			this.shouldPlayTTS = shouldPlayTTS;
			this.isVoiceCommand = isVoiceCommand;
			// The APS instance is created and configured once, and again after apsDestroy.
			if (shouldInit == true)
			{
				iAPS = Factory.getInstance();
				iAPS.init(mapLogic.mAppContext);
				iAPS.setUseCache(true);
				iAPS.setGpsOffset(true);
				// Comma-separated auth string that ends with the SDK version, the apk version and
				// the user id.
				String auth = "YOUR_APS_PRODUCT_ID##YOUR_APS_KEY##anav," + RouteAroundHelper.sdkVersion + ","
						+ Resource.getResource(mapLogic.mAppContext).mApkVersion + "," + NaviApplication.userid;
				iAPS.setAuth(auth);
				if (Tool.LOG)
				{
					Tool.LOG_D("autonavi.chz", "iaps version = " + iAPS.getVersion());
				}
				shouldInit = false;
			}
			/** 启动定位 */
			ApsLocateThread apsLocateTread = new ApsLocateThread(this);
			apsLocateTread.start();
			return true;
		}
		return true;
	}
}
