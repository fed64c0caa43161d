/*
 * Sends usage statistics to the Umeng analytics agent. Static methods map UI actions, settings,
 * search categories, plugin and skin changes to fixed event ids and pass them to the onEvent
 * overloads, which use the application context from Tool; an empty id means nothing is sent. A
 * singleton made by createInstance and read through shareInstance accumulates per-navigation
 * state: distance from location updates, the reroute count and a waypoint flag.
 * doRouteFinishStatistics turns the first two into bucketed events and resets them.
 */
package com.autonavi.xmgd.stastics;

import com.autonavi.xmgd.navigator.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.autonavi.xmgd.poidetail.AddCameraOperator;
import com.autonavi.xmgd.poidetail.AddFavoritesOperator;
import com.autonavi.xmgd.poidetail.EditOperator;
import com.autonavi.xmgd.poidetail.FeedbackOperator;
import com.autonavi.xmgd.poidetail.NavigationOperator;
import com.autonavi.xmgd.poidetail.PhoneOperator;
import com.autonavi.xmgd.poidetail.PoiDetailOperator;
import com.autonavi.xmgd.poidetail.SetCompanyOperator;
import com.autonavi.xmgd.poidetail.SetDestinationOperator;
import com.autonavi.xmgd.poidetail.SetHomeOperator;
import com.autonavi.xmgd.poidetail.SetStartOperator;
import com.autonavi.xmgd.poidetail.SetWaypointsOperator;
import com.autonavi.xmgd.poidetail.ShareOperator;
import com.autonavi.xmgd.poidetail.ShortcutOperator;
import com.autonavi.xmgd.poidetail.ViewMapOperator;
import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.naviservice.NaviSettingKeys;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

public class ThridPartyStastics {
	private static ThridPartyStastics instance = null;
	/**
	 * Last location counted toward naviDistance; null until the first moving fix and again after
	 * naviDisStatistics reports.
	 */
	private Location lastLocation;
	/**
	 * Distance in metres summed by calRealDistance; the buckets in naviDisStatistics treat 200000
	 * as 200 km.
	 */
	private long naviDistance = 0;
	/**
	 * Reroutes counted since the last reCaculateStatistics report.
	 */
	private int recaculateTime = 0;
	/**
	 * Set once the first waypoint planning event is sent, so later waypoint edits aren't counted
	 * again until cleanWayPointStatistics clears it.
	 */
	private boolean isCountWayPoint = false;
	public static void SetDebug(boolean debug){
		MobclickAgent.setDebugMode(debug); 	
	}
	/**
	 * Categories other than the five RouteAroundHelper constants send nothing.
	 */
	public static void alongRouteSearchStatistics(int alongRouteSearch) {
		String eventID = "";
		switch (alongRouteSearch) {
		case RouteAroundHelper.CATEGORY_GAS:
			eventID = "Along_Route_Gas_Stations";
			break;
		case RouteAroundHelper.CATEGORY_CATERING:
			eventID = "Along_Route_Catering";
			break;
		case RouteAroundHelper.CATEGORY_HOTEL:
			eventID = "Along_Route_hotel";
			break;
		case RouteAroundHelper.CATEGORY_SCENIC:
			eventID = "Along_Route_scenic_spots";
			break;
		case RouteAroundHelper.CATEGORY_TOILET:
			eventID = "Along_Route_Toilets";
			break;
		default:
			break;
		}
		// The != test compares references; it holds because every assignment uses a string literal
		// and equal literals are interned, so an unmatched category still holds the same ""
		// object.
		if(eventID != "") ThridPartyStastics.onEvent(eventID);
	}
	/**
	 * Only the twenty codes from 10000 to 200000 in steps of 10000 map to an event; any other
	 * value, e.g. 15000, sends nothing.
	 */
	public static void aroundSearchTypeStatistics(int typeIndex) {
		String eventID = "";
		switch (typeIndex) {
		case 10000:
			eventID = "Nearby_Gas";
			break;
		case 20000:
			eventID = "Nearby_Parking";
			break;
		case 30000:
			eventID = "Nearby_Bussiness";
			break;
		case 40000:
			eventID = "Nearby_Restaurant";
			break;
		case 50000:
			eventID = "Nearby_Hotel";
			break;
		case 60000:
			eventID = "Nearby_Mall";
			break;
		case 70000:
			eventID = "Nearby_Scenery";
			break;
		case 80000: // 楼宇
			eventID = "Nearby_Building";
			break;
		case 90000: // 休闲娱乐服务
			eventID = "Nearby_Entertainment";
			break;
		case 100000: // 金融服务
			eventID = "Nearby_Financial";
			break;
		case 110000: // 商务服务
			eventID = "Nearby_Corporate";
			break;
		case 120000: // 汽车服务
			eventID = "Nearby_Automotive_Services";
			break;
		case 130000: // 体育场馆
			eventID = "Nearby_Sports";
			break;
		case 140000: // 交通设施服务
			eventID = "Nearby_Transport";
			break;
		case 150000: // 生活服务
			eventID = "Nearby_Living_Services";
			break;
		case 160000: // 科教文化服务
			eventID = "Nearby_Education_Culture";
			break;
		case 170000: // 医疗保健服务
			eventID = "Nearby_Hospital_Pharmacy";
			break;
		case 180000: // 住宅区
			eventID = "Nearby_Residential";
			break;
		case 190000: // 政府机构
			eventID = "Nearby_Government";
			break;
		case 200000: // 地名地址信息
			eventID = "Nearby_Names";
			break;
		default:
			break;
		}
		if(eventID != "") ThridPartyStastics.onEvent(eventID);
	}

