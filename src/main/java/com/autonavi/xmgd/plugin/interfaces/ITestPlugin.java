/*
 * Declares a plugin used for testing. It hands the host a Bitmap, a View built for a host
 * Activity, a layout parser chosen by id, and arbitrary Object data. It sends requests to the host
 * as a message code through a Handler. POI lists come back through IPOIDataCallback.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.List;

/**
 * 用于测试用的插件接口
 *
 */
public interface ITestPlugin extends IPlugin{
	
	// 常用变量
	public static final String KEY_NAME="name";
	/**
	 * These keys use the same strings as the POI keys of the other plugin interfaces, with
	 * KEY_CITY added.
	 */
	public static final String KEY_TELEPHONE="telephone";
	public static final String KEY_ADDRESS="address";
	public static final String KEY_CITY="city";
	public static final String KEY_LON="lon";
	public static final String KEY_LAT="lat";
	public static final String KEY_ADMINCODE="admincode";
	
	
	/**
	 * 获取插件中的Bitmap
	 * @return
	 */
	public Bitmap getBitmap();
	
	
	/**
	 * 获取插件中的View
	 * @return
	 */
	public View getView(Activity host);
	
	
	/**
	 * 获取插件中的Layout xml
	 * @return
	 */
	public XmlResourceParser getLayout(int layoutId); 
	
	/**
	 * 获取插件中的某些数据
	 * @return
	 */
	public Object test(Activity host);
	
	
	/**
	 * 利用插件发送请求给主地图
	 * @param h 发送消息的句柄
	 * @param what 消息代码
	 */
	public void requestSomething(Handler h, int what);
	
	/**
	 * 利用插件向渠道发送数据请求，为Searcher提供数据
	 * @param callback 回调函数句柄
	 */
	public void requestPoiData(IPOIDataCallback callback);
	
	/**
	 * 插件的POI数据传输接口
	 *
	 */
	interface IPOIDataCallback{
		/**
		 * Each call delivers a list of POI Bundles together with a reset flag.
		 */
		public void onPoiDataCome(List<Bundle> poiList, boolean reset);
	}
}
