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

/**
 * Java facade over NativeNaviMid. Most calls forward straight to native code, while map, route,
 * search, demo, zoom and TMC work is delegated to helper objects. Listener lists and view state
 * are kept here.
 */
public class NaviBLImpl implements INaviBL
{
	private Context mContext;
	/**
	 * File chosen by the last change of the dump flag. It stays null until GDBL_DumpNMEA changes
	 * the flag.
	 */
	private File gpsLogFile;
	private boolean bDump = false;
	private boolean bReFresh = true;
	private boolean bCheckCourse = true;

	GMap mMap = new GMap();
	private Handler mMainHandler = null;
    private Register mRegister = new Register();
    ZoomViewOperator mZoomViewOperator = new ZoomViewOperator();
    private ShowRouteCross mShowRouteCross = new ShowRouteCross();
    private ViewToOverView mViewOverView = new ViewToOverView(); 

    Route mRoute = new Route();
    Demo mDemo = new Demo();
    private Search mSearch = new Search();
	private Tmc mTmc = new Tmc();

    private List<IMapOperateCallback> mMapOperateCallbackList = new ArrayList<IMapOperateCallback>();
    List<IDeviateCallback> mDeviateCallbackList = new ArrayList<IDeviateCallback>();
    private List<IRouteResultCallback> mRouteResultCallbackList = new ArrayList<IRouteResultCallback>();
    List<IViewToOverviewCallback> mViewToOverviewCallbackList = new ArrayList<IViewToOverviewCallback>();
    
    IGDrawMapCallback pDrawMapCB;
    /**
     * Set only by GDBL_FreezeMap and GDBL_UnfreezeMap.
     */
    boolean mfreezeMap = false;
    /**
     * Writable application path from GDBL_SetAppPath. Native startup and the NMEA log folder
     * depend on it.
     */
    String configIniPath;
    private String getHardwareSerial()
    {
    	String SERIAL = null;
        // Build.SERIAL is only read from API level 9 on. NoSuchFieldError is caught in case the
        // field is absent at run time, which yields null.
        if(Integer.parseInt(Build.VERSION.SDK) >= 9)
        {
            try
            {
                SERIAL = Build.SERIAL;
            }
            catch(NoSuchFieldError ex)
            {
                SERIAL = null;
            }
        }
        return SERIAL;
    }

    /**
     * Fallback chain for a device identifier: telephony device id, then the hardware serial, then
     * the Wi-Fi MAC without colons, then a fixed 15-character constant. The result is never null
     * or empty.
     */
    final String getImei(Context context)
    { 
		String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); 
		if(deviceId == null || deviceId.length() <= 0)
		{
			deviceId = getHardwareSerial();
		}
		
		if(deviceId == null || deviceId.length() <= 0)
		{
			deviceId = getWiFiMAC(context);
		}

