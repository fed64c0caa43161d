package com.autonavi.xm.navigation.server.interfaces;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.location.GGpsInfo;
import com.autonavi.xm.navigation.server.location.GGpsInfoEx;
import com.autonavi.xm.navigation.server.location.GSatelliteInfo;

/**
 * 提供GPS定位信息和卫星信息<br>
 * 
 */
public interface IGDBL_Location {
	/**
	 * 设置GPS信息
	 * 
	 * @param pGPSInfo  GPS信息
	 * @return GStatus对象
	 */
	GStatus GDBL_SetGPSInfo(GGpsInfoEx pGPSInfo);

	/**
	 * 重置GPS信息
	 * 
	 * @return GStatus对象
	 */
	GStatus GDBL_LocResetGpsInfo();

	/**
	 * 获取GPS信息
	 * 
	 * @param pGPSInfo	 GPS信息
	 * @return GStatus对象
	 */
	GStatus GDBL_GetGPSInfo(GGpsInfo[] pGPSInfo);

	/**
	 * 设置卫星信息
	 * 
	 * @param bGPSSignal  卫星数和记录信息结构，两个通道，GPS和北斗
	 * @return GStatus对象
	 */
	GStatus GDBL_SetSatelliteInfo(GSatelliteInfo[] bGPSSignal);

	/**
	 * 获取卫星信息
	 * 
	 * @param b  卫星数和记录信息结构，两个通道，GPS和北斗
	 * @return GStatus对象
	 */
	GStatus GDBL_GetSatelliteInfo(GSatelliteInfo[] b);
		
	/**
	 * 将获得的定位信息传递给引擎
	 * 
	 * @param nGPSTime GPS时间<br>
	 * @return GStatus对象
	 */
	GStatus GDBL_DispatchGps(long nGPSTime);

}
