package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 *  地图图层插件
 */
public interface IMapLayerPlugin extends IPlugin{
	
	/**
	 * Same key values as ILayerPlugin, except for KEY_MAP_ROADNAME.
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
	/**
	 * The value here is "map_raodname". A Bundle written with ILayerPlugin.KEY_MAP_ROADNAME is not
	 * found under this key.
	 */
	public static final String KEY_MAP_ROADNAME="map_raodname";
	public static final String KEY_MAP_AREANAME="map_areaname";
	
	/**
	 * 请求数据
	 * @param callback
	 * @param mapInfo
	 * @param currentZoom
	 * @param adminCode
	 */
	void requestData(IMapLayerDataCallback callback, Bundle mapInfo, int currentZoom, int adminCode);
	
	/**
	 * 当插件被添加到Layers中
	 */
	void onAddToMap();
	
	/**
	 * 当插件被从Layers移除
	 */
	void onRemoveFromMap();
	
	
	
	/**
	 * 获得自定义图层图标
	 * Interface of getting Customized Around Layer icon
	 * @return
	 */
	public Bitmap getLayerIcon();
	
	
	/**
	 * 获得自定义图标
	 * Interface of getting Customized icon
	 * @return
	 */
	public Bitmap getMapIcon();
	
	
	public boolean hasSubList();
	/**
	 * 获得自定义图层子列表的图标列表
	 * Interface of getting Customized Around Layer sublist icon 
	 * @return
	 */
	public Bitmap[] getSubLayerIcons();
	
	/**
	 * 获得自定义图层子列表的图标列表
	 * Interface of getting Customized Around Layer sublist icon 
	 * @return
	 */
	public Bitmap[] getSubMapIcons();
	
	/**
	 * 获得自定义图层的子列表数目
	 * Interface of getting Customized number of Around sub-list
	 * @return
	 */
	public int getSubNum();
	
	
	/**
	 * 获得自定义图层子列表的模式节点列表
	 * Interface for the acquisition of custom Around Layer sub-list model sheet list
	 * @param locale
	 * @return
	 */
	public String[] getSubTitles(Locale locale);
	
	
	/**
	 * 获得自定义图层子列表的模式描述
	 * Interface for the acquisition of custom Around Layer sub-list pattern descriptions
	 * @param locale
	 * @return
	 */
	public String[] getSubDescriptions(Locale locale);
	
	
	/**
	 * Callback for requestData. The type argument identifies the data type that began, finished or
	 * failed.
	 */
	interface IMapLayerDataCallback{
		public void onBegin(int type);
		/**
		 * onDataChanged reports appended data. For example, startIdx 10 with addCount 5 marks
		 * entries 10 to 14 as new.
		 */
		public void onFinish(List<Bundle> dataList, Bitmap tip, int type);
		
		/**
		 * 
		 * @param datas 数据 
		 * @param tip tip
		 * @param startIdx 增加数据的起始 个数
		 * @param addCount 增加数据的 个数
		 */
		public void onDataChanged(List<Bundle> datas, Bitmap tip, int startIdx, int addCount);
		
		/**
		 * 
		 * @param reason 失败原因
		 * @param type 数据类型
		 */
		public void onError(String reason, int type);
	}
}
