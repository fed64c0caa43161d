/*
 * Sends usage analytics through Umeng's MobclickAgent. Static helpers translate app-side ids
 * (setting indexes, search categories, layer ids, plugin package names) into fixed event names and
 * pass them to the onEvent overloads, which all use the application context from Tool;
 * unrecognised ids send nothing. A lazily created singleton accumulates per-route state:
 * calRealDistance adds up the distance between filtered location fixes, and addRecaculateTime
 * counts recalculations. doRouteFinishStatistics then reports both as bucketed events and resets
 * them for the next route.
 */
package com.autonavi.xmgd.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

/**
 * 统计
 * 
 */
public class ThirdPartyStastics {
	/**
	 * 是否开启debug
	 * 
	 * @param isDebug
	 */
	public static void SetDebug(boolean isDebug) {
		MobclickAgent.setDebugMode(isDebug);
	}

	/**
	 * 沿途搜索关键字统计
	 * 
	 * @param index
	 *            关键字索引
	 */
	public static void alongRouteSearchStatistics(int index) {
		// An empty value means an unknown category and sends nothing; known categories go out as
		// the value of the "Along_Route" event.
		String value = "";
		switch (index) {
		case RouteAroundHelper.CATEGORY_GAS:
			value = "Along_Route_Gas_Stations";
			break;
		case RouteAroundHelper.CATEGORY_CATERING:
			value = "Along_Route_Catering";
			break;
		case RouteAroundHelper.CATEGORY_HOTEL:
			value = "Along_Route_hotel";
			break;
		case RouteAroundHelper.CATEGORY_SCENIC:
			value = "Along_Route_scenic_spots";
			break;
		case RouteAroundHelper.CATEGORY_TOILET:
			value = "Along_Route_Toilets";
			break;

		default:
			break;
		}
		if (value != "") {
			onEvent("Along_Route", value);
		}
	}

	/**
	 * 周边搜索关键字统计
	 * @param searchId 关键字Id
	 */
	public static void aroundSearchTypeStatistics(int searchId) {
		// Each listed search id maps to its own event name, sent without a value; any other id
		// sends nothing.
		String type = "";
		switch (searchId) {
		case 16777216:// 加油站
			type = "Nearby_Gas";
			break;
		case 33554432:// 停车场
			type = "Nearby_Parking";
			break;
		case 50331648:// 餐饮服务、饭店餐厅
			type = "Nearby_Restaurant";
			break;
		case 67108864:// 宾馆酒店、住宿服务
			type = "Nearby_Hotel";
			break;
		case 83886080:// 风景名胜
			type = "Nearby_Scenery";
			break;
		case 100663296:// 商业设施、购物服务
			type = "Nearby_Mall";
			break;
		case 117440512:// 汽车服务
			type = "Nearby_Automotive_Services";
			break;
		case 134217728:// 生活服务
			type = "Nearby_Living_Services";
			break;
		case 150994944:// 交通设施服务
			type = "Nearby_Transport";
			break;
		case 167772160:// 体育休闲服务、休闲娱乐
			type = "Nearby_Entertainment";
			break;
		case 184549376:// 金融保险服务
			type = "Nearby_Financial";
			break;
		case 201326592:// 医疗保健服务、医院药店
			type = "Nearby_Hospital_Pharmacy";
			break;
		case 218103808:// 商务住宅、楼宇
			type = "Nearby_Building";
			break;
		case 234881024:// 公司企业、公司
			type = "Nearby_Corporate";
			break;
		case 251658240:// 政府机关、政府机构
			type = "Nearby_Government";
			break;
		default:
			break;
		}
		if (type != "") {
			onEvent(type);
		}
	}

	/**
	 * 客户端统计 车主之家用户触发搜索
	 */
	public static void carOwnerUseStatistics(String name) {
		if (name != null) {
			onEvent("CarOwner_Plugin_USE", name);
		}
	}

