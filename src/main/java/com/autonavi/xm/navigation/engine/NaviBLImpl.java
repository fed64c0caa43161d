/*
 * Wraps the native navigation middle layer behind the INaviBL interface. Many methods forward
 * their arguments to NativeNaviMid and turn its int results into GStatus. A few keep Java-side
 * state: whether the view exists, map freeze, NMEA dumping, the writable path and the listener
 * lists. Nested helpers handle the longer flows: Route and Search each own a background
 * HandlerThread and take the shared Locker before their native work, ShowRouteCross steps a
 * crossing animation every 30 ms on the main looper, and Tmc runs a login, download and apply
 * cycle for traffic data on a handler. GDBL_SetAppPath must run before GDBL_Startup, which starts
 * the helpers, and GDBL_Cleanup stops them.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.callback.ISafeInfoCallback;
import com.autonavi.xm.navigation.engine.dto.GAcce3D;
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
import com.autonavi.xm.navigation.engine.dto.GDr;
import com.autonavi.xm.navigation.engine.dto.GDynamicViewParams;
import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGPSNMEA;
import com.autonavi.xm.navigation.engine.dto.GGetPoiInput;
import com.autonavi.xm.navigation.engine.dto.GGpsAlt;
import com.autonavi.xm.navigation.engine.dto.GGpsAzi;
import com.autonavi.xm.navigation.engine.dto.GGpsDate;
import com.autonavi.xm.navigation.engine.dto.GGpsDop;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGpsMistake;
import com.autonavi.xm.navigation.engine.dto.GGpsMode;
import com.autonavi.xm.navigation.engine.dto.GGpsPos;
import com.autonavi.xm.navigation.engine.dto.GGpsSataNum;
import com.autonavi.xm.navigation.engine.dto.GGpsSataStd;
import com.autonavi.xm.navigation.engine.dto.GGpsSpd;
import com.autonavi.xm.navigation.engine.dto.GGpsStatus;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GGyroData;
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
import com.autonavi.xm.navigation.engine.dto.GPulseData;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GSize;
import com.autonavi.xm.navigation.engine.dto.GTemperature;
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
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GRouteCityType;
import com.autonavi.xm.navigation.engine.enumconst.GRouteOption;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.IShowCrossLogic.IShowCrossEndListener;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.os.HandlerThread;
import android.os.Message;
import com.autonavi.xm.navigation.engine.dto.CFGConfigData;
import com.autonavi.xm.navigation.engine.dto.CFGGetConfigData;
import com.autonavi.xm.navigation.engine.dto.RTLogon;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.util.HttpHandler;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The object the UI calls. Every helper built in the field initialisers below keeps a
 * back-reference to it, so they can call its GDBL_ methods and read shared package-visible fields
 * such as mMap, configIniPath, isViewCreated and mOnUnLocker.
 */
public class NaviBLImpl implements INaviBL
{
	/**
	 * Set by GDBL_Startup from the context it is given.
	 */
	private Context mContext;
	/**
	 * Target file for NMEA dumps, chosen by GDBL_DumpNMEA under configIniPath/gpslog. Only the
	 * path is built here; whoever writes the log gets it through getGpsLogFile.
	 */
	private File gpsLogFile;
	/**
	 * Current dump state. GDBL_DumpNMEA compares against it, so asking for the state it already
	 * has does nothing and keeps the current file.
	 */
	private boolean bDump = false;
	/**
	 * Starts true and changes only through the protected setReFresh below.
	 */
	private boolean bReFresh = true;
	/**
	 * Starts true and changes only through the protected setCheckCourse below.
	 */
	private boolean bCheckCourse = true;

	/**
	 * Map-view helper. Many methods redraw through it after a successful native change, and its
	 * mCurrentMapViewType decides which view GDBL_RefreshMapView re-shows and what
	 * getCurrentMapViewType reports.
	 */
	GMap mMap = new GMap(this);
	/**
	 * Main-looper handler, created in GDBL_Startup and dropped in GDBL_Cleanup. While it is null,
	 * onDeviate drops its events.
	 */
	private Handler mMainHandler = null;
    private Register mRegister = new Register(this);
    /**
     * Package-visible so Route.changeGuideRoute can refuse to switch routes while a zoom runs.
     * GDBL_RotateMapView reads its isZooming field directly for the same check.
     */
    ZoomViewOperator mZoomViewOperator = new ZoomViewOperator(this);
    /**
     * Holds the state of one crossing-view animation. GDBL_ShowRouteCross and
     * GDBL_isShowRouteCross delegate to it.
     */
    private ShowRouteCross mShowRouteCross = new ShowRouteCross(this);
    private ViewToOverView mViewOverView = new ViewToOverView(this); 

    /**
     * Route state and its worker thread. Package-visible because other helpers read it.
     */
    Route mRoute = new Route(this);
    /**
     * Demo driver. Route.startRouteCalculation stops any demo through GDBL_StopDemo before it
     * calculates.
     */
    DemoTimer mDemo = new DemoTimer(this);
    private Search mSearch = new Search(this);
	/**
	 * Traffic helper. It is started with the main looper in GDBL_Startup and exposed through
	 * getTmc.
	 */
	private Tmc mTmc = new Tmc(this);

    /**
     * The listener lists are plain ArrayLists without synchronization. Adding or removing while a
     * notification loop walks the same list on another thread would make that loop fail with
     * ConcurrentModificationException.
     */
    private List<IMapOperateCallback> mMapOperateCallbackList = new ArrayList<IMapOperateCallback>();
    /**
     * Package-visible. onDeviate walks this list only on the main looper.
     */
    List<IDeviateCallback> mDeviateCallbackList = new ArrayList<IDeviateCallback>();
    private List<IRouteResultCallback> mRouteResultCallbackList = new ArrayList<IRouteResultCallback>();
    List<IViewToOverviewCallback> mViewToOverviewCallbackList = new ArrayList<IViewToOverviewCallback>();
    
    /**
     * Draw callback stored by GDBL_SetDrawMapCB and cleared by GDBL_DestroyView. It is
     * package-visible for the map code that invokes it.
     */
    IGDrawMapCallback pDrawMapCB;
    /**
     * Set and cleared only by GDBL_FreezeMap and GDBL_UnfreezeMap. The code that honours it reads
     * the field directly.
     */
    boolean mfreezeMap = false;
    /**
     * Writable app directory set by GDBL_SetAppPath. GDBL_Startup passes it to the native layer
     * and GDBL_DumpNMEA appends "/gpslog" to it. Tmc.configParse appends
     * "../../data/download/NetConfig.txt" with no separator, so that lookup only resolves when
     * this path ends with one.
     */
    String configIniPath;
    /**
     * Returns Build.SERIAL on API level 9 (Gingerbread) and later. It returns null on older
     * releases, or when the field is missing at run time, which shows up as NoSuchFieldError.
     * Build.VERSION.SDK is the API level as a string, hence the parse.
     */
    private String getHardwareSerial()
    {
    	String serial = null;
        if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
        {
            try
            {
                serial = Build.SERIAL;
            }
            catch(NoSuchFieldError ex)
            {
                serial = null;
            }
        }
        return serial;
    }

    /**
     * Builds a device identifier by trying sources in order: the telephony device id, then the
     * hardware serial, then the Wi-Fi MAC with colons removed, then a fixed constant. The result
     * is therefore never null or empty. Tmc uses it as the session id in its login data.
     */
    final String getImei(Context context)
    { 
		String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); 
		if(deviceId == null || deviceId.length() <= 0)
		{
			deviceId = getHardwareSerial();
		}
		
		// Reached when the serial was also missing or empty. The MAC lookup can itself return null
		// when Wi-Fi information is unavailable.
		if(deviceId == null || deviceId.length() <= 0)
		{
			deviceId = getWiFiMAC(context);
		}