		if(deviceId == null || deviceId.equalsIgnoreCase(""))
		{
			deviceId = "123456789012345";
		}
		return deviceId; 
    }
    
	/**
	 * Returns null when the Wi-Fi service or connection info is unavailable.
	 */
	private String getWiFiMAC(Context context)
	{
		WifiManager mWm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWwiFi = null;
		if(mWm == null)
		{
			return null;
		}
		mWwiFi = mWm.getConnectionInfo();
		if(mWwiFi == null)
		{
			return null;
		}
		String mAddress = mWwiFi.getMacAddress();
		if(mAddress != null)
		{
			// Colons are stripped, for example "00:11:22:33:44:55" becomes "001122334455".
			mAddress = mAddress.trim().replaceAll(":", "");
		}
		return mAddress;
	}

	/**
	 * Deviation listeners are always called on the main thread through mMainHandler. Before
	 * startup or after cleanup the handler is null and the event is dropped.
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
	 * Unlike onDeviate, this runs listeners on the calling thread. Adding or removing a route
	 * listener from inside a callback would make the for-each throw
	 * ConcurrentModificationException.
	 */
	final void onRouteCalculateResult(GStatus eStatus, GCalRouteType eType)
	{
	    for(IRouteResultCallback callBack : mRouteResultCallbackList)
	    {
	    	callBack.GDBL_OnRouteCalculateResult(eStatus, eType);
	    }	
	}

	/**
	 * Runs map-operation listeners on the calling thread, in the order they were added.
	 */
	final void onSetMapViewModeEnd(int hMapView)
	{
	    for(IMapOperateCallback callBack : mMapOperateCallbackList)
	    {
	    	callBack.onSetMapViewModeEnd(hMapView);
	    }
	}

	
	final void onShowMapViewEnd(int hMapView, GMapViewType eMapViewType)
	{
	    for(IMapOperateCallback callBack : mMapOperateCallbackList)
	    {
	    	callBack.onShowMapViewEnd(hMapView, eMapViewType);
	    }

	}

	final void onZoomEnd(int hMapView)
	{
	    for(IMapOperateCallback callBack : mMapOperateCallbackList)
	    {
	    	callBack.onZoomEnd(hMapView);
	    }
	}
	
	@Override
	public GStatus GDBL_AbortRouteCalculation() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_AbortRouteCalculation());
	}

	@Override
	public GStatus GDBL_AbortSearchPOI() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_AbortSearchPOI());
	}

	@Override
	public GStatus GDBL_AddAvoidMainRoad(int iPolyPointCount, int pCoordXBuf,
			int pCoordYBuf) {
		return NativeNaviMid.GDMID_AddAvoidMainRoad(iPolyPointCount, pCoordXBuf, pCoordYBuf);
	}

	@Override
	public GStatus GDBL_AddDetourRoad(GDetourRoadInfo stDetourRoadInfo) {
		return NativeNaviMid.GDMID_AddDetourRoad(stDetourRoadInfo);
	}

	@Override
	public GStatus GDBL_AddJourneyPoint(GJourneyPointType eType, GPoi pPOI) {
        if (Tool.LOG)
        {
            Tool.LOG_D("engine_hmi", "NaviBLImpl GDBL_AddJourneyPoint eType :" + eType + ",pPOI = " 
            + (pPOI == null ? " null ": pPOI.Coord.x+","+pPOI.Coord.y+","+pPOI.szName));
        }
		// Every journey point is added with the recommended route option.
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

	@Override
	public GStatus GDBL_AdjustCar(int nAngle, GCoord pstGeoPoint) {
		return NativeNaviMid.GDMID_AdjustCar(nAngle, pstGeoPoint,0);
	}

	@Override
	public GStatus GDBL_AdjustMapViewElevation(
			int hMapView, double dValue) {
		return mZoomViewOperator.adjustMapViewElevation(hMapView, dValue);
	}

	@Override
	public GStatus GDBL_CalcDistance(GCoord pstPt1,
			GCoord pstPt2, int[] pnDistance) {
		// Both points are dereferenced, so null throws NullPointerException. The distance comes
		// back in pnDistance[0].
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
	 * Teardown order: the Locker is destroyed and the sub-modules are cleaned up first. Then
	 * listeners and the sound callback are dropped, and pending main-thread posts are removed. The
	 * native engine is cleaned up last.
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
	        // Once this is null, onDeviate no longer posts anything until GDBL_Startup creates a
	        // new handler.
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
		// Output is copied back only on GD_ERR_OK. For GCC_GEO_TO_SCR the screen point is
		// overwritten and the geo point is input. For every other mode the geo point is
		// overwritten and the screen point is input.
		if(eNativeStatus == GStatus.GD_ERR_OK)
		{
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
	 * isViewCreated becomes true only on GD_ERR_OK. GDBL_GetImage and GDBL_RefreshMapView(boolean)
	 * refuse to work until then.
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

	@Override
	public GStatus GDBL_DestroyView() {
		Log.e("engine_trace",Logger.getNow()+"[NaviBLImpl]GDBL_DestroyView "+this+",isViewCreated:"+isViewCreated);
		
		// Calling this twice, or before a successful create, returns GD_ERR_OK. The Java-side draw
		// callback is dropped before the native view is destroyed.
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
	 * Setting the same flag again is a no-op. Each real change, including switching off, creates
	 * the gpslog folder under configIniPath if needed. It also picks a new file named from the
	 * current time down to milliseconds (17 digits) plus ".loc".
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
	 * With bAnimation the request goes to the overview animator. Without it, map animation is
	 * switched off for one native step and then switched back on with 1, whatever value it held
	 * before this call.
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
            // Uptime in milliseconds is cast to int, so it wraps to negative after 2^31 ms, about
            // 24.8 days of uptime.
            int nTickTime = (int) android.os.SystemClock.elapsedRealtime();

			GDynamicViewParams para = new GDynamicViewParams(eDynamicViewType.ordinal(),0,nTickTime);
			eStatus = NativeNaviMid.GDMID_DynamicView(hMapView, hMapViewOverview, para);
			
			// On GD_ERR_OP_END the main map view is looked up and refreshed, not hMapView or
			// hMapViewOverview.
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

	@Override
	public PoiInfo GDBL_FindNearestPOI(GLanguage eLanguageType,
			GCoord pstGeoCoord) {
		return mSearch.GDBL_FindNearestPOI(eLanguageType, pstGeoCoord);
	}

	/**
	 * Only flips the flag, with no native call, and always returns GD_ERR_OK.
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

	@Override
	public GStatus GDBL_GetCountryAreaCode(int nX, int nY,
			GRegionCode[] eCountryCode) {
		// eCountryCode[0] is written only on GD_ERR_OK, so the caller's value survives a failure.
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

	@Override
	public GStatus GDBL_GetImage(GImageParam stImageParam,
			GBitmap[] pBitmap) {
		
		// Images can only be fetched while a view exists, otherwise GD_ERR_FAILED.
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

	@Override
	public GStatus GDBL_GetMapViewHandle(GMapViewType eViewType,
			int[] hMapView) {
		GStatus status =  NativeNaviMid.GDMID_GetMapViewHandle(eViewType, hMapView);
	    // hMapView must have at least one element, because slot 0 is logged whatever the status.
	    Logger.LOG_D("GDBL_GetMapViewHandle eViewType :" + eViewType+ ", hMapView =" +hMapView[0] + ",status :"+status);

		return status;
	}

	@Override
	public GStatus GDBL_GetMapViewInfo(int hMapView,
			GMapViewInfo[] pstViewInfo) {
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
		// Only the start index and item count of the input are passed on.
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPOIResult(pstGetPoiInput.sIndex, pstGetPoiInput.sNumberOfItemToGet, pstPoiResult));
	}

	@Override
	public GStatus GDBL_GetPaletteList(boolean bNightMode, GPaletteList[] stPaletteList) {
		return NativeNaviMid.GDMID_GetPaletteList(bNightMode, stPaletteList);
	}

	/**
	 * The native getter is chosen by the runtime type of the array, not its contents. Pass new
	 * Integer[1] for an int, new Boolean[1] for a boolean, and so on. A plain Object[] matches
	 * nothing, is logged and returns GD_ERR_FAILED.
	 */
	@Override
	public GStatus GDBL_GetParam(GParam eParam, Object[] outObject) {
		if(eParam == null || outObject == null ||outObject.length == 0){
			return GStatus.GD_ERR_FAILED;
		}
		
		GStatus eStatus = GStatus.GD_ERR_FAILED;
		if(outObject instanceof Integer[]){
			int pInt[] = new int[1];
			eStatus = 
				GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetInt(eParam.nativeValue, pInt));
			// Slot 0 is written even when the native call fails, so it then holds 0, false or null
			// rather than the caller's earlier value.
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

	@Override
	public GStatus GDBL_GoToCCP()
	{
		// Only a successful jump to the car position refreshes the map and raises the map-moved
		// event.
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
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(nCityCode, eType);
	}

	/**
	 * A null parameter gives GD_ERR_INVALID_PARAM and a swipe gives GD_ERR_NOT_SUPPORT. Only a
	 * successful native move refreshes the view and raises the map-moved event.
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
	 * Requires a created view and a known current view type. Without animation the current view
	 * type is shown again with width, height and level all 0.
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

	@Override
	public GStatus GDBL_RotateMapView(int hMapView, double nAngle) {
		// Rotation is refused while a zoom is in progress.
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

	@Override
	public GStatus GDBL_SetAppPath(String szWritePath, int dwResidentMode) {
		// Only stores the path. It must be called before GDBL_Startup and GDBL_DumpNMEA, which
		// both read configIniPath. dwResidentMode is not used here.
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
	 * The callback is only stored. GDBL_DestroyView resets it to null.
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
	 * pNaviLocData must be the struct that matches eLocDataType, for example a GGpsPos for
	 * GLOC_DATA_TYPE_GPS_POS. A mismatch throws ClassCastException, and a null struct throws
	 * NullPointerException on field access. A type with no branch here returns GD_ERR_FAILED
	 * without reaching native code.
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
	 * The native setter is chosen by the runtime type of oData. Integer, Boolean, GRect, GCoord
	 * and GSize are accepted. Any other type, including Long (a 0L literal), String or null,
	 * returns GD_ERR_FAILED without a native call.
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
	 * Map-operation listeners are told only if both the show and the following handle lookup
	 * succeed.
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
	 * configIniPath must already be set by GDBL_SetAppPath, because native startup reads it.
	 */
	@Override
	public GStatus GDBL_Startup(Context appContext, IGSoundCallback pSoundCB, ISafeInfoCallback pSafeInfoCB) {
        Log.e("engine_trace",Logger.getNow()+"[NaviBLImpl]GDBL_Startup "+this);

		this.mContext = appContext;
		GStatus eStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_Startup(appContext, configIniPath));
		// Map, route, search, TMC and the sound and safe-info callbacks are started only if native
		// startup succeeded.
		if(eStatus == GStatus.GD_ERR_OK){
			
			mMap.startUp();
			mRoute.startUp();
            mSearch.startUp();

			mTmc.Startup(appContext, Looper.getMainLooper());
			NativeNaviMid.GDMID_SetSoundCallback(pSoundCB);
			GStatus pStatus =  NativeNaviMid.GDMID_SetSafeInfoCallback(pSafeInfoCB);
			if(Tool.LOG)Tool.LOG_D("engine_hmi","pSafeInfoCB GDMID_SetSafeInfoCallback is :" + pStatus);
		}
        // The main-thread handler and the Locker are created whatever the native status, so
        // onDeviate can post even after a failed startup.
        mMainHandler = new Handler(Looper.getMainLooper());
		Locker.getInstance();
		return eStatus;
	}

    IGDemoCallback mGDemoCallback;

    @Override
    public void setCallback(IGDemoCallback mGDemoCallback) {
        this.mGDemoCallback = mGDemoCallback;
    }

    /**
     * The demo callback fires after stopping, whatever status the stop returned.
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
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(nCityCode, eType);
	}

	@Override
	public GStatus GDBL_UpdateCloudAvoidInfo(String szCloudAvoidInfo) {
		return NativeNaviMid.GDMID_UpdateCloudAvoidInfo(szCloudAvoidInfo);
	}

	@Override
	public GStatus GDBL_UpdateGuideRoadId() {
		return NativeNaviMid.GDMID_UpdateGuideRoadId();
	}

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
     * Falls back to the main view type when none is current. Returns 0 if the native lookup leaves
     * the slot untouched.
     */
    @Override
    public int getCurrentHMapView()
    {
        GMapViewType eMapViewType = getCurrentMapViewType();
        int[] pMapViewID = new int[1];
        GDBL_GetMapViewHandle(eMapViewType, pMapViewID);
        return pMapViewID[0];
    }

	@Override
	public GMapViewInfo getCurrentMapViewInfo()
    {
        int curId = getCurrentHMapView();
        GMapViewInfo mapViewInfo = null;
        // A handle of 0 is treated as "no view", and null is returned.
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

    /**
     * Defaults to the main view until mMap has recorded a current type.
     */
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
     * Null and duplicate listeners are ignored. The lists are plain ArrayLists with no locking, so
     * registration must not race with dispatch.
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
     * Removing null or an unregistered listener does nothing.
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
     * True between a successful GDBL_CreateView and the next GDBL_DestroyView.
     */
    boolean isViewCreated = false;
    
    Locker.OnUnLockListener mOnUnLocker = new LockerOnUnLocker();
}
