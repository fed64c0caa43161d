package com.autonavi.xmgd.interfaces;

import android.location.GpsSatellite;

import com.meltadex.mek.GPSINFO;

public interface ILbsListener {
	
	/**
	 * Provider codes passed as argProvider to the callbacks below. They are this interface's own
	 * values, not Android provider names.
	 */
	public static final int GPS_PROVIDER = 0;	
	public static final int NETWORK_PROVIDER = 1;
	public static final int NULL_PROVIDER = 2;
	/**
	 * 对搜星、更改定位模式、取消定位的回结果
	 * @param argProvider 本专题定义
	 * @param argStatus {@link LocationProvider.OUT_OF_SERVICE,TEMPORARILY_UNAVAILABLE,AVAILABLE}
	 */
	void onStatusChanged (int argProvider,int argStatus);
	
	/**
	 * 更新定位信息
	 * @param argProvider 本专题定义
	 * @param argNewLocation	系统定义
	 */
	void onLocationUpdate (int argProvider, final GPSINFO argNewLocation);
	
	/**
	 * 获得当前的卫星信息
	 * @param argSats
	 */
	void onSatellitesUpdate(Iterable<GpsSatellite> argSats);
}
