/*
 * Declares the contract for a map layer plugin. The host turns a layer on with useLayer, passing
 * an ILayerDataCallback and a Bundle, and turns it off with unuseLayer. executeOpera runs an
 * operation and returns its result as a Bundle, while startOpera reports back through the callback
 * instead. The string constants are the Bundle keys that host and plugin share for points, map
 * position, entry point, detail text and operation results.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

/**
 *  地图图层插件
 */
public interface ILayerPlugin extends IPlugin{
	/**
	 * These six point keys use the same strings as those in ICustomizedAroundPlugin and
	 * IMapLayerPlugin, so the same entries can be read under either interface's names.
	 */
	public static final String KEY_NAME="name";
	public static final String KEY_TELEPHONE="telephone";
	public static final String KEY_ADDRESS="address";
	public static final String KEY_LON="lon";
	public static final String KEY_LAT="lat";
	public static final String KEY_ADMINCODE="admincode";
	
	public static final String KEY_MAP_LON="map_lon";
	public static final String KEY_MAP_LAT="map_lat";
	public static final String KEY_MAP_ADMINCODE="map_admincode";
	public static final String KEY_MAP_ROADNAME="map_roadname";
	public static final String KEY_MAP_AREANAME="map_areaname";
	
	public static final String KEY_ENTER_LON="enter_lon";
	public static final String KEY_ENTER_LAT="enter_lat";
	
	public static final String KEY_ICON_INDEX="icon_index";
	
	public static final String KEY_DEEP_TITLE = "deep_title";
	public static final String KEY_DEEP_TIME = "deep_time";
	public static final String KEY_DEEP_CONTENT = "deep_content";
	public static final String KEY_DEEP_ORIGIN = "deep_origin";
	public static final String KEY_DEEP_OPERAS = "deep_operas";
	
	/**
	 * The two int constants below, 0 for get content and 1 for get detail, are the defined
	 * operation types; onDataChanged also receives an int operaType.
	 */
	public static final String KEY_OPERA_TYPE = "opera_type";
	
	public static final int KEY_OPERA_TYPE_GETCONTENT = 0;
	public static final int KEY_OPERA_TYPE_GETDETAIL = 1;
	
	public static final String KEY_OPERA_RESULT_CONTENT = "opera_result_content";
	
	public static final String KEY_OPERA_RESULT_LIST = "opera_result_list";
	
	public static final String KEY_OPERA_RESULT_ITEM_TITLE = "opera_result_title";
	public static final String KEY_OPERA_RESULT_ITEM_ORIGIN = "opera_result_origin";
	public static final String KEY_OPERA_RESULT_ITEM_TIME = "opera_result_time";
	public static final String KEY_OPERA_RESULT_ITEM_PICURL = "opera_result_picurl";
	/**
	 * This uses the same string as KEY_OPERA_RESULT_CONTENT, so within a single Bundle both names
	 * read and write the same entry.
	 */
	public static final String KEY_OPERA_RESULT_ITEM_CONTENT = "opera_result_content";
	
	/**
	 * 使用该layer
	 * @param callback
	 * @param param
	 */
	public void useLayer(ILayerDataCallback callback,Bundle param);
	
	/**
	 * 操作 
	 * @param operaArg 操作参数
	 * @return 操作结果
	 */
	public Bundle executeOpera(Bundle operaArg);
	
	/**
	 * 取消该layer
	 */
	public void unuseLayer();	
	
	
	/**
	 * 根据插件操作单独启动一个自定义activity
	 * Start a custom activity according
	 * @param callback opera result 
	 * @param operaArg 操作参数
	 */
	public void startOpera(ILayerDataCallback callback,Bundle operaArg);
	
	/**
	 * onBegin, onFinish and onError report a load. onDataChanged carries the operation type as
	 * well as the data. onOperaResult hands back a Bundle, the same shape that executeOpera
	 * returns.
	 */
	public interface ILayerDataCallback{
		
		public void onBegin();
		public void onFinish(List<Bundle> datas);
		public void onError(String reason);
		public void onDataChanged(List<Bundle> datas, int operaType);
		public void onOperaResult(Bundle result);
	}
	
	/**
	 * 获得图层title的Icon
	 * Interface of getting layer title Icon
	 * @return
	 */
	public Bitmap getLayerTitleIcon();
	
	
	/**
	 * 获得自定义图层tip的icons
	 * Interface of getting layer tip Icons
	 * @return
	 */
	public Bitmap[] getLayerTipIcons();
	
	/**
	 * 获得自定义图层tip的icon
	 * Interface of getting layer tip Icon
	 * @return
	 */
	public Bitmap getLayerTipIcon();
}
