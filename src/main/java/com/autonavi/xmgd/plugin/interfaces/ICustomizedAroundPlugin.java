package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * Custom "around" category with sub lists. Titles, descriptions and icons are fetched per sub
 * list, and POI data for a sub list arrives asynchronously through IPOIDataCallback.
 */
public interface ICustomizedAroundPlugin extends IPlugin {
	/**
	 * Keys read from each POI Bundle handed to onFinish.
	 */
	public static final String KEY_NAME="name";
	public static final String KEY_TELEPHONE="telephone";
	public static final String KEY_ADDRESS="address";
	public static final String KEY_LON="lon";
	public static final String KEY_LAT="lat";
	public static final String KEY_ADMINCODE="admincode";
	
	/**
	 * 获得自定义环视图标
	 * Interface of getting Customized Around icon
	 * @return
	 */
	public Bitmap getIcon();
	
	/**
	 * 获得自定义环视子列表图标列表
	 * Interface of getting icon list of Customized Around sub list
	 * @return
	 */
	public Bitmap[] getSubIcons();
	
	/**
	 * 获得环视子列表数目
	 * Interface of getting Customized number of Customized Around sublist
	 * @return
	 */
	public int getSubListSize();
	
	/**
	 * 获得自定义环视子列表模式节点列表
	 * Customized for the acquisition of the Around sub-list mode node list
	 * @param locale
	 * @return
	 */
	public String[] getSubTitles(Locale locale);
	
	
	/**
	 * 获得自定义环视子列表模式描述
	 * Customized for the acquisition of the Around sub-list mode description
	 * @param locale
	 * @return
	 */
	public String[] getSubDescriptions(Locale locale);
	
	/**
	 * 请求子列表对应的POI数据，结果通过callback返回
	 * Request POI data of a sub list, results are delivered through the callback
	 */
	public void requestPoiData(int listIndex, int lon, int lat, int range, IPOIDataCallback callback);
	
	/**
	 * Result channel for requestPoiData. Failures arrive as a reason string through onError
	 * instead of as an exception.
	 */
	interface IPOIDataCallback{
		public void onBegin();
		public void onFinish(List<Bundle> pois, boolean more);
		public void onError(String reason);
	}
}
