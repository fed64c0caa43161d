/*
 * Wraps the native navigation engine in a singleton that handles route calculation, guidance, demo
 * driving and journey points. Startup must run first, because it creates the handler that the demo
 * and calculation calls use. Each calculation runs on a new worker thread, which saves handle 0 as
 * the main route. handleCalculateResult then posts to the handler's looper, where guidance is
 * rebuilt on that route and the callback is told the result. Demo mode is a self-rescheduling
 * handler message that advances the engine every 100 ms. The shared state is mMainRouteHanle (-1
 * until a route exists), mIsCalculating and mIsDemoing.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GCarParallelRoad;
import com.autonavi.xm.navigation.server.guide.GDetourRoadInfo;
import com.autonavi.xm.navigation.server.guide.GGuideRoadList;
import com.autonavi.xm.navigation.server.guide.GGuideRoadNodeList;
import com.autonavi.xm.navigation.server.guide.GGuideRoadTmcList;
import com.autonavi.xm.navigation.server.guide.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.server.guide.GGuideRouteInfo;
import com.autonavi.xm.navigation.server.guide.GGuideRouteType;
import com.autonavi.xm.navigation.server.guide.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.server.guide.GJourneyPointType;
import com.autonavi.xm.navigation.server.guide.GManeuverInfo;
import com.autonavi.xm.navigation.server.guide.GManeuverTextList;
import com.autonavi.xm.navigation.server.guide.GPathStatisticList;
import com.autonavi.xm.navigation.server.guide.GRouteErrorInfo;
import com.autonavi.xm.navigation.server.map.GBitmap;
import com.autonavi.xm.navigation.server.poi.GPoi;
import com.autonavi.xmgd.poi.PoiInfo;

public class GDBL_Guide
{
	/**
	 * Delay in milliseconds before the handler re-sends the demo message, giving about ten demo
	 * ticks per second.
	 */
	private static final int DEMOING_INTERVAL  = 100;	//模拟定时器频率
	/**
	 * Size of the handle arrays given to the native calculation; the native code reports how many
	 * it filled.
	 */
	private static final int MAX_ROUTES = 4;			//最大多路径条数
	/**
	 * The only message code GuideHandler reacts to; removing it stops the demo tick chain.
	 */
	private static final int WHAT_DEMOING = 1;			//模拟消息			
	
	/**
	 * Set only when GDMID_StartDemo succeeds and cleared by GDBL_StopDemo, so a second
	 * GDBL_StartDemo returns GD_ERR_RUNNING.
	 */
	private boolean mIsDemoing = false;	//模拟标志		
	private static GDBL_Guide mGDBL_Guide;
	/**
	 * Binds the handler to the given looper, so demo ticks and calculation results run on that
	 * looper's thread.
	 */
	GStatus Startup(Looper looper){
		mGuideHandler = new GuideHandler(looper);
		return GStatus.GD_ERR_OK;
	}
	/**
	 * Drops every pending demo tick and queued calculation result on the handler; the handler
	 * object itself is kept.
	 */
	GStatus Clearup(){
		if(mGuideHandler != null)
			mGuideHandler.removeCallbacksAndMessages(null);
		return GStatus.GD_ERR_OK;
	}
	
	private GDBL_Guide()
	{}
	
	/**
	 * Synchronized lazy creation, so concurrent first callers still share one instance.
	 */
	public final static synchronized GDBL_Guide getInstance()
	{
		if ( mGDBL_Guide == null ){
			mGDBL_Guide = new GDBL_Guide();
		}
		return mGDBL_Guide;
	}
	
	//---------------------------------EVENT---------------------------------------
	public interface GGuideCallback
	{
		/**
		 * These codes come back as nCalculateType and tell the listener which call produced the
		 * result.
		 */
		static final int CALCULATE_TYPE_SINGLE = 		0;//单路径算路
		static final int CALCULATE_TYPE_MULTIPLE = 		1;//多路径算路
		static final int CALCULATE_TYPE_RECALCULATE = 	2;//重新算路
		static final int CALCULATE_TYPE_LOAD = 			3;//导入线路
		static final int CALCULATE_TYPE_DEST_PARK = 	4;//最后一公里算路
		/**
		 * 算路回调功能
		 * @param nCalculateType 根据该参数判断是那个类型算路
		 * @param nResult 算路结果
		 */
		void GDBL_OnRouteCalculateResult(int nCalculateType, GStatus nResult);
		
		/**
		 * Called once per demo tick on the handler thread, after the map has been redrawn.
		 */
		void GDBL_OnDeming();
	}
	
	/**
	 * May be null; every call site checks before notifying.
	 */
	GGuideCallback mGuideCallback;
	
	public GStatus GDBL_SetCallback(GGuideCallback lpCallback){
		mGuideCallback = lpCallback;
		return GStatus.GD_ERR_OK;
	}
	
	//--------------------------------  ROUTE  ---------------------------------------
	public GStatus GDBL_StartRouteCalculation(final boolean bMultiRoute)
	{
		// The flag is cleared only inside the runnable posted by handleCalculateResult, so calls
		// return GD_ERR_RUNNING until the previous result has reached the handler thread.
		if (mIsCalculating)
			return GStatus.GD_ERR_RUNNING;
		
		GStatus nResult;
		// A running demo is stopped before the engine recalculates.
		GDBL_StopDemo();  //如果处于模拟状态，则先停止模拟
		// If binding fails, its status is returned directly, no thread starts and no callback
		// fires.
		nResult = NativeNaviMid.GDMID_BindRoad();
		if(nResult == GStatus.GD_ERR_OK)
		{
			mIsCalculating=true;
			Thread thread = new Thread(){
				public void run()
				{
					GStatus nResult;
					// The native call fills up to MAX_ROUTES handles and writes the count into
					// n[0]; the first handle becomes the main route.
					int[] pHandle = new int[MAX_ROUTES];
					int[] n = new int[1];
					nResult = NativeNaviMid.GDMID_StartRouteCalculation(bMultiRoute, pHandle, n, MAX_ROUTES);
					if(nResult == GStatus.GD_ERR_OK)
					{
						// Written on the worker thread before the result is posted, so the posted
						// runnable sees the new handle.
						mMainRouteHanle=pHandle[0];
					}
					handleCalculateResult(bMultiRoute ? GGuideCallback.CALCULATE_TYPE_MULTIPLE : GGuideCallback.CALCULATE_TYPE_SINGLE, nResult, pHandle, n[0]);
				}
			};
			thread.start();
			// GD_ERR_OK here only means the calculation started; the real outcome arrives through
			// GDBL_OnRouteCalculateResult.
			return GStatus.GD_ERR_OK;
		}
		else
		{
			return nResult;
		}
	}
	
	/**
	 * Same flow as GDBL_StartRouteCalculation, but the result is reported as
	 * CALCULATE_TYPE_DEST_PARK whatever isMultiRoad is.
	 */
	public GStatus GDBL_DestParkCalculation(final boolean isMultiRoad)
	{
		if (mIsCalculating)
			return GStatus.GD_ERR_RUNNING;
		
		GStatus nResult;
		GDBL_StopDemo();
		nResult = NativeNaviMid.GDMID_BindRoad();
		if(nResult == GStatus.GD_ERR_OK)
		{
			mIsCalculating=true;
			Thread thread = new Thread(){
				public void run()
				{
					GStatus nResult;
					int[] pHandle = new int[MAX_ROUTES];
					int[] n = new int[1];
					nResult = NativeNaviMid.GDMID_StartRouteCalculation(isMultiRoad, pHandle, n, MAX_ROUTES);
					if(nResult == GStatus.GD_ERR_OK)
					{
						mMainRouteHanle=pHandle[0];
					}
					handleCalculateResult(GGuideCallback.CALCULATE_TYPE_DEST_PARK, nResult, pHandle, n[0]);
				}
			};
			thread.start();
			return GStatus.GD_ERR_OK;
		}
		else
		{
			return nResult;
		}
	}
	
	public GStatus GDBL_AbortRouteCalculation()
	{
		GStatus nResult;
	
		// Leaves mIsCalculating alone; the worker's native call still returns and posts its
		// result, which clears the flag.
		nResult = NativeNaviMid.GDMID_AbortRouteCalculation();
		return nResult;
	}
	
	public GStatus GDBL_StartRouteCalculation2()
	{
		return GStatus.GD_ERR_OK;
	}
	
	public GStatus GDBL_GetRouteErrorInfo(GRouteErrorInfo[] lplpErrorInfo)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetRouteErrorInfo(lplpErrorInfo);
		return nResult;
	}
	
	public GStatus GDBL_GetPathStatisticInfo(boolean outLength, boolean	outTrafficStatus, GPathStatisticList[] lplpStatisticList)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetPathStatisticInfo(mMainRouteHanle, outLength, outTrafficStatus, lplpStatisticList);
		return nResult;
	}
	
	public GStatus GDBL_GetGuideFlags(int[] lpnGuideFlags)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetGuideFlags(lpnGuideFlags);
		return nResult;
	}
	
	public GStatus GDBL_GetGuideRouteInfo(GGuideRouteInfo[] lplpGuideRouteInfo)
	{
		// -1 means no route has been calculated or loaded yet, so failure is returned without
		// calling the engine.
		if(mMainRouteHanle==-1)
		{
			return GStatus.GD_ERR_FAILED;
		}
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetGuideRouteInfo(mMainRouteHanle, lplpGuideRouteInfo);
		return nResult;
	}
	
	public GStatus GDBL_GetGuideRouteList(int[] lpRoadId, int nRoadCount, int[] lpnRouteCount)
	{
		GStatus nResult = GStatus.GD_ERR_OK;
		return nResult;
	}
	
	public GStatus GDBL_GetGuideRouteCityInfo(GGuideRouteType nRouteType, GGuideRouteCityInfo[] lplpCityInfo)
	{
		if(mMainRouteHanle==-1)
		{
			return GStatus.GD_ERR_FAILED;
		}
		GStatus nResult;
		// The main route must exist, but only the route type is passed to the engine.
		nResult = NativeNaviMid.GDMID_GetGuideRouteCityInfo(nRouteType, lplpCityInfo);
		return nResult;
	}
	
	public GStatus GDBL_GetGuideRoadNodeList(GGuideRoadNodeList[] lpNodeList)
	{
		if(mMainRouteHanle==-1)
		{
			return GStatus.GD_ERR_FAILED;
		}
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetGuideRoadNodeList(mMainRouteHanle,lpNodeList);
		return nResult;
	}
	
	public GStatus GDBL_GetGuideRoadList(boolean outRoadList, GGuideRoadList[] lplpRoadList)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetGuideRoadList(mMainRouteHanle, outRoadList, lplpRoadList );
		return nResult;
	}
	
	public GStatus GDBL_GetGuideRoadTMCList(GGuideRoadTmcList[] lplpRoadTmcList)
	{
		GStatus nResult = GStatus.GD_ERR_OK;
		return nResult;
	}
	
	public GStatus GDBL_GetMultiManeuverInfo(GManeuverInfo[][] lpTurnPoint, int nCount, boolean outManeuverUse, int[] lpnCount)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetMultiManeuverInfo(lpTurnPoint, nCount, outManeuverUse, lpnCount);
		return nResult;
	}
	
	public GStatus GDBL_GetCarParallelRoads(GCarParallelRoad[][] lpCarParallelRoad, int[] lpnCarParallelRoadCount)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetCarParallelRoads(lpCarParallelRoad, lpnCarParallelRoadCount);
		return nResult;
	}
	
	GStatus GDBL_DelGuideRoute(int nRouteHandle)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_DelGuideRoute(nRouteHandle);
		return nResult;
	}
	
	GStatus GDBL_RemoveGuideRoute(int nRouteHandle)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_RemoveGuideRoute(nRouteHandle);
		return nResult;
	}
	
	GStatus GDBL_ClearGuideRoute()
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_ClearGuideRoute();
		return nResult;
	}
	
	GStatus GDBL_SelectGuideRoute(int nRouteHandle)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_SelectGuideRoute(nRouteHandle);
		return nResult;
	}
	
	//引导
	GStatus GDBL_StartGuide(int nRouteHandle)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_StartGuide(nRouteHandle);
		return nResult;
	}
	
	GStatus GDBL_StopGuide()
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_StopGuide();
		return nResult;
	}
	
	// 导入线路并设为主路线，结果通过回调通知
	public GStatus GDBL_LoadGuideRoute(String lpszPath)
	{
		// On success the loaded handle becomes the main route. The callback fires synchronously on
		// the caller's thread with CALCULATE_TYPE_LOAD, whatever the status. Unlike calculation
		// results, this path does not add, select or guide the route.
		int[] lpRouteHandle = new int[1];
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_LoadGuideRoute(lpszPath, lpRouteHandle);
		if(nResult == GStatus.GD_ERR_OK)
		{
			mMainRouteHanle = lpRouteHandle[0];
		}
		if(mGuideCallback != null){
			mGuideCallback.GDBL_OnRouteCalculateResult(GGuideCallback.CALCULATE_TYPE_LOAD, nResult);
		}
		return nResult;
	}
	
	/**
	 * This overload returns the handle through the array and leaves mMainRouteHanle and the
	 * callback untouched.
	 */
	GStatus GDBL_LoadGuideRoute(String lpszPath, int lpRouteHandle[])
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_LoadGuideRoute(lpszPath, lpRouteHandle);
		return nResult;
	}
	
	GStatus GDBL_SaveGuideRoute(int nRouteHandle, String lpszPath, boolean bSaveAllRoute)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_SaveGuideRoute(nRouteHandle, lpszPath, bSaveAllRoute);
		return nResult;
	}
	
	public GStatus GDBL_SaveGuideRoute(String lpszPath, boolean bSaveAllRoute)
	{
		GStatus nResult;
		// Passes route handle 0 to the engine rather than mMainRouteHanle.
		nResult = NativeNaviMid.GDMID_SaveGuideRoute(0, lpszPath, bSaveAllRoute);
		return nResult;
	}
	
	public GStatus GDBL_UpdateCloudAvoidInfo(String lpszAvoidInfo)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_UpdateCloudAvoidInfo(lpszAvoidInfo);
		return nResult;
	}
	
	public GStatus GDBL_AddDetourRoad(GDetourRoadInfo pDetourRoad)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_AddDetourRoad(pDetourRoad);
		return nResult;
	}
	
	////////////////////////多路线接口/////////////////////
	public GStatus GDBL_SelectRoute(int nRouteID)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_SelectRoute(nRouteID);
		return nResult;
	}
	
	////////////////////////航向锁定/////////////////////
	public GStatus GDBL_ChangeCarRoad(int nCarRoadID)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_ChangeCarRoad(nCarRoadID);
		return nResult;
	}
	
	////////////////////////重算函数/////////////////////
	public void GDBL_RECALCULATE()
	{
		// A recalculation requested while one is running is silently dropped, with no callback.
		if(mIsCalculating){
			return;
		}
		mIsCalculating=true;
		Thread thread = new Thread(){
			public void run()
			{
				GStatus nResult;
				int nHandle[] = new int[MAX_ROUTES];
				// The recalculation reports no route count, so 1 is passed on to
				// handleCalculateResult.
				nResult = NativeNaviMid.GDMID_RouteRecalculate(nHandle);

				if(nResult == GStatus.GD_ERR_OK)
				{
					mMainRouteHanle=nHandle[0];
				}
				handleCalculateResult(GGuideCallback.CALCULATE_TYPE_RECALCULATE, nResult, nHandle, 1);
			}
		};
		thread.start();
	}
	
	public GStatus GDBL_GetTurnIcon(int nTurnType, GBitmap[] lplpGuideBmp)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetTurnIcon(nTurnType, lplpGuideBmp);
		return nResult;
	}
	
	public GStatus GDBL_GetManeuverTextList(GManeuverTextList[] lplpManeuverTextList)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetManeuverTextList(mMainRouteHanle ,lplpManeuverTextList);
		return nResult;
	}
	
	public GStatus GDBL_GetManeuverInfo(GManeuverInfo[] lplpManeuverInfo)
	{
		GStatus nResult = GStatus.GD_ERR_OK;
		nResult = NativeNaviMid.GDMID_GetManeuverInfo(lplpManeuverInfo);
		return nResult;
	}
	
	public GStatus  GDBL_RepeatNaviSound()
	{
		GStatus nResult = GStatus.GD_ERR_OK;
		nResult = NativeNaviMid.GDMID_RepeatNaviSound();
		return nResult;
	}
	
	public GStatus GDBL_SpeakNaviSound()
	{
		GStatus nResult = GStatus.GD_ERR_OK;
		nResult = NativeNaviMid.GDMID_SpeakNaviSound();
		return nResult;
	}
	
	public GStatus GDBL_GetHighwayManeuverInfo(GHighWayManeuverInfo[] lpManeuverInfo)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetHighwayManeuverInfo(lpManeuverInfo);
		return nResult;
	}
	
	
	////////////////////////模拟引导/////////////////////
	public GStatus GDBL_StartDemo(){
		GStatus nResult;
		if (mIsDemoing)
			return GStatus.GD_ERR_RUNNING;
		// Guidance on the main route is started before the native demo; its status is ignored.
		GDBL_StartGuidance();
		nResult = NativeNaviMid.GDMID_StartDemo();
		if(nResult == GStatus.GD_ERR_OK)
		{
			mIsDemoing = true;
			// Removing before sending keeps a single tick chain; two chains would double the tick
			// rate.
			mGuideHandler.removeMessages(WHAT_DEMOING);
			mGuideHandler.sendEmptyMessage(WHAT_DEMOING);
		}	
		return nResult;
	}
	
	public GStatus GDBL_PauseDemo(){
		// Only the pending tick is removed and mIsDemoing stays true, so GDBL_ContinueDemo can
		// restart the chain while GDBL_StartDemo keeps returning GD_ERR_RUNNING.
		mGuideHandler.removeMessages(WHAT_DEMOING);
		return GStatus.GD_ERR_OK; 
	}
	
	public GStatus GDBL_ContinueDemo(){
		// Removing first keeps a resume during a running demo from starting a second chain.
		mGuideHandler.removeMessages(WHAT_DEMOING);
		mGuideHandler.sendEmptyMessage(WHAT_DEMOING);
		return GStatus.GD_ERR_OK; 
	}
	
	
	public GStatus GDBL_StopDemo(){
		GStatus nResult;
		// Pending ticks are removed before the engine stops, and mIsDemoing is cleared whatever
		// the native status is.
		mGuideHandler.removeMessages(WHAT_DEMOING);
		nResult = NativeNaviMid.GDMID_StopDemo();
		mIsDemoing = false;
		return nResult;
	}
	
	public GStatus GDBL_StopGuidance()
	{
		GStatus nResult;
		// The map is redrawn even if stopping guidance failed.
		nResult = GDBL_StopGuide();
		GDBL_Map.getInstance().drawMapView();
		return nResult;
	}
	
	public GStatus GDBL_StartGuidance()
	{
		GStatus nResult;
		// Starts guidance on mMainRouteHanle, which is still -1 if no route exists.
		nResult = GDBL_StartGuide(mMainRouteHanle);
		GDBL_Map.getInstance().drawMapView();
		return nResult;
	}
	
	public GStatus GDBL_CloseZoomView(){
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_CloseZoomView();
		return nResult;
	}
	
	public GStatus GDBL_GetJourneyPoint(PoiInfo[] lplpUIPoi){
		// Every one of the MAX_JOURNEY_POINT slots is converted at the same index, so after a
		// successful call all seven entries must be filled, and lplpUIPoi needs at least seven
		// entries.
		GPoi[] lpJPoint = new GPoi[GDBL_Guide.MAX_JOURNEY_POINT];
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetJourneyPoint(lpJPoint);
		if(nResult == GStatus.GD_ERR_OK){
			for(int i=0; i<lpJPoint.length; i++){
				lplpUIPoi[i] = lpJPoint[i].toUIPoi();
			}
		}
		return nResult;
	}
	
	public GStatus GDBL_AddJourneyPoint(GJourneyPointType nType, GPoi lpUIPoi){
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_AddJourneyPoint(nType, lpUIPoi);
		return nResult;
	}
	
	public GStatus GDBL_ClearJourneyPoint(){
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_ClearJourneyPoint();
		return nResult;
	}
	
	public GStatus GDBL_DelJourneyPoint(GJourneyPointType nType){
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_DelJourneyPoint(nType);
		return nResult;
	}
	
	public GStatus GDBL_GetCurrentJourneyPoint(PoiInfo[] lplpUIPoi){
		// Same conversion as GDBL_GetJourneyPoint, applied to the current journey points.
		GPoi[] lpJPoint = new GPoi[GDBL_Guide.MAX_JOURNEY_POINT];
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GetCurrentJourneyPoint(lpJPoint);
		if(nResult == GStatus.GD_ERR_OK){
			for(int i=0; i<lpJPoint.length; i++){
				lplpUIPoi[i] = lpJPoint[i].toUIPoi();
			}
		}
		return nResult;
	}
		

	//Handle function
	int	mMainRouteHanle=-1;
	/**
	 * Null until Startup runs.
	 */
	GuideHandler mGuideHandler;		
	class GuideHandler extends Handler{
		public GuideHandler(Looper looper)
		{
			super(looper);
		}
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what){
			case WHAT_DEMOING:
			{
				// The current time is truncated to int. Each tick advances the engine, redraws,
				// notifies, then schedules the next tick, so the chain runs until WHAT_DEMOING is
				// removed.
				NativeNaviMid.GDMID_Demoing((int)System.currentTimeMillis());
				GDBL_Map.getInstance().drawMapView();
				if(mGuideCallback != null){
					mGuideCallback.GDBL_OnDeming();
				}
				mGuideHandler.sendEmptyMessageDelayed(WHAT_DEMOING, DEMOING_INTERVAL);
			}
				break;
			}
		}
	};
	
	/**
	 * Set on the calling thread and cleared on the handler thread once the result has been
	 * delivered.
	 */
	boolean		mIsCalculating = false;
	/**
	 * Called on the worker thread and posts so that engine route setup and the callback run on the
	 * looper thread. It works on mMainRouteHanle; pRouteHandle and nRouteCount are not read.
	 */
	final void handleCalculateResult(final int nCalculateType, final GStatus nNaviStatus, final int pRouteHandle[], final int nRouteCount)
	{
		mGuideHandler.post(new Runnable(){
			public void run()
			{
				if(nNaviStatus == GStatus.GD_ERR_OK)
				{
					// On success, current guidance is stopped, then the new main route is added,
					// selected and guided, in that order; their statuses are ignored. A failure
					// leaves existing guidance in place.
					GDBL_StopGuide();
					GDBL_AddGuideRoute(mMainRouteHanle);
					GDBL_SelectGuideRoute(mMainRouteHanle);
					GDBL_GuideTheRoute(mMainRouteHanle);
				}
				if(mGuideCallback != null){
					mGuideCallback.GDBL_OnRouteCalculateResult(nCalculateType, nNaviStatus);
				}
				// Cleared after the callback, so a callback that starts another calculation at
				// once gets GD_ERR_RUNNING.
				mIsCalculating=false;
			}
		});
	}
	
	GStatus GDBL_AddGuideRoute(int nRouteHandle)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_AddGuideRoute(nRouteHandle);
		return nResult;
	}
	GStatus GDBL_GuideTheRoute(int nRouteHandle)
	{
		GStatus nResult;
		nResult = NativeNaviMid.GDMID_GuideTheRoute(nRouteHandle);
		return nResult;
	}
	/**
	 * Length of the journey point arrays filled by GDBL_GetJourneyPoint and
	 * GDBL_GetCurrentJourneyPoint.
	 */
	public static final int MAX_JOURNEY_POINT = 7;
}
