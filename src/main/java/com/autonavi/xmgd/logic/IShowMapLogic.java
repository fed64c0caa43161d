/*
 * Declares the logic behind showing POIs on the map. showMultiMap receives a PoiUnion, a display
 * mode and an optional search keyword. The POIs are then paged in groups: hasPrePois and
 * hasNextPois guard showPrePoi and showNextPoi. The SHOWMAP_TYPE constants 0 to 5 name what the
 * screen is being used for (general browsing, or picking start, destination, waypoint, home or
 * company). Changes reach the view through IMapShowLogicListener as lists of POIs to add or
 * remove.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.poiunion.PoiUnion;

import java.util.ArrayList;

public interface IShowMapLogic extends ILogic {
	
	/**
	 * 界面显示类型：普通类型
	 */
	public static final int SHOWMAP_TYPE_GENERAL = 0;
	/**
	 * 界面显示类型：选择起点界面
	 */
	public static final int SHOWMAP_TYPE_SELECTSTART = 1;
	/**
	 * 界面显示类型：选择终点界面
	 */
	public static final int SHOWMAP_TYPE_SELECTDEST = 2;
	/**
	 * 界面显示类型：选择途经点界面
	 */
	public static final int SHOWMAP_TYPE_SELECTWAYPOIINT = 3;
	/**
	 * 界面显示类型：设置家界面
	 */
	public static final int SHOWMAP_TYPE_SELECTHOME = 4;
	/**
	 * 界面显示类型：设置公司界面
	 */
	public static final int SHOWMAP_TYPE_SELECTCOMPANY = 5;
	
	/**
	 * 从地图界面返回
	 */
	public void showMapBack();
	
	/**
	 * 从地图界面返回，不改变状态
	 */
	public void showMapBackNoChangedStatus();
	
	/**
	 * 在地图上显示多个POI
	 * @param PoiUnion
	 * @param showType 显示的方式，主要是在显示单个点时显示的方式不一样(一般显示用显示范围，起点、终点和途径点用固定范围)
	 * @param keyword 如果是POI查询，传入关键字
	 */
	public void showMultiMap(PoiUnion poiUnion, int showType, String keyword);
	
	
	/**
	 * 获取多个POI时总的POI
	 * @return List<PoiInfo>
	 */
	public ArrayList<PoiInfo> getShowMultiMapPois();
	
	/**
	 * 是否需要显示地图数据信息
	 */
	public boolean shouldShowMapPois();
	
	/**
	 * 获取多个POI点在地图显示时传入的PoiUnion
	 */
	public PoiUnion getShowMultiMapPoiUnion();

	/**
	 * 获取多个POI界面显示时的POI关键字
	 */
	public String getKeyWord();
	
	/**
	 * 是否有下一组
	 * false表示没有
	 */
	public boolean hasNextPois();
	
	/**
	 * 是否有上一组
	 */
	public boolean hasPrePois();
	
	/**
	 * 当前显示多个POI的类型，区别与显示单个POI时(考虑POI区域范围)
	 */
	public int getCurrentShowType();
	
	/**
	 * 显示上一组
	 */
	public void showPrePoi();
	
	/**
	 * 显示下一组
	 */
	public void showNextPoi();
	
	/**
	 * 获取地图返回的Activity名称
	 * @return 返回Activity的名称
	 */
	public String getBackActivityName();
	
	/**
	 * 获取当前界面显示的Poi集合
	 */
	public ArrayList<PoiInfo> getCurrentShowList();

/**
 * POIs are handed over as whole ArrayList batches. On removal the listener also drops any
 * information it attached to those POIs.
 */
public interface IMapShowLogicListener extends ILogic.ILogicCallback {
	
	/**
	 * Logic新增地图POI
	 */
	public void addShowMapPois(ArrayList<PoiInfo> showPois);
	
	/**
	 * Logic移除地图POI，同时需要移除与该POI相关的信息
	 */
	public void removeShowMapPois(ArrayList<PoiInfo> removePois);
	
	public void onShowMapBack();
	
	/**
	 * One method serves both cases, with the show flag telling the listener whether to display the
	 * bubble for bubbleInfo.
	 */
	public void moveAndShowTip(PoiInfo bubbleInfo, boolean show);
}
}
