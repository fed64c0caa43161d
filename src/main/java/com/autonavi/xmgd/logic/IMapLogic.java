/*
 * Declares the contract between the map screen and its logic. The screen calls these methods for
 * positioning, real-scene guidance, route searches, trace signs and tip pops. The logic answers
 * through IMapLogicCallback, which reaches it in onCreate. IMapView is the view side that the
 * logic receives through setMapView. IMapGestureListener carries touch gestures from that view.
 * The TRACES_SIGN_TYPE constants select which speed sign showTraceSigns draws.
 */
package com.autonavi.xmgd.logic;

import android.graphics.Rect;
import android.location.Location;
import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.logic.ILogic.ILogicCallback;
import com.autonavi.xmgd.navigator.MapTouchHandler;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tip.TipBasePayload;

import java.util.ArrayList;

public interface IMapLogic extends ILogic {
	/** 地图类回调接口 */
	public interface IMapLogicCallback extends ILogicCallback{
		/**
		 * Distinct codes for onAPSLocationFailed(int); the String overload carries a message
		 * instead of a code.
		 */
		int APS_ERROR_CODE_NETWORK_ERROR	= 0x1;
		int APS_ERROR_CODE_SET_START_FAIL	= 0x2;
		
		void onAddPoiPop(PoiInfo poi);

		void onDayNightChanged(boolean bDayMode);
		
		void onAPSLocationChanged(Location lcn, boolean bFirstLocate, boolean bAutonaviCoord);
		void onAPSLocationFailed(int code);
		void onAPSLocationFailed(String error);
		
		/** 图层状态变化时，通知地图刷新 */
		void onMapLayerItemChanged();
	}
	
	/**
	 * Implemented by the map view; the logic stores it through setMapView and returns it from
	 * getMapView.
	 */
	public interface IMapView {
		boolean onTouch(MotionEvent ev);
		
		boolean onMotionEvent(MotionEvent ev);

		void onDayNightChanged(boolean bNaviMode);
		
		boolean isDynamiFigure();
		
		void setDynamiFigure(boolean enable);
		
		MapTouchHandler getMapFlingOperator();
		
		void setMapGestureListener(IMapGestureListener listener);
		
		void addPoiLayer(ArrayList<?> pois, Object[] images, Rect r);
		
		boolean removePoiLayer(ArrayList<?> pois);
		
		void removeAllPoiLayer();
		
		/**
		 * Takes up to four payloads at once, while showNaviTipPoi, showRCTipPoi and showDPPTipPoi
		 * take one each; every show method has an update method with the same parameters.
		 */
		void showTipPoi(PoiInfo info, TipBasePayload proTip, 
				TipBasePayload proTipNavi, TipBasePayload proTipRC, 
				TipBasePayload proTipDPP, boolean canDynamic);
		
		void updateTipPoi(PoiInfo info, TipBasePayload proTip, 
				TipBasePayload proTipNavi, TipBasePayload proTipRC, 
				TipBasePayload proTipDPP, boolean canDynamic);
		
		void showFullTipPoi(PoiInfo info, boolean canDynamic);
		
		void updateFullTipPoi(PoiInfo info, boolean canDynamic);
		
		void showNaviTipPoi(PoiInfo info, TipBasePayload proTipNavi, boolean canDynamic);
		
		void updateNaviTipPoi(PoiInfo info, TipBasePayload proTipNavi, boolean canDynamic);
		
		void showRCTipPoi(PoiInfo info, TipBasePayload proTipRC, boolean canDynamic);
		
		void updateRCTipPoi(PoiInfo info, TipBasePayload proTipRC, boolean canDynamic);
		
		void showDPPTipPoi(PoiInfo info, TipBasePayload proTipDPP, boolean canDynamic);
		
		void updateDPPTipPoi(PoiInfo info, TipBasePayload proTipDPP, boolean canDynamic);
		
		PoiInfo getTouchPOI(int x, int y);
		
		void removeTipPoi(boolean hide);
		
		GCustomElement[] getElementsToShow();
	}
	
