/*
 * Declares the contract for a navigation engine facade covering map views, POI search, route
 * calculation and guidance, demo playback, city database maintenance, location input and user
 * safety marks. Most methods return a GStatus and hand results back through out-parameters: arrays
 * the caller allocates and the implementation writes into. Events that finish later reach the
 * caller through the nested callback interfaces, registered either with add/remove pairs or with
 * setters such as the search, draw-map and demo callbacks. The interface itself enforces no call
 * order, so any ordering between startup, view creation and the other calls rests on the
 * implementation.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.callback.ISafeInfoCallback;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadCityInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGetPoiInput;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GImagePix;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GOverViewParams;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaDataFlag;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordConvert;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GRouteCityType;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.IShowCrossLogic.IShowCrossEndListener;

/**
 * Methods declared in an interface are implicitly public and abstract, so whether a declaration
 * below spells out those modifiers makes no difference to implementers.
 */
public interface INaviBL {

		/**
		 * Nested interfaces of an interface are implicitly public and static. This one is
		 * registered through the single setCallback method rather than an add/remove pair, so the
		 * signature allows one demo listener to be passed per call.
		 */
		public static interface IGDemoCallback {
			
			/**
			 * demo 实行中
			 */
			public abstract void onDemoing(GStatus status);
			
			/**
			 * demo 需要停止
			 */
			public abstract void onDemoStoped();
		}
	
		/**
		 * Instances are passed to addViewToOverviewCallback and removeViewToOverviewCallback;
		 * GDBL_ViewToOverView is the matching request and GDBL_IsViewToOverViewRunning a separate
		 * state query.
		 */
		public static interface IViewToOverviewCallback{
	    	// 协议栈异步接口，通知全览完毕
	    	public void onViewToOverviewEnd();
	    }
	    
	    /**
	     * The notification takes no arguments, so a listener learns only that the event occurred
	     * and must fetch any detail through other calls.
	     */
	    public static interface IDeviateCallback {
	    	public  void onDeviate();
	    }
	    
	    /**
	     * The GCalRouteType argument is the same type that GDBL_StartRouteCalculation accepts,
	     * which lets a listener tell which kind of calculation a result belongs to.
	     */
	    public static interface IRouteResultCallback {
	    	public void GDBL_OnRouteCalculateResult(GStatus status, GCalRouteType routeType);
	    }
	    
	    /**
	     * Each method carries the int map view id used by the map operation methods, so one
	     * listener can serve several views and must check the id itself.
	     */
	    public static interface IMapOperateCallback {
	    	
	        void onShowMapViewEnd(int mapViewId,GMapViewType type) ;
	        
	    	void onZoomEnd(int mapViewId) ;
	        
	        void onSetMapViewModeEnd(int mapViewId) ;      
	    }

		//////////////////////////////////////////////////////P0//////////////////////////////////////////////////////

        // 注册添加回调
        public abstract void addRouteResultCallback(IRouteResultCallback callback);
        /**
         * Removal takes the listener as an argument, so callers need to keep the same reference
         * they added; the interface does not say how a duplicate add or a removal of an unknown
         * listener is treated.
         */
        public abstract void removeRouteResultCallback(IRouteResultCallback callback);
        
        public abstract void addMapOperateCallback(IMapOperateCallback callback);
        public abstract void removeMapOperateCallback(IMapOperateCallback callback); 

        public abstract void addDeviateCallback(IDeviateCallback callback);
        public abstract void removeDeviateCallback(IDeviateCallback callback);
        
        public abstract void addViewToOverviewCallback(IViewToOverviewCallback callback);
        public abstract void removeViewToOverviewCallback(IViewToOverviewCallback callback);
        
                
	    /**
		 * 设置搜索结果回调接口
		 * 
		 * @param npc
		 *            搜索结果回调接口
		 * @return 成功与否
		 */
		public abstract GStatus GDBL_SetSearchCallback(NaviBLImpl.GPoiCallback npc);

		/**
		 * 启动POI搜索
		 * 
		 * @param poiCon
		 *            搜索条件
		 * @param language
		 * @param nums
		 * @return 成功与否
		 */
		public abstract GStatus GDBL_StartSearchPOI(GSearchCondition poiCon,
				GLanguage language, int nums);

