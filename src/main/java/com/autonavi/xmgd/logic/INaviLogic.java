/*
 * Declares the navigation facade over the engine: lifecycle (setNaviResouceDir, startUp, register,
 * cleanUp), map view and zoom control, screen and geographic coordinate conversion, distances,
 * road and city database queries, and drawing hooks. Listeners come in add/remove pairs. Some are
 * typed by the nested interfaces declared at the end of this interface (IDemoCallback,
 * IOnGuideEndCallback, ISafeCallback), others by INaviBL's callback interfaces. Most operations
 * return a GStatus from the engine's enum types. showRouteCross links this interface to
 * IShowCrossLogic through that interface's IShowCrossEndListener.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.INaviBL.IDeviateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IRouteResultCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IViewToOverviewCallback;
import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadCityInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.poi.PoiInfo;

public interface INaviLogic
{	
	/**
	 * addCallback is overloaded by listener type and Java picks the overload from the argument's
	 * static type. An object implementing two of these callback interfaces needs a cast to pick
	 * one, and the matching removeCallback call needs the same cast.
	 */
	void addCallback(INaviLogic.IDemoCallback callback);
	
	void removeCallback(INaviLogic.IDemoCallback callback);
	
    void addCallback(INaviLogic.IOnGuideEndCallback callback);
	
	void removeCallback(INaviLogic.IOnGuideEndCallback callback);
	
	void addMapOperateCallback(INaviBL.IMapOperateCallback callback);
	
	void removeMapOperateCallback(INaviBL.IMapOperateCallback callback);
	
	void addViewToOverviewCallback(INaviBL.IViewToOverviewCallback callback);
	
	void removeViewToOverviewCallback(INaviBL.IViewToOverviewCallback callback);
	
	void addRouteResultCallback(INaviBL.IRouteResultCallback callback);
	
	void removeRouteResultCallback(INaviBL.IRouteResultCallback callback);
	
	void addCallback(INaviLogic.ISafeCallback callback);
	
	void removeCallback(INaviLogic.ISafeCallback callback);
	
	void addDeviateCallback(INaviBL.IDeviateCallback callback);
	
	void removeDeviateCallback(INaviBL.IDeviateCallback callback);
	
	GStatus getEngineInitStatus();
	
	void setNaviResouceDir(String path);
	
	GStatus startUp(Context context);
	
	void cleanUp();
	
	GStatus register();
	
	IMapOperator getMapOperator();
	
	// 设置比例尺相关信息
	void setScaleRate(int x, int y);
	
	/**
	 * GPS打点数据存档
	 * @param:isNeedDump 是否打点
	 */
	void setDumpNMEAEnable(boolean isNeedDump);
	
	/**
	 * 获取当前地图中心点
	 */
	GCoord getMapCenterCoord();
	
	/**
	 * 获取当前地图中心点行政区划信息
	 */
	int getMapCenterAdmincode();
	
	/**
	 * 获取当前表示限制车速的车速
	 */
	int getCurrentLimitSpeed();
	
	PoiInfo selectPoi(GCoord destpoint);
	
	PoiInfo getMapCenterPoi();
	
	GMapCenterInfo getMapCenterInfo();
		
	/**
	 * 是否被操作过
	 */
	boolean isMapMoved();
	
	/**
	 * Both calDistanceTo methods take a single coordinate and supply the other end themselves (the
	 * car, or the map centre). They return a plain int with no unit in the signature.
	 */
	int calDistanceToCar(GCoord pr1);

	int calDistanceToMapC(GCoord pr1);
	
	GZoomLevel getZoomLevel(); 
	
	GStatus zoomToNoAnim(GZoomLevel level);
	
	void freezeMap();
	
	void unfreezeMap();
	
	/**
	 * 恢复了视图
	 */
	GStatus recoveryView(boolean force);
	
	GStatus setTrackLineInfo(GTrackLineInfo [] trackLineInfo, GRect rect);
	
	GStatus setGetElementCB(IGCustomElementCallback cb);

	/**
	 * The counts are passed separately from the arrays rather than read from their length, so len
	 * and bitmapLen are what describe the data passed.
	 */
	GStatus setGetElementList(GCustomElement[] elementlist,int len, GBitmap[] bitmaps, int bitmapLen);

	void repaintMap();
	
	boolean isInOverView();
	
	/**
	 * Apart from the end listener, every argument is a positional int or boolean. Swapping
	 * moveStart, selected and iCrossType still compiles, so call sites must keep this exact order.
	 */
	GStatus showRouteCross(IShowCrossLogic.IShowCrossEndListener obj,int moveStart,int selected, int iCrossType,boolean bIsShowFullCrossScr,boolean bIsFullBmp);
	
	GStatus setECompassData(GECompassData para);
	
	boolean isShowRouteCross();
	
	void setGDrawMapCallback(IGDrawMapCallback cb);

	boolean drawText(String sText, int x, int y, int w, int h, int color, int  bkcolor, int textSize, int align, int backmode,int width);
	
	void repaintMapUseType();
	
	void viewWholeMap();
	
	void viewMainMap();
	
	/**
	 * 创建地图MAPVIEW
	 */
	GStatus createMapView();
	
	void destroyMapView();

	void viewShowCrossMap(int cross);
	
	void goCar();
	
	void setMapViewBackground(boolean isDefault);
	
	GZoomObject getZoomViewObject();

	/**
	 * screenToGeoCoord and geoToScreenCoord take and return opposite coordinate types: GFCoord on
	 * the screen side and GCoord on the geographic side.
	 */
	GCoord screenToGeoCoord(GFCoord pos);

	GCarInfo getCarInfo();
	
	GFCoord geoToScreenCoord(GCoord geoPos);
	
    boolean isCarLaneShown();
	
    void showCarLanes();
    
    void hideCarLanes();

	/**
	 * The return is only a GStatus, so any bitmap has to come back through the image array the
	 * caller passes. unLoadImage takes a single bitmap with the same GImageParam.
	 */
	GStatus  getImage(GImageParam para, GBitmap[] image);
	
	GStatus  unLoadImage(GImageParam para, GBitmap image);
	
	GStatus getGHighWayManeuverInfo(GHighWayManeuverInfo[] info);
	
	GMapViewInfo GetMapViewInfo();

	void speakNaviSound();

	/**
	 * Like getImage, this returns only a status, so the rect array is the caller's slot for the
	 * result. getRouteCityInfo and WGSToGDCoord follow the same array pattern.
	 */
	GStatus configsGetRect(GParam param, GRect[] rect);

	GStatus viewToOverView(GRect view, GTransFormType type, GRect rect,
			boolean b);
	
	GStatus showMapView(GMapViewType type,int width, int height, int zoom);

	GStatus closeZoomView();

	GStatus getRouteCityInfo(int startCityCode, GGuideRouteType routetype ,GAdaLevel adalevel, GGuideRouteCityInfo[] guideInfo);

	/**
	 * The database methods share the (code, GDbType) signature in prepare, delete and finished
	 * forms. The loc-prefixed set below mirrors them.
	 */
	GStatus prepareUpdateCityDB(int code ,GDbType tp);

	GStatus deleteCityDB(int code ,GDbType tp);

	GStatus updateCityDBFinished(int code ,GDbType tp);
	
	GStatus locPrepareUpdateCityDB(int code ,GDbType tp);

	GStatus locDeleteCityDB(int code ,GDbType tp);

	GStatus locUpdateCityDBFinished(int code ,GDbType tp);
	
	GStatus adjustCar(GCoord coord);

	/**
	 * With three calDistance overloads, a call like calDistance(null, null) is ambiguous between
	 * the GFCoord and GCoord forms and will not compile without a cast.
	 */
	int calDistance(GFCoord pos1, GFCoord to);
	
	/**
	 * All four arguments are ints, latitude before longitude for each point, so swapped arguments
	 * compile silently.
	 */
	int calDistance(int lat, int lon, int lat1, int lon1);
	
	int calDistance(GCoord pr1, GCoord pr2);
	
	GDetourRoadCityInfo[] getDetourRoadCityInfo(String city);

	GStatus addDetourRoad(GDetourRoadInfo detourRoad);

	GRoadAttr getRoadAttr(GObjectId curRoad, GObjectId nextRoad, int dis);
	
	GRoadInfo getRoadInfoByCoord(GCoord pr);
	
	/**
	 * 更新云端避让信息
	 * @param info 字符串形式的信息
	 * @return 操作状态
	 */
	GStatus updateCloudAvoidInfo(String info);
	public String getNameFormCoord(GCoord location);

	GStatus setPositioningAccuracy(GRGBA outsideColor, GRGBA insideColor,float minPixels);
	
	void setBuildingRaiseInfo(GBuildRaiseInfo info);

	GStatus changeParallelRoad();

	void moveMap(GMoveMap stMapCenter);

	/**
	 * Like the int calDistance, this overload takes latitude first. The other moveMap overload
	 * bundles the position into a GMoveMap.
	 */
	void moveMap(int lat, int lon, GMoveMapOp model);
	
	GStatus WGSToGDCoord(GCoord gpsCoord, GCoord[] gcjCoord);

