package com.autonavi.xmgd.mvc.interfaces;

import android.graphics.Bitmap;

import com.meltadex.mek.POI;
import com.meltadex.mek.ROADINFO;

/**
 * Model side of the map: simulation and navigation control, drawing, routing and view commands.
 * Boolean results tell whether a command took effect. Draw methods return the bitmap to show. The
 * three calRoute overloads take one destination, several points to pass, or road records. A
 * registered observer receives the map, overview, zoom and simulation callbacks.
 */
public interface IMapModel {
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//Navi
	/**
	 * 开始模拟导航
	 * @param argInterval
	 * @return
	 */
	public boolean startSimulate(int argInterval);
	
	/**
	 * 暂停模拟导航
	 * @return
	 */
	public boolean pauseSimulate();
	
	/**
	 * 继续模拟导航
	 * @return
	 */
	public boolean resumeSimulate();
	
	/**
	 * 停止模拟导航
	 * @return
	 */
	public boolean stopSimulate();
	
	/**
	 * 开始导航
	 * @return
	 */
	public boolean startNavi();
	
	/**
	 * 停止导航
	 * @return
	 */
	public boolean stopNavi();
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//Map
	/**
	 * 绘制地图
	 * @return 返回屏幕bitmap
	 */
	public Bitmap drawMap();
	
	/**
	 * 绘制全览线路图
	 * @return 返回屏幕bitmap
	 */
	public Bitmap drawWhole();
	
	/**
	 * 绘制放大
	 * @return
	 */
	public Bitmap drawZoom();
	
	/**
	 * 获得地图数据
	 * @return
	 */
	public boolean getMapData();
	
	/**
	 * 获得全局导航数据
	 * @return
	 */
	public boolean getWholeData();
	
	/**
	 * 获得放大数据
	 * @return
	 */
	public boolean getZoomData();
	
	/**
	 * 初始化
	 * @return
	 */
	public boolean initialize();
	
	/**
	 * 反初始化
	 * @return
	 */
	public boolean uninitialized();
	
	/**
	 * 移动地图焦点到拖动位置
	 * @param argX
	 * @param argY
	 * @return
	 */
	public boolean moveMapTo(int argX,int argY);
	
	/**
	 * 移动地图焦点到某一点
	 * @param argPoi
	 * @return
	 */
	public boolean moveMapTo(POI argPoi);
	
	/**
	 * 设置起点
	 * @param argPoi
	 * @return
	 */
	public boolean setStartPoint(POI argPoi);
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//Route
	/**
	 * 根据目的地计算路径
	 * @param argEnd
	 * @return 是否计算到
	 */
	public boolean calRoute(POI argEnd);
	
	/**
	 * 根据多经过点计算路径
	 * @param argPois
	 * @return 是否计算到
	 */
	public boolean calRoute(POI[] argPois);
	
	/**
	 * 根据UID计算路径,支持后续扩展经过点
	 * @param argRoad
	 * @return 是否计算到
	 */
	public boolean calRoute(ROADINFO[] argRoad);
	
	/**
	 * 删除路径
	 * @return
	 */
	public boolean deleteRoute();
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//View
	/**
	 * 设置白天
	 * @return
	 */
	public boolean setDay();
	
	/**
	 * 设置夜晚
	 * @return
	 */
	public boolean setNight();
	
	/**
	 * 设置视图级别
	 * @param argLevel
	 * @return
	 */
	public boolean setScaleLevel(int argLevel);
	
	/**
	 * 设置视图模式为车头、北、3维
	 * @param argMode
	 * @return
	 */
	public boolean setViewMode(int argMode);
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//Zoom
	/**
	 * 放大
	 * @return
	 */
	public boolean zoomIn();
	
	/**
	 * 缩小
	 * @return
	 */
	public boolean zoomOut();
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//listener
	/**
	 * 注册观察者
	 * @param argObserver
	 */
	public void registerObserver(IMapModelObserver argObserver);
	/**
	 * 删除观察者
	 * @param argObserver
	 */
	public void removeObserver(IMapModelObserver argObserver);

}
