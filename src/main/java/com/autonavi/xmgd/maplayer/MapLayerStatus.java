package com.autonavi.xmgd.maplayer;

/**
 * 地图插件状态定义类
 * 
 *
 */
public class MapLayerStatus {

	/** 没有下载 **/
	public static int stateNone = 0;

	/** 下载出错 **/
	public static int stateError = 1;

	/** 下载中 **/
	public static int stateDownloading = 3;

	/** 下载成功 **/
	public static int stateDownloaded = 5;

	/** 不可用 **/
	public static int stateUnavailable = 8;
}