		/***********************************************************************
		 * 终止搜索
		 * 
		 * @return 成功与否
		 */
		public abstract GStatus GDBL_AbortSearchPOI();

		/***********************************************************************
		 * 初始化
		 * 
		 * @param ctx
		 *            上下文
		 * @param tyscxCallback
		 *            声音回调接口
		 * @param isCallback
		 *            安全信息回调接口
		 * @return 成功与否
		 */
		public GStatus GDBL_Startup(Context ctx,IGSoundCallback tyscxCallback, ISafeInfoCallback isCallback);

		/***********************************************************************
		 * 清除资源
		 */
		public GStatus GDBL_Cleanup();

		/***********************************************************************
		 * 注册
		 * 
		 * @param code
		 *            安装码
		 * @return GStatus
		 */
		public GStatus GDBL_Register(String code);

		/**
		 * Takes a plain String and reports the outcome only through the returned GStatus.
		 */
		public abstract GStatus GDBL_SetCustomUUID(String uuid);

		/***********************************************************************
		 * 设置应用路径
		 * 
		 * @param path
		 * @param id
		 */
		public GStatus GDBL_SetAppPath(String path, int id);

		/***********************************************************************
		 * 设置相关参数(具体参数见枚举GParam)
		 * 
		 * @param param
		 *            参数ID
		 * @param value
		 *            参数值
		 * @return 成功与否
		 */
		public GStatus GDBL_SetParam(GParam param, Object value);

		/***********************************************************************
		 * 获取相关参数(具体参数见枚举GParam)
		 * 
		 * @param param
		 *            参数ID
		 * @param value
		 *            参数值(输出)
		 * @return 成功与否
		 */
		public GStatus GDBL_GetParam(GParam param, Object value[]);

		/***********************************************************************
		 * 根据坐标获取道路信息
		 * 
		 * @param coord
		 *            坐标
		 * @param info
		 *            道路信息(输出)
		 * @return 成功与否
		 */
		public GStatus GDBL_GetRoadInfoByCoord(GCoord coord, GRoadInfo[] info);

		
		//////////////////////////////////////////////////////P1//////////////////////////////////////////////////////
		/**
		 * 新建视图
		 */
		public GStatus GDBL_CreateView();
		
		/*******************************************************************************
		 * 销毁窗口
		 * 
		 * @return GStatus
		 */
		public GStatus GDBL_DestroyView();
		
		// 显示地图
		public abstract GStatus GDBL_ShowMapView( GMapViewType viewType,int height,int width, int viewId);
		

	    // 刷新地图
		public abstract GStatus GDBL_RefreshMapView(boolean flag);
		
		/**
		 * Overload of the boolean version: a call with true or false binds to that one, while a
		 * call with an int view id binds here.
		 */
		public abstract GStatus GDBL_RefreshMapView(int viewId);

		/**
		 * Declared as a pair taking no view id, so unlike most map operations below they are not
		 * scoped to a particular view.
		 */
		public abstract GStatus GDBL_FreezeMap();
		public abstract GStatus GDBL_UnfreezeMap();

		public abstract GStatus GDBL_SetDrawMapCB(IGDrawMapCallback callback);
		public abstract GStatus GDBL_SetGetElementCB(IGCustomElementCallback callback);
		/**
		 * Each array is passed together with a separate count, so a caller may pass larger arrays
		 * and use only the leading elements; keeping each count within its array's length is left
		 * to the caller.
		 */
		public abstract GStatus GDBL_SetGetElementList(GCustomElement[] elements, int elementCount, GBitmap[] bitmaps, int bitmapCount);
		
		//操作地图
	    public abstract GStatus GDBL_MoveMapView ( int viewId , GMoveMap moveMap );
	    
	    /**
	     * The int[] result is an out-parameter written by the implementation; completion is
	     * announced through IViewToOverviewCallback.
	     */
	    public abstract GStatus GDBL_ViewToOverView (int viewId, GOverViewParams overViewParams, int[] result);
	    public abstract boolean GDBL_IsViewToOverViewRunning();
	    
	    /**
	     * Takes both a GSetMapViewLevel and a GZoomLevel; GDBL_IsZooming further down reports
	     * whether a zoom is in progress.
	     */
	    public abstract GStatus GDBL_ZoomMapView (int viewId,GSetMapViewLevel viewLevel,GZoomLevel level);
	    /**
	     * Angles here and in GDBL_RotateMapView are doubles whose unit the interface does not fix.
	     */
	    public abstract GStatus GDBL_AdjustMapViewElevation (int viewId ,double angle);