	/**
	 * Gesture events that the map view passes on to the listener set through
	 * setMapGestureListener.
	 */
	public interface IMapGestureListener {
		boolean onSingleTapConfirmed(MotionEvent ev);
		void onGestureMovingMap();
		void onGestureNotMoveMap();
		void onUpdateFloatPanel();
		void onUpdateMapViewMode();
		void onGestureAddPoiPop(PoiInfo info);
	}
	
	/**
	 * Read side of setFirstCreate.
	 */
	boolean getFirstCreate();
	
	void setFirstCreate(boolean enable);

	int getSpeechCommandId();

    void getMyPosition();
    
	boolean isAROpen();
	
	/** 
	 * 进入实景导航 
	 */
	void doEnterGuide();

	/** 
	 * 退出实景导航
	 */
	void doExitGuide();
	
	/** 
	 * 初次进入实景
	 */
	void doFirstEnter();
	
	/** 
	 * 通过功能将实景的mapview设置给服务
	 * @param mapView 
	 */
	void setMapView(IMapView mapView);
	
	/**
	 * 获得服务中的实景实例
	 * @return this
	 */
	IMapView getMapView();
	
	/**
     * 添加路况信息层
     */
    void addSearchRoute();
    
    /**
     * 移除路况信息层
     */
    void removeSearchRoute();
    
    /**
     * 以指定坐标为中心进行沿路搜索
     */
    void doSearchRoute(GCoord coord, int searchType, int range, String keyword, MapLogicImpl.ISearchRoute searchRoute);
    
    /**
     * 更新实景中的道路和方向信息
     * @param mi
     * @param proceedingRadias 引擎提供
     */
    void updateARInfo(GManeuverInfo mi, float proceedingRadias);
    
    /**
     * 地图显示路况标识
     * @param speedTrace 速度数据
     * @param type 
     */
    void showTraceSigns(GCoord[] speedTrace, int type);
    
    /**
     * 显示起始和结束点的Icon
     * @param traceCoor 轨迹经纬度
     */
    void showTraceStartAndEndPoint(GCoord[] traceCoor);
    
 // 根据语音指令id传输相应配置值
 	void speechCommandTransmitter(int classId, int wParam, String lParam);
 	
 	/**
 	 * 判断地图是否可以点击
 	 * @param x
 	 * @param y
 	 */
 	boolean judgeMapCenterClicked(int x, int y);
 	
 	/**
 	 * Values for the type argument of showTraceSigns; 0 means no speed sign.
 	 */
 	public static final int TRACES_SIGN_TYPE_NONE = 0;// 无速度标识
 	public static final int TRACES_SIGN_TYPE_OVERSPEED = 1;// 超速
 	public static final int TRACES_SIGN_TYPE_ACCELERATE = 2;// 急加速
 	public static final int TRACES_SIGN_TYPE_BRAKE = 3;//急减速
 	public static final int TRACES_SIGN_TYPE_TURN = 4;//急转弯

 	/**
 	 * 获得高速信息
 	 * @return
 	 */
     HighWay getmHighWay();
     
     // 执行指定坐标点的数据查询 接口
     PoiInfo getPOIFromCoord(GCoord geoPoint);
     
     // 判断指定坐标点是否有地图数据 接口
     boolean isCoordHasData(GCoord geoPoint);

     /** 当地图图层的状态发生改变时 */
     void onMapLayerItemChanged();
     
     /**
      * Read side of setNeedShowGpsDlg.
      */
     boolean isNeedShowGpsDlg();
     
     void setNeedShowGpsDlg(boolean isNeedShow);
     
     void setLocateCircleEnable(boolean enable);
     
     /**
      * Counterpart of onAddPoiPop in the callback, for refreshing a pop that is already shown.
      */
     void onUpdatePoiPop(PoiInfo pi);
     
     /**
      * 根据经纬度在地图上显示pop
      */
     void setShowingTip(PoiInfo pi);
     
     /**
      * Read side of setShowingTip.
      */
     PoiInfo getShowingTip();
     
}