	/**
	 * 客户端统计车主之家插件安装卸载
	 * 
	 * @param packageName
	 *            包名
	 * @param type
	 *            安装卸载类型
	 */
	public static void carOwnerPluginStatistics(String packageName, int type) {
		// Looks up the plugin by package name and reports its Simplified Chinese title as the
		// value. Nothing is sent if no plugin matches, the title is null or type is outside 0–2.
		PluginManager pluginManager = PluginManager.shareInstance();
		if (null != pluginManager) {
			PluginWrapper plugin = pluginManager
					.queryPluginWithPackageName(packageName);
			if (plugin != null) {
				String titleLang = plugin
						.getTitle(Locale.SIMPLIFIED_CHINESE);
				String types = null;
				switch (type) {
				case 0:// 安装
					types = "CarOwner_Plugin_Install";
					break;
				case 1:// 卸载
					types = "CarOwner_Plugin_UnInstall";
					break;
				case 2:// 升级
					types = "CarOwner_Plugin_Upgrade";
					break;

				default:
					break;
				}
				if (null != titleLang && null != types) {
					onEvent(types, titleLang);
				}
			}
		}
	}

	/**
	 * 释放单例
	 */
	public static void destroy() {
		if (null != instance) {
			instance = null;
		}
	}

	/**
	 * Created lazily by getInstance and cleared by destroy; owns the per-route counters below.
	 */
	private static ThirdPartyStastics instance = null;

	/**
	 * Distance of the current route in metres, as logged by calRealDistance; reset only after
	 * naviDisStatistics reports it.
	 */
	private long naviDistance = 0;

	/**
	 * The last fix that was counted. Distances are measured from it, so fixes rejected by
	 * shouldRecord don't lose travelled distance.
	 */
	private Location lastLocation;

	/**
	 * Reroute count for the current route, reset after reCaculateStatistics reports it.
	 */
	private int recaculateTime = 0;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static ThirdPartyStastics getInstance() {
		if (null == instance) {
			instance = new ThirdPartyStastics();
		}
		return instance;
	}

	/**
	 * 国际化版本，读取是否为台湾模式（目前未上报统计）
	 * 
	 * @param context
	 */
	public static void internationalStatistics(Context context) {
		SharedPreferences spf = context.getSharedPreferences(
				"autonavi", Context.MODE_PRIVATE);
		boolean inTaiwanMode = spf.getBoolean("in_taiwan_mode",
				false);
	}

	/**
	 * 图层的统计
	 * 
	 * @param checked
	 *            是否显示图层
	 * @param mapLayerItem
	 *            图层对象
	 */
	public static void mapLayerCheckStatistics(MapLayerItem mapLayerItem,
			boolean checked) {
		if (mapLayerItem != null) {
			String value = "";
			if (checked) {
				// The visibility state becomes the map value, keyed by the layer id.
				value = "显示";
			} else {
				value = "隐藏";
			}
			// Layers without a plugin are built-in ones, identified by mLocalLayerId 0–7. For
			// example, id 2 shown sends "Layer_poi" with {Layer_Parking=显示}; ids outside 0–7 send
			// nothing.
			if (mapLayerItem.mLayerPlugin == null) {
				String id = "";
				switch (mapLayerItem.mLocalLayerId) {
				case 0:
					id = "Layer_Favorite";
					break;
				case 1:
					id = "Layer_Gas";
					break;
				case 2:
					id = "Layer_Parking";
					break;
				case 3:
					id = "Layer_Food";
					break;
				case 4:
					id = "Layer_Room";
					break;
				case 5:
					id = "Layer_Recreation";
					break;
				case 6:
					id = "Layer_Scenic";
					break;
				case 7:
					id = "Layer_Hospital";
					break;
				default:
					break;
				}
				if (id != "") {
					if (Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[Stastics] 本地图层");
					onEvent("Layer_poi", id, value);
				}
			} else {
				String layerId = "";
				// Plugin layers use the plugin's Simplified Chinese title as their key; a missing
				// plugin or an empty or null title sends nothing.
				if (mapLayerItem.mLayerPlugin.plugin != null) {
					layerId = mapLayerItem.mLayerPlugin.plugin
							.getTitle(Locale.SIMPLIFIED_CHINESE);// 取简体中文标题作为id
				}
				if (layerId != null && !layerId.equalsIgnoreCase("")) {
					onEvent("Layer_Network", layerId, value);
				}
			}
		}
	}

	/**
	 * 导航里程的统计
	 */
	private void naviDisStatistics() {
		// Buckets are tested from the top down, with thresholds in metres. For example, 45000
		// fails the 200, 101 and 61 km tests and passes 31 km, giving "Navi_Distance_31KM_60KM".
		if (naviDistance != 0) {
			String id = "";
			if (naviDistance > 200 * 1000) {
				id = "Navi_Distance_Above_200KM";
			} else if (naviDistance > 101 * 1000) {
				id = "Navi_Distance_101KM_200KM";
			} else if (naviDistance > 61 * 1000) {
				id = "Navi_Distance_61KM_100KM";
			} else if (naviDistance > 31 * 1000) {
				id = "Navi_Distance_31KM_60KM";
			} else if (naviDistance > 10 * 1000) {
				id = "Navi_Distance_10KM_30KM";
			} else {
				id = "Navi_Distance_Below_10KM";
			}
			if (id != "") {
				onEvent("Navi_distance", id);
				if (Tool.LOG)
					Tool.LOG_I("autonavi70_hmi", "[Stastics] naviDisStatistics id:" + id
							+ "naviDistance:" + naviDistance);
				// Resetting here makes the next route start from zero and lets calRealDistance
				// re-anchor on its next moving fix.
				naviDistance = 0;
				lastLocation = null;
			}
		} else {
			// With zero distance nothing is sent, and lastLocation is kept.
			if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "[Stastics] naviDisStatistics naviDistance == 0");
		}
	}