		public abstract GStatus GDBL_RotateMapView (int viewId , double angle);
		
	    public abstract GStatus GDBL_SetScaleRate(int viewId , int rate);
		
	    //  设置地图模式
	    public abstract GStatus GDBL_SetMapViewMode(int viewId,GSetMapViewMode setMapViewMode,GMapViewMode viewMode,boolean isAdd);


		// 获取地图信息
		public abstract GStatus GDBL_GetMapViewInfo(int viewId, GMapViewInfo[] info);
	    /**
	     * Like GDBL_GetMapViewInfo, the caller supplies an array and reads the result from it
	     * after the call.
	     */
	    public abstract GStatus GDBL_GetMapCenterInfo(int viewId, GMapCenterInfo[] info);

		
		//////////////////////////////////////////////////////P2//////////////////////////////////////////////////////
        public abstract GStatus GDBL_CalcDistance ( GCoord coordSrv, GCoord coordDes, int[] distance );

	   public abstract GStatus GDMID_SetDynamicFrameMax(int frameId, int dynamicFrameMax);
	    
	  
	    /**
		 * 坐标转换
		 * 
		 * @return 成功与否
		 */
		public GStatus GDBL_CoordConvert(int nattrs,GCoordConvert inputParam, GFCoord outputParam, GCoord pcPixel);
		
		/**
		 * GDBL_GetCarInfo reads into an out array, while GDBL_AdjustCar takes the coordinate as
		 * input for a given view id.
		 */
		public GStatus GDBL_GetCarInfo(GCarInfo[] carInfo);
		public GStatus GDBL_AdjustCar (int mapViewId, GCoord coord);
		
		/**
		 * The id array and count travel separately, so count should not exceed the array length.
		 */
		public abstract GStatus GDBL_RecoveryView (int mapViewId[],int count) ;

		/**
		 * The answer comes back as a GStatus rather than a boolean, so callers must compare the
		 * status value.
		 */
		public abstract GStatus GDBL_IsValidateUser();

		//轨迹
	    public abstract GStatus GDBL_SetTrackLineInfo(GTrackLineInfo trackLineInfo[], int count,GRect rect);

	    /**
	     * The int nattrs here, and in GDBL_CoordConvert, GDBL_GetAdminCode, GDBL_GetAdareaList,
	     * GDBL_GetRoadAttr and others, is passed alongside the main arguments; the interface gives
	     * it no fixed meaning.
	     */
	    public abstract GStatus GDBL_DynamicView(int viewId,int nattrs,GDynamicViewType mdyn,boolean valid) ;
	 
		//安装码
		public abstract GStatus GDBL_GetInstallCode(String key, String[] retKey);

	    //POI查找
		public abstract GStatus GDBL_GetPOIResult(GGetPoiInput getPOIResultInput, GPoiResult[] poiResult);
		/**
		 * GCoordTel input, one GAdminCode written to the out array.
		 */
		public abstract GStatus GDBL_GetAdminCode(GCoordTel coord,int nattrs ,GAdminCode []param);
		//得到当前行政区划信息(种类见枚举GAdareaDataFlag)
		public abstract GStatus GDBL_GetAdareaList(GAdareaDataFlag flag,int nattrs,GAdareaList[] adareaList,GRegionCode reCode) ;
		/**
		 * The parent code is an int, while GDBL_GetDetourRoadCityInfo below takes its adcode as a
		 * String, so callers convert between the two forms.
		 */
		public abstract GStatus GDBL_GetAdareaInfoEx(int parentCode,GAdareaInfoEx[] adareaList) ;
		//设置当前行政区划
		public abstract GStatus GDBL_SetCurAdarea(int adcode) ;
		
		/**
		 * The two-dimensional out array lets the implementation place a freshly sized array in
		 * element zero, with the number of entries written to dwNum[0]; GDBL_SelectElementsByHit
		 * and GDBL_GetCarParallelRoads follow the same pattern.
		 */
		public abstract GStatus GDBL_GetDetourRoadCityInfo(String adcode,GDetourRoadCityInfo pDetourRoadCityInfo[][],int[] dwNum) ;
		