	/**
	 * Looks up the plugin by package name and sends the action with the plugin's Simplified
	 * Chinese title as value: 0 install, 1 uninstall, 2 upgrade; an unknown package, a null title
	 * or another action sends nothing.
	 */
	public static void carOwnerPluginStatistics(String packageName,int pluginAction) {
		PluginManager pluginManager = PluginManager.shareInstance();
		if (pluginManager != null) {
			PluginWrapper plugin = pluginManager.queryPluginWithPackageName(packageName);
			if(plugin != null)
			{
				String pluginName = plugin.getTitle(Locale.SIMPLIFIED_CHINESE);
				String eventID = null;
				switch(pluginAction)
				{
				case 0:
				{
					eventID = "CarOwner_Plugin_Install";
				}
				break;
				case 1:
				{
					eventID = "CarOwner_Plugin_UnInstall";
				}
				break;
				case 2:
				{
					eventID = "CarOwner_Plugin_Upgrade";
				}
				break;
				default:
					break;
				}
				if(pluginName != null && eventID != null)
				{
					ThridPartyStastics.onEvent(eventID, pluginName);
				}
			}
		}
	}
	
	/**
	 * Sends the package name itself, not the plugin title, as the event value.
	 */
	public static void carOwnerUseStatistics(String packageName)
	{
		if (packageName != null) {
			ThridPartyStastics.onEvent("CarOwner_Plugin_USE", packageName);
		}
	}
	/**
	 * Lazily creates the single instance; after destroy the next call starts with fresh counters.
	 */
	public static ThridPartyStastics createInstance() {
		if (instance == null) {
			instance = new ThridPartyStastics();
		}
		return instance;
	}
	public static void destroy() {
		instance = null;
	}
	public static void internationalStatistics(Context context) {
		SharedPreferences setting = context.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
		boolean futureStatistics = setting.getBoolean("in_taiwan_mode", false);
	}