/**
 * Nested interfaces are implicitly public and static, so callers name them as
 * INaviLogic.IDemoCallback and so on. Demo progress arrives as a GStatus value rather than text.
 */
public interface IDemoCallback {
	
	void onDemoing(GStatus message);

}

public interface IOnGuideEndCallback {

	/**
	 * 导航结束时调用
	 */
	public void onGuideEnd();
}

/**
 * Failures are split between login and update. Only the network-error variants carry an int state,
 * and onTMCStatusChanged reports the new on/off flag.
 */
public interface IOnTmcCallback{

	/**
	 * 城市没有实况数据
	 * @param adcode
	 */
	public void onTMCCityNoData(int adcode);

	/**
	 * 登陆沟通失败
	 */
	public void onTMCLoginFailed();
	
	/**
	 * 登陆网络错误
	 * @param state 网络错误
	 */
	public void onTMCLoginNetError(int state);

	/**
	 * 更新失败
	 */
	public void onTMCUpdateFailed();

	/**
	 * 更新实况的网络错误
	 * @param state 网络错误状态
	 */
	public void onTMCUpdateNetError(int state);

	/**
	 * 成功实况更新
	 */
	public void onTMCUpdateSuccess();

	/**
	 * 开启实况状态发生改变
	 * @param bOpen 实况状态是否开启
	 */
	public void onTMCStatusChanged(boolean bOpen);
}

/**
 * Reports each change as an old and new pair of ints. getCurrentLimitSpeed gives only the current
 * value on demand.
 */
public interface ISafeCallback {

	/**
	 * 限制车速改变的回调接口。
	 * 
	 * @param oldSpeed
	 *            旧的限制车速
	 * @param newSpeed
	 *            新的限制车速
	 */
	void onLimitSpeedChanged(int oldSpeed, int newSpeed);

}
}