		/**
		 * pSelParam is input; the hit list and its count come back through pHitInfo and num.
		 */
		public abstract GStatus GDBL_SelectElementsByHit(GSelectParam pSelParam,GPoi pHitInfo[][],int[] num) ;

		/**
		 * Both GObjectId arguments are inputs; the attributes come back through rd.
		 */
		public abstract GStatus GDBL_GetRoadAttr( GObjectId objid, GObjectId uid, int nattrs, GRoadAttr rd[]);

		public abstract GStatus GDBL_AddDetourRoad(GDetourRoadInfo pDetourRoadInfo) ;

		//获取用户标记列表
		public abstract GStatus GDBL_GetUserSafeInfoList(GSafeCategory lCategory, GUserSafeInfoList srList[]) ;

		//添加用户标记
		public abstract GStatus GDBL_AddUserSafeInfo(GUserSafeInfo usrSafeInfo);

		//删除用户标记
		public abstract GStatus GDBL_DelUserSafeInfo(int lCategory, int dwThis) ;

		//清除用户标记
		public abstract GStatus GDBL_ClearUserSafeInfo(GSafeCategory lCategory) ;


		//添加高架、建筑物高度及处理方式
		public abstract GStatus GDBL_SetBuildingRaiseInfo(GBuildRaiseInfo brInfo);

		
		//////////////////////////////////////////////////////P3//////////////////////////////////////////////////////

		//请求查找最近点
		public abstract GStatus GDBL_RequestNearestPOI(GLanguage para_intll, GCoord para_point);
		//获取查找最近点结果
		public abstract PoiInfo GDBL_FindNearestPOI(GLanguage para_intll, GCoord para_point);
    
		/**
		 * Keyed by GParam, the same enum used by GDBL_SetParam and GDBL_GetParam.
		 */
		public abstract GStatus GDBL_GetRect(GParam dwID, GRect[] rect);

		/***********************************************************************
		 * 保存配置信息 
		 */
		public abstract GStatus GDBL_SaveUserConfig();

	    public abstract GStatus GDBL_UpdateGuideRoadId ();
	    
	    // 获取步骤list
	    public abstract GStatus GDBL_GetManeuverTextList (int routeID, GManeuverTextList[] stepArray);
	    
		/**
		 * The avoid information is passed as a single String rather than a structured object.
		 */
		public abstract	GStatus GDBL_UpdateCloudAvoidInfo(String cAvoidInfo);
		
		/**
		 * The two booleans select which parts of the statistics to produce; the result comes back
		 * through pathList.
		 */
		public abstract GStatus GDBL_GetPathStatisticInfo(int routeID,boolean stpDetail,boolean timeStatistic,GPathStatisticList pathList[]) ;

	    /**
	     * The boolean chooses between two palette sets and the list comes back through
	     * paletteList.
	     */
	    public abstract GStatus GDBL_GetPaletteList (boolean isNavi,GPaletteList[] paletteList) ;

	    
	    //////////////////////////////////////////////////////P5//////////////////////////////////////////////////////

		public abstract GStatus GDBL_SetLocData(GLocDataType type, Object locData) ;

		/**
		 * Returns a plain int instead of a GStatus and takes the buffer length separately, so
		 * callers should pass a length no greater than buffer.length.
		 */
		public abstract int GDBL_GetLocLogString(byte[] buffer, int length);
		
		//移除路线
		public abstract GStatus GDBL_RemoveRoute(int routeID);
	
		//开始演示
		public abstract GStatus GDBL_StartDemo();
		//暂停演示
		public abstract GStatus GDBL_PauseDemo();
		//继续演示
		public abstract GStatus GDBL_ContinueDemo();
		//停止演示
		public abstract GStatus GDBL_StopDemo();

		//演示回调
		public abstract void setCallback( IGDemoCallback demoCallback );
		
		/**
		 * Takes the road as a GObjectId, the same id type returned by road queries such as
		 * GDBL_GetRoadAttr.
		 */
		public abstract GStatus GDBL_ChangeCarRoad (GObjectId roadID);

 		/**
 		 * Input coordinate by value, converted coordinate returned in gdcoord.
 		 */
 		public abstract GStatus GDBL_WGSToGDCoord (GCoord Coord,GCoord[] gdcoord);