	/**
	 * Local layers (no plugin) map mLocalLayerId 0 to 7 to fixed ids and send the Chinese show or
	 * hide word as value; plugin layers send Layer_Network with the plugin title as key, skipped
	 * when the plugin or its title is missing or empty.
	 */
	public static void mapLayerCheckStatistics(MapLayerItem item,
			boolean isLayerChecked) {
		if (item != null) {
			String checkedStr = "";
			if (isLayerChecked) { // 显示
				checkedStr = "显示";
			} else { // 隐藏
				checkedStr = "隐藏";
			}
			if (item.mLayerPlugin == null) {
				String eventID = "";
				switch (item.mLocalLayerId) {
				case 0: // 收藏点
					eventID = "Layer_Favorite";
					break;
				case 1: // 加油站
					eventID = "Layer_Gas";
					break;
				case 2: // 停车场
					eventID = "Layer_Parking";
					break;
				case 3: // 餐饮
					eventID = "Layer_Food";
					break;
				case 4: // 酒店
					eventID = "Layer_Room";
					break;
				case 5: // 娱乐场所
					eventID = "Layer_Recreation";
					break;
				case 6: // 景点
					eventID = "Layer_Scenic";
					break;
				case 7: // 医院
					eventID = "Layer_Hospital";
					break;
				default:
					break;
				}
				if(eventID != "") { // 本地图层
					if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] 本地图层");
					ThridPartyStastics.onEvent(eventID, checkedStr);
				}
			}
			else {
				String inetID = "";
				if(item.mLayerPlugin.plugin != null) {
					inetID = item.mLayerPlugin.plugin.getTitle(Locale.SIMPLIFIED_CHINESE);
				}
				if(inetID != null && !inetID.equalsIgnoreCase("")) {
					ThridPartyStastics.onEvent("Layer_Network", inetID, checkedStr);
				}
			}
		}
	}

	/**
	 * Maps the setting key to an event id and to a string array whose entry at naviSettingValue is
	 * sent as the value; on/off settings keep the default entryValueSwitch array, and unknown keys
	 * set arrID to -1 so nothing is sent.
	 */
	public static void naviSettingStatistics(int naviSettingKey, int naviSettingValue) {
		int arrID = R.array.entryValueSwitch;
		String eventID = "";
		if (naviSettingKey == NaviSettingKeys.FONT_SIZE) { // 字体
			eventID = "Setting_Font";
			arrID = R.array.entryValuefontsize;
		} else if (naviSettingKey == NaviSettingKeys.DAY_NIGHT_MODE) {// 昼夜模式
			eventID = "Setting_Day_Night";
			arrID = R.array.entryValueDayNightMode;
		} else if (naviSettingKey == NaviSettingKeys.SIMULATE_SPEED) {// 模拟速度
			eventID = "Setting_Simulate_Speed";
			arrID = R.array.entryValueSimulateSpeed;
		} else if (naviSettingKey == NaviSettingKeys.BACK_TO_CURRENT_LOCATION) {// 当前位置返回
			eventID = "Setting_Back_Current_Location";
		} else if (naviSettingKey == NaviSettingKeys.AUTO_SCALING) {// 自动缩放
			eventID = "Setting_Automatic_Scaling";
		} else if (naviSettingKey == NaviSettingKeys.VOICE) {// 语音导航
			eventID = "Setting_Voice";
		} else if (naviSettingKey == NaviSettingKeys.VOICE_FREQUENCY) {// 播报频率
			eventID = "Setting_Voice_Frequency";
			arrID = R.array.entryValuePrompt;
		} else if (naviSettingKey == NaviSettingKeys.VOICE_CATEGORY) {// 播报类型
			eventID = "Setting_Voice_Category";
			arrID = R.array.entryValuevoice;
			// The voice category value is shifted by one before indexing, e.g. value 0 reads entry
			// 1 of entryValuevoice.
			naviSettingValue++;
		} else if (naviSettingKey == NaviSettingKeys.EDOG) {// 电子眼
			eventID = "Setting_EDog";
		} else if (naviSettingKey == NaviSettingKeys.MAP_SCHEME) {// 地图方案
			// Both branches use the same event id; only the array of names depends on whether the
			// alternate map scheme is active.
			if (NaviSettingKeys.getInstance().isAlternateMapScheme()) {
				eventID = "Setting_Map_Scheme";
				arrID = R.array.entryValueMapSchemeAlternate;
			} else {
				eventID = "Setting_Map_Scheme";
				arrID = R.array.entryValueMapScheme;
			}
		} else if (naviSettingKey == NaviSettingKeys.BACKLIGHT) {// 背光模式
			eventID = "Setting_Backlight";
			arrID = R.array.entryValueMapTheme;
		} else if (naviSettingKey == NaviSettingKeys.COMPASS) {// 指南针
			eventID = "Setting_Compass";
		} else if (naviSettingKey == NaviSettingKeys.BLOCK_DIAGRAM) {// 区块图
			eventID = "Setting_Block_Diagram";
		} else if (naviSettingKey == NaviSettingKeys.AUTO_REMIND) {// 自动提醒
			eventID = "Setting_Auto_Remind";
		} else if (naviSettingKey == NaviSettingKeys.WELCOME_MESSAGE) {// 欢迎语
			eventID = "Setting_Welcome_Message";
		} else if (naviSettingKey == NaviSettingKeys.PUSH) {// 推送
			eventID = "Setting_push";
		} else {
			arrID = -1;
		}
		// An index outside the array or a missing resource throws here, is caught and only logged,
		// so no event is sent for it.
		try {
			if(eventID != "" && arrID != -1) {
				String value = Tool.getTool().getApplicationContext().getResources().getStringArray(arrID)[naviSettingValue];
				ThridPartyStastics.onEvent(eventID, value);
				if (Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] naviSettingStatistics send success, event：" + eventID + " value:" + value);
			}
		} catch (Exception e) {
			if (Tool.LOG) Tool.LOG_E("autonavi60", "[Stastics] naviSettingStatistics Exception");
		}
	}

	/**
	 * Each onEvent overload takes the application context from Tool, so callers need no Context of
	 * their own.
	 */
	public static void onEvent(String eventID) {
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), eventID);
		if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] onEvent id:" + eventID);
	}
	public static void onEvent(String eventID, String openOrClose) {
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), eventID, openOrClose);
		if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] onEvent event:" + openOrClose + " id:" + eventID);
	}
	/**
	 * Wraps the single key and value in a map so the event carries a named attribute;
	 * mapLayerCheckStatistics uses this with the plugin title as key.
	 */
	public static void onEvent(String eventID, String key, String openOrClose) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, openOrClose);
		if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] onEvent event:"+ map.toString() + " id:" + eventID);
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), eventID, map);
	}
	public static void onEvent(String eventID, HashMap<String, String> param) {
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), eventID, param);
	}
	/**
	 * Forward activity pause and resume to the agent, which uses them to time sessions.
	 */
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	/**
	 * poiDetailOperator must not be null, since its class is logged before any check. The first
	 * matching instanceof wins; unlisted operator types send nothing.
	 */
	public static void poiDetailStatistics(PoiDetailOperator poiDetailOperator) {
		String eventID = "";
		if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] operator :" + poiDetailOperator.getClass().toString());
		if (poiDetailOperator instanceof ShareOperator) { // 分享
			eventID = "Detail_Share";
		} else if (poiDetailOperator instanceof NavigationOperator) { // 导航
			eventID = "Detail_Navigation";
		} else if (poiDetailOperator instanceof PhoneOperator) { // 电话
			eventID = "Detail_Phone";
		} else if (poiDetailOperator instanceof SetStartOperator) { // 设置出发地
			eventID = "Detail_Set_Start";
		} else if (poiDetailOperator instanceof SetWaypointsOperator) { // 设置途经点
			eventID = "Detail_Set_Waypoints";
		} else if (poiDetailOperator instanceof SetDestinationOperator) { // 设置目的地
			eventID = "Detail_Set_Destination";
		} else if (poiDetailOperator instanceof ViewMapOperator) { // 查看地图
			eventID = "Detail_View_Map";
		} else if (poiDetailOperator instanceof SetHomeOperator) { // 设置为家
			eventID = "Detail_Set_Home";
		} else if (poiDetailOperator instanceof SetCompanyOperator) { // 设置为公司
			eventID = "Detail_Set_Company";
		} else if (poiDetailOperator instanceof AddFavoritesOperator) { // 添加到收藏点
			eventID = "Detail_Add_Favorites";
		} else if (poiDetailOperator instanceof AddCameraOperator) { // 添加摄像头
			eventID = "Detail_Add_Camera";
		} else if (poiDetailOperator instanceof ShortcutOperator) { // 建快捷方式到桌面
			eventID = "Detail_Shortcut";
		} else if (poiDetailOperator instanceof EditOperator) { // 纠错
			eventID = "Detail_Edit";
		} else if (poiDetailOperator instanceof FeedbackOperator) { // 反馈
			eventID = "Detail_Feedback";
		}
		if(eventID != "") ThridPartyStastics.onEvent(eventID);
	}
	/**
	 * A null message or throwable is ignored and nothing is reported.
	 */
	public static void reportError(String error) {
		if(error != null) {
			MobclickAgent.reportError(Tool.getTool().getApplicationContext(), error);
			if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] reportError:" + error);
		}
		
	}
	public static void reportError(Throwable error) {
		if(error != null) {
			MobclickAgent.reportError(Tool.getTool().getApplicationContext(), error);
			if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] reportError:" + error.toString());
		}
		
	}
	/**
	 * Rules 0 to 3 map to the suggested, express, economy and shortest route events; other values
	 * send nothing.
	 */
	public static void routeRuleStatistics(int routeRule) {
		String eventID = "";
		switch(routeRule) {
			case 0:
				eventID = "Overview_Suggest_Route";
				break;
			case 1:
				eventID = "Overview_Express_Route";
				break;
			case 2: 
				eventID = "Overview_Economy_Route";
				break;
			case 3:
				eventID = "Overview_Shortest_Route";
				break;
			default:
				break;
		}
		if(eventID != "") ThridPartyStastics.onEvent(eventID);
	}
	/**
	 * Returns null before createInstance and after destroy; doRouteFinishStatistics relies on this
	 * to skip reporting.
	 */
	public static ThridPartyStastics shareInstance() {
		return instance;
	}
	/**
	 * Needs lastLocation to be set. Location speeds are in m/s, and the shorter the gap, the
	 * faster either fix must be: 4 s or more always records, 3 s needs 16, 2 s needs 30, 1 s needs
	 * 60. For example, fixes 2 s apart at 20 m/s are rejected, so the next fix is measured from
	 * the older one.
	 */
	private boolean shouldRecord(float speed, long locationTime) {
		boolean shouldRecordFlag = false;
		if(speed == 0.0f) return false;
		
		// abs makes the timestamp order irrelevant, and integer division truncates to whole
		// seconds, e.g. 1999 ms becomes 1 and 999 ms becomes 0, which is skipped.
		long locationInterval = Math.abs(locationTime - lastLocation.getTime()) / 1000l; //定位时间间隔(秒)
		if(locationInterval == 0l) return false;
		// 间隔越短，要求的速度越高才记录
		if (locationInterval >= 4l) {
			shouldRecordFlag = true;
		} else if (locationInterval == 3l) {
			if(speed >= 16.0f || lastLocation.getSpeed() >= 16.0f) {
				shouldRecordFlag = true;
			}
		} else if (locationInterval == 2l) {
			if(speed >= 30.0f || lastLocation.getSpeed() >= 30.0f) { 
				shouldRecordFlag = true;
			}
		} else if (locationInterval == 1l) {
			if(speed >= 60.0f || lastLocation.getSpeed() >= 60.0f) {
				shouldRecordFlag = true;
			}
		}
		return shouldRecordFlag;
	}
	/**
	 * Same lookup as carOwnerPluginStatistics, but only action 0 (install) and 1 (uninstall) are
	 * reported.
	 */
	public static void skinStatistics(String packageName, int pluginAction) {
		PluginManager pluginManager = PluginManager.shareInstance();
		if (pluginManager != null) {
			PluginWrapper plugin = pluginManager.queryPluginWithPackageName(packageName);
			if(plugin != null)
			{
				String pluginName = plugin.getTitle(Locale.SIMPLIFIED_CHINESE);
				String eventID = null;
				switch(pluginAction)
				{
				case 0:
				{
					eventID = "Skin_Install";
				}
				break;
				case 1:
				{
					eventID = "Skin_Uninstall";
				}
				break;
				default:
					break;
				}
				if(pluginName != null && eventID != null)
				{
					ThridPartyStastics.onEvent(eventID, pluginName);
				}
			}
		}
	}

	public static void skinUseStatistics(String packageName)
	{
		if(packageName != null)
		{
			ThridPartyStastics.onEvent("Skin_USE", packageName);
		}
	}
	/**
	 * mode must not be null, since switching on a null enum throws; view modes other than the four
	 * listed send nothing.
	 */
	public static void viewModeStatistics(ViewMode mode) {
		String eventID = "";
		switch(mode) {
			case MapLayer_VM_AR:
				eventID = "Layer_AR_Mode";
				break;
			case MapLayer_VM_NORTH:
				eventID = "Layer_North_Ahead_Mode";
				break;
			case MapLayer_VM_CAR: 
				eventID = "Layer_Car_Ahead_Mode";
				break;
			case MapLayer_VM_3D:
				eventID = "Layer_3D_Mode";
				break;
			default:
				break;
		}
		if(eventID != "") ThridPartyStastics.onEvent(eventID);
	}
	/**
	 * The count grows with each call and is reported and reset by reCaculateStatistics.
	 */
	public void addRecaculateTime() {
		recaculateTime++;
		if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] recaculateTimeAdd :" + recaculateTime);
	}
	/**
	 * Fixes with speed 0 are ignored, so the first moving fix becomes the start point. A fix that
	 * shouldRecord rejects doesn't replace lastLocation, so its distance isn't lost but counted
	 * from the last accepted fix.
	 */
	public void calRealDistance(Location newLocation) {
		if(newLocation.getSpeed() == 0.0f) return;
		
		if (lastLocation == null) { // 首个定位点
			lastLocation = newLocation;
		}else {
			if(shouldRecord(newLocation.getSpeed(), newLocation.getTime())) {
				naviDistance += Tool.calAccuracyDistance(lastLocation.getLatitude(), lastLocation.getLongitude(), newLocation.getLatitude(), newLocation.getLongitude());
				lastLocation = newLocation;
				Tool.LOG_I("autonavi60", "[Stastics] calRealDistance naviDistance:" + naviDistance  + "M");
			}
		}
	}
	/**
	 * Lets the next waypoint planning event be sent again.
	 */
	public void cleanWayPointStatistics() {
		isCountWayPoint = false;
	}
	/**
	 * Reports only while a singleton exists; distance is reported before reroutes, and each step
	 * resets its own counter.
	 */
	public void doRouteFinishStatistics() {
		if(ThridPartyStastics.shareInstance() != null) {
			naviDisStatistics(); //导航总距离统计
			reCaculateStatistics(); //导航途中重算次数统计
		}
	}
	/**
	 * Buckets naviDistance in metres with exclusive lower bounds, e.g. 150000 falls in 101 to 200
	 * km and exactly 10000 in below 10 km. After sending, distance and lastLocation reset for the
	 * next route; zero distance sends nothing and leaves the state as is.
	 */
	public void naviDisStatistics() {
		if(naviDistance == 0l) {
			if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] naviDisStatistics naviDistance == 0");
			return;
		}
		String eventID = "";
		if(naviDistance > 200000l) { //200KM
			eventID = "Navi_Distance_Above_200KM";
		}else if (naviDistance > 101000l) {
			eventID = "Navi_Distance_101KM_200KM";
		}else if (naviDistance > 61000l) {
			eventID = "Navi_Distance_61KM_100KM";
		}else if (naviDistance > 31000l) {
			eventID = "Navi_Distance_31KM_60KM";
		}else if (naviDistance > 10000l) {
			eventID = "Navi_Distance_10KM_30KM";
		}else {
			eventID = "Navi_Distance_Below_10KM";
		}
		if(eventID != "") 
		{
			ThridPartyStastics.onEvent(eventID);
			if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] naviDisStatistics id:" + eventID + "naviDistance:" + naviDistance);
			naviDistance = 0;
			lastLocation = null;
		}
	}
	/**
	 * Buckets the reroute count into 1 to 2, 3, 4, 5, 6 to 9 and 10 or more; zero returns early
	 * without sending. For example, 7 reroutes sends 6_9_ReCaculate and resets the count to 0.
	 */
	public void reCaculateStatistics() {
		String eventID = "";
		if(recaculateTime > 9) {
			eventID = "Above_10_ReCaculate";
		} else if (recaculateTime > 5) {
			eventID = "6_9_ReCaculate";
		} else if (recaculateTime == 5) {
			eventID = "5_ReCaculate";
		} else if (recaculateTime == 4) {
			eventID = "4_ReCaculate";
		} else if (recaculateTime == 3) {
			eventID = "3_ReCaculate";
		} else if (recaculateTime > 0) {
			eventID = "1_2_ReCaculate";
		}else {
			return;
		}
		if(eventID != "")
		{
			ThridPartyStastics.onEvent(eventID);
			if(Tool.LOG) Tool.LOG_I("autonavi60", "[Stastics] reCaculateStatistics id:" + eventID + "recaculateTime:" + recaculateTime);
			recaculateTime = 0;
		}
	}
	/**
	 * Type 0 is the start, 6 the end and 1 to 5 are waypoints; waypoint types send a single event
	 * until cleanWayPointStatistics clears isCountWayPoint, and other types send nothing.
	 */
	public void routePlanStatistics(int routePlanType) {
		String eventID = "";
		switch(routePlanType) {
			case 0:
				eventID = "Plan_Setting_First";
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				if(isCountWayPoint == false) {
					isCountWayPoint = true;
					eventID = "Plan_Setting_Way";
				}
				break;
			case 6:
				eventID = "Plan_Setting_End";
				break;
			default:
				break;
		}
		if(!eventID.equalsIgnoreCase("")) ThridPartyStastics.onEvent(eventID);
	}
	
}