	/**
	 * 设置的统计
	 * 
	 * @param settingIndex
	 *            设置索引
	 * @param selectIndex
	 *            选择索引
	 */
	public static void naviSettingStatistics(int settingIndex, int selectIndex) {
		String settingId = "";
		// Each setting maps to an event id and to the string-array resource naming its choices.
		// Settings with no own array fall back to the on/off switch array, and settings left
		// without an id or set to -1 are not reported.
		int settingList = R.array.entryValueSwitch;// 默认的设置值数组资源
		if (settingIndex == NaviSettings.fontSize) {
			settingId = "Setting_Font";
			settingList = R.array.entryValuefontsize;
		} else if (settingIndex == NaviSettings.dayNightMode) {
			settingId = "Setting_Day_Night";
			settingList = R.array.entryValueDayNightMode;
		} else if (settingIndex == NaviSettings.passRoute) {
			settingId = "Setting_Automatic_Scaling";
		} else if (settingIndex == NaviSettings.speakerMode) {
			settingId = "Setting_Voice";
		} else if (settingIndex == NaviSettings.promptOption) {
			settingId = "Setting_Voice_Frequency";
			settingList = R.array.entryValuePrompt;
		} else if (settingIndex == NaviSettings.ttsVoice) {
			settingId = "Setting_Voice_Category";
			settingList = R.array.entryValuevoice;
			// The voice array is indexed one past selectIndex, so selection 0 reports the array's
			// second entry.
			selectIndex++;
		} else if (settingIndex == NaviSettings.safetyInfo) {
			settingId = "Setting_EDog";
		} else if (settingIndex == NaviSettings.highlightRoad) {
			settingList = -1;
		} else if (settingIndex == NaviSettings.paletteIndex) {
			settingList = -1;
		} else if (settingIndex == NaviSettings.mapTheme) {
			settingId = "Setting_Backlight";
			settingList = R.array.entryValueMapTheme;
		} else if (settingIndex == NaviSettings.mapScale) {
			settingId = "Setting_Compass";
		} else if (settingIndex == NaviSettings.mapContent) {
			settingId = "Setting_Block_Diagram";
		} else if (settingIndex == NaviSettings.compass) {
			settingId = "Setting_Welcome_Message";
		} else if (settingIndex == NaviSettings.ecompass) {
			settingList = -1;
		} else if (settingIndex == NaviSettings.poiHtm) {
			settingId = "Setting_push";
		} else {
			settingList = -1;
		}
		try {
			// For example, dayNightMode with selectIndex 1 sends entry 1 of entryValueDayNightMode
			// under "Setting_Day_Night". An out-of-range index throws, and the catch below only
			// logs it.
			if (settingId != "" && settingList != -1) {
				String[] values = Tool.getTool().getApplicationContext()
						.getResources().getStringArray(settingList);
				String value = values[selectIndex];
				onEvent(settingId, value);
				if (Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[Stastics] naviSettingStatistics send success, event："
						+ settingId + " value:" + value);
			}
		} catch (Exception e) {
			if (Tool.LOG)Tool.LOG_E("autonavi70_hmi", "[Stastics] naviSettingStatistics Exception");
		}
	}