 		// 获取GPS信息
		public abstract GStatus GDBL_GetGPSInfo(GGpsInfo[] gpsInfo);
		
		/**
		 * Route ids are plain ints shared with GDBL_RemoveRoute, GDBL_GuideTheRoute,
		 * GDBL_ChangeGuideRoute and the route info queries.
		 */
		public abstract GStatus GDBL_AddRoute(int routeID);
		public abstract GStatus GDBL_DelRoute(int routeID);
		public abstract GStatus GDBL_ClearJourneyPoint () ;
		public abstract GStatus GDBL_DelJourneyPoint ( GJourneyPointType type);
		public abstract GStatus GDBL_AddJourneyPoint ( GJourneyPointType type, GPoi point);
		public abstract GStatus GDBL_GetCurrentJourneyPoint ( GPoi[] point);
		/**
		 * Neither journey point getter takes a count, so the caller-allocated array's size bounds
		 * what can be returned.
		 */
		public abstract GStatus GDBL_GetJourneyPoint ( GPoi[] point);		
		

		/**
		 * The road array and its count come back together, as with GDBL_GetDetourRoadCityInfo.
		 */
		public abstract GStatus GDBL_GetCarParallelRoads(GCarParallelRoad[][] road,int[] pnRoadNum) ;
		
		/**
		 * The outcome is reported through IRouteResultCallback, registered earlier with
		 * addRouteResultCallback; GDBL_AbortRouteCalculation is the matching cancel.
		 */
		public abstract GStatus GDBL_StartRouteCalculation(GCalRouteType dwCalcType);
		public abstract GStatus GDBL_AbortRouteCalculation();
		
		/**
		 * linkid and timeid are raw ints with no wrapping type.
		 */
		public abstract GStatus GDBL_AddAvoidMainRoad(int nattrs,int linkid, int timeid);
		
		// 获取路线信息（导航）
		public abstract GStatus GDBL_GetGuideRouteInfo(int routeID, GGuideRouteInfo[] routeInfo);

		/**
		 * Categories come back through the poiCat out array.
		 */
		public abstract GStatus GDBL_GetPOICategoryList(int nattrs, GPoiCategoryList[] poiCat);

		/**
		 * The guidance mode is a raw int rather than an enum, so valid values are not checked by
		 * the type system.
		 */
		public abstract GStatus GDBL_StartGuide(int navMode);
		/**
		 * The boolean is the only argument that changes how guidance stops.
		 */
		public abstract GStatus GDBL_StopGuide(boolean needSTB);
		public abstract GStatus GDBL_GuideTheRoute(int routeID);
		public abstract GStatus GDBL_ChangeGuideRoute(int routeID);
		

		/**
		 * Takes no arguments, so what is spoken depends on the engine's current guidance state.
		 */
		public abstract GStatus GDBL_SpeakNaviSound () ;

		/**
		 * GDBL_GetManeuverInfo fills an out array, and getHighWayManeuverInfo follows the same
		 * out-array pattern.
		 */
		public abstract GStatus GDBL_GetManeuverInfo(GManeuverInfo[] mvinfo);
		
		public abstract GStatus getHighWayManeuverInfo(GHighWayManeuverInfo[] ulRet) ;

		
		public abstract GStatus GDBL_CloseZoomView () ;

		/**
		 * The zoom view object comes back through the zoom out array; GDBL_CloseZoomView is the
		 * matching close call.
		 */
		public abstract GStatus GDBL_GetZoomViewObject(GZoomObject[] zoom) ;

		/**
		 * Flags are written to dwFlags[0] as an int.
		 */
		public abstract GStatus GDBL_GetGuideFlags(int[] dwFlags) ;

		/**
		 * GRouteCityType is input; the error details come back through pRouteError.
		 */
		public abstract GStatus GDBL_GetRouteErrorInfo(GRouteErrorInfo[] pRouteError,GRouteCityType nIsOutCities) ;
		
		/**
		 * totalCount is passed by value and cannot report anything back; only the array arguments
		 * carry results.
		 */
		public abstract GStatus GDBL_GetGuideRouteList(int[] routeID,int totalCount,int[] nAttrs) ;
		