		// Last step, so callers always get a non-empty string. The constant is returned as
		// written.
		if(deviceId == null || deviceId.equalsIgnoreCase(""))
		{
			deviceId = "123456789012345";
		}
		return deviceId; 
    }
    
	/**
	 * Reads the MAC of the current Wi-Fi connection, trims surrounding spaces and deletes every
	 * colon, which leaves only the hex digits. Returns null when the Wi-Fi service or its
	 * connection info is unavailable.
	 */
	private String getWiFiMAC(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = null;
		if(wifiManager == null)
		{
			return null;
		}
		wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo == null)
		{
			return null;
		}
		String macAddress = wifiInfo.getMacAddress();
		if(macAddress != null)
		{
			macAddress = macAddress.trim().replaceAll(":", "");
		}
		return macAddress;
	}

	/**
	 * Can be called from any thread: it re-posts the notification to the main looper, so deviation
	 * listeners run there in registration order. Before GDBL_Startup or after GDBL_Cleanup the
	 * handler is null and the event is dropped.
	 */
	final void onDeviate()
	{
        if (mMainHandler != null)
        {
        	mMainHandler.post(new Runnable(){
				public void run()
				{
					for(IDeviateCallback callBack : mDeviateCallbackList)
					{
						callBack.onDeviate();
					}
				}
        	});
        }
	}

	/**
	 * Unlike onDeviate, this notifies every route listener directly on the calling thread, in
	 * registration order.
	 */
	final void onRouteCalculateResult(GStatus eStatus, GCalRouteType eType)
	{
	    for(IRouteResultCallback callBack : mRouteResultCallbackList)
	    {
	    	callBack.GDBL_OnRouteCalculateResult(eStatus, eType);
	    }	
	}

	/**
	 * Fans the mode-change end out to map listeners on the calling thread.
	 */
	final void onSetMapViewModeEnd(int hMapView)
	{
	    for(IMapOperateCallback callBack : mMapOperateCallbackList)
	    {
	    	callBack.onSetMapViewModeEnd(hMapView);
	    }
	}

	
	/**
	 * Fired by GDBL_ShowMapView after a successful show. ShowRouteCross also fires it with the
	 * maneuver-point view handle when its animation ends.
	 */
	final void onShowMapViewEnd(int hMapView, GMapViewType eMapViewType)
	{
	    for(IMapOperateCallback callBack : mMapOperateCallbackList)
	    {
	    	callBack.onShowMapViewEnd(hMapView, eMapViewType);
	    }

	}

	/**
	 * Fans the zoom end out to map listeners on the calling thread.
	 */
	final void onZoomEnd(int hMapView)
	{
	    for(IMapOperateCallback callBack : mMapOperateCallbackList)
	    {
	    	callBack.onZoomEnd(hMapView);
	    }
	}
	
	/**
	 * native_ entry points return plain ints, which GStatus.valueOf maps to the enum. The GDMID_
	 * wrappers without that prefix already return GStatus.
	 */
	@Override
	public GStatus GDBL_AbortRouteCalculation() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_AbortRouteCalculation());
	}

	@Override
	public GStatus GDBL_AbortSearchPOI() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_AbortSearchPOI());
	}

	/**
	 * The two buffer arguments are ints handed to native unchanged, together with the point count.
	 */
	@Override
	public GStatus GDBL_AddAvoidMainRoad(int iPolyPointCount, int pCoordXBuf,
			int pCoordYBuf) {
		return NativeNaviMid.GDMID_AddAvoidMainRoad(iPolyPointCount, pCoordXBuf, pCoordYBuf);
	}

	@Override
	public GStatus GDBL_AddDetourRoad(GDetourRoadInfo stDetourRoadInfo) {
		return NativeNaviMid.GDMID_AddDetourRoad(stDetourRoadInfo);
	}

	/**
	 * Always asks native for the recommended route option, passed as the enum ordinal. The log
	 * line checks pPOI for null before reading its coordinates and name, but the native call
	 * receives it as given.
	 */
	@Override
	public GStatus GDBL_AddJourneyPoint(GJourneyPointType eType, GPoi pPOI) {
        if (Tool.LOG)
        {
            Tool.LOG_D("engine_hmi", "NaviBLImpl GDBL_AddJourneyPoint eType :" + eType + ",pPOI = " 
            + (pPOI == null ? " null ": pPOI.Coord.x+","+pPOI.Coord.y+","+pPOI.szName));
        }
		GStatus eStatus = NativeNaviMid.GDMID_AddJourneyPoint(eType, pPOI, GRouteOption.GROUTE_OPTION_RECOMMAND.ordinal());
        if (Tool.LOG)
        {
            Tool.LOG_D("engine_hmi", "NaviBLImpl GDBL_AddJourneyPoint eType :" + eStatus);
        }
		return eStatus;
	}

	@Override
	public GStatus GDBL_AddRoute(int nRouteIndex) {
		return mRoute.addRoute(nRouteIndex);
	}

	@Override
	public GStatus GDBL_AddUserSafeInfo(
			GUserSafeInfo pstUserSafeInfo) {
		return NativeNaviMid.GDMID_AddUserSafeInfo(pstUserSafeInfo);
	}

	/**
	 * Passes 0 as the fixed third native argument.
	 */
	@Override
	public GStatus GDBL_AdjustCar(int nAngle, GCoord pstGeoPoint) {
		return NativeNaviMid.GDMID_AdjustCar(nAngle, pstGeoPoint,0);
	}

	@Override
	public GStatus GDBL_AdjustMapViewElevation(
			int hMapView, double dValue) {
		return mZoomViewOperator.adjustMapViewElevation(hMapView, dValue);
	}

	/**
	 * Both points must be non-null, because their x and y are read here. The native layer writes
	 * the distance into pnDistance[0].
	 */
	@Override
	public GStatus GDBL_CalcDistance(GCoord pstPt1,
			GCoord pstPt2, int[] pnDistance) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_CalcDistance(pstPt1.x, pstPt1.y
                                    , pstPt2.x, pstPt2.y, pnDistance));
	}

	@Override
	public GStatus GDBL_ChangeCarRoad(GObjectId stRoadID) {
		return mRoute.changeCarRoad(stRoadID);
	}

	@Override
	public GStatus GDBL_ChangeGuideRoute(int nRouteIndex) {
		return mRoute.changeGuideRoute(nRouteIndex);
	}

	/**
	 * Stops the Java side before the native engine. First the Locker singleton is destroyed. Then
	 * the map, route, search and traffic helpers stop their threads and handlers. Then the
	 * listener lists, demo callback and sound callback are detached and queued main-thread posts
	 * are dropped. Only after that does native cleanup run. Nulling mMainHandler turns later
	 * onDeviate calls into no-ops.
	 */
	@Override
	public GStatus GDBL_Cleanup() {
        Log.e("engine_trace", Logger.getNow() + "[NaviBLImpl]GDBL_Cleanup " + this);
		Locker.destroyInstance();
		mMap.cleanUp();
		mRoute.cleanUp();
        mSearch.cleanUp();
        mTmc.Clearup();

        mDeviateCallbackList.clear();
        mMapOperateCallbackList.clear();
        mRouteResultCallbackList.clear();

        mGDemoCallback = null;
        NativeNaviMid.GDMID_SetSoundCallback(null);

        if (mMainHandler != null)
        {
	        mMainHandler.removeCallbacksAndMessages(null);
	        mMainHandler = null;
        }
		return GStatus.valueOf(NativeNaviMid.native_GDMID_Cleanup());
	}

	@Override
	public GStatus GDBL_ClearJourneyPoint() {
		return NativeNaviMid.GDMID_ClearJourneyPoint();
	}

	@Override
	public GStatus GDBL_ClearUserSafeInfo(GSafeCategory eCategory) {
		return NativeNaviMid.GDMID_ClearUserSafeInfo(eCategory);
	}

	@Override
	public GStatus GDBL_CloseZoomView() {
		return NativeNaviMid.GDMID_CloseZoomView();
	}

	@Override
	public GStatus GDBL_ContinueDemo() {
		return mDemo.continueDemo();
	}

	/**
	 * Converts one way, chosen by eCoordConvert, and writes the result into the argument on the
	 * other side. With GCC_GEO_TO_SCR the screen point is overwritten; with any other value the
	 * geo point is. Both points must be non-null because all four coordinates are sent to native.
	 * When native fails, neither point changes and its status is returned.
	 */
	@Override
	public GStatus GDBL_CoordConvert(
			int hMapView,
			GCoordConvert eCoordConvert,
			GFCoord pstScreenPt,
			GCoord pstGeoPt) {


		GStatus eStatus = GStatus.GD_ERR_FAILED;
		Object[] outArray = new Object[1];
		GStatus eNativeStatus = 
			GStatus.valueOf(NativeNaviMid.native_GDMID_CoordConvert(
				hMapView, 
				eCoordConvert.nativeValue, 
				pstScreenPt.x, 
				pstScreenPt.y, 
				pstGeoPt.x,
				pstGeoPt.y,
				outArray));
		if(eNativeStatus == GStatus.GD_ERR_OK)
		{
			// outArray[0] holds a GFCoord or a GCoord depending on the direction, so each cast
			// must match its branch.
			if(eCoordConvert == GCoordConvert.GCC_GEO_TO_SCR)
			{
				GFCoord pGFCoord = (GFCoord)outArray[0];
				pstScreenPt.x = pGFCoord.x;
				pstScreenPt.y = pGFCoord.y;
			}
			else
			{
				GCoord pGCoord = (GCoord)outArray[0];
				pstGeoPt.x = pGCoord.x;
				pstGeoPt.y = pGCoord.y;
			}
		}
		return eNativeStatus;
	}

	/**
	 * isViewCreated is set only when native creation succeeds. GDBL_DestroyView, GDBL_GetImage and
	 * GDBL_RefreshMapView all consult it.
	 */
	@Override
	public GStatus GDBL_CreateView() {
		Log.e("engine_trace",Logger.getNow()+"[NaviBLImpl]GDBL_CreateView "+this+",isViewCreated:"+isViewCreated);
		
		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_CreateView());
		if(eStatus == GStatus.GD_ERR_OK){
			isViewCreated = true;
		}
		
		return eStatus;
	}

	@Override
	public GStatus GDBL_DelJourneyPoint(GJourneyPointType eType) {
		if(Logger.LOG)
			Logger.LOG_D("GDBL_DelJourneyPoint "+eType);
		return NativeNaviMid.GDMID_DelJourneyPoint(eType);
	}

	@Override
	public GStatus GDBL_DelRoute(int nRouteIndex) {
		return mRoute.DelRoute(nRouteIndex);
	}
	
	@Override
	public GStatus GDBL_DelUserSafeInfo(int eCategory, int nIndex) {
		return NativeNaviMid.GDMID_DelUserSafeInfo(eCategory, nIndex);
	}

	@Override
	public GStatus GDBL_DeleteCityDB(int nCityCode,
			GDbType eDbType) {
		return NativeNaviMid.GDMID_DeleteCityDB(nCityCode, eDbType);
	}

	/**
	 * Returns OK without calling native when no view exists, so repeated calls are harmless. The
	 * flag is cleared and the draw callback detached before native destruction runs.
	 */
	@Override
	public GStatus GDBL_DestroyView() {
		Log.e("engine_trace",Logger.getNow()+"[NaviBLImpl]GDBL_DestroyView "+this+",isViewCreated:"+isViewCreated);
		
		if(!isViewCreated){
			return GStatus.GD_ERR_OK;
		}

		isViewCreated = false;
		GDBL_SetDrawMapCB(null);

		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_DestroyView());
		return eStatus;
	}

	@Override
	public boolean GDBL_DrawText(String szText,
			int eTextAlign,
			int eTextBaseline,
			int nFanli, 
			int nDis, 
			int nColorR, 
			int nColorG, 
			int nColorB, 
			int nColorA, 
			int nFontSize,
			int nFontStyle) {
		return NativeNaviMid.GDMID_DrawText(szText,eTextAlign,eTextBaseline,nFanli,nDis,nColorR,nColorG,nColorB,nColorA,nFontSize, nFontStyle);
	}

	/**
	 * Switches dumping on or off. On every real change, in either direction, it makes sure the
	 * gpslog directory exists and picks a new file name from the current time to the millisecond
	 * plus ".loc". The file itself is not created here.
	 */
	@Override
	public GStatus GDBL_DumpNMEA(boolean bDump) 
	{
		if(this.bDump == bDump)
		{
			return GStatus.GD_ERR_OK;
		}
		this.bDump = bDump;
		File logPath = new File(configIniPath+"/gpslog");
		if(!logPath.exists())
		{
			logPath.mkdirs();
		}
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		gpsLogFile = new File(logPath.getAbsolutePath(), format.format(new Date()) + ".loc");
		return GStatus.GD_ERR_OK;
	}

	public File getGpsLogFile()
	{
		return gpsLogFile;
	}
	
	public boolean isDumpNMEA()
	{
		return bDump;
	}

	public boolean isReFresh()
	{
		return bReFresh;
	}

	protected void setReFresh(boolean bReFresh)
	{
		this.bReFresh = bReFresh;
	}

	public boolean isCheckCourse()
	{
		return bCheckCourse;
	}

	protected void setCheckCourse(boolean bCheckCourse)
	{
		this.bCheckCourse = bCheckCourse;
	}
	
	/**
	 * With animation, the work goes to ViewToOverView. Without it, global map animation is
	 * switched off and one native dynamic-view step runs, using the uptime in milliseconds as its
	 * tick. If that step reports GD_ERR_OP_END, the main view is redrawn once. Animation is then
	 * switched back on whatever the step returned.
	 */
	@Override
	public GStatus GDBL_DynamicView(int hMapView, int hMapViewOverview,
			GDynamicViewType eDynamicViewType, boolean bAnimation) {
		GStatus eStatus = GStatus.GD_ERR_FAILED;
		if(bAnimation){
            eStatus = mViewOverView.dynamicView(hMapView, hMapViewOverview, eDynamicViewType);
		}
		else{
			//set Animated off
			GDBL_SetParam(GParam.G_MAP_SHOW_ANIMATED, 0);
            int nTickTime = (int) android.os.SystemClock.elapsedRealtime();

			// The first field is the enum ordinal, so reordering GDynamicViewType changes what
			// native receives.
			GDynamicViewParams para = new GDynamicViewParams(eDynamicViewType.ordinal(),0,nTickTime);
			eStatus = NativeNaviMid.GDMID_DynamicView(hMapView, hMapViewOverview, para);
			
			if(eStatus == GStatus.GD_ERR_OP_END)
			{
				int[] phMapView = new int[1];
				GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, phMapView);
				mMap.refreshMapView(phMapView[0]);
			}
			
			//set Animated on
			GDBL_SetParam(GParam.G_MAP_SHOW_ANIMATED, 1);
		}
		return eStatus;
	}

	/**
	 * Synchronous lookup on the caller's thread. It returns null while another search is marked
	 * busy.
	 */
	@Override
	public PoiInfo GDBL_FindNearestPOI(GLanguage eLanguageType,
			GCoord pstGeoCoord) {
		return mSearch.GDBL_FindNearestPOI(eLanguageType, pstGeoCoord);
	}

	/**
	 * Only sets the flag; no native call is made.
	 */
	@Override
	public GStatus GDBL_FreezeMap() {
		mfreezeMap = true;
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_GetAdareaInfoEx(int nIndex,
			GAdareaInfoEx[] pstAdareaInfoEx) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetAdareaInfoEx(nIndex, pstAdareaInfoEx));
	}

	@Override
	public GStatus GDBL_GetAdareaList(GAdareaDataFlag eFlag,
			int nRetCount, GAdareaList[] pstAdList,
			GRegionCode eCountryCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetAdareaList(eFlag.ordinal(), nRetCount, pstAdList, eCountryCode.nativeValue));
	}

	@Override
	public GStatus GDBL_GetAdminCode(GCoordTel stCoordTel,
			int nRetCount, GAdminCode[] pstAdminCode) {
		return NativeNaviMid.GDMID_GetAdminCode(stCoordTel, nRetCount, pstAdminCode);
	}

	@Override
	public GStatus GDBL_GetCarInfo(GCarInfo[] pstCarInfo) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetCarInfo(pstCarInfo));
	}

	@Override
	public GStatus GDBL_GetCarParallelRoads(
			GCarParallelRoad[][] pstCarParallelRoadArray,
			int[] pnOutCount) {
		return NativeNaviMid.GDMID_GetCarParallelRoads(pstCarParallelRoadArray, pnOutCount);
	}

	/**
	 * eCountryCode[0] is written only on success, so callers must check the status before reading
	 * it. The native code is mapped through GRegionCode.valueOf.
	 */
	@Override
	public GStatus GDBL_GetCountryAreaCode(int nX, int nY,
			GRegionCode[] eCountryCode) {
		int[] pnCountryCode = new int[1];
		pnCountryCode[0]=0;
		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_GetCountryAreaCode(nX, nY, pnCountryCode));
		if(eStatus==GStatus.GD_ERR_OK)
		{
			eCountryCode[0]=GRegionCode.valueOf(pnCountryCode[0]);
		}
		return eStatus;
	}

	@Override
	public GStatus GDBL_GetCurrentJourneyPoint(GPoi[] pPOI) {
		return NativeNaviMid.GDMID_GetCurrentJourneyPoint(pPOI);
	}

	@Override
	public GStatus GDBL_GetDetourRoadCityInfo(String szCityName,
			GDetourRoadCityInfo[][] pstCityInfoArray,
			int[] pnOutCount) {
		return NativeNaviMid.GDMID_GetDetourRoadCityInfo(szCityName, pstCityInfoArray, pnOutCount);
	}

	@Override
	public GStatus GDBL_GetGPSInfo(GGpsInfo[] pstGpsInfo) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetGpsInfo(pstGpsInfo));
	}

	@Override
	public GStatus GDBL_GetGuideFlags(int[] pdwFlags) {
		return NativeNaviMid.GDMID_GetGuideFlags(pdwFlags);
	}

	@Override
	public GStatus GDBL_GetGuideRoadList(int nRouteIndex, boolean bFillGuideInfo, GGuideRoadList[] pstRoadList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetGuideRoadList(nRouteIndex, bFillGuideInfo, pstRoadList));
	}

	@Override
	public GStatus GDBL_GetGuideRouteInfo(int nRouteIndex, GGuideRouteInfo[] pstRouteInfo) {
		return NativeNaviMid.GDMID_GetGuideRouteInfo(nRouteIndex, pstRouteInfo);	
	}

	@Override
	public GStatus GDBL_GetGuideRouteList(int[] pRouteIDs, int nCount, int[] pnRetCount) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetGuideRouteList(pRouteIDs, nCount, pnRetCount));
	}

	/**
	 * Fails at once when no view exists. After a successful native load, it calls GDBL_UnLoadImage
	 * with the same parameters on the returned bitmap before handing the status back.
	 */
	@Override
	public GStatus GDBL_GetImage(GImageParam stImageParam,
			GBitmap[] pBitmap) {
		
		if(!isViewCreated){
			return GStatus.GD_ERR_FAILED;
		}
		
		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_GetImage(stImageParam.eImageType.ordinal(),
				stImageParam.nImageID,
				stImageParam.nFlag,
				stImageParam.stImageID,
				pBitmap
                                ));

		if(eStatus == GStatus.GD_ERR_OK){
			if(pBitmap[0] != null){
				GDBL_UnLoadImage(stImageParam, pBitmap[0]);
			}			
		}
		return eStatus;
	}

	@Override
	public GStatus GDBL_GetImagePixs(GMapImageType eMapModeImage,
			GImagePix[] pstNotScaledPixs,
			int[] pnOutCount) {
		return NativeNaviMid.GDMID_GetImagePixs(eMapModeImage, pstNotScaledPixs, pnOutCount);
	}

	@Override
	public GStatus GDBL_GetInstallCode(String szUserCode, String[] szInstallCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetInstallCode(szUserCode, szInstallCode));
	}

	@Override
	public GStatus GDBL_GetJourneyPoint(GPoi[] pointInfos) {
		return NativeNaviMid.GDMID_GetJourneyPoint(pointInfos);
	}

	@Override
	public int GDBL_GetLocLogString(byte[] pszLog, int nSize) {
		return NativeNaviMid.GDMID_GetLocLogString(pszLog, nSize);
	}

	@Override
	public GStatus GDBL_GetManeuverInfo(GManeuverInfo stManeuverInfo[]) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetManeuverInfo(stManeuverInfo));
	}

	@Override
	public GStatus GDBL_GetManeuverTextList(int nRouteID,
			GManeuverTextList[] pstManeuverTextList) {
		return NativeNaviMid.GDMID_GetManeuverTextList(nRouteID, pstManeuverTextList);
	}

	@Override
	public GStatus GDBL_GetMapCenterInfo(int nMapViewID,
			GMapCenterInfo[] pCenterInfo) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetMapViewCenterInfo(nMapViewID,pCenterInfo));
	}

	/**
	 * The log line reads hMapView[0] whatever the status, so the array needs at least one slot
	 * even when the lookup fails.
	 */
	@Override
	public GStatus GDBL_GetMapViewHandle(GMapViewType eViewType,
			int[] hMapView) {
		GStatus status =  NativeNaviMid.GDMID_GetMapViewHandle(eViewType, hMapView);
	    Logger.LOG_D("GDBL_GetMapViewHandle eViewType :" + eViewType+ ", hMapView =" +hMapView[0] + ",status :"+status);

		return status;
	}

	@Override
	public GStatus GDBL_GetMapViewInfo(int hMapView,
			GMapViewInfo[] pstViewInfo) {
		// Delegates to the native map-object query, which fills pstViewInfo[0].
		return NativeNaviMid.GDMID_GetMapObjectInfo(hMapView, pstViewInfo);
	}

	@Override
	public GStatus GDBL_GetNearestPOI(GPoi[] pPOI) {
		return NativeNaviMid.GDMID_GetNearestPOI(pPOI);
	}



	@Override
	public GStatus GDBL_GetPOICategoryList(int nParentCategoryID,
			GPoiCategoryList[] pstCategoryList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPOICategoryList(nParentCategoryID, pstCategoryList));
	}

	@Override
	public GStatus GDBL_GetPOIResult(GGetPoiInput pstGetPoiInput,
			GPoiResult[] pstPoiResult) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPOIResult(pstGetPoiInput.sIndex, pstGetPoiInput.sNumberOfItemToGet, pstPoiResult));
	}

	@Override
	public GStatus GDBL_GetPaletteList(boolean bNightMode, GPaletteList[] stPaletteList) {
		return NativeNaviMid.GDMID_GetPaletteList(bNightMode, stPaletteList);
	}

	/**
	 * The runtime array type of outObject picks the native getter: Integer[], Boolean[], GRect[],
	 * GCoord[], GSize[] or String[]. For example, new Integer[1] with G_MAP_SHOW_TMC goes to
	 * Configs_GetInt, and the int is boxed into slot 0. Null or empty arguments, or any other
	 * array type, return GD_ERR_FAILED. Once a getter runs, slot 0 is written even if native
	 * failed, with 0, false or null.
	 */
	@Override
	public GStatus GDBL_GetParam(GParam eParam, Object[] outObject) {
		if(eParam == null || outObject == null ||outObject.length == 0){
			return GStatus.GD_ERR_FAILED;
		}
		
		GStatus eStatus = GStatus.GD_ERR_FAILED;
		// instanceof tests the array's own type, so an Object[] that happens to hold Integers
		// matches none of the branches.
		if(outObject instanceof Integer[]){
			int pInt[] = new int[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetInt(eParam.nativeValue, pInt));
			outObject[0] = pInt[0];
		}
		else if(outObject instanceof Boolean[]){
			boolean pbBool[] = new boolean[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetBoolean(eParam.nativeValue, pbBool));
			outObject[0] = pbBool[0];
		}
		else if(outObject instanceof GRect[]){
			GRect pRect[] = new GRect[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetRect(eParam.nativeValue, pRect));
			outObject[0] = pRect[0];
		}
		else if(outObject instanceof GCoord[]){
			GCoord pCoord[] = new GCoord[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetCoord(eParam.nativeValue, pCoord));
			outObject[0] = pCoord[0];
		}
		else if(outObject instanceof GSize[]){
			GSize pSize[] = new GSize[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetSize(eParam.nativeValue, pSize));
			outObject[0] = pSize[0];
		}
		else if(outObject instanceof String[]){
			String pStr[] = new String[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetString(eParam.nativeValue, pStr));
			outObject[0] = pStr[0];
		}
		else{
			Logger.LOG_E("[NaviBLImpl] GDBL_GetParam fail "+eParam);
		}
		
		return eStatus;
	}

	@Override
	public GStatus GDBL_GetPathStatisticInfo(
			int nRouteIndex, boolean bGuideUse,
			boolean bTraffic,  GPathStatisticList[] pstPathStatisticList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPathStatisticInfo(nRouteIndex, bGuideUse, bTraffic,pstPathStatisticList));
	}

	/**
	 * Unlike GDBL_GetParam, this passes the caller's array straight to the native rect getter.
	 */
	@Override
	public GStatus GDBL_GetRect(GParam eParam, GRect[] pRect) {
		return NativeNaviMid.GDMID_Configs_GetRect(eParam.nativeValue, pRect);
	}

	@Override
	public GStatus GDBL_GetRoadAttr(GObjectId stPrevRoadID,
			GObjectId stRoadID, int nOffset, GRoadAttr[] pstRoadAttr) {
		return NativeNaviMid.GDMID_GetRoadAttr(stPrevRoadID, stRoadID, nOffset, pstRoadAttr);
	}

	@Override
	public GStatus GDBL_GetRoadInfoByCoord(GCoord pstCoord, GRoadInfo[] pstRoadInfo) {
		return NativeNaviMid.GDMID_GetRoadInfoByCoord(pstCoord, pstRoadInfo);
	}

	@Override
	public GStatus GDBL_GetRouteErrorInfo(
			GRouteErrorInfo[] pstRouteErrorInfo,
			GRouteCityType eRouteCityType) {
		return NativeNaviMid.GDMID_GetRouteErrorInfo(pstRouteErrorInfo, eRouteCityType);
	}

	@Override
	public GStatus GDBL_GetUserSafeInfoList(
			GSafeCategory eCategory,
			GUserSafeInfoList[] pstUserSafeInfoList) {
		return NativeNaviMid.GDMID_GetUserSafeInfoList(eCategory, pstUserSafeInfoList);
	}

	@Override
	public GStatus GDBL_GetZoomViewObject(
			GZoomObject[] pstGetObject) {
		return NativeNaviMid.GDMID_GetZoomViewObject(pstGetObject);
	}

	/**
	 * On success the map is redrawn first, and then CityChangeEvent is told the map moved, so city
	 * tracking sees the new centre.
	 */
	@Override
	public GStatus GDBL_GoToCCP()
	{
		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_GoToCCP());
        Logger.LOG_D("GDBL_GoToCCP status:"+eStatus);

        if(eStatus == GStatus.GD_ERR_OK){
			mMap.refreshMapView();
            CityChangeEvent.getInstance().onMapMoved();
		}
		return eStatus;
	}

	@Override
	public GStatus GDBL_GuideTheRoute(int nRouteIndex) {
		return mRoute.guideTheRoute(nRouteIndex);
	}

	@Override
	public GStatus GDBL_IsValidateUser() {
		return mRegister.isValidateUser();
	}

	@Override
	public boolean GDBL_IsViewToOverViewRunning() {
		return mViewOverView.isRunning();
	}

	@Override
	public boolean GDBL_IsZooming() {
		return mZoomViewOperator.isZooming();
	}

	@Override
	public GStatus GDBL_LocDeleteCityDB(int nCityCode,
			GDbType eType) {
		return NativeNaviMid.GDMID_LocDeleteCityDB(nCityCode, eType);
	}

	@Override
	public GStatus GDBL_LocPrepareUpdateCityDB(int nCityCode,
			GDbType eType) {
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(nCityCode, eType);
	}

	@Override
	public GStatus GDBL_LocUpdateCityDBFinished(int nCityCode,
			GDbType eType) {
		return NativeNaviMid.GDMID_LocUpdateCityDBFinished(nCityCode, eType);
	}

	/**
	 * Null parameters give INVALID_PARAM and swipe moves give NOT_SUPPORT; both skip native. Only
	 * a successful native move redraws that view and notifies CityChangeEvent.
	 */
	@Override
	public GStatus GDBL_MoveMapView(int hMapView, GMoveMap pstMoveParam) 
	{
        GStatus eStatus = GStatus.GD_ERR_INVALID_PARAM;
		if(pstMoveParam == null){
			eStatus=GStatus.GD_ERR_INVALID_PARAM;
		}
		else if(pstMoveParam.eOP != GMoveMapOp.MOVEMAP_OP_SWIPE){
			eStatus = NativeNaviMid.GDMID_MoveMapView(hMapView, pstMoveParam);
			if(eStatus == GStatus.GD_ERR_OK){
				mMap.refreshMapView(hMapView);
			}
		}
		else{
			eStatus = GStatus.GD_ERR_NOT_SUPPORT;
		}
		
        if(eStatus == GStatus.GD_ERR_OK){
            CityChangeEvent.getInstance().onMapMoved();
        }

        return eStatus;
    }
	
	@Override
	public GStatus GDBL_PauseDemo() {
		return mDemo.pauseDemo();
	}

	@Override
	public GStatus GDBL_PrepareUpdateCityDB(int nCityCode,
			GDbType eType) {
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(nCityCode, eType);
	}

	@Override
	public GStatus GDBL_RecoveryView(int[] phMapViews, int nCount) {
		return NativeNaviMid.GDMID_RecoveryView(phMapViews, nCount);
	}

	@Override
	public GStatus GDBL_RefreshMapView(int hMapView) {
		return mMap.refreshMapView(hMapView);
	}

	/**
	 * Fails when no view exists or no view type has been shown yet. The animated path redraws
	 * through mMap. The other path re-shows the current type with zero width, height and level,
	 * which also fires onShowMapViewEnd on success.
	 */
	@Override
	public GStatus GDBL_RefreshMapView(boolean bAnimation) {
        Log.d("engine_trace", "GDBL_RefreshMapView isViewCreated:"+isViewCreated+","+mMap.mCurrentMapViewType);

        if(!isViewCreated){
			return GStatus.GD_ERR_FAILED;
		}
		if(mMap.mCurrentMapViewType == null){
			return GStatus.GD_ERR_FAILED;
		}
        GStatus eStatus = GStatus.GD_ERR_OK;
        if(bAnimation){
        	eStatus =  mMap.refreshMapView();
        }
        else{
        	eStatus =  GDBL_ShowMapView(mMap.mCurrentMapViewType, 0, 0, 0);
        }
        return eStatus;
    }
	
	@Override
	public GStatus GDBL_Register(String szRegisterCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_Register(szRegisterCode));
	}

	@Override
	public GStatus GDBL_RemoveRoute(int nRouteIndex) {
		return mRoute.RemoveRoute(nRouteIndex);
	}

	@Override
	public GStatus GDBL_RequestNearestPOI(GLanguage eLanguageType,
			GCoord pstGeoCoord) {
		return mSearch.GDBL_RequestNearestPOI(eLanguageType, pstGeoCoord);
	}

	/**
	 * Refused with GD_ERR_FAILED while a zoom runs. Only a successful rotation triggers a redraw.
	 */
	@Override
	public GStatus GDBL_RotateMapView(int hMapView, double nAngle) {
		if(mZoomViewOperator.isZooming){
			return GStatus.GD_ERR_FAILED;
		}
		
        GStatus eStatus = NativeNaviMid.GDMID_RotateMapView(hMapView,  nAngle);
        if(eStatus == GStatus.GD_ERR_OK){
        	mMap.refreshMapView();
        }
        return eStatus;
}
	

	@Override
	public GStatus GDBL_SaveUserConfig() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SaveUserConfig());
	}

	@Override
	public GStatus GDBL_SelectElementsByHit(GSelectParam pstSelectParam, GPoi[][] pData, int[] pnOutCount) {
		return NativeNaviMid.GDMID_SelectElementsByHit(pstSelectParam, pData, pnOutCount);
	}

	/**
	 * Only records the path; nothing is created on disk. It must come before GDBL_Startup, NMEA
	 * dumping and the traffic config parse, because all three read configIniPath.
	 */
	@Override
	public GStatus GDBL_SetAppPath(String szWritePath, int dwResidentMode) {
		configIniPath = szWritePath;
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_SetBuildingRaiseInfo(
			GBuildRaiseInfo pstBuildRaiseInfo) {
		return NativeNaviMid.GDMID_SetBuildingRaiseInfo(pstBuildRaiseInfo);
	}

	@Override
	public GStatus GDBL_SetCurAdarea(int nAdareaCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SetCurAdarea(nAdareaCode));
	}

	@Override
	public GStatus GDBL_SetCustomUUID(String pszUUID) {
		return mRegister.setCustomUUID(pszUUID);
	}

	/**
	 * Only stores the callback. GDBL_DestroyView clears it again through this method.
	 */
	@Override
	public GStatus GDBL_SetDrawMapCB(IGDrawMapCallback pDrawMapCB) {
		this.pDrawMapCB = pDrawMapCB;
		return GStatus.GD_ERR_OK;
	}
	
	@Override
	public GStatus GDBL_SetGetElementCB(IGCustomElementCallback pGetElementCB) {
		return NativeNaviMid.GDMID_SetGetElementCB(pGetElementCB);
	}

	@Override
	public GStatus GDBL_SetGetElementList(GCustomElement[] pstElementList,
			int nCount, GBitmap[] pstBitmapList, int dwNumberOfBitmap) {
		return NativeNaviMid.GDMID_SetGetElementList(pstElementList, nCount, pstBitmapList, dwNumberOfBitmap);
	}

	/**
	 * Dispatches on eLocDataType, casts pNaviLocData to the matching struct and flattens its
	 * fields into the native setter. For example, GLOC_DATA_TYPE_GPS_SPD needs a GGpsSpd and sends
	 * dSpd with its tick time. A mismatched object throws ClassCastException. The EMPTY type
	 * ignores the object, and a type without a branch returns GD_ERR_FAILED without calling
	 * native.
	 */
	@Override
	public GStatus GDBL_SetLocData(GLocDataType eLocDataType, Object pNaviLocData) {
		
		GStatus	eStatus = GStatus.GD_ERR_FAILED;
		if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_EMPTY){
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Empty());
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_POS){
			GGpsPos pStruct = (GGpsPos)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsPos(
					pStruct.n8NS,
					pStruct.n8EW,
					pStruct.stPt.x,
					pStruct.stPt.y,
					pStruct.stPt.z,
					pStruct.stPtS.x,
					pStruct.stPtS.y,
					pStruct.stPtS.z,
					pStruct.unTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_RAW_NMEA){
			GGPSNMEA pStruct = (GGPSNMEA)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsRawNmea(pStruct.szGps, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_AZI){
			GGpsAzi pStruct = (GGpsAzi)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsAzi(pStruct.dAzi, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_SPD){
			GGpsSpd pStruct = (GGpsSpd)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsSpd(pStruct.dSpd, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_SATANUM){
			GGpsSataNum pStruct = (GGpsSataNum)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsSataNum(pStruct.nNum, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_ALT){
			GGpsAlt pStruct = (GGpsAlt)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsAlt(pStruct.dAlt, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_DATE){
			GGpsDate pStruct = (GGpsDate)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsDate(pStruct.nYear,pStruct.nMonth,
					pStruct.nDay,pStruct.nHour,pStruct.nMinute,pStruct.nSecond, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_DOP){
			GGpsDop pStruct = (GGpsDop)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsDop(
					pStruct.dHDOP,pStruct.dVDOP,pStruct.dPDOP, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_STATUS){
			GGpsStatus pStruct = (GGpsStatus)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsStatus(pStruct.cStatus, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_E_COMPASS){
			GECompassData pStruct = (GECompassData)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_EcompassData(
					pStruct.n8DeviceAttitude, pStruct.fAzimuth, pStruct.unTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_ACCE3D){
			GAcce3D pStruct = (GAcce3D)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Acce3D(
					pStruct.nType,pStruct.nCount, pStruct.euAxis,pStruct.fAcceYaw,
					pStruct.fAccePitch,pStruct.fAcceRoll,pStruct.nInterval, pStruct.unTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_MODE){
			GGpsMode pStruct = (GGpsMode)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsMode(pStruct.cMode, pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GYRO){
			GGyroData pStruct = (GGyroData)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Gyro(
					pStruct.nType,pStruct.nCount, pStruct.euAxis,pStruct.nValueYaw,
					pStruct.nValuePitch,pStruct.nValueRoll, pStruct.nTemperature,
					pStruct.nInterval, pStruct.unTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_PULSE){
			GPulseData pStruct = (GPulseData)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Pulse( 
				pStruct.nType, pStruct.nValue, pStruct.nInterval, pStruct.unTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_MISTAKE){
			GGpsMistake pStruct = (GGpsMistake)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsMistake(
					pStruct.nDistance,pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_GPS_SATASTD){
			GGpsSataStd pStruct = (GGpsSataStd)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsSataStd(
					pStruct.nSataCnt,pStruct.nSataId,pStruct.nLe,
					pStruct.nAzi,pStruct.nDb,pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_TEMPERATURE){
			GTemperature pStruct = (GTemperature)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Temperature(
					pStruct.nTemperature,pStruct.nTickTime));
		}
		else if(eLocDataType == GLocDataType.GLOC_DATA_TYPE_DR){
			GDr pStruct = (GDr)pNaviLocData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Dr(	
					pStruct.lLon,pStruct.lLat,pStruct.nAzi,pStruct.nAlt,
					pStruct.nPosAcc,pStruct.nAziAcc,pStruct.nAltAcc,pStruct.nTickTime));
		}
		
		return eStatus;
	}
	
	@Override
	public GStatus GDBL_SetMapViewMode(int hMapView,
			GSetMapViewMode eSetMapViewMode, GMapViewMode eMapViewMode,
			boolean bAnimation)
	{
		return mMap.setMapViewMode(hMapView, eSetMapViewMode, eMapViewMode, bAnimation);
	}

	/**
	 * Dispatches on the runtime class of oData: Integer, Boolean, GRect, GCoord or GSize. Anything
	 * else, including null or a String, returns GD_ERR_FAILED without a native call. For example,
	 * GDBL_SetParam(G_MAP_SHOW_ANIMATED, 0) boxes 0 into an Integer and reaches Configs_PutInt.
	 */
	@Override
	public GStatus GDBL_SetParam(GParam eParam, Object oData) {
		
		GStatus	eStatus =  GStatus.GD_ERR_FAILED;
		
		if(oData instanceof 	Integer){
			Integer newInt = (Integer) oData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutInt(eParam.nativeValue, newInt));
		}
		else if(oData instanceof Boolean){
			Boolean newBool = (Boolean) oData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutBoolean(eParam.nativeValue, newBool));
		}
		else if(oData instanceof GRect){
			GRect newRect = (GRect) oData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutRect(eParam.nativeValue, 
					newRect.left, newRect.top, newRect.right, newRect.bottom));
		}
		else if(oData instanceof GCoord){
			GCoord newCoord = (GCoord) oData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutCoord(eParam.nativeValue, 
					newCoord.x, newCoord.y));
		}
		else if(oData instanceof GSize){
			GSize newSize = (GSize) oData;
			eStatus =  GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutSize(eParam.nativeValue, 
					newSize.cx,newSize.cy));
		}

		return eStatus;
	}

	@Override
	public GStatus GDBL_SetPositioningAccuracy(
			GRGBA stFillColor, GRGBA stStrokeColor, float fAlpha) {
		return NativeNaviMid.GDMID_SetPositioningAccuracy(stFillColor, stStrokeColor, fAlpha);
	}

	@Override
	public GStatus GDBL_SetScaleRate(int nOrgScaleRate, int nCurScaleRate) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SetScaleRate(nOrgScaleRate, nCurScaleRate));
	}

	/**
	 * The callback is kept by Search and receives both keyword and nearest-POI results.
	 */
	@Override
	public GStatus GDBL_SetSearchCallback(GPoiCallback pCallback) {
		return mSearch.GDBL_SetCallback(pCallback);
	}

	@Override
	public GStatus GDBL_SetTrackLineInfo(
			GTrackLineInfo[] stTracKLineInfoArray, 
			int nOutCount, 
			GRect pstRect) {
		return NativeNaviMid.GDMID_SetTrackLineInfo(stTracKLineInfoArray, nOutCount, pstRect);
	}

	/**
	 * Shows the view through mMap, then looks up the handle of that type and fires
	 * onShowMapViewEnd with it. If the handle lookup fails after a successful show, listeners are
	 * not told.
	 */
	@Override
	public GStatus GDBL_ShowMapView(GMapViewType eViewType, int nWidth,
			int nHeight, int level) {
        
        GStatus eStatus = 
        	mMap.showMapView(eViewType, nWidth, nHeight, level);
        Logger.LOG_D("[NaviBLImpl] GDBL_ShowMapView eViewType :" + eViewType + 
        		",result:"+eStatus);

        if(eStatus == GStatus.GD_ERR_OK){
        	int[] pMapViewId = new int[1];
        	if(GDBL_GetMapViewHandle(eViewType, pMapViewId) == GStatus.GD_ERR_OK){
        		onShowMapViewEnd(pMapViewId[0], eViewType);
        	}
        }
        return eStatus;
	}

	/**
	 * Arguments are passed by position. ShowRouteCross stores nDistance, nMapLevel, bVisible and
	 * bAutoClose under its own field names mid, index, isBreak and rotateMap.
	 */
	@Override
	public GStatus GDBL_ShowRouteCross(
			IShowCrossEndListener pCallback,
			int hMapView,
			int nDistance,
			int nMapLevel,
			boolean bVisible,
			boolean bAutoClose) {
		return mShowRouteCross.ShowRouteCrossView(pCallback, hMapView, nDistance, nMapLevel, bVisible, bAutoClose);
	}

	@Override
	public GStatus GDBL_SpeakNaviSound() {
		return NativeNaviMid.GDMID_SpeakNaviSound();
	}

	@Override
	public GStatus GDBL_StartDemo() {
		return mDemo.startDemo();
	}

	/**
	 * Guidance starts on Route.mhMainGuideRoute, the route last accepted by GDBL_GuideTheRoute or
	 * GDBL_ChangeGuideRoute.
	 */
	@Override
	public GStatus GDBL_StartGuide(int nRouteIndex) {
		return mRoute.startGuide();
	}
	
	@Override
	public GStatus GDBL_StartRouteCalculation(GCalRouteType eType) {
		return mRoute.startRouteCalculation(eType);
	}

	@Override
	public GStatus GDBL_StartSearchPOI(GSearchCondition stSearchCondition,  GLanguage eLanguageType, int nOption) {
		return mSearch.startSearch(stSearchCondition, eLanguageType, nOption);
	}

	/**
	 * Stores the context and starts the native engine with configIniPath, so GDBL_SetAppPath must
	 * come first. Only when native startup succeeds are the map, route and search helpers started,
	 * traffic set up on the main looper, and the sound and safety callbacks registered. The main
	 * handler and the Locker singleton are created whatever native returned.
	 */
	@Override
	public GStatus GDBL_Startup(Context appContext, IGSoundCallback pSoundCB, ISafeInfoCallback pSafeInfoCB) {
        Log.e("engine_trace",Logger.getNow()+"[NaviBLImpl]GDBL_Startup "+this);

		this.mContext = appContext;
		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_Startup(appContext, configIniPath));
		if(eStatus == GStatus.GD_ERR_OK){
			
			mMap.startUp();
			mRoute.startUp();
            mSearch.startUp();

			mTmc.Startup(appContext, Looper.getMainLooper());
			NativeNaviMid.GDMID_SetSoundCallback(pSoundCB);
			GStatus pStatus =  NativeNaviMid.GDMID_SetSafeInfoCallback(pSafeInfoCB);
			if(Tool.LOG)Tool.LOG_D("engine_hmi","pSafeInfoCB GDMID_SetSafeInfoCallback is :" + pStatus);
		}
        mMainHandler = new Handler(Looper.getMainLooper());
		Locker.getInstance();
		return eStatus;
	}

    /**
     * Demo listener set through setCallback and cleared by GDBL_Cleanup.
     */
    IGDemoCallback mGDemoCallback;

    @Override
    public void setCallback(IGDemoCallback mGDemoCallback) {
        this.mGDemoCallback = mGDemoCallback;
    }

    /**
     * Notifies the demo listener on every call, whether or not a demo was running and whatever
     * stopDemo returned. Route.startRouteCalculation calls this too, so each route calculation
     * also produces onDemoStoped.
     */
    @Override
	public GStatus GDBL_StopDemo() {
		GStatus eStatus = mDemo.stopDemo();

        if(mGDemoCallback != null)
        {
            mGDemoCallback.onDemoStoped();
        }

        return eStatus;
	}

	@Override
	public GStatus GDBL_StopGuide(boolean bQuit) {
		return mRoute.stopGuide(bQuit);
	}

	@Override
	public GStatus GDBL_UnLoadImage(GImageParam stImageParam, GBitmap pstBitmap) {
		return NativeNaviMid.GDMID_UnLoadImage(stImageParam, pstBitmap);
	}

	@Override
	public GStatus GDBL_UnfreezeMap() {
		mfreezeMap = false;
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_UpdateCityDBFinished(int nCityCode,
			GDbType eType) {
		return NativeNaviMid.GDMID_UpdateCityDBFinished(nCityCode, eType);
	}

	@Override
	public GStatus GDBL_UpdateCloudAvoidInfo(String szCloudAvoidInfo) {
		return NativeNaviMid.GDMID_UpdateCloudAvoidInfo(szCloudAvoidInfo);
	}

	@Override
	public GStatus GDBL_UpdateGuideRoadId() {
		return NativeNaviMid.GDMID_UpdateGuideRoadId();
	}

	/**
	 * Goes straight to native and returns the dynamic handle in pDynamicHandle[0]. The animated
	 * path in GDBL_DynamicView goes through ViewToOverView instead.
	 */
	@Override
	public GStatus GDBL_ViewToOverView(
			int hMapView, GOverViewParams stOVParams, int[] pDynamicHandle) {
		return NativeNaviMid.GDMID_ViewToOverView(hMapView, stOVParams, pDynamicHandle);
	}

	@Override
	public GStatus GDBL_WGSToGDCoord(GCoord pstGeoCoord,
			GCoord[] pstCoord) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_WGSToGDCoord(pstGeoCoord, pstCoord));
	}

	@Override
	public GStatus GDBL_ZoomMapView(int hMapView,
			GSetMapViewLevel eSetMapViewLevel, GZoomLevel eZoomLevel) {
		return mZoomViewOperator.zoomMapView(hMapView, eSetMapViewLevel, eZoomLevel);
	}

	@Override
	public boolean GDBL_isShowRouteCross() {
		return mShowRouteCross.isShowRouteCross();
	}

    /**
     * Uses the current view type, which is MAIN when nothing has been shown yet. The slot starts
     * at 0, so 0 comes back when the lookup writes nothing.
     */
    @Override
    public int getCurrentHMapView()
    {
        GMapViewType eMapViewType = getCurrentMapViewType();
        int[] pMapViewID = new int[1];
        GDBL_GetMapViewHandle(eMapViewType, pMapViewID);
        return pMapViewID[0];
    }

	/**
	 * Treats handle 0 as no view and returns null. Otherwise it returns whatever
	 * GDBL_GetMapViewInfo left in slot 0, which may also be null.
	 */
	@Override
	public GMapViewInfo getCurrentMapViewInfo()
    {
        int curId = getCurrentHMapView();
        GMapViewInfo mapViewInfo = null;
        if(0 == curId)
        {
            mapViewInfo = null;
        }
        else
        {
            GMapViewInfo[] pMapObjectInfo = new GMapViewInfo[1];
            GDBL_GetMapViewInfo(curId, pMapObjectInfo);
            mapViewInfo = pMapObjectInfo[0];
        }
        return mapViewInfo;
    }

    @Override
    public GMapViewType getCurrentMapViewType(){
    	if(mMap.mCurrentMapViewType != null){
    		return mMap.mCurrentMapViewType;
    	}
    	
    	return GMapViewType.GMAP_VIEW_TYPE_MAIN;
    }

	@Override
	public GStatus getHighWayManeuverInfo(GHighWayManeuverInfo[] pstManeuverInfo){
		return NativeNaviMid.GDMID_GetHighwayManeuverInfo(pstManeuverInfo);
	}

	@Override
	public GStatus GDMID_SetDynamicFrameMax(int screenFrameSize, int screenElementFrameSize){
		return NativeNaviMid.GDMID_SetDynamicFrameMax(screenFrameSize, screenElementFrameSize);
	}

	@Override
	public Tmc getTmc()
	{
		return mTmc;
	}

    /**
     * Ignores null and any listener already present, compared with equals, so adding one twice
     * still notifies it once per event.
     */
    @Override
    public void addMapOperateCallback(IMapOperateCallback callback)
    {
		if(callback != null && !mMapOperateCallbackList.contains(callback))
		{
			mMapOperateCallbackList.add(callback);
		}
    }

    /**
     * Null and unregistered listeners are ignored.
     */
    @Override
    public void removeMapOperateCallback(IMapOperateCallback callback)
    {
		if(callback != null && mMapOperateCallbackList.contains(callback))
		{
			mMapOperateCallbackList.remove(callback);
		}        
    }

    @Override
    public void addDeviateCallback(IDeviateCallback callback)
    {
		if(callback != null && !mDeviateCallbackList.contains(callback))
		{
			mDeviateCallbackList.add(callback);
		}
    }

    @Override
    public void removeDeviateCallback(IDeviateCallback callback)
    {
		if(callback != null && mDeviateCallbackList.contains(callback))
		{
			mDeviateCallbackList.remove(callback);
		}
    }

    @Override
    public void addRouteResultCallback(IRouteResultCallback callback)
    {
		if(callback != null && !mRouteResultCallbackList.contains(callback))
		{
			mRouteResultCallbackList.add(callback);
		}
    }

    @Override
    public void removeRouteResultCallback(IRouteResultCallback callback)
    {
		if(callback != null && mRouteResultCallbackList.contains(callback))
		{
			mRouteResultCallbackList.remove(callback);
		}
    }

    @Override
    public void addViewToOverviewCallback(IViewToOverviewCallback callback)
    {
		if(callback != null && !mViewToOverviewCallbackList.contains(callback))
		{
			mViewToOverviewCallbackList.add(callback);
		}
    }

    @Override
    public void removeViewToOverviewCallback(IViewToOverviewCallback callback)
    {
		if(callback != null && mViewToOverviewCallbackList.contains(callback))
		{
			mViewToOverviewCallbackList.remove(callback);
		}
    }




    
    /**
     * Tracks the native view's lifetime: set by GDBL_CreateView on success and cleared by
     * GDBL_DestroyView. Read by other methods of this class before they touch the view.
     */
    boolean isViewCreated = false;
    
    /**
     * Passed to Locker.unlock whenever the search flow gives back the calculate-route lock.
     */
    Locker.OnUnLockListener mOnUnLocker = new LockerOnUnLocker(this);

/**
 * The first argument of GDBL_OnPoiResult is 0 for keyword results and 1 for nearest-POI results.
 * In those deliveries the last argument carries the listener id given to startSearch, or -1 for
 * nearest-POI results, not a count.
 */
public interface GPoiCallback {
	/** 城市搜索结果 */
	public final static int POI_RESULT_SEARCH = 0;

	/** 周边搜索结果 */
	public final static int POI_RESULT_NEAREST = 1;

	/**
	 * 搜索结果函数回调
	 * 
	 * @param nReqId
	 *            搜索请求Id
	 * @param status
	 * @param poiList
	 *            poiList
	 * @param count
	 *            poi结果的数量
	 */
	public void GDBL_OnPoiResult(int nReqId, GStatus status,
			PoiInfo[] poiList, int count);
}

/**
 * Keeps route-calculation state for NaviBLImpl. startUp creates a background HandlerThread and a
 * main-looper handler, and cleanUp quits the thread and drops both. startRouteCalculation records
 * the kind of calculation, binds the car to a road, and then asks the shared Locker for
 * LOCK_CALCULATE_ROUTE with a RouteLockListener. Outcomes are posted to the main thread through
 * handleCalculateResult.
 */
static class Route {
    final NaviBLImpl naviBL;
    Handler routeHandler;
    private boolean isStartUp;
    /**
     * Single RouteProcess instance created with this Route and kept for its lifetime.
     */
    Runnable mRouteProcess;
    /**
     * Set by startRouteCalculation: true only for GROU_CAL_MULTI.
     */
    boolean bMultiRoute;
    /**
     * Set by startRouteCalculation: true for GROU_CAL_RECAL, GROU_CAL_CHANGECARROAD and
     * GROU_CAL_TMCRECAL, and false for single and multi.
     */
    boolean bRecal;
    /**
     * Route handle last accepted by guideTheRoute or changeGuideRoute, and used by startGuide. It
     * stays 0 until one of them succeeds.
     */
    int mhMainGuideRoute;
    int[] phGuideRoute;
    GCalRouteType euCalType;
    final int MAX_ROUTES = 4;
    private Handler mMainHandler;

    Route(NaviBLImpl naviBL) {
        this.naviBL = naviBL;
        this.bMultiRoute = false;
        this.bRecal = false;
        this.mRouteProcess = new RouteProcess(this);
    }

    /**
     * Posts the outcome to the main thread as a RouteResultRunnable. Before startUp or after
     * cleanUp the handler is null, so the result is only logged.
     */
    final void handleCalculateResult(GStatus status, int num) {
        Logger.LOG_D("【handleCalculateResult】" + status + ",num:" + num);
        if(this.mMainHandler == null) {
            Logger.LOG_E("[Route] cannnot handleCalculateResult for mMainHandler is null");
        } else {
            this.mMainHandler.post(new RouteResultRunnable(this, status, num));
        }
    }

    /**
     * Runs once; later calls return OK. getLooper blocks until the new thread has prepared its
     * looper, so routeHandler is usable when this returns.
     */
    public GStatus startUp() {
        if(this.isStartUp) {
            return GStatus.GD_ERR_OK;
        } else {
            this.isStartUp = true;
            HandlerThread thread = new HandlerThread("GDBL_Route");
            thread.start();
            Looper looper = thread.getLooper();
            this.routeHandler = new Handler(looper);
            this.mMainHandler = new Handler(Looper.getMainLooper());
            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * Pending work is removed before the looper quits. A second call does nothing because
     * isStartUp is then false.
     */
    public GStatus cleanUp() {
        if(this.isStartUp) {
            this.routeHandler.removeCallbacksAndMessages(null);
            this.routeHandler.getLooper().quit();
            this.routeHandler = null;
            this.mMainHandler.removeCallbacksAndMessages(null);
            this.mMainHandler = null;
            this.isStartUp = false;
        }

        return GStatus.GD_ERR_OK;
    }

    /**
     * Maps the type to flags, as noted on bMultiRoute and bRecal; any other type fails at once.
     * Then it stops any demo, binds to a road natively, and on success asks for the
     * calculate-route lock. A failed bind is posted through handleCalculateResult with 0 routes.
     * Apart from the early failures it returns OK, and the real outcome arrives through the result
     * path.
     */
    public GStatus startRouteCalculation(GCalRouteType euCalType) {
        if(Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【startRouteCalculation】");
        }

        Logger.LOG_E("[Route] startRouteCalculation !" + euCalType);
        if(euCalType == GCalRouteType.GROU_CAL_SINGLE) {
            this.bRecal = false;
            this.bMultiRoute = false;
        } else if(euCalType == GCalRouteType.GROU_CAL_MULTI) {
            this.bRecal = false;
            this.bMultiRoute = true;
        } else if(euCalType == GCalRouteType.GROU_CAL_RECAL) {
            this.bRecal = true;
            this.bMultiRoute = false;
        } else if(euCalType == GCalRouteType.GROU_CAL_CHANGECARROAD) {
            this.bRecal = true;
            this.bMultiRoute = false;
        } else {
            if(euCalType != GCalRouteType.GROU_CAL_TMCRECAL) {
                Logger.LOG_E("[Route] startRouteCalculation fail for euCalType is unspport!" + euCalType);
                return GStatus.GD_ERR_FAILED;
            }

            this.bRecal = true;
            this.bMultiRoute = false;
        }

        // Without the shared Locker the request fails here. The flags are already updated at this
        // point, but euCalType is not.
        Locker locker = Locker.shareInstance();
        if(locker == null) {
            Logger.LOG_E("[Route] startRouteCalculation fail for locker is null ");
            return GStatus.GD_ERR_FAILED;
        } else {
            this.euCalType = euCalType;
            this.naviBL.GDBL_StopDemo();
            // The road bind must succeed before the lock is requested; on failure the lock is
            // never taken.
            GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_BindRoad());
            if(status == GStatus.GD_ERR_OK) {
                locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "[Route] startRouteCalculation", new RouteLockListener(this, locker));
            } else {
                this.handleCalculateResult(status, 0);
            }

            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * On success the handle becomes the main guide route and the map is redrawn to show it.
     */
    public GStatus guideTheRoute(int guideRoute) {
        GStatus status = NativeNaviMid.GDMID_GuideTheRoute(guideRoute);
        if(status == GStatus.GD_ERR_OK) {
            this.mhMainGuideRoute = guideRoute;
            this.naviBL.mMap.refreshMapView();
        }

        return status;
    }

    public GStatus changeCarRoad(GObjectId id) {
        return NativeNaviMid.GDMID_ChangeCarRoad(id);
    }

    /**
     * Refused with GD_ERR_IN_PROCESS while a zoom runs. On success it remembers the handle, so the
     * next startGuide uses it, and redraws.
     */
    public GStatus changeGuideRoute(int guideRoute) {
        if(this.naviBL.mZoomViewOperator.isZooming()) {
            return GStatus.GD_ERR_IN_PROCESS;
        } else {
            GStatus status = NativeNaviMid.GDMID_ChangeGuideRoute(guideRoute);
            if(status == GStatus.GD_ERR_OK) {
                this.mhMainGuideRoute = guideRoute;
                this.naviBL.mMap.refreshMapView();
            }

            return status;
        }
    }

    public GStatus addRoute(int route) {
        return NativeNaviMid.GDMID_AddGuideRoute(route);
    }

    public GStatus RemoveRoute(int route) {
        return NativeNaviMid.GDMID_RemoveGuideRoute(route);
    }

    public GStatus DelRoute(int route) {
        return NativeNaviMid.GDMID_DelGuideRoute(route);
    }

    public GStatus startGuide() {
        return NativeNaviMid.GDMID_StartGuide(this.mhMainGuideRoute);
    }

    public GStatus stopGuide(boolean stop) {
        return GStatus.valueOf(NativeNaviMid.native_GDMID_StopGuide(stop));
    }
}

/**
 * Runs keyword POI searches off the main thread. startSearch initialises the native condition and
 * asks for the calculate-route lock. Once the lock is granted, SearchLockListener posts this
 * Runnable to the search thread. There run() searches, may repeat the search by address, posts the
 * results to the main looper and releases the lock. isSearch is one busy flag shared by keyword
 * and nearest-POI requests, so a new request is refused while it is set.
 */
static class Search implements Runnable {
    /**
     * Same count as the literal 200 requested in getGPoiResult.
     */
    private static final short MAX_POI_RESULT_NUM = 200;
    private GLanguage mLanguage;
    private Handler mHandler;
    Handler seachHandler;
    ArrayList<PoiInfo> resultList;
    boolean isSearch;
    private boolean isStartUp;
    GPoiCallback mPoiCallback;
    private GSearchCondition param;
    int listenerId;
    final NaviBLImpl owner;
    /**
     * Message code for re-initialising the search condition; SearchConditionHandler switches on
     * the same literal 100.
     */
    private final int INIT_SEARCH_CONDITION = 100;

    /**
     * Reset by startSearch, set on the main thread by SearchConditionHandler, and polled by run()
     * on the search thread.
     */
    boolean isInitSearchConditionFinish = false;

    Search(NaviBLImpl owner) {
        this.owner = owner;
        this.resultList = new ArrayList<>();
    }

    /**
     * Uses the same lock type as route calculation, so a search waits while a calculation holds
     * it. With no Locker, nothing is requested.
     */
    final void doSearch() {
        Locker locker = Locker.shareInstance();
        if(locker != null) {
            locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "Search Lock with CalculateRoute", new SearchLockListener(this));
        }

    }

    /**
     * Asks native for up to 200 results starting at index 0. Returns null on a failed status, and
     * the pPOI array itself may also be null after success.
     */
    private GPoi[] getGPoiResult() {
        GGetPoiInput input = new GGetPoiInput((short)0, (short)200);
        GPoiResult[] results = new GPoiResult[1];
        GStatus status = this.owner.GDBL_GetPOIResult(input, results);
        Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult : " + status);
        if(status != GStatus.GD_ERR_OK) {
            return null;
        } else {
            if(results[0].pPOI == null) {
                Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result is null ");
            } else {
                Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result  size:  " + results[0].pPOI.length);
            }

            return results[0].pPOI;
        }
    }

    /**
     * Blocking form on the caller's thread. It returns null when another search is busy, the
     * request fails or no POI is found. isSearch is set and cleared around the work, so async
     * requests are refused meanwhile.
     */
    public PoiInfo GDBL_FindNearestPOI(GLanguage language, GCoord coord) {
        PoiInfo poiInfo = null;
        if(!this.isSearch) {
            this.isSearch = true;
            GPoi[] pois = new GPoi[1];
            if(NativeNaviMid.GDMID_RequestNearestPOI(coord.x, coord.y) == GStatus.GD_ERR_OK) {
                this.owner.GDBL_GetNearestPOI(pois);
            }

            if(pois[0] != null) {
                poiInfo = PoiInfo.fromGPoi(pois[0], language);
            }

            this.isSearch = false;
        }

        return poiInfo;
    }

    /**
     * Async form, refused with RUNNING while busy. Otherwise a one-off thread does the lookup, and
     * isSearch is cleared only when its result runs on the main looper.
     */
    public GStatus GDBL_RequestNearestPOI(GLanguage language, GCoord coord) {
        if(this.isSearch) {
            return GStatus.GD_ERR_RUNNING;
        } else {
            this.isSearch = true;
            (new NearestPoiRequestThread(this, coord, language)).start();
            return GStatus.GD_ERR_OK;
        }
    }

    public GStatus GDBL_SetCallback(GPoiCallback callback) {
        this.mPoiCallback = callback;
        return GStatus.GD_ERR_OK;
    }

    /**
     * Runs once. Searches run on the "GDBL_Search" thread, while condition re-initialisation goes
     * through the main-looper SearchConditionHandler.
     */
    public GStatus startUp() {
        if(this.isStartUp) {
            return GStatus.GD_ERR_OK;
        } else {
            this.isStartUp = true;
            HandlerThread thread = new HandlerThread("GDBL_Search");
            thread.start();
            Looper looper = thread.getLooper();
            this.seachHandler = new Handler(looper);
            this.mHandler = new SearchConditionHandler(this, Looper.getMainLooper());
            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * Stops the search thread; a second call does nothing because isStartUp is then false.
     */
    public GStatus cleanUp() {
        if(this.isStartUp) {
            this.seachHandler.removeCallbacksAndMessages(null);
            this.seachHandler.getLooper().quit();
            this.seachHandler = null;
            this.isStartUp = false;
        }

        return GStatus.GD_ERR_OK;
    }

    /**
     * Runs on the search thread once the lock is granted. The first pass uses the caller's
     * condition. If that was a name search and resultList holds five or fewer entries, the type
     * becomes address and the main thread re-initialises the native condition. This thread polls
     * every 5 ms until that is done, then searches again and appends to the same list. For
     * example, a name search with 3 hits is followed by an address search whose hits come after
     * those 3.
     */
    @Override
    public void run() {
        GStatus status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
        Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
        GPoi[] pois;
        if(status == GStatus.GD_ERR_OK) {
            pois = this.getGPoiResult();
            if(pois != null) {
                int count = pois.length;

                for(int i = 0; i < count; ++i) {
                    this.resultList.add(PoiInfo.fromGPoi(pois[i], this.mLanguage));
                }
            }
        }

        // The condition object the caller passed in is itself switched to the address type.
        if(this.param.eSearchType == GSearchType.GSEARCH_TYPE_NAME && this.resultList.size() <= 5) {
            this.param.eSearchType = GSearchType.GSEARCH_TYPE_ADDRESS;
            // Re-initialisation runs on the main looper's handler, which sets
            // isInitSearchConditionFinish when done.
            Message message = this.mHandler.obtainMessage(100, this.param);
            this.mHandler.sendMessage(message);

            // wait until the main thread has re-initialized the search condition
            do {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while(!this.isInitSearchConditionFinish);

            status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
            Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
            if(status == GStatus.GD_ERR_OK) {
                pois = this.getGPoiResult();
                if(pois != null) {
                    int count = pois.length;

                    for(int i = 0; i < count; ++i) {
                        this.resultList.add(PoiInfo.fromGPoi(pois[i], this.mLanguage));
                    }
                }
            }
        }

        // Results go to the main thread first, then the busy flag is cleared, then the lock is
        // given back.
        this.mHandler.post(new SearchResultRunnable(this, status));
        this.isSearch = false;
        Locker locker = Locker.shareInstance();
        if(locker != null) {
            locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, this.owner.mOnUnLocker);
        }

    }

    /**
     * Clears earlier results and state, records language, condition and listener id, and
     * initialises the native condition. If that fails, the busy flag is dropped and the failing
     * status returned. Otherwise the search goes on asynchronously and the init status is
     * returned.
     */
    public GStatus startSearch(GSearchCondition param, GLanguage language, int listenerId) {
        if(this.isSearch) {
            Logger.LOG_E("[Search]is searching return!!");
            return GStatus.GD_ERR_RUNNING;
        } else {
            this.mLanguage = language;
            this.resultList.clear();
            this.isInitSearchConditionFinish = false;
            this.isSearch = true;
            this.param = param;
            this.listenerId = listenerId;
            GStatus status = NativeNaviMid.GDMID_InitSearchCondition(param);
            Logger.LOG_D("[Search]GDMID_InitSearchCondition :" + status + ",keyword:" + param.szKeyword);
            if(status == GStatus.GD_ERR_OK) {
                this.doSearch();
            } else {
                this.isSearch = false;
            }

            return status;
        }
    }

/**
 * Main-looper handler that runs the re-initialisation run() asks for, then sets the flag run() is
 * polling. Other message codes are ignored.
 */
static class SearchConditionHandler extends Handler {
    final Search search;

    SearchConditionHandler(Search search, Looper looper) {
        super(looper);
        this.search = search;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 100:
            NativeNaviMid.GDMID_InitSearchCondition((GSearchCondition)message.obj);
            this.search.isInitSearchConditionFinish = true;
            break;
        default:
            break;
        }
    }
}

/**
 * When the lock is granted, it posts the search to its thread, or gives the lock straight back if
 * the thread is gone. When the lock is refused, it retries doSearch after 2000 ms, provided the
 * search thread exists.
 */
static class SearchLockListener implements Locker.OnLockListener {
    final Search search;

    SearchLockListener(Search search) {
        this.search = search;
    }

    @Override
    public void onLock(Locker.LockType lockType, boolean isLock) {
        Logger.LOG_D("[NaviBLImple] lockType : " + lockType + ", isLock: " + isLock);
        if(isLock) {
            if(this.search.seachHandler != null) {
                this.search.seachHandler.post(this.search);
            } else {
                Locker locker = Locker.shareInstance();
                if(locker != null) {
                    locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, this.search.owner.mOnUnLocker);
                }
            }
        } else if(this.search.seachHandler != null) {
            // lock not obtained: retry later
            this.search.seachHandler.postDelayed(new DelayedResearch(this), 2000L);
        }

    }

/**
 * Posted on the search thread 2 s after a refused lock; it requests the lock again with no limit
 * on attempts.
 */
static class DelayedResearch implements Runnable {
    final SearchLockListener lockListener;

    DelayedResearch(SearchLockListener lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    public void run() {
        Logger.LOG_D("delay research!!");
        this.lockListener.search.doSearch();
    }
}
}

/**
 * On the main thread, hands the POI callback an array copy of resultList with type 0 and the
 * listener id from startSearch. With no callback, the results are dropped.
 */
static class SearchResultRunnable implements Runnable {
    final Search search;
    final GStatus result;

    SearchResultRunnable(Search search, GStatus result) {
        this.search = search;
        this.result = result;
    }

    @Override
    public void run() {
        if(this.search.mPoiCallback != null) {
            this.search.mPoiCallback.GDBL_OnPoiResult(0, this.result, this.search.resultList.toArray(new PoiInfo[this.search.resultList.size()]), this.search.listenerId);
        }

    }
}

/**
 * One nearest-POI lookup off the main thread: a request, then a fetch if the request succeeded.
 * The reported status is the request status when it failed, and the fetch status otherwise. The
 * single-element result holds null when nothing was found.
 */
static class NearestPoiRequestThread extends Thread {
    final Search search;
    final GCoord coord;
    final GLanguage language;

    NearestPoiRequestThread(Search search, GCoord coord, GLanguage language) {
        this.search = search;
        this.coord = coord;
        this.language = language;
    }

    @Override
    public void run() {
        GPoi[] pois = new GPoi[1];
        GStatus requestStatus = NativeNaviMid.GDMID_RequestNearestPOI(this.coord.x, this.coord.y);
        GStatus status = requestStatus;
        if(requestStatus == GStatus.GD_ERR_OK) {
            status = this.search.owner.GDBL_GetNearestPOI(pois);
        }

        PoiInfo[] result = new PoiInfo[1];
        PoiInfo poiInfo;
        if(pois[0] != null) {
            poiInfo = PoiInfo.fromGPoi(pois[0], this.language);
        } else {
            poiInfo = null;
        }

        result[0] = poiInfo;
        (new Handler(Looper.getMainLooper())).post(new NearestPoiResultRunnable(this, status, result));
    }

/**
 * Delivers with type 1 and listener id -1, then clears isSearch. The flag is therefore released on
 * the main thread after delivery, even when no callback is set.
 */
static class NearestPoiResultRunnable implements Runnable {
    final NearestPoiRequestThread requestThread;
    final PoiInfo[] pois;
    final GStatus status;

    NearestPoiResultRunnable(NearestPoiRequestThread requestThread, GStatus status, PoiInfo[] pois) {
        this.requestThread = requestThread;
        this.status = status;
        this.pois = pois;
    }

    @Override
    public void run() {
        if(this.requestThread.search.mPoiCallback != null) {
            this.requestThread.search.mPoiCallback.GDBL_OnPoiResult(1, this.status, this.pois, -1);
        }

        this.requestThread.search.isSearch = false;
    }
}
}
}

/**
 * Animates the crossing view on the main looper. Each run asks native for the next frame, numbered
 * by nShowRouteCrossCount, then redraws the maneuver-point view. It reschedules itself every 30 ms
 * until native returns a finishing code.
 */
static class ShowRouteCross implements Runnable {
    final NaviBLImpl owner;
    private int nShowRouteCrossCount;
    IShowCrossLogic.IShowCrossEndListener mListener;
    int mid;
    int index;
    boolean isBreak;
    boolean rotateMap;
    private int hMapView;
    private static final int MAP_ZOOM_CHANGE = 20;
    private static final int MAP_ZOOM_TIMEOUT = 30;
    private int nLevelChange = 20;
    private boolean isShowRouteCross = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    ShowRouteCross(NaviBLImpl owner) {
        this.owner = owner;
    }

    /**
     * GD_ERR_OP_END, GD_ERR_INVALID_PARAM, GD_ERR_OK and GD_ERR_DUPLICATE_DATA end the animation;
     * any other code schedules another frame in 30 ms. For example, three in-progress codes
     * followed by OP_END mean four ViewCross calls with counts 0 to 3 and three 30 ms waits. On
     * finish it notifies map listeners, resets state so a new animation may start, and calls the
     * end listener once before dropping it.
     */
    private void mapShowRouteCrossProc() {
        GStatus status = GStatus.GD_ERR_OK;
        GStatus viewStatus = NativeNaviMid.GDMID_ViewCross(this.mid, this.nShowRouteCrossCount, this.isBreak, true);
        // Incremented after the call, so the first frame is requested with 0.
        ++this.nShowRouteCrossCount;
        int[] mapViewHandle = new int[1];
        this.owner.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT, mapViewHandle);
        this.owner.mMap.refreshMapView(mapViewHandle[0], GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT);
        if(viewStatus != GStatus.GD_ERR_OP_END && viewStatus != GStatus.GD_ERR_INVALID_PARAM && viewStatus != GStatus.GD_ERR_OK && viewStatus != GStatus.GD_ERR_DUPLICATE_DATA) {
            this.mainHandler.postDelayed(this, 30L);
        } else {
            this.owner.onShowMapViewEnd(mapViewHandle[0], GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT);
            this.nShowRouteCrossCount = 0;
            this.hMapView = 0;
            this.isShowRouteCross = false;
            if(this.mListener != null) {
                this.mListener.showCrossEnd();
                this.mListener = null;
            }
        }

    }

    /**
     * Refused with RUNNING while an animation is active. Otherwise it stores the parameters and
     * posts the first frame instead of running it inline, so it returns before any native frame
     * work.
     */
    public GStatus ShowRouteCrossView(IShowCrossLogic.IShowCrossEndListener mListener, int hMapView, int mid, int index, boolean isBreak, boolean rotateMap) {
        if(this.isShowRouteCross) {
            return GStatus.GD_ERR_RUNNING;
        } else {
            this.mListener = mListener;
            this.mid = mid;
            this.index = index;
            this.isBreak = isBreak;
            this.rotateMap = rotateMap;
            this.isShowRouteCross = true;
            this.nShowRouteCrossCount = 0;
            this.hMapView = hMapView;
            this.mainHandler.post(this);
            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * True from ShowRouteCrossView until the finishing frame resets it.
     */
    public boolean isShowRouteCross() {
        return this.isShowRouteCross;
    }

    @Override
    public void run() {
        this.mapShowRouteCrossProc();
    }
}

/**
 * Fetches real-time traffic over HTTP and feeds it to the native engine. Startup, only when native
 * TMC is supported, creates a TmcHandler on the given looper and queues the parse of
 * NetConfig.txt, which yields the server URL and login data. GDBL_Open prepares native TMC and
 * starts the cycle: process, then login unless logged in, then check the reply, download, parse
 * and apply, and schedule the next download. Each step is a handler message, and the HTTP
 * callbacks re-post to that same handler, so the cycle runs on the looper's thread.
 */
public static class Tmc implements HttpHandler.Callback {

   private static final int MAX_BUFFER_BYTES = 512;
   /**
    * Request codes go through HttpHandler and come back in the callbacks. The runnables below
    * compare against the literals 1 and 2, which must stay equal to these.
    */
   private static final int REQUEST_CODE_DOWNLOAD = 1;
   private static final int REQUEST_CODE_LOGIN = 2;
   /**
    * 20 s retry delay; the code uses the literal 20000 wherever it retries.
    */
   private static final int RETRY_DELAY_MILLIS = 20000;
   /**
    * Message codes for TmcHandler: 2 login, 3 download, 4 process, 5 login result. The handler
    * switches on the same literal values.
    */
   private static final int WHAT_DOWNLOAD = 3;
   private static final int WHAT_LOGIN = 2;
   private static final int WHAT_ON_LOGIN_RESULT = 5;
   private static final int WHAT_PROCESS = 4;
   final NaviBLImpl naviBL;
   private final int MAX_CFGGETCONFIGDATA_SIZE = 5;
   private boolean mIsPrepared = false;
   /**
    * Delay in milliseconds between successful downloads, 180000 (three minutes) by default.
    * prepare replaces it with a positive native frequency, taken as is.
    */
   long mUpdatePeriod = 180000L;
   /**
    * Gates every step of the cycle. GDBL_Open sets it, and GDBL_Close or Clearup clear it.
    */
   boolean mIsRunning = false;
   /**
    * Set from the login-result message; process goes straight to download when it is true.
    */
   boolean mIsLogin = false;
   /**
    * -1 means no city is selected; the download step then selects code 0 first.
    */
   int mCurAdminCode = -1;
   private int downloadCount = 0;
   private int downloadResultCount = 0;
   private int downloadCallbackResultCount = 0;
   HttpHandler mHttpHandler;
   private TmcHandler mTmcHandler;
   INaviBL.GTmcCallback mTmcCallback;
   private String mTmcServerUrl;
   private String imei;
   /**
    * Login data built by parseTmcConfig. It stays null until NetConfig.txt yields a TMC section.
    */
   RTLogon mRtLogon;


   Tmc(NaviBLImpl naviBL) {
      super();
      this.naviBL = naviBL;
   }

   // Reads NetConfig.txt and applies its "TMC" section, if any.
   final void configParse() {
      InputStream stream = null;

      try {
         String path = this.naviBL.configIniPath + "../../data/download/NetConfig.txt";
         File file = new File(path);
         if(file.exists()) {
            stream = new FileInputStream(file);
            int available = stream.available();
            ByteBuffer buffer = ByteBuffer.allocate(available + 1);
            byte[] chunk = new byte[512];

            while(true) {
               // Reads in 512-byte chunks until read returns -1; zero-length reads add nothing.
               int read = stream.read(chunk);
               if(read < 0) {
                  if(Logger.IS_LOG_TMC) {
                     Log.e("tmc_trace", "TMC GDBL_Open NetConfig size:" + available + "," + buffer.array().length);
                  }

                  CFGGetConfigData[] configs = new CFGGetConfigData[5];
                  int[] count = new int[1];
                  String[] projectName = new String[1];
                  String[] projectVersion = new String[1];
                  String[] configVersion = new String[1];
                  String[] cfgHost = new String[1];
                  String[] cfgHostBak = new String[1];
                  String[] info = new String[1];
                  GStatus status = NativeNaviMid.GDNET_CFG_ConfigParse(buffer.array(), available, configs, count, projectName, projectVersion, configVersion, cfgHost, cfgHostBak, info);
                  if(Logger.IS_LOG_TMC) {
                     Log.e("tmc_trace", "TMC GDBL_Open  NetConfig result: jnCount :" + count[0] + ",jpszProjectName :" + projectName[0] + ",jpszProjectVersion :" + projectVersion[0] + ",jpszConfigVersion :" + configVersion[0] + ",jpszCfgHost :" + cfgHost[0] + ",jpszCfgHostBak :" + cfgHostBak[0] + ",jpszProjectName :" + projectName[0] + ",jlpszInfo :" + info[0] + ",status :" + status);
                  }

                  if(status == GStatus.GD_ERR_OK) {
                     // Bounded by both the native count and the array size, so a count of 7 still
                     // visits only five entries.
                     int size = Math.min(count[0], configs.length);

                     for(int i = 0; i < size; ++i) {
                        CFGGetConfigData config = configs[i];
                        if(config != null && "TMC".equals(config.szName)) {
                           this.parseTmcConfig(config);
                        }
                     }
                  }
                  break;
               }

               if(read > 0) {
                  buffer.put(chunk, 0, read);
               }
            }
         } else if(Logger.IS_LOG_TMC) {
            Log.e("tmc_trace", "TMC GDBL_Open path not exits:" + path);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
            }
         }
      }
   }

   /**
    * Cancels every pending message, including login and process, before scheduling the download,
    * so only this step stays queued.
    */
   final void download(long delayMillis) {
      this.mTmcHandler.removeCallbacksAndMessages(null);
      this.mTmcHandler.sendMessageDelayed(this.mTmcHandler.obtainMessage(3), delayMillis);
   }

   /**
    * Unlike download and process, this does not clear the queue first.
    */
   final void login(long delayMillis) {
      this.mTmcHandler.sendMessageDelayed(this.mTmcHandler.obtainMessage(2), delayMillis);
   }

   /**
    * Plain concatenation, so the sub-URL from native must fit straight onto the configured base.
    */
   final String makeRequestUrl(String subUrl) {
      return this.mTmcServerUrl + subUrl;
   }

   /**
    * Carries the status into message 5, so the login result is handled on the handler's thread.
    */
   final void onLoginResult(GStatus status) {
      this.mTmcHandler.obtainMessage(5, status).sendToTarget();
   }

   /**
    * Builds fresh login data from field and value pairs. "url" becomes the server base, and
    * "provider", "userid" and "pwd" fill the login object. Entries with a null field or value, and
    * unknown fields, are skipped. The session id is the device identifier from getImei. A section
    * without "url" leaves mTmcServerUrl null.
    */
   private void parseTmcConfig(CFGGetConfigData config) {
      this.mRtLogon = new RTLogon();
      this.mRtLogon.szSID = this.imei;
      String url = null;

      for(int i = 0; i < config.nSize; ++i) {
         CFGConfigData configData = config.pConfigData[i];
         if(configData.szField != null && configData.szValue != null) {
            if("protocol".equals(configData.szField)) {
               String protocol = configData.szValue;
            } else if("url".equals(configData.szField)) {
               url = configData.szValue;
            } else if("provider".equals(configData.szField)) {
               this.mRtLogon.szProvider = configData.szValue;
            } else if("userid".equals(configData.szField)) {
               this.mRtLogon.szUserID = configData.szValue;
            } else if("pwd".equals(configData.szField)) {
               this.mRtLogon.szPwd = configData.szValue;
            }
         }
      }

      this.mTmcServerUrl = url;
      this.mRtLogon.szSID = this.imei;
   }

   /**
    * Returns OK at once when already prepared. Otherwise it needs a server URL from the config,
    * and then native prepare and the frequency fetch must both succeed. Zero or a negative
    * frequency keeps the default period. The HttpHandler is created once and reused. Any failure
    * leaves mIsPrepared false, so the next GDBL_Open tries again.
    */
   private GStatus prepare() {
      GStatus result;
      if(this.mIsPrepared) {
         result = GStatus.GD_ERR_OK;
      } else {
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "TMC prepare : mTmcServerUrl:" + this.mTmcServerUrl);
         }

         if(this.mTmcServerUrl == null) {
            result = GStatus.GD_ERR_NO_DATA;
         } else {
            GStatus prepareStatus = NativeNaviMid.GDMID_TMC_Prepare();
            if(prepareStatus == GStatus.GD_ERR_OK) {
               int[] frequency = new int[1];
               GStatus frequencyStatus = NativeNaviMid.GDMID_TMC_GetFrequency(frequency);
               if(frequencyStatus == GStatus.GD_ERR_OK) {
                  if(frequency[0] > 0) {
                     this.mUpdatePeriod = (long)frequency[0];
                  }

                  if(this.mHttpHandler == null) {
                     this.mHttpHandler = new HttpHandler(this);
                  }

                  this.mIsPrepared = true;
                  result = frequencyStatus;
               } else {
                  result = frequencyStatus;
               }
            } else {
               result = prepareStatus;
            }
         }
      }

      return result;
   }

   /**
    * Clears all pending messages and schedules message 4, which picks login or download depending
    * on mIsLogin.
    */
   final void process(long delayMillis) {
      if(Logger.IS_LOG_TMC) {
         Log.d("tmc_trace", "TMC prepare : process :" + delayMillis);
      }

      this.mTmcHandler.removeCallbacksAndMessages(null);
      this.mTmcHandler.sendMessageDelayed(this.mTmcHandler.obtainMessage(4), delayMillis);
   }

   /**
    * When native TMC is unsupported, nothing is touched. Otherwise pending messages are dropped,
    * native release runs only if prepare had succeeded, the cycle is marked stopped, and
    * G_MAP_SHOW_TMC is set to 0 to hide the traffic layer.
    */
   GStatus Clearup() {
      GStatus result;
      if(!NativeNaviMid.GDMID_TMC_IsSupport()) {
         result = GStatus.GD_ERR_NOT_SUPPORT;
      } else {
         if(this.mTmcHandler != null) {
            this.mTmcHandler.removeCallbacksAndMessages(null);
         }

         if(this.mIsPrepared) {
            NativeNaviMid.GDMID_TMC_Release();
            this.mIsPrepared = false;
         }

         this.mIsRunning = false;
         this.naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_TMC, 0);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   /**
    * Drops login, download and process messages. A login-result message already queued stays, but
    * its handler does nothing once mIsRunning is false.
    */
   public GStatus GDBL_Close() {
      GStatus result;
      if(!this.mIsRunning) {
         result = GStatus.GD_ERR_NOT_START;
      } else {
         this.mIsRunning = false;
         this.mTmcHandler.removeMessages(2);
         this.mTmcHandler.removeMessages(3);
         this.mTmcHandler.removeMessages(4);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   /**
    * Answers RUNNING when already open, or the prepare status when preparation fails. Otherwise it
    * marks the cycle running and queues the first process step with no delay. mTmcHandler must
    * already exist, which requires a successful Startup.
    */
   public GStatus GDBL_Open() {
      if(Logger.IS_LOG_TMC) {
         Log.d("tmc_trace", "TMC GDBL_Open mIsRunning:" + this.mIsRunning + ",mIsPrepared :" + this.mIsPrepared);
      }

      GStatus result;
      if(this.mIsRunning) {
         result = GStatus.GD_ERR_RUNNING;
      } else {
         if(!this.mIsPrepared) {
            GStatus prepareStatus = this.prepare();
            if(prepareStatus != GStatus.GD_ERR_OK) {
               return prepareStatus;
            }
         }

         this.mIsRunning = true;
         this.process(0L);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   /**
    * Selects a city only when its admin area exists and has data; native GD_ERR_RUNNING also
    * counts as success. On success mCurAdminCode holds the code, and on a native failure it is
    * reset to -1. When the area has no data, it is left unchanged and GD_ERR_NO_DATA is returned.
    */
   public GStatus GDBL_SelectCity(int adminCode) {
      if(Logger.IS_LOG_TMC) {
         Integer[] showTmcValue = new Integer[1];
         this.naviBL.GDBL_GetParam(GParam.G_MAP_SHOW_TMC, showTmcValue);
         Log.d("tmc_trace", "TMC GDBL_SelectCity adminCode:" + adminCode + ",showTmcValu:" + showTmcValue[0]);
      }

      GAdareaInfoEx[] areaInfo = new GAdareaInfoEx[1];
      GStatus result;
      if(this.naviBL.GDBL_GetAdareaInfoEx(adminCode, areaInfo) == GStatus.GD_ERR_OK && areaInfo[0].bHasData) {
         int[] adminCodes = new int[]{adminCode};
         GStatus selectStatus = NativeNaviMid.GDMID_TMC_SelectCity(adminCodes);
         if(selectStatus != GStatus.GD_ERR_OK && selectStatus != GStatus.GD_ERR_RUNNING) {
            this.mCurAdminCode = -1;
            result = selectStatus;
         } else {
            this.mCurAdminCode = adminCodes[0];
            result = GStatus.GD_ERR_OK;
         }
      } else {
         result = GStatus.GD_ERR_NO_DATA;
      }

      return result;
   }

   public GStatus GDBL_SetCallback(INaviBL.GTmcCallback mTmcCallback) {
      this.mTmcCallback = mTmcCallback;
      return GStatus.GD_ERR_OK;
   }

   /**
    * Forces an immediate process step, replacing any scheduled one, but only while the cycle runs.
    */
   public GStatus GDBL_Update() {
      GStatus result;
      if(!this.mIsRunning) {
         result = GStatus.GD_ERR_NOT_START;
      } else {
         this.process(0L);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   /**
    * Reports NOT_SUPPORT and does nothing else when native TMC is missing. Otherwise it creates
    * the handler, reads the device id and queues the config parse on that looper, so parsing
    * happens after this returns.
    */
   GStatus Startup(Context context, Looper looper) {
      GStatus result;
      if(!NativeNaviMid.GDMID_TMC_IsSupport()) {
         result = GStatus.GD_ERR_NOT_SUPPORT;
      } else {
         this.mTmcHandler = new TmcHandler(this, looper);
         this.imei = this.naviBL.getImei(context);
         this.mTmcHandler.post(new ConfigParseRunnable(this));
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   /**
    * Transport failures are re-posted so the handling runs on the TMC handler's thread.
    */
   @Override
   public void onError(int requestCode, int errorCode) {
      this.mTmcHandler.post(new NetErrorRunnable(this, requestCode, errorCode));
   }

   /**
    * String responses are not used; the data arrives through the stream overload.
    */
   @Override
   public void onResponse(int requestCode, String response) {}

   /**
    * Reads the whole stream in 512-byte chunks on the HTTP callback thread, then hands the bytes
    * to the TMC handler. The loop ends on any read of 0 or less, so a zero-length read counts as
    * the end.
    */
   @Override
   public void onResponse(int requestCode, InputStream inputStream) throws IOException {
      ByteArrayOutputStream output = new ByteArrayOutputStream(512);
      byte[] chunk = new byte[512];

      while(true) {
         int read = inputStream.read(chunk);
         if(read <= 0) {
            byte[] bufferResult = output.toByteArray();
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC onResponse requestCode:" + requestCode + ",bufferResult:" + bufferResult.length);
            }

            this.mTmcHandler.post(new DownloadedDataRunnable(this, requestCode, bufferResult));
            return;
         }

         output.write(chunk, 0, read);
      }
   }

   @Override
   public void onResponseFailed(int requestCode, int responseCode) {
      this.mTmcHandler.post(new ResponseFailedRunnable(this, requestCode, responseCode));
   }

/**
 * Defers configParse onto the TMC looper, so the file is read after Startup has returned.
 */
static class ConfigParseRunnable implements Runnable {
    final Tmc tmc;

    ConfigParseRunnable(Tmc tmc) {
        this.tmc = tmc;
    }

    @Override
    public void run() {
        this.tmc.configParse();
    }
}

/**
 * Acts only while the cycle runs. For code 1 it parses the download. If parsing fails, it calls
 * onUpdateFailed and schedules nothing more. If parsing succeeds, it applies the update, redraws
 * when the apply succeeded, calls onUpdateSuccess and schedules the next download. For code 2 it
 * checks the login reply: OK posts a login-result message, anything else calls onLoginFailed and
 * closes the cycle.
 */
static class DownloadedDataRunnable implements Runnable {

   final Tmc tmc;
   final int requestCode;
   final byte[] bufferResult;

   DownloadedDataRunnable(Tmc tmc, int requestCode, byte[] bufferResult) {
      super();
      this.tmc = tmc;
      this.requestCode = requestCode;
      this.bufferResult = bufferResult;
   }

   @Override
   public void run() {
      if(tmc.mIsRunning) {
         switch(this.requestCode) {
         case 1:
            // Native gets the full body and its length.
            GStatus parseStatus = NativeNaviMid.GDMID_TMC_ParseDownloadedData(this.bufferResult, this.bufferResult.length);
            if(Logger.IS_LOG_TMC) {
               Integer[] showTmcValue = new Integer[1];
               tmc.naviBL.GDBL_GetParam(GParam.G_MAP_SHOW_TMC, showTmcValue);
               Log.d("tmc_trace", "TMC GDMID_TMC_ParseDownloadedData:" + parseStatus + ",showTmcValue:" + showTmcValue[0]);
               Log.d("tmc_trace", "TMC REQUEST_CODE_DOWNLOAD TMC_ParseDownloadedData :" + parseStatus);
            }

            if(parseStatus != GStatus.GD_ERR_OK) {
               if(tmc.mTmcCallback != null) {
                  tmc.mTmcCallback.onUpdateFailed();
               }
               break;
            } else {
               GStatus updateStatus = NativeNaviMid.GDMID_TMC_Update();
               if(Logger.IS_LOG_TMC) {
                  Log.d("tmc_trace", "TMC GDMID_TMC_Update :" + updateStatus);
               }

               if(updateStatus == GStatus.GD_ERR_OK) {
                  tmc.naviBL.mMap.refreshMapView();
               }

               if(tmc.mTmcCallback != null) {
                  tmc.mTmcCallback.onUpdateSuccess();
               }

               // Retry sooner when the update itself failed.
               long delay = tmc.mUpdatePeriod;
               if(updateStatus != GStatus.GD_ERR_OK) {
                  delay = 20000L;
               }

               // download first clears the queue, so exactly one download is pending after this.
               tmc.download(delay);
               break;
            }
         case 2:
            // Only an OK result reaches onLoginResult, so message 5 always carries GD_ERR_OK from
            // this path.
            GStatus loginStatus = NativeNaviMid.GDMID_TMC_CheckLoginData(this.bufferResult, this.bufferResult.length);
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC GDMID_TMC_CheckLoginData: " + loginStatus);
            }

            if(loginStatus == GStatus.GD_ERR_OK) {
               tmc.onLoginResult(loginStatus);
            } else {
               if(tmc.mTmcCallback != null) {
                  tmc.mTmcCallback.onLoginFailed();
               }

               tmc.GDBL_Close();
            }
         default:
         }
      }
   }
}

/**
 * For an HTTP status failure, a login request only notifies onLoginNetError. A download request
 * notifies and restarts the cycle through process after 20 s. Nothing happens unless the cycle
 * runs and a callback is set, so without a callback no restart is scheduled either.
 */
static class ResponseFailedRunnable implements Runnable {

   final Tmc tmc;
   final int requestCode;
   final int responseCode;

   ResponseFailedRunnable(Tmc tmc, int requestCode, int responseCode) {
      super();
      this.tmc = tmc;
      this.requestCode = requestCode;
      this.responseCode = responseCode;
   }

   @Override
   public void run() {
      if(tmc.mIsRunning && tmc.mTmcCallback != null) {
         if(this.requestCode == 2) {
            tmc.mTmcCallback.onLoginNetError(this.responseCode);
            return;
         }

         if(this.requestCode == 1) {
            tmc.mTmcCallback.onUpdateNetError(this.responseCode);
            tmc.process(20000L);
         }
      }

   }
}

/**
 * Same handling as ResponseFailedRunnable, but for transport errors reported by
 * HttpHandler.onError.
 */
static class NetErrorRunnable implements Runnable {

   final Tmc tmc;
   final int requestCode;
   final int errorCode;

   NetErrorRunnable(Tmc tmc, int requestCode, int errorCode) {
      super();
      this.tmc = tmc;
      this.requestCode = requestCode;
      this.errorCode = errorCode;
   }

   @Override
   public void run() {
      if(tmc.mIsRunning && tmc.mTmcCallback != null) {
         if(this.requestCode == 2) {
            tmc.mTmcCallback.onLoginNetError(this.errorCode);
            return;
         }

         if(this.requestCode == 1) {
            tmc.mTmcCallback.onUpdateNetError(this.errorCode);
            tmc.process(20000L);
         }
      }

   }
}

/**
 * Runs the TMC cycle steps on the looper given to Tmc.Startup, dispatching on the literal message
 * codes.
 */
static class TmcHandler extends Handler {

   final Tmc tmc;

   public TmcHandler(Tmc tmc, Looper looper) {
      super(looper);
      this.tmc = tmc;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      // Builds the login sub-URL natively from mRtLogon and sends request code 2. mRtLogon and
      // mHttpHandler both exist by now: prepare needs a server URL, which only parseTmcConfig sets
      // while it creates mRtLogon, and prepare creates the HttpHandler before GDBL_Open sets
      // mIsRunning.
      case 2:
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "TMC WHAT_LOGIN 1 mIsRunning:" + tmc.mIsRunning);
         }

         if(tmc.mIsRunning) {
            String[] subUrl = new String[1];
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC  WHAT_LOGIN szProvider:" + tmc.mRtLogon.szProvider);
               // The password is logged only as a mask or null, never as its value.
               Log.d("tmc_trace", "TMC  WHAT_LOGIN szPwd:" + (tmc.mRtLogon.szPwd != null ? "***" : null));
               Log.d("tmc_trace", "TMC  WHAT_LOGIN sid:" + tmc.mRtLogon.szSID);
            }

            NativeNaviMid.GDMID_TMC_GetLoginSubUrl(tmc.mRtLogon, subUrl);
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC  WHAT_LOGIN  subUrl:" + subUrl[0]);
            }

            tmc.mHttpHandler.sendRequest(tmc.makeRequestUrl(subUrl[0]), 2);
            return;
         }
         break;
      // Selects city 0 first when none is set, then asks native for the download sub-URL. Request
      // code 1 is sent only when that succeeds.
      case 3:
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "WHAT_DOWNLOAD  mIsRunning:" + tmc.mIsRunning);
         }

         if(tmc.mIsRunning) {
            if(tmc.mCurAdminCode < 0) {
               tmc.GDBL_SelectCity(0);
            }

            String[] subUrl = new String[1];
            GStatus status = NativeNaviMid.GDMID_TMC_GetDownloadSubUrl(tmc.mCurAdminCode, true, subUrl);
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC  WHAT_DOWNLOAD GetDownloadSubUrl :" + subUrl[0] + ",mCurAdminCode:" + tmc.mCurAdminCode);
            }

            if(status == GStatus.GD_ERR_OK) {
               String url = tmc.makeRequestUrl(subUrl[0]);
               if(Logger.IS_LOG_TMC) {
                  Log.d("tmc_trace", "WHAT_DOWNLOAD url :" + url);
               }

               tmc.mHttpHandler.sendRequest(url, 1);
               return;
            }
         }
         break;
      // Chooses the next step: download at once when logged in, otherwise login at once.
      case 4:
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "TMC WHAT_DOWNLOAD WHAT_PROCESS  mIsRunning:" + tmc.mIsRunning + ",mIsLogin:" + tmc.mIsLogin);
         }

         if(tmc.mIsRunning) {
            if(tmc.mIsLogin) {
               tmc.download(0L);
               return;
            }

            tmc.login(0L);
            return;
         }
         break;
      // Records the login state. Success downloads at once, and anything else retries login after
      // 20 s. Only an OK status arrives here from DownloadedDataRunnable.
      case 5:
         if(tmc.mIsRunning) {
            GStatus status = (GStatus)message.obj;
            boolean loggedIn = false;
            if(status == GStatus.GD_ERR_OK) {
               loggedIn = true;
            }

            tmc.mIsLogin = loggedIn;
            if(tmc.mIsLogin) {
               tmc.download(0L);
               return;
            }

            tmc.login(20000L);
            return;
         }
      default:
         return;
      }

   }
}
}
}