	/**
	 * 客户端统计皮肤安装卸载
	 * 
	 * @param packageName
	 *            包名
	 * @param type
	 *            安装卸载类型
	 */
	public static void skinStatistics(String packageName, int type) {
		PluginManager pluginManager = PluginManager.shareInstance();
		if (null != pluginManager) {
			PluginWrapper plugin = pluginManager
					.queryPluginWithPackageName(packageName);
			if (plugin != null) {
				String titleLang = plugin
						.getTitle(Locale.SIMPLIFIED_CHINESE);
				String types = null;
				switch (type) {
				case 0:// 安装
					types = "Skin_Install";
					break;
				case 1:// 卸载
					types = "Skin_Uninstall";
					break;
				default:
					break;
				}
				if (null != titleLang && null != types) {
					onEvent(types, titleLang);
				}
			}
		}
	}

	/**
	 * 客户端统计 皮肤包用户使用
	 * 
	 * @param name
	 *            皮肤名称
	 */
	public static void skinUseStatistics(String name) {
		if (name != null) {
			onEvent("Skin_USE", name);
		}
	}

	/**
	 * reCaculate次数添加
	 */
	public void addRecaculateTime() {
		recaculateTime++;
		if (Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[Stastics] recaculateTimeAdd :" + recaculateTime);
	}

	/**
	 * 计算实际导航里程
	 * 
	 * @param nextLocation
	 *            地理位置
	 */
	public void calRealDistance(Location nextLocation) {
		// Fixes with zero speed are ignored entirely; the first moving fix only becomes the
		// anchor.
		if (nextLocation.getSpeed() != 0) {
			if (lastLocation == null) {
				lastLocation = nextLocation;
			} else {
				// Distance is added, and the anchor moved, only when shouldRecord accepts the time
				// gap and speed.
				boolean change = shouldRecord(nextLocation.getSpeed(),
						nextLocation.getTime());
				if (change) {

					naviDistance = naviDistance
							+ Tool.calAccuracyDistance(
									lastLocation.getLatitude(),
									lastLocation.getLongitude(),
									nextLocation.getLatitude(),
									nextLocation.getLongitude());
					lastLocation = nextLocation;
					Tool.LOG_I("autonavi70_hmi",
							"[Stastics] calRealDistance naviDistance:"
									+ naviDistance + "M");
				}
			}

		}

	}

	/**
	 * 需要做的统计
	 */
	public void doRouteFinishStatistics() {
		// After destroy the singleton is null, so a caller holding an old reference reports
		// nothing. Distance is reported before the reroute count, and each method resets its own
		// counter.
		if (instance != null) {
			naviDisStatistics();
			reCaculateStatistics();
		}
	}

	/**
	 * 重算次数的统计
	 */
	public void reCaculateStatistics() {
		String id = "";
		// Tested from the top: 7 gives "6_9_ReCaculate", 2 gives "1_2_ReCaculate" and 0 gives
		// "0_ReCaculate".
		if (recaculateTime > 9) {
			id = "Above_10_ReCaculate";
		} else if (recaculateTime > 5) {
			id = "6_9_ReCaculate";
		} else if (recaculateTime == 5) {
			id = "5_ReCaculate";
		} else if (recaculateTime == 4) {
			id = "4_ReCaculate";
		} else if (recaculateTime == 3) {
			id = "3_ReCaculate";
		} else if (recaculateTime > 0) {
			id = "1_2_ReCaculate";
		} else if (recaculateTime == 0) {
			id = "0_ReCaculate";
		}
		if (id != "") {
			onEvent("ReCaculate", id);
			if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "[Stastics] reCaculateStatistics id:" + id
						+ "recaculateTime:" + recaculateTime);
			recaculateTime = 0;
		}
	}