		/**
		 * Six city database methods in two parallel sets, one prefixed Loc, each keyed by a city
		 * id and a GDbType.
		 */
		public abstract GStatus GDBL_UpdateCityDBFinished(int cityId, GDbType cityType);
		public abstract GStatus GDBL_LocPrepareUpdateCityDB(int cityId, GDbType cityType);
		public abstract GStatus GDBL_LocDeleteCityDB(int cityId, GDbType cityType);
		public abstract GStatus GDBL_PrepareUpdateCityDB(int cityId, GDbType cityType);
		public abstract GStatus GDBL_DeleteCityDB(int cityId, GDbType cityType);
		
		public abstract GStatus GDBL_LocUpdateCityDBFinished(int cityId, GDbType cityType);

		
		// get HNavi for map view
		public abstract GStatus GDBL_GetMapViewHandle(GMapViewType mapType,int[] hMapView) ;
		
		/**
		 * bCalcType selects between two forms of the road list, which comes back through
		 * gdRoadResultList.
		 */
		public abstract GStatus GDBL_GetGuideRoadList(int routeID, boolean bCalcType,GGuideRoadList[] gdRoadResultList) ;

	    ////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		public abstract int getCurrentHMapView();
		/**
		 * These accessors return objects directly instead of a GStatus, so any failure must show
		 * in the returned value.
		 */
		public abstract GMapViewType getCurrentMapViewType();
		public abstract GMapViewInfo getCurrentMapViewInfo();

		/**
		 * The return type is nested in NaviBLImpl, as is the search callback type, which ties this
		 * interface to that class.
		 */
		public abstract NaviBLImpl.Tmc getTmc();
		
		/**
		 * Network errors carry an int code, while plain login or update failures carry none.
		 */
		public interface GTmcCallback {
			public void onLoginFailed();
			public void onLoginNetError(int code);
			public void onUpdateFailed();
			public void onUpdateSuccess();
			public void onUpdateNetError(int code);
		}

		/**
		 * Colour is passed as four separate int channels and the result is a boolean rather than a
		 * GStatus.
		 */
		public abstract boolean GDBL_DrawText(String string, int x, int y,
				int width, int height, int r, int g, int b, int a, int fontSize,
				int style);
    
        /**
         * GDBL_isShowRouteCross returns a boolean state, while GDBL_ShowRouteCross takes a
         * listener whose parameter name matches its type name and routes it by index, car state
         * and route id.
         */
        public abstract boolean GDBL_isShowRouteCross(); 
        public abstract GStatus GDBL_ShowRouteCross(IShowCrossEndListener IShowCrossEndListener, int nIndex,int nCarRunState, int routeID, boolean showLoadingPBar, boolean bShowSubHint); 

		/**
		 * The pixel array and its count come back together through the out-parameters.
		 */
		public abstract GStatus GDBL_GetImagePixs(GMapImageType imageType,GImagePix[] imgPixs, int[] num) ;

		public abstract GStatus GDBL_GetImage(GImageParam imageParam, GBitmap[] bitmap);
		/**
		 * GDBL_UnLoadImage takes a GImageParam and a GBitmap, matching what GDBL_GetImage takes
		 * and fills, so a bitmap can be released with the same parameters used to load it.
		 */
		public abstract GStatus GDBL_UnLoadImage(GImageParam imageParam, GBitmap bitmap);

	    /**
	     * Reports whether a zoom started by GDBL_ZoomMapView is still running.
	     */
	    public abstract boolean GDBL_IsZooming();
	    
	    // 是否允许打印nmea日志
	    public abstract GStatus GDBL_DumpNMEA(boolean bDump);

	////////////////////////////////////////////////////////////////////////////
	
		public abstract GStatus GDBL_SetPositioningAccuracy ( GRGBA stroke, GRGBA fill, float width);
		
		/**
		 * The region code is written to regionCode[0] for the given nation code and level.
		 */
		public abstract GStatus GDBL_GetCountryAreaCode(int nationCode,int level,GRegionCode[] regionCode); ;
		
		/**
		 * Returns the nearest POI through the out array without taking a language or coordinate,
		 * unlike GDBL_FindNearestPOI.
		 */
		public abstract GStatus GDBL_GetNearestPOI(GPoi[] poi); 
		
		/**
		 * Takes no arguments and returns only a GStatus.
		 */
		public abstract GStatus GDBL_GoToCCP();
}
