package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * Location service for the engine, used from GDBL_Startup to GDBL_Cleanup. Updates reach each
 * registered IBLOnLocationCallback, and unRegiesterLocationCallback takes the same instance.
 */
public interface ILocationBL {

	/**
	 * 开机
	 * 
	 * @param context
	 *            调用者的activity。
	 * @return 执行状态
	 */
	GStatus GDBL_Startup(Context context);

	/**
	 * 关机
	 * 
	 * @return 执行状态
	 */
	GStatus GDBL_Cleanup();

	/**
	 * 获取卫星信息
	 * 
	 * @param satelliteInfo
	 */
	GStatus GDBL_GetSatelliteInfo(GSatelliteInfo[] satelliteInfo);

	/**
	 * 注册位置回调接口
	 * 
	 * @param callback
	 */
	void regiesterLocationCallback(IBLOnLocationCallback callback);

	/**
	 * 开始请求GPS
	 */
	void GDBL_StartRequestGPS();

	/**
	 * 反注册位置回调接口
	 * 
	 * @param callback
	 */
	void unRegiesterLocationCallback(IBLOnLocationCallback callback);

	/**
	 * 定位回调接口定义
	 * 
	 */
	interface IBLOnLocationCallback {

		/**
		 * 位置改变回调
		 * 
		 * @param nGSatelliteInfo
		 *            GPS位置信息
		 */
		void onLocationChanged(Location nGSatelliteInfo);

		/**
		 * 状态改变回调
		 * 
		 * @param status
		 *            the status
		 */
		void onLocationStatusChanged(int status, int satellite);
	}

}
