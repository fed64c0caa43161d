/*
 * Declares a traffic plugin. Each of the three request methods takes an ITrafficCallback and
 * returns a String. Results arrive as a Bundle through onTrafficInfo, or as an int code through
 * onException. Front traffic has its own controls: setFrontTrafficPeriod sets the interval,
 * requestFrontTraffic starts requests and stopFrontTrafficRequest ends them.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.os.Bundle;

/**
 *  交通路况插件
 */
public interface ITrafficPlugin extends IPlugin{
	/**
	 * The error codes sit at the bottom of the int range. NETWORK_EXCEPTION is Integer.MIN_VALUE
	 * (-2147483648), and the other two are MIN_VALUE+1 and MIN_VALUE+2, which keeps them apart
	 * from small ordinary codes.
	 */
	int UNSUPPORTEDOPERATION_EXCEPTION=Integer.MIN_VALUE+1;
	int UNKNOWN_EXCEPITON=Integer.MIN_VALUE+2;
	int NETWORK_EXCEPTION=Integer.MIN_VALUE;
	
	/**
	 * The values 0, 1 and 2 separate front, around and hotspot traffic callbacks.
	 */
	public final static int TRAFFIC_CALLBACK_TYPE_FRONT = 0;
	public final static int TRAFFIC_CALLBACK_TYPE_AROUND = 1;
	public final static int TRAFFIC_CALLBACK_TYPE_HOTSPOT = 2;
	
	public final static String KEY_CALLBACKTYPE="callbacktype";
	public final static String KEY_TRAFFICLIST="trafficlist";
	public final static String KEY_RESULTFLAG="resultflag";
	public final static String KEY_TIMESTAMP="timestamp";
	public final static String KEY_BATCHTIME="batchtime";
	public final static String KEY_URL="url";
	
	
	/**
	 * 回调,获取交通信息
	 * 
	 *
	 */
	interface ITrafficCallback{
		public void onTrafficInfo(Bundle info);
		public void onException(int code);
	}
	
	/**
	 * 通过经纬度异步获取周边交通信息
	 * @param zoom
	 * @param x
	 * @param y
	 * @param callback
	 */
	public String requestTrafficByPosition(double x, double y, float zoom, ITrafficCallback callback);
	
	/**
	 * 设置请求前方交通信息的间隔时间
	 * @param period 请求服务器的间隔时间
	 */
	public void setFrontTrafficPeriod(int period);
	
	/**
	 * 异步获取前方交通信息
	 * @param callback
	 */
	public String requestFrontTraffic(ITrafficCallback callback);
	
	/**
	 * 停止请求前方交通信息
	 */
	public void stopFrontTrafficRequest();
	
	/**
	 * 通过城市名和道路名异步获取交通信息
	 * @param cityName
	 * @param roadname
	 * @param callback
	 */
	public String requestTrafficByName(String cityName, String roadname, ITrafficCallback callback);
}
