/*
 * Holds the state of the route-management screen: the route statistics and guide-road list passed
 * to updateRoutesInfo, the chosen rule, the road picked for avoidance, and an auto-navigation
 * countdown. enterRoutesManage decides whether counting is allowed, startCount schedules the first
 * tick, and mNaviHandler then counts down on the main looper. It reports each step to the callback
 * and, at the end, a timeout. doAvoid records a road index and asks for confirmation; doRealAvoid
 * then turns that index into a one-time detour request sent to the navigation binder.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GDetourOption;
import com.autonavi.xm.navigation.server.guide.GDetourRoadInfo;
import com.autonavi.xm.navigation.server.guide.GGuideRoadInfo;
import com.autonavi.xm.navigation.server.guide.GGuideRoadList;
import com.autonavi.xm.navigation.server.guide.GPathStatisticList;
import com.autonavi.xmgd.naviservice.NaviBinder;
import com.autonavi.xmgd.naviservice.NaviServiceHelper;
import com.autonavi.xmgd.utility.Tool;

public class RoutesMapLogicImpl extends LogicImpl implements IRoutesMapLogic {
	private static IRoutesMapLogic instance = null;
	
	IRouteMapLogicCallBack mCallback;
	
	private NaviBinder mNavibinder;
	private static final int ROUTESMANAGE_MSG_NAVI = 1;
	/**
	 * isInRoutesManage and shouldCount are set together by enterRoutesManage and cleared together
	 * by exitRoutesManage; stopCount also clears shouldCount.
	 */
	private boolean isInRoutesManage = false;
	private boolean shouldCount = false;
	
	private GGuideRoadList mGuideRoadList = null;
	private GPathStatisticList mPathStatisticList = null;
		
	// 当前页
	private int currentIndex = 0;
	
	private int mCurrentRuleValue = 0;
	
	/**
	 * Index into mGuideRoadList.pGuideRoadInfo chosen by doAvoid; it stays -1 until a road is
	 * picked.
	 */
	private int mAvoidIndex = -1;

	// 倒计时剩余秒数
	int currnetCount = 8;
	// 计时中标志
	private boolean isCounting = false;
	
	/**
	 * The handler is bound to the main looper, so ticks and callbacks run on the UI thread
	 * whichever thread calls startCount.
	 */
	Handler mNaviHandler = new Handler(Looper.getMainLooper()){
	    @Override
	    public void dispatchMessage(Message msg) {
	        switch(msg.what)
	        {
	            case ROUTESMANAGE_MSG_NAVI:
	                // Trace from startCount: the count goes 8→7 at 1 s and reaches 0 at 8 s, with
	                // each step reported through onCounting. At 9 s the count is already 0, so
	                // onCountTimeOut fires, the count resets to 8 and no further tick is
	                // scheduled.
	                if(currnetCount<=0)
	                {
	                	if ( mCallback != null){
	                		mCallback.onCountTimeOut();
	                	}
	                	currnetCount = 8;
	                }else{
	                	currnetCount = currnetCount - 1;
	                	mNaviHandler.sendEmptyMessageDelayed(ROUTESMANAGE_MSG_NAVI, 1000);
	                	if ( mCallback != null){
	                		mCallback.onCounting(currnetCount);
	                	}
	                }
	                break;
	            default:
	                break;
	        }
	    }

	};

	
	
	private RoutesMapLogicImpl(){
		
	}
	
	/**
	 * 创建本模块逻辑处理类唯一实例
	 * @return 返回本模块的逻辑处理类
	 */
	public static IRoutesMapLogic createInstance(){
		if(instance == null){
			instance = new RoutesMapLogicImpl();
		}
		return instance;
	}
	
	/**
	 * 获取已创建的本模块逻辑类唯一实例
	 * @return 返回本模块的逻辑处理类
	 */
	public static IRoutesMapLogic shareInstance(){
		return instance;
	}


	@Override
	public void onCreate(Application context, ILogic.ILogicCallback callback) {
		super.onCreate(context, callback);
		// The binder is fetched once here, and doRealAvoid uses it, so onCreate must run before an
		// avoid is carried out.
		mNavibinder = NaviServiceHelper.getInstance().getNaviBinder();
		mCallback = (IRouteMapLogicCallBack)callback;
		
		if ( mCallback != null){
			mCallback.updateViews();
		}
	}


	@Override
	public void onDestory(Context context) {
		mCallback = null;
		if(isUserDestory())
			instance = null;
	}
	
	/**
	进入路线管理。
	@param should_count：是否需要计时
	*/
	@Override
	public void enterRoutesManage(boolean should_count) {
		isInRoutesManage = true;
		shouldCount = should_count;
		if ( mCallback != null){
			mCallback.updateViews();
		}
	}
	
	@Override
	public void exitRoutesManage() {
		isInRoutesManage = false;
		shouldCount = false;

	}

	
	@Override
	public boolean shouldCount(){
		return shouldCount;
		
	}

	@Override
	public boolean isInRoutesManage(){
		return isInRoutesManage;
	}
	
    
	@Override
	public void updateRoutesInfo(GPathStatisticList pathstatisticList, GGuideRoadList guideRoadList) {
		mPathStatisticList =  pathstatisticList;
		mGuideRoadList = guideRoadList; 
		if ( mCallback != null){
			mCallback.updateViews();
		}
	}
	
	@Override
	public GPathStatisticList getPathStatisticList() {
	    return mPathStatisticList;
	}
	
	@Override
	public GGuideRoadList getGuideRoadList(){
		return mGuideRoadList;
	}
	// 选中的路径是第几条
	@Override
	public int getCurrentIndex() {
		return currentIndex;
	}
	    
	/**
	修改路线规则。
	@param index：规则ID
	*/
	@Override
	public void doChangeRule(int index) {
		// The callback fires only when the rule actually changes; passing the current value again
		// does nothing.
		if ( index != mCurrentRuleValue){
			mCurrentRuleValue = index;
			if ( mCallback != null){
				mCallback.onRuleChanged(mCurrentRuleValue);
			}
		}
	}
	    
	
	/**
	避让按钮按下事件。
	@param overlay_index：要避让的道路索引
	*/
	@Override
	public void doAvoid(int overlay_index) {
		mAvoidIndex = overlay_index;
		if (Tool.LOG){Tool.LOG_I("autonavi60", "[RoutesManageEx] onEventOccured doAvoid_position=" + mAvoidIndex);}
	    // 弹避让确认对话框
		if ( mCallback != null){
			mCallback.showAvoidConfirmDlg();
		}
	}
	    
	
	/**
	真正的避让。
	*/
	@Override
	public GStatus doRealAvoid() {
		GStatus retVal = GStatus.GD_ERR_FAILED;
		// Returns GD_ERR_FAILED without calling the service unless an avoid index is set and lies
		// inside the current road list; for example, index 5 fails when there are only 5 roads.
		if ( mAvoidIndex >= 0 && mGuideRoadList != null && mGuideRoadList.pGuideRoadInfo != null
				&& mAvoidIndex < mGuideRoadList.pGuideRoadInfo.length ){
			GDetourRoadInfo detour_road_info = new GDetourRoadInfo();
			// The detour is one-time and is built from the selected guide road's national road ID,
			// mesh ID and mesh-road ID.
			detour_road_info.eOption = GDetourOption.GDETOUR_OPTION_ONCE;
			GGuideRoadInfo guide_road_info = mGuideRoadList.pGuideRoadInfo[mAvoidIndex];
			detour_road_info.nIndex = guide_road_info.nChinaRoadID;
			detour_road_info.nMeshID = guide_road_info.nMeshID;
			detour_road_info.nMeshRoadID = guide_road_info.nMeshRoadID;
			retVal = mNavibinder.detourRoad(detour_road_info);
		}
		return retVal;
	}

	/**
	开始计时
	*/
	@Override
	public void startCount() {
		// Counting starts only if the last enterRoutesManage allowed it and stopCount has not
		// cleared it since; the first tick arrives 1 s later.
		if ( shouldCount()){
			isCounting = true;
			mNaviHandler.sendEmptyMessageDelayed(ROUTESMANAGE_MSG_NAVI, 1000);
		}
	}
	    
	/*** 
	结束计时
	*/
	@Override 
	public void stopCount() {
		isCounting = false;
		shouldCount = false;
		// Removing the pending tick breaks the chain of self-scheduled messages, and resetting to
		// 8 lets the next startCount count a full 8 again.
		mNaviHandler.removeMessages(ROUTESMANAGE_MSG_NAVI);
		currnetCount = 8;
	}


	@Override
	public int getCurrentRuleValue() {
		return mCurrentRuleValue;
	}

	@Override
	public boolean isCounting() {
		return isCounting;
	}

	
}