	/**
	 * 规划路线的统计
	 * 
	 * @param indexRule
	 *            策略索引
	 */
	public static void routeRuleStatistics(int indexRule) {
		String value = "";
		// Route indexes 0–2 map to events sent without a value; other indexes send nothing.
		switch (indexRule) {
		case 0:
			value = "Overview_Recommend";
			break;
		case 1:
			value = "Overview_Other1";
			break;
		case 2:
			value = "Overview_Other2";
			break;

		default:
			break;
		}
		if (value != "") {
			onEvent(value);
		}

	}

	/**
	 * Activity页面暂停
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		// Forwards the Activity's pause to MobclickAgent's session tracking; onResume below is the
		// matching call.
		MobclickAgent.onPause(context);
	}

	/**
	 * Activity页面开始
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	/**
	 * 当事件发生后，调用该函数统计该事件，参数为id
	 * 
	 * @param id
	 */
	public static void onEvent(String id) {
		// Every onEvent overload takes its context from Tool, so Tool must already hold an
		// application context when events are sent.
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), id);
		if (Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[Stastics] onEvent id:" + id);
	}

	/**
	 * 计算统计
	 * 
	 * @param id
	 *            key
	 * @param event
	 *            插件名称
	 */
	public static void onEvent(String id, String event) {
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), id,
				event);
		if (Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[Stastics] onEvent event:" + event
					+ " id:" + id);
	}

	/**
	 * 当事件发生后，调用该函数统计该事件，参数为id key
	 * 
	 * @param id
	 *            key
	 * @param event
	 *            插件名称
	 * @param action
	 *            操作类型
	 */
	public static void onEvent(String id, String event, String action) {
		// Wraps the pair as a one-entry map {event: action}, for example {Layer_Gas=隐藏}.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(event, action);
		if (Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[Stastics] onEvent event:" + map.toString()
					+ " id:" + id);
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), id, map);
	}

	/**
	 * 当事件发生后，调用该统计函数，参数为map
	 * 
	 * @param id
	 *            key
	 * @param map
	 *            参数
	 */

	public static void onEvent(String id, HashMap<String, String> map) {
		// Sends the caller's map unchanged and, unlike the other overloads, logs nothing.
		MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), id, map);
	}

	/**
	 * 错误统计
	 * 
	 * @param e
	 *            错误
	 */
	public static void reportError(Throwable e) {
		// A null error is ignored.
		if (e != null) {
			MobclickAgent.reportError(Tool.getTool().getApplicationContext(), e);
			if (Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[Stastics] reportError:" + e.toString());
		}
	}

	/**
	 * 错误统计
	 * 
	 * @param error
	 *            错误字符串
	 */
	public static void reportError(String error) {
		if (error != null) {
			MobclickAgent.reportError(Tool.getTool().getApplicationContext(),
					error);
			if (Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[Stastics] reportError:" + error);
		}
	}

	/**
	 * 判断是否需要更新定位
	 * 
	 * @param speed
	 *            当前速度
	 * @param time
	 *            当前定位时间
	 * @return 是否需要更新
	 */
	private boolean shouldRecord(float speed, long time) {
		boolean shouldUpdate = false;
		// Relies on lastLocation being set, which calRealDistance ensures before calling.
		if (speed != 0) {
			long now = time;
			long before = lastLocation.getTime();
			// The gap is the absolute time difference in whole seconds, truncated, so 2999 ms
			// gives 2. A gap of 0 never records, and 4 s or more always does.
			long gapSeconds = (Math.abs(now - before)) / 1000;

			if (gapSeconds != 0) {
				if (gapSeconds >= 4) {
					shouldUpdate = true;

				} else if (gapSeconds == 3) {
					// Shorter gaps need either fix to be fast enough (Location speed is in m/s): 3
					// s needs 16, 2 s needs 30 and 1 s needs 60. For example, fixes 2500 ms apart
					// at 35 m/s are recorded.
					if (speed >= 16 || lastLocation.getSpeed() >= 16) {
						shouldUpdate = true;
					}
				} else if (gapSeconds == 2) {
					if (speed >= 30 || lastLocation.getSpeed() >= 30) {
						shouldUpdate = true;
					}
				} else if (gapSeconds == 1) {
					if (speed >= 60 || lastLocation.getSpeed() >= 60) {
						shouldUpdate = true;
					}
				}
			}

		}
		return shouldUpdate;
	}
}
