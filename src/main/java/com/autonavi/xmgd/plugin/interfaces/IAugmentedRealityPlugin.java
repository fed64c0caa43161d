package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * Plugin that builds the AR view and is fed guidance and nearby-POI data as Bundles keyed by the
 * constants below. It answers the host through IAugmentedRealityCallBack.
 */
public interface IAugmentedRealityPlugin extends IPlugin {
	// *******************public=============================================
    public static final String KEY_ARINFO_GPS_LEVEL="arinfo_gps_level";
    /**
     * Keys for the guide-info Bundle used by updateARInfo and requestARInfo. Bundle lookups match
     * the exact string, so both sides must use these constants.
     */
    public static final String KEY_ARINFO_CAR_LON="arinfo_car_lon";
    public static final String KEY_ARINFO_CAR_LAT="arinfo_car_lat";
    public static final String KEY_ARINFO_CAR_SPEED="arinfo_car_speed";
    public static final String KEY_ARINFO_DEST_LON="arinfo_dest_lon";
    public static final String KEY_ARINFO_DEST_LAT="arinfo_dest_lat";
    public static final String KEY_ARINFO_TURN_ID="arinfo_turn_id";
    public static final String KEY_ARINFO_NEXT_ROAD_NAME="arinfo_next_road_name";
    public static final String KEY_ARINFO_NEXT_ROAD_DIS="arinfo_next_road_dis";
    public static final String KEY_ARINFO_REMIN_DIS="arinfo_remin_dis";
    public static final String KEY_ARINFO_LIMIT_SPEED="arinfo_limit_speed";
    public static final String KEY_ARINFO_HAS_CAMERA="arinfo_has_camera";
    public static final String KEY_ARINFO_ENABLE_VOICE="arinfo_enable_voice";
    
    //AroundInfo Param
    public static final String KEY_AROUNDINFO_LON = "aroundinfo_lon";
    /**
     * Keys read from each entry of the aroundInfo list in updateAroundInfo.
     */
    public static final String KEY_AROUNDINFO_LAT = "aroundinfo_lat";
    public static final String KEY_AROUNDINFO_NAME = "aroundinfo_name";
    
    /**
     * Keys for the currentInfo Bundle that goes with the around list.
     */
    public static final String KEY_CURRENTINFO_LON = "currentinfo_lon";
    public static final String KEY_CURRENTINFO_LAT = "currentinfo_lat";
    
    //AroundSet Param
    public static final String KEY_AROUNDSET_TYPE = "aroundset_type";
    /**
     * Keys for the around-setting Bundle, the aroundSet argument of changeAroundInfoParam.
     */
    public static final String KEY_AROUNDSET_RANGE = "aroundset_range";
    public static final String KEY_AROUNDSET_INTERVAL = "aroundset_interval";
    
    /**
     * Inserting or reordering constants shifts ordinal() and values() positions for every caller
     * that depends on them.
     */
    public enum AROUND_TYPE{
    	AROUNDTYPE_ALL,   //all
    	AROUNDTYPE_GAS_PARK,   //gas and parking
    	AROUNDTYPE_FOOD,       //food
    	AROUNDTYPE_LODGING,    //lodging
    	AROUNDTYPE_RECREATION, //recreation
    	AROUNDTYPE_SHOPPING,   //shopping
    	AROUNDTYPE_BUILDING,   //building
    	AROUNDTYPE_PLACE,      //place
    	AROUNDTYPE_CROSS,      //cross
    	AROUNDTYPE_INSURANCE,  //insurance
    	AROUNDTYPE_BUSINESS,   //business
    	AROUNDTYPE_MEDICAL,    //medical
    	AROUNDTYPE_VEHICLE,    //vehicle
    	AROUNDTYPE_COMMUNITY,  //community
    	AROUNDTYPE_GOVERNMENT, //government
    	AROUNDTYPE_TRANSPORTATION,//public transportation facilities
    	AROUNDTYPE_TOILETS,    //public toilets
    	AROUNDTYPE_OTHER       //other
    }
	
    //============================================================	
	/**
	 * 获得AR视图
	 * AR view
	 * @param params
	 * @param callBack
	 * @return
	 */
	public View getARView(Bundle params, IAugmentedRealityCallBack callBack);
	
	/**
	 * AR引导信息
	 * information of AR 
	 * @param ARGuideInfo
	 */
	public void updateARInfo(Bundle ARGuideInfo);
	
	/**
	 * AR环视，定位信息
	 * AR surrounding information
	 * @param aroundInfo
	 * @param currentInfo
	 */
	public void updateAroundInfo(List<Bundle> aroundInfo, Bundle currentInfo);
	
	/**
	 * 获得AR环视信息接口
	 * Interface of getting AR VR information 
	 * @return
	 */
	public Bundle getAroundInfoParam();
	
	/**
	 * 设置日夜模式
	 * Change Day or Night mode
	 * @param b
	 */
	public void onDayNightChanged(boolean b);
	
	/**
	 * 语言环境切换时调用
	 * Update language resource
	 */
	public void onLocaleChanged(Locale locale);
	//回调函数
	public interface IAugmentedRealityCallBack {
		/**
		 * Command codes for doCommand. Plugin and host must agree on these int values, and
		 * doCommand returns true only when the command succeeded.
		 */
		public static final int CMD_CLOSE_AR_VIEW = 0;
		public static final int CMD_OPEN_VOICE = 1;
		public static final int CMD_CLOSE_VOICE = 2;
		
	    /**
	     * 执行命令接口，如关闭AR进程，开启和关闭AR Voice
	     * Interface of executing commands, such as closing AR progress, opening and closing AR voice.
	     * @param cmd
	     * @return true-命令执行成功  false-命令执行失败
	     */
	    boolean doCommand(int cmd);
				
		/**
		 * 获取AR引导信息广播
		 * AR Guide Information Broadcast
		 * @param ARGuideInfo
		 * @return true-有AR引导信息请求  false-没有AR引导信息请求
		 */
		boolean requestARInfo(Bundle ARGuideInfo);
		
		/**
		 * 获取AR环视信息广播
		 * AR Surroundings Information Broadcast
		 * @param aroundParams
		 * @param param
		 * @return true-有AR请求  false-没有AR引导信息请求  
		 */
		boolean requestAroundInfo(List<Bundle> aroundParams, Bundle param);
		
		/**
		 * 修改AR环视参数接口
		 * Interface of changing AR surroundings parameters
		 * @param aroundSet
		 */
		public void changeAroundInfoParam(Bundle aroundSet);
		
		/**
		 * 获得限速标志小图标接口
		 * Interface of getting limit speed sign small icon
		 * @param day
		 * @param type
		 * @return
		 */
		public Bitmap getSppedIcon(boolean day, int type);
	} 
}
