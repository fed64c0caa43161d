/*
 * Manages a singleton list of map layers, with eight built-in local layers followed by one entry
 * per loaded layer plugin, and turns their checked state into map output. Local layers either set
 * bits in the engine's POI priority parameter or push favorite POIs to the UI callback. Plugin
 * layers ask the plugin for data and convert the returned Bundles into PoiInfo lists for the UI.
 * Every check change goes through setItemChecked, which shows or hides the layer, persists the
 * state through MapLayerService and notifies the callback. A bound service reports plugin and
 * local-layer availability changes, and those reports rebuild or adjust the list.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMapPoiPriority;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.LayerEntry;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventManager;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PoiDeep;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.maplayer.IMapLayerService;
import com.autonavi.xmgd.maplayer.MapLayerCallback;
import com.autonavi.xmgd.maplayer.MapLayerPluginData;
import com.autonavi.xmgd.maplayer.MapLayerService;
import com.autonavi.xmgd.maplayer.MapLayerStatus;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navconfig.ActionCode;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***************************************************************************
 * 地图图层的管理类。包括：
 * 1.图层的更新
 *	2.图层设置 
 * 
 **************************************************************************/
public class MapLayerLogicImpl extends LogicImpl implements EventListener, IMapLayerLogic
{
	// 静态常量
	private static final String TAG = MapLayerLogicImpl.class.getName();
	
	// 插件最大个数
	private static final int MAX_PLUGINLAYER_NUM = 1;

	// ID增量
	private static final int INDEX_INCREMENT = 100;

	// GAS定义
	private static final int GAS_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_GAS.nativeValue;
	
	// PARKING定义
	private static final int PARKING_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_PARKING.nativeValue;
	
	// CATERING定义
	private static final int CATERING_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_CATERING.nativeValue;
	
	// HOTEL定义
	private static final int HOTEL_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_HOTEL.nativeValue;
	
	// ENTERTAINMENT 定义
	private static final int ENTERTAINMENT_VALUE = 
		GMapPoiPriority.GMAP_POI_PRIORITY_HALL.nativeValue | 
		GMapPoiPriority.GMAP_POI_PRIORITY_GOLF.nativeValue |
		GMapPoiPriority.GMAP_POI_PRIORITY_KTV.nativeValue | 
		GMapPoiPriority.GMAP_POI_PRIORITY_CINEMA.nativeValue ;
	
	// SIGHT定义
	private static final int SIGHT_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_SCENIC_SPOTS.nativeValue;
	
	// HOSPITAL定义
	private static final int HOSPITAL_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_HOSPITAL.nativeValue;
	
	// 更新需要
	MapLayerItem updateItem;
	
	// 单件
	private static IMapLayerLogic instance = null;

	// 所有图层的列表
	ArrayList<MapLayerItem> mMapLayerItems = null;

	// 引擎的Bitmap的Index
	private int mCurrentBitmapIndex = ActionCode.BITMAPCACHE_CURRENT_MAX.code;
	
	// 回调
	IMapLayerLogicCallBack mLogicCallback;
	
	// 收藏夹图标
	Bitmap mMapFavoriteIcon = null;

	// 上次显示的收藏夹
	ArrayList<PoiInfo> lastFavoritePoi = null;

	// 图层插件
	private List<LayerEntry> mLayerPlugin = null;
	
	/**
	 * Navigation logic used for the map centre, view info and view-mode changes; it is only
	 * assigned on the first onCreate, so the view-mode setters depend on onCreate having run.
	 */
	private INaviLogic mNaviLogic; 
	
	/**
	 * Bound layer service; set by connectService and used for the first layer refresh and for
	 * plugin downloads.
	 */
	private IMapLayerService mMapLayerBinder = null; 
	
	/**
	 * Guards the one-time setup in onCreate (building the list, registering the event listener,
	 * loading the favorite icon), so later onCreate calls only re-apply check states.
	 */
	private boolean isFirstStart = true;
	
	/**
	 * Makes connectService ask the service to refresh layers only on the first connection, even
	 * when it reconnects.
	 */
	private boolean isFirstReq = true;
	
	/**
	 * One callback instance is created lazily and reused, so disconnectService unregisters the
	 * same object that connectService registered.
	 */
	private MapLayerCallback mCallback = null;
	
	// 下载需要列表
	HashMap<String, MapLayerPluginData> mUpdateHashMap = new HashMap<String, MapLayerPluginData>();
	
	// 主线程回调
	Handler listenerHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * POI last passed to getTipContent, returned unchanged by getTipPoi.
	 */
	private PoiInfo getContentPoi = null;

	/**
	 * Private so instances only come from createInstance.
	 */
	private MapLayerLogicImpl()
	{
	}

	/*****************************************************
	 * DESCRPITION: 通知图层更新(GAS, PARKING, ...)
	 * 
	 * @param isCheck: 是否勾选
	 * @param opraction: 哪个功能
	 *****************************************************/
	private void changePriorityValue(boolean isCheck, int opraction)
	{
		// The priority parameter is a bit mask read through a one-element array that acts as an
		// out parameter.
		Integer[] value = {0};
		NaviSettings.getInstance().getIntParam(GParam.G_MAP_POI_PRIORITY, value);
		int addValue = value[0];
		
		int newValue = 0;
		
		// Checking ORs the given flags in. Unchecking expects the caller to pass a mask with the
		// layer's flags cleared, and ANDs with it. For example, with a current mask of 0x0007 and
		// a hypothetical flag 0x0002, checking gives 0x0007 and unchecking with 0xFFFF - 0x0002 =
		// 0xFFFD gives 0x0005.
		if(isCheck)
		{
			// 添加
			newValue = addValue | opraction;
		}
		else
		{
			// 清除
			newValue = addValue & opraction;
		}
		
		// The configuration is written to storage only after the engine accepts the new value.
		if(NaviSettings.getInstance().setParam(GParam.G_MAP_POI_PRIORITY, newValue) == GStatus.GD_ERR_OK)
			NaviSettings.getInstance().saveConfig();
	}

	/**
	 * Lazy singleton: the first call creates the instance and later calls return it, until finish
	 * or a user destroy clears it.
	 */
	public static IMapLayerLogic createInstance()
	{
		if(instance == null)
		{
			instance = new MapLayerLogicImpl();

		}
		return instance;
	}

	/***************************************************** 
	 * 请求服务端数据
	 * 
	 * @param item
	 *****************************************************/
	private void doRequest(final MapLayerItem item)
	{
		// Local layers have no plugin entry, so nothing is requested for them. The request is also
		// skipped when getReqBundle returns null because navigation logic or map-centre info is
		// missing.
		if (null != item.mLayerPlugin)
		{
			ILayerPlugin mPlugin = (ILayerPlugin)item.mLayerPlugin.plugin.mPlugin;
			// POI数据
			Bundle param = getReqBundle();
			if (null != param)
			{
				// Each callback first checks item.mCheck, so data that arrives after the user
				// unchecked the layer is dropped.
				mPlugin.useLayer(new ILayerPlugin.ILayerDataCallback(){

					@Override
					public void onBegin()
					{
						if (!item.mCheck) // 如果已经取消选中，则忽略
							return;
					}

					@Override
					public void onDataChanged(
							List<Bundle> data, int reason)
					{
						// 如果已经取消选中，则忽略
						if (!item.mCheck) 
							return;
						
						// 在回调中绘制
						ILayerPlugin mPlugin = (ILayerPlugin)item.mLayerPlugin.plugin.mPlugin;
						String packagename = item.mLayerPlugin.plugin.getPackageName();
		
						try
						{
							// getLayerTipIcons may not exist in a plugin that does not implement
							// it; calling it then throws AbstractMethodError, and the catch block
							// falls back to the single icon from getLayerTipIcon.
							Bitmap[] bitmaps = mPlugin.getLayerTipIcons();
							
							if (null != data)
							{
								// With null data the else branch clears the layer. With data but
								// no icons, nothing is sent and item.mPoiList keeps its old value.
								if (null != bitmaps && bitmaps.length > 0)	// 多ICON
								{
									ArrayList<PoiInfo> poiList = fillUIPoiList(data, item.mCategoryID, packagename);
		
									int bsize = bitmaps.length;
									// The pairs array alternates ids and bitmaps. For three icons
									// and category 1100 it is [1100, b0, 1101, b1, 1102, b2],
									// which matches the lCategoryID values that fillUIPoiList
									// gives to POIs with icon_index 0 to 2.
									Object[] iconPairs = new Object[bsize << 1];
		
									for (int i = 0; i < bsize; i++)
									{
										Integer icon_id = item.mCategoryID + i;
										iconPairs[(i << 1)] = icon_id;
										iconPairs[(i << 1) + 1] = bitmaps[i];
									}
		
									// onDataChanged calls the UI callback directly on the plugin's
									// calling thread, passing the old list so the UI can replace
									// it. onFinish posts to the main looper instead.
									if (null != mLogicCallback) // 添加UI
										mLogicCallback.onDataChanged(item.mPoiList, poiList, iconPairs);
		
									item.mPoiList = poiList;
								}
							}
							else
							{
								// Null data means the layer now has no POIs: the old list is
								// passed for removal with no new list.
								Bitmap bmp = mPlugin.getLayerTipIcon();
								
								if (null != mLogicCallback)
									mLogicCallback.onDataChanged(item.mPoiList, null, bmp, reason);
								
								item.mPoiList = null;
							}
						}
						catch (AbstractMethodError e)
						{
							// Fallback for plugins without the multi-icon method: every POI shares
							// the single tip icon.
							Bitmap bmp = mPlugin.getLayerTipIcon();
							
							if (null != data) // 数据不为空
							{
								ArrayList<PoiInfo> poiList = fillUIPoiList(data, item.mCategoryID, packagename);
								if (null != mLogicCallback)
									mLogicCallback.onDataChanged(item.mPoiList, poiList, bmp, reason);
	
								item.mPoiList = poiList;
							}
							else
							{
								if (null != mLogicCallback)
									mLogicCallback.onDataChanged(item.mPoiList, null, bmp, reason);
								
								item.mPoiList = null;
							}							
						}
					}

					@Override
					public void onError(String info)
					{
						if (!item.mCheck) // 如果已经取消选中，则忽略
							return;
					}

					@Override
					public void onFinish(final List<Bundle> data)
					{
						// Final delivery: the list is built and stored on the item right away,
						// while the UI add is posted to the main thread.
						if (!item.mCheck) // 如果已经取消选中，则忽略
							return;
						// 在回调中绘制
						final ILayerPlugin mPlugin = (ILayerPlugin)item.mLayerPlugin.plugin.mPlugin;
						String packagename = item.mLayerPlugin.plugin.getPackageName();
						try
						{
							Bitmap[] bitmaps = mPlugin.getLayerTipIcons();
							if (null != data) // 数据不为空
							{
								if (null != bitmaps && bitmaps.length > 0)	// 多ICON
								{
									// item.mPoiList is assigned before the post, and the runnable
									// reads it when it runs, so the UI gets the latest list stored
									// on the item.
									final ArrayList<PoiInfo> poiList = fillUIPoiList(data, item.mCategoryID, packagename);
									item.mPoiList = poiList;
									int bsize = bitmaps.length;
									final Object[] iconPairs = new Object[bsize << 1];
									for (int i = 0; i < bsize; i++)
									{
										Integer icon_id = item.mCategoryID + i;
										iconPairs[(i << 1)] = icon_id;
										iconPairs[(i << 1) + 1] = bitmaps[i];
									}
									//消息队列中
									listenerHandler.post(new Runnable(){

										@Override
										public void run()
										{
											if (null != mLogicCallback) // 添加UI
												mLogicCallback.onAdd(item.mPoiList, iconPairs);
											
										}
										
									});
									
								}
							}
							else
							{
								// No data: the item's list is cleared and the UI gets an add call
								// with no POIs, only the icon.
								final Bitmap bmp = mPlugin.getLayerTipIcon();
								
								item.mPoiList = null;
								listenerHandler.post(new Runnable(){

									@Override
									public void run()
									{
										if (null != mLogicCallback) // 添加UI
											mLogicCallback.onAdd(null, bmp);
										
									}
									
								});
							}
						}
						catch (AbstractMethodError e)
						{
							// Same flow as the try block, but with the single tip icon.
							final Bitmap bmp = mPlugin.getLayerTipIcon();
							
							if (null != data) // 数据不为空
							{
								final ArrayList<PoiInfo> poiList = fillUIPoiList(data, item.mCategoryID, packagename);
								item.mPoiList = poiList;
								listenerHandler.post(new Runnable(){

									@Override
									public void run()
									{
										if (null != mLogicCallback) // 添加UI
											mLogicCallback.onAdd(item.mPoiList, bmp);
										
									}
									
								});

							}
							else
							{
								// In this branch the item's list is cleared inside the posted
								// runnable rather than before posting.
								listenerHandler.post(new Runnable(){

									@Override
									public void run()
									{
										item.mPoiList = null;
										if (null != mLogicCallback) // 添加UI
											mLogicCallback.onAdd(null, bmp);
										
									}
									
								});
							}							
						}
					}

					@Override
					public void onOperaResult(Bundle data)
					{
					}
				}, param);
			}
		}
	}

	// 填充本地图层
	private void fillLocalLayer()
	{
		if(mMapLayerItems != null)
		{
			// 收藏夹
			MapLayerItem item_fav = new MapLayerItem();
			// Local layer ids 0 to 7 are the switch cases in showLocalLayer and hideLocalLayer,
			// and the keys used for persisted state. Their enabled and checked values come from
			// MapLayerService.
			item_fav.mIsLocalLayer = true;
			item_fav.mLocalLayerId = 0;
			item_fav.mEnable = MapLayerService.isLocalLayerEnabled(0);
			item_fav.mNameResId = R.string.map_layer_favorite;
			if (MapLayerService.isLocalLayerChecked(0))
				item_fav.mCheck = true;
			else
				item_fav.mCheck = false;
						
			// 加油站
			MapLayerItem item_gas = new MapLayerItem();
			item_gas.mIsLocalLayer = true;
			item_gas.mLocalLayerId = 1;
			item_gas.mEnable = MapLayerService.isLocalLayerEnabled(1);
			item_gas.mNameResId = R.string.map_layer_gas;
			if (MapLayerService.isLocalLayerChecked(1))
				item_gas.mCheck = true;
			else
				item_gas.mCheck = false;
			
			// 停车场
			MapLayerItem item_park = new MapLayerItem();
			item_park.mIsLocalLayer = true;
			item_park.mLocalLayerId = 2;
			item_park.mEnable = MapLayerService.isLocalLayerEnabled(2);
			item_park.mNameResId = R.string.map_layer_park;
			if (MapLayerService.isLocalLayerChecked(2))
				item_park.mCheck = true;
			else
				item_park.mCheck = false;
			
			// 餐饮
			MapLayerItem item_catering = new MapLayerItem();
			item_catering.mIsLocalLayer = true;
			item_catering.mLocalLayerId = 3;
			item_catering.mEnable = MapLayerService.isLocalLayerEnabled(3);
			item_catering.mNameResId = R.string.map_layer_catering;
			if (MapLayerService.isLocalLayerChecked(3))
				item_catering.mCheck = true;
			else
				item_catering.mCheck = false;
						
			// 住宿
			MapLayerItem item_hotel = new MapLayerItem();
			item_hotel.mIsLocalLayer = true;
			item_hotel.mLocalLayerId = 4;
			item_hotel.mEnable = MapLayerService.isLocalLayerEnabled(4);
			item_hotel.mNameResId = R.string.map_layer_hotel;
			if (MapLayerService.isLocalLayerChecked(4))
				item_hotel.mCheck = true;
			else
				item_hotel.mCheck = false;
			
			// 娱乐
			MapLayerItem item_entertainment = new MapLayerItem();
			item_entertainment.mIsLocalLayer = true;
			item_entertainment.mLocalLayerId = 5;
			item_entertainment.mEnable = MapLayerService.isLocalLayerEnabled(5);
			item_entertainment.mNameResId = R.string.map_layer_entertainment;
			if (MapLayerService.isLocalLayerChecked(5))
				item_entertainment.mCheck = true;
			else
				item_entertainment.mCheck = false;
						
			// 景点
			MapLayerItem item_sight = new MapLayerItem();
			item_sight.mIsLocalLayer = true;
			item_sight.mLocalLayerId = 6;
			item_sight.mEnable = MapLayerService.isLocalLayerEnabled(6);
			item_sight.mNameResId = R.string.map_layer_sight;
			if (MapLayerService.isLocalLayerChecked(6))
				item_sight.mCheck = true;
			else
				item_sight.mCheck = false;
			
			// 医院
			MapLayerItem item_hospital = new MapLayerItem();
			item_hospital.mIsLocalLayer = true;
			item_hospital.mLocalLayerId = 7;
			item_hospital.mEnable = MapLayerService.isLocalLayerEnabled(7);
			item_hospital.mNameResId = R.string.map_layer_hospital;
			if (MapLayerService.isLocalLayerChecked(7))
				item_hospital.mCheck = true;
			else
				item_hospital.mCheck = false;
			
			// Local items are added first and in id order, before any plugin items that
			// fillPluginLayer appends.
			mMapLayerItems.add(item_fav);
			mMapLayerItems.add(item_gas);
			mMapLayerItems.add(item_park);
			mMapLayerItems.add(item_catering);
			mMapLayerItems.add(item_hotel);
			mMapLayerItems.add(item_entertainment);
			mMapLayerItems.add(item_sight);
			mMapLayerItems.add(item_hospital);
		}
	}
	
	// 填充扩展图层
	private void fillPluginLayer()
	{
		// Runs after queryPluginLayer has filled mLayerPlugin. Plugin items are always enabled
		// when created, and their checked state is restored by package name.
		if(mLayerPlugin != null && mLayerPlugin.size() > 0 && mMapLayerItems != null)
		{
			for(LayerEntry entry : mLayerPlugin)
			{
				MapLayerItem item = new MapLayerItem();
				item.mEnable = true;
				item.mIsLocalLayer = false;
				item.mLayerPlugin = entry;
			
				if(MapLayerService.isPluginLayerChecked(entry.plugin.getPackageName()))
				{
					item.mCheck = true;
				}
				else
				{
					item.mCheck = false;
				}
				
				// Each plugin reserves a block of 100 icon ids. Starting from the bitmap-cache
				// base B, the first plugin gets B+100 and the second B+200. The counter is never
				// reset, so each refreshLayers call assigns higher blocks.
				mCurrentBitmapIndex += INDEX_INCREMENT;
				item.mCategoryID = mCurrentBitmapIndex;
				mMapLayerItems.add(item);
			}
		}
	}
	
	/**
	 * Converts plugin result Bundles into layer PoiInfo objects for the UI. Missing integer keys
	 * default to 0 and missing strings stay null. Iterating a null input list would throw.
	 */
	final ArrayList<PoiInfo> fillUIPoiList(List<Bundle> input_list, int categoryID, String pluginid)
	{
		ArrayList<PoiInfo> output_list = new ArrayList<PoiInfo>();

		for(Bundle data: input_list)
		{
			PoiInfo poi = new PoiInfo();
			poi.szName = data.getString("name");
			poi.szAddr = data.getString("address");
			poi.szTel = data.getString("telephone");

			poi.Coord.x = data.getInt("lon", 0); 
			poi.Coord.y = data.getInt("lat", 0);
			// The entrance point is stored as a short offset from the POI coordinate. For example,
			// lon 1000 and enter_lon 1050 give lNaviLon 50. Differences outside the short range do
			// not keep their value after the cast.
			int naviX = data.getInt("enter_lon", 0);
			int naviY = data.getInt("enter_lat", 0);
			poi.lNaviLon = (short)(naviX - poi.Coord.x);
			poi.lNaviLat = (short)(naviY - poi.Coord.y);
			poi.lAdminCode = data.getInt("admincode", 0);

			int iconIndex = data.getInt("icon_index", 0);
			// Category is the plugin's base id plus the icon index, so icon_index 2 under base
			// 1100 gives 1102, one of the ids paired with a bitmap in doRequest.
			poi.lCategoryID = iconIndex + categoryID;

			poi.isLayerPoi = true;
			String detail_title = data.getString("deep_title");
			String detail_desc = data.getString("deep_content");
			String detail_origin = data.getString("deep_origin");
			String detail_time = data.getString("deep_time");
			Bundle[] operas = (Bundle[])data.getParcelableArray("deep_operas");
			
			// deepType encodes the detail kind: 3 means operations with a display title, 2 means
			// operations only, and 1 means display text only. pluginPackage is set only when
			// operations exist, because getTipContent needs it to find the plugin that runs an
			// operation.
			if(operas != null)
			{
				// 有操作，将Deep封装
				Bundle bundle = new Bundle();
				if(detail_title!= null)
				{
					poi.deepType = 3;
					bundle.putString("deep_display_title", detail_title);
					bundle.putString("deep_display_content", detail_desc);
					bundle.putString("deep_display_origin", detail_origin);
					bundle.putString("deep_display_time", detail_time);
				}
				else
				{
					poi.deepType = 2;
				}
				bundle.putParcelableArray("deep_operas", operas);
				
				poi.deepBundle  = bundle;
				poi.pluginPackage = pluginid;
			}
			else
			{
				poi.deepType = 1;
				
				Bundle bundle = new Bundle();
				bundle.putString("deep_display_title", detail_title);
				bundle.putString("deep_display_content", detail_desc);
				bundle.putString("deep_display_origin", detail_origin);
				bundle.putString("deep_display_time", detail_time);
				
				poi.deepBundle  = bundle;
			}
			
			output_list.add(poi);
		}
		
		return output_list;
	}
	
	/*******************************************************************************
	 * DESCRIPTION: 获取图层插件
	 * 
	 * @param id
	 * @return
	 ******************************************************************************/
	private ILayerPlugin getLayer(String id) 
	{
		ILayerPlugin layer = null;
		// Returns null for a null or empty id, or when no loaded entry with a non-null plugin
		// object matches the package name. The first match wins.
		if (id == null || id.length() <= 0) 
		{
			return layer;
		}

		if (mLayerPlugin != null && mLayerPlugin.size() > 0) 
		{
			for (LayerEntry entry : mLayerPlugin) 
			{
				if(entry != null)
				{
					if(entry.plugin != null)
					{
						if (id.equals(entry.plugin.getPackageName()) && entry.plugin.mPlugin != null) 
						{
							layer = (ILayerPlugin) entry.plugin.mPlugin;
							break;
						}
					}
				}
			}
		}
		return layer;
	}

	/*******************************************************************************
	 * DESCRIPTION: 从引擎得到图层请求参数
	 * 
	 * @return Bundle
	 ******************************************************************************/
	private Bundle getReqBundle()
	{
		// Returns null when navigation logic or map-centre info is unavailable. doRequest treats
		// null as "do not request".
		Bundle args = null;
		// 导航逻辑接口
		if (null != mNaviLogic)
		{
			args = new Bundle();

			GMapCenterInfo mapCenterInfo = mNaviLogic.getMapCenterInfo();
			if (null != mapCenterInfo)
			{
				int admincode = mNaviLogic.getMapCenterAdmincode();
				String szRoadName = mapCenterInfo.szRoadName;
				// 更新所在城市
				String sz = PoiManager.getInstance().getAreaName(admincode, 0);

				args.putInt("map_lon", mapCenterInfo.CenterCoord.x);
				args.putInt("map_lat", mapCenterInfo.CenterCoord.y);
				args.putInt("map_admincode", admincode);
				args.putString("map_roadname", szRoadName);
				args.putString("map_areaname", sz);
			}
			else
			{
				// A Bundle created above is discarded here, so callers see null instead of a
				// Bundle with no map fields.
				args = null;
			}
		}
		
		return args;
	}

	// 隐藏本地图层
	private void hideLocalLayer(int layerID)
	{
		// Ids outside 0 to 7 are ignored.
		switch(layerID)
		{
		case 0:
			hideFavorite();
			break;

		case 1:
			// 0xFFFF minus a flag value gives a clearing mask for flags within the low 16 bits.
			// changePriorityValue ANDs with it to remove only this layer's POI categories.
			changePriorityValue(false, 0xFFFF - GAS_VALUE);
			break;

		case 2:
			changePriorityValue(false, 0xFFFF - PARKING_VALUE);
			break;

		case 3:
			changePriorityValue(false, 0xFFFF - CATERING_VALUE);
			break;

		case 4:
			changePriorityValue(false, 0xFFFF - HOTEL_VALUE);
			break;

		case 5:
			changePriorityValue(false, 0xFFFF - ENTERTAINMENT_VALUE);
			break;

		case 6:
			changePriorityValue(false, 0xFFFF - SIGHT_VALUE);
			break;

		case 7:
			changePriorityValue(false, 0xFFFF - HOSPITAL_VALUE);
			break;

		default:
			break;
		}
	}
	
	/******************************************************************************
	 * DESCRIPTION: 隐藏外挂图层
	 * 
	 * @param item
	 ******************************************************************************/
	private void hidePluginLayer(final MapLayerItem item)
	{
		// The plugin is told to stop first, then the UI removes the POIs it last delivered for
		// this item.
		if (null != item.mLayerPlugin)
		{
			ILayerPlugin layerPlugin = (ILayerPlugin) item.mLayerPlugin.plugin.mPlugin;
			
			// 插件取消使用
			layerPlugin.unuseLayer();
			
			if (null != mLogicCallback)
				mLogicCallback.onRemove(item.mPoiList);
		}
	}
	
	/*******************************************************************************
	 * DESCRPITION: 初始化图层
	 ******************************************************************************/
	private void initMaplayers()
	{
		// Re-applies every item through setItemChecked, so each one is shown or hidden and its
		// state persisted. Disabled items are forced off.
		for(MapLayerItem item : mMapLayerItems)
		{
			if(item.mEnable)
			{
				// 可用
				setItemChecked(item, item.mCheck);
			}
			else
			{
				// 不可用
				setItemChecked(item, false);
			}
		}
	}
	
	/**
	 * Only plugin items that are currently checked are re-shown, which re-requests their data.
	 * Local layers are left alone.
	 */
	final void initPluginMaplayers()
	{
		for(MapLayerItem item : mMapLayerItems)
		{
			if(!item.mIsLocalLayer)
			{
				if(item.mCheck)
				{
					setItemChecked(item, item.mCheck);
				}
			}
		}
		
	}
	
	/*******************************************************************************
	 * DESCRPITION: 查询可用外挂图层
	 ******************************************************************************/
	private void queryPluginLayer()
	{
		// The list is only cleared and refilled when a PluginManager instance exists. Otherwise
		// the previous entries stay.
		if (mLayerPlugin == null)
			mLayerPlugin = new ArrayList<LayerEntry>();
			
		if(PluginManager.shareInstance()!=null)
		{
			mLayerPlugin.clear();

			List<PluginWrapper> list = PluginManager.shareInstance()
			.queryPlugin(ILayerPlugin.class.getName());

			if (list != null) 
			{
				int collectSize = list.size();
				for (int i = 0; i < collectSize; ++i) 
				{
					PluginWrapper plugin = list.get(i);

					// load returns a layer id. An id of 0 means the plugin is not added as a
					// layer, and that id is later passed to unload.
					int layer_id = plugin.load(Tool.getTool().getApplicationContext(), null);

					if (layer_id != 0) 
					{
						LayerEntry entry = new LayerEntry(layer_id, plugin);
						mLayerPlugin.add(entry);
					}

				}
			}
		}
		
	}
	
	/**
	 * Rebuilds the whole item list from scratch: plugins are queried again, then the local items
	 * go first and the plugin items after them. Items are new objects whose checked flags come
	 * from persisted state, so references to old items become stale.
	 */
	final void refreshLayers()
	{
		// 图层列表
		if (mMapLayerItems == null)
			mMapLayerItems = new ArrayList<MapLayerItem>();
		
		mMapLayerItems.clear();
		

		// 查询可用外挂图层
		queryPluginLayer();
		
		// 填充图层
		fillLocalLayer();
		
		// 分配layerID及其它
		fillPluginLayer();
	}
	
	/**
	 * Called when the service reports a local layer's availability. Disabling also unchecks and
	 * hides the layer, which persists false and notifies the UI. Enabling only marks it available.
	 */
	final void refreshLocalLayers(int layerId, boolean enable)
	{
		for(MapLayerItem item : mMapLayerItems)
		{
			if(item.mIsLocalLayer && (layerId == item.mLocalLayerId))
			{
				item.mEnable = enable;
				if(!enable)
				{
					item.mCheck = false;
					setItemChecked(item, false);
				}
			}
		}
	}
	
	/**
	 * Unchecks every checked plugin layer through setItemChecked, which unuses the plugin, removes
	 * its POIs and persists false.
	 */
	final void removePluginMaplayers()
	{
		for(MapLayerItem item : mMapLayerItems)
		{
			if(!item.mIsLocalLayer)
			{
				if(item.mCheck)
				{
					setItemChecked(item, false);
				}
			}
		}
	}
	
	/**
	 * Does nothing when the list is null or empty.
	 */
	final void saveAllCheckStatus()
	{
		if(mMapLayerItems != null && mMapLayerItems.size() > 0)
		{
			for(MapLayerItem item : mMapLayerItems)
			{
				saveItemCheckStatus(item);
			}
		}
	}
	
	/**
	 * Persists one item's state. Local items are keyed by local id and plugin items by package
	 * name.
	 */
	private void saveItemCheckStatus(MapLayerItem item)
	{
		// A disabled item is always saved as unchecked, and its in-memory flag is cleared to
		// match.
		if(!item.mEnable)
			item.mCheck = false;
		
		if(item.mIsLocalLayer)
		{
			// 本地图层
			MapLayerService.saveLocalLayerStatus(item.mLocalLayerId, item.mCheck);
		}
		else
		{
			// 插件图层
			MapLayerService.savePluginLayerStatus(item.mLayerPlugin.plugin.getPackageName(), item.mCheck);
		}
	}
	
	/**
	 * Returns null before createInstance and after finish or a user destroy.
	 */
	public static IMapLayerLogic shareInstance()
	{
		return instance;
	}

	// 显示收藏夹
	private void showFavorite()
	{
		// 显示收藏夹
		Tool.LOG_I(TAG, "showFavorite");
		
		// Favorites are loaded for the current user. Both outcomes post to the main looper so the
		// UI callback and lastFavoritePoi are updated there.
		ArrayList<FavoriteAddress> list = PoiManager.getInstance().loadPois(NaviApplication.userid);

		// No favorites: the UI gets an add call with no POIs, and the remembered list is cleared
		// so a later hide removes nothing.
		if(list == null)
		{
			// "收藏夹为空"
			
			listenerHandler.post(new Runnable(){

				@Override
				public void run()
				{
					if (null != mLogicCallback)
						mLogicCallback.onAdd(null, mMapFavoriteIcon);
					
					lastFavoritePoi = null;
				}
				
			});
			
		}
		else
		{
			final ArrayList<PoiInfo> showlist = new ArrayList<PoiInfo>();
			for (int i = 0; i < list.size(); i++)
			{
				// Each favorite is copied before it is tagged, so marking it as a layer POI and
				// setting the favorite category does not change the loaded objects.
				PoiInfo poi = ((PoiInfo) list.get(i)).copy();
				poi.isLayerPoi = true;
				poi.lCategoryID = ActionCode.FAVORITE.code;
				showlist.add(poi);
			}
			
			//更新LayerItem的状态
			listenerHandler.post(new Runnable(){

				@Override
				public void run()
				{
					if (null != mLogicCallback)
						mLogicCallback.onAdd(showlist, mMapFavoriteIcon);
					
					lastFavoritePoi = showlist;
					// The favorite layer is persisted as checked only when there were favorites to
					// show.
					MapLayerService.saveLocalLayerStatus(0, true);
				}
				
			});
			
			
		}
	}
	
	// 显示本地使用图层
	private void showLocalLayer(int layerID)
	{
		// Ids 1 to 7 OR their priority flags into the engine parameter. Id 0 shows favorites
		// through the UI callback instead.
		switch(layerID)
		{
		case 0:
			showFavorite();
			break;

		case 1:
			changePriorityValue(true, GAS_VALUE);
			break;

		case 2:
			changePriorityValue(true, PARKING_VALUE);
			break;

		case 3:
			changePriorityValue(true, CATERING_VALUE);
			break;

		case 4:
			changePriorityValue(true, HOTEL_VALUE);
			break;

		case 5:
			changePriorityValue(true, ENTERTAINMENT_VALUE);
			break;

		case 6:
			changePriorityValue(true, SIGHT_VALUE);
			break;

		case 7:
			changePriorityValue(true, HOSPITAL_VALUE);
			break;

		default:
			break;
		}
	}

	/*******************************************************************************
	 * DESCRPITION:显示外挂图层
	 * 
	 * @param targetItem
	 ******************************************************************************/
	private void showPluginLayer(MapLayerItem targetItem)
	{
		// Showing a plugin layer is an asynchronous data request. POIs reach the UI later through
		// the plugin callbacks in doRequest.
		doRequest(targetItem);
	}

	/************************************************************
	 * DESCRIPTION: Service的Binder
	 *************************************************************/	
	class MapLayerBinderCallback implements MapLayerCallback
	{
		@Override
		public void onDowloadFinish(MapLayerPluginData resp, int reason)
		{
		}
		
		/**
		 * Applies the availability change and then asks the UI to redraw the item list.
		 */
		@Override
		public void onLocalLayerEnablChanged(int layerId, boolean enable)
		{
			refreshLocalLayers(layerId, enable);
			
			// 更新UI显示
			if(null != mLogicCallback)
				mLogicCallback.onMapLayerItemChanged();
		}

		/**
		 * First finds the matching plugin item. If that layer is shown, its POIs are removed and
		 * it is persisted as unchecked, then its plugin is unloaded and the item dropped from the
		 * list.
		 */
		@Override
		public void onPluginLayerEnablChanged(String packageName,
				boolean enable)
		{
			MapLayerItem itemRemoved = null;
			
			for(MapLayerItem item : mMapLayerItems)
			{
				if(!item.mIsLocalLayer)
				{
					PluginWrapper plugin = item.mLayerPlugin.plugin;
					if(plugin != null && plugin.getPackageName().equals(packageName))
					{						
						itemRemoved = item;
						break;
					}
				}
			}
			
			if(itemRemoved != null)
			{
				if(itemRemoved.mCheck)
				{
					// 如果图层开启，则先删除图层、再关闭
					if(null != mLogicCallback)
						mLogicCallback.onRemove(itemRemoved.mPoiList);
				
					MapLayerService.savePluginLayerStatus(packageName, false);
				}
				
				itemRemoved.mLayerPlugin.plugin.unload(itemRemoved.mLayerPlugin.layerId);
				mMapLayerItems.remove(itemRemoved);
			}
			
			// Re-enabling rebuilds every plugin item, so the ids of the currently checked plugins
			// are collected first.
			if(enable)
			{
				// 如果重新使能，则重新Check插件
				ArrayList<String> checkedPlugins = new ArrayList<String>();
				for(MapLayerItem item : mMapLayerItems)
				{
					if(!item.mIsLocalLayer && item.mCheck)
						checkedPlugins.add(item.mLayerPlugin.plugin.getPackageName());
				}
				// removePluginMaplayers persists each checked plugin as false, so the saved ids
				// are written back as true afterwards. Without that step refreshLayers would read
				// them as unchecked.
				saveAllCheckStatus();
				removePluginMaplayers();
				for(String pkg : checkedPlugins)
					MapLayerService.savePluginLayerStatus(pkg, true);
				// Rebuilds the list, with the re-enabled plugin and restored check flags, and then
				// re-shows the checked plugins.
				refreshLayers();
				initPluginMaplayers();
			}

			// 更新UI显示
			if(null != mLogicCallback)
				mLogicCallback.onMapLayerItemChanged();
			
		}
		
		@Override
		public void onRequestError(String errMsg, String url)
		{
		}

		/**
		 * For each response in the downloaded state, any plugin item whose package name matches
		 * its serviceId, ignoring case, is flagged for update. The response is stored for
		 * doForceUpdate, and a later response for the same id replaces it.
		 */
		@Override
		public void onRequestFinish(ArrayList<MapLayerPluginData> resp_arr)
		{
			for(MapLayerPluginData data : resp_arr)
			{
				if(data.status == MapLayerStatus.stateDownloaded)
				{
					for(MapLayerItem item : mMapLayerItems)
					{
						if(!item.mIsLocalLayer)
						{
							if(item.mLayerPlugin.plugin.getPackageName().equalsIgnoreCase(data.serviceId))
							{
								item.mUpdateNeed = true;
								mUpdateHashMap.put(data.serviceId, data);
							}
						}
					}
				}
			}
		}		
	}

	/************************************************************
	 * DESCRIPTION: 实现Logic接口IMapLayerLogic的方法
	 *************************************************************/
	@Override
	public void connectService(IBinder service)
	{
		// The callback is registered on every connection, but the service refresh is requested
		// only on the first one.
		if(mCallback == null)
			mCallback = new MapLayerBinderCallback();
		
		mMapLayerBinder = (IMapLayerService)service;
		if(mMapLayerBinder != null)
		{
			mMapLayerBinder.registerCallback(mCallback);
			if(isFirstReq)
			{
				mMapLayerBinder.refreshLayers();
				isFirstReq = false;
			}
		}
	}
	
	/**
	 * Unregisters the callback when a binder was set. The binder reference itself is kept.
	 */
	@Override
	public void disconnectService()
	{
		if(mMapLayerBinder != null)
			mMapLayerBinder.unregisterCallback(mCallback);
	}
		
	@Override
	public void doAutoRequest(boolean showtips)
	{
		// Checked plugin layers always re-request data for the current map centre. Checked local
		// layers are re-applied only when showtips is true.
		for (MapLayerItem item : mMapLayerItems)
		{
			if (item.mCheck)
			{
				if(!item.mIsLocalLayer)
					doRequest(item); // 请求服务端数据的部分
				else
				{
					if(showtips)
						setItemChecked(item, true);
				}
			}
		}		
		
	}
	
	@Override
	public void doForceUpdate()
	{
		// Acts on the item stored by saveForceUpdate. It starts a download with the data
		// onRequestFinish recorded for that package, then removes the entry so the same data is
		// not downloaded twice.
		if(updateItem != null && !updateItem.mIsLocalLayer)
		{
			if(mMapLayerBinder != null && updateItem.mLayerPlugin != null && updateItem.mLayerPlugin.plugin != null)
			{
				PluginWrapper plugin = updateItem.mLayerPlugin.plugin;
				if(plugin != null)
				{
					updateItem.mUpdateNeed = false;
					String pkgname = plugin.getPackageName();
					mMapLayerBinder.downloadPlugin(mUpdateHashMap.get(pkgname));
					mUpdateHashMap.remove(pkgname);
				}
			}
		}
		
	}

	@Override
	public void finish(Context context)
	{
		// The callback is dropped first so nothing done below reaches the UI. The listener is
		// removed, all check states are saved, and every loaded plugin is unloaded.
		mLogicCallback = null;
		
		// 取消Event Listener
		EventManager.getInstance().removeListener(this);
		
		// 保存MapLayerCheck
		saveAllCheckStatus();

		if (mLayerPlugin != null && mLayerPlugin.size() > 0)
		{
			for (LayerEntry entry : mLayerPlugin)
			{
				entry.plugin.unload(entry.layerId);
			}
		}

		super.finish(context);
		
		// Clearing the singleton makes the next createInstance build a new instance with
		// isFirstStart true again.
		instance = null;
	}

	@Override
	public ArrayList<MapLayerItem> getAllLayerItems()
	{
		return mMapLayerItems;
		
	}
	
	@Override
	public ViewMode getCurrentViewMode()
	{
		// Defaults to north-up when navigation logic or view info is missing. Any engine mode
		// other than north, car or 3D is reported as AR.
		ViewMode viewMode = ViewMode.MapLayer_VM_NORTH;
		if (null != mNaviLogic) // Naivi Logic接口
		{
			GMapViewInfo navViewInfo = mNaviLogic.GetMapViewInfo();
			if (navViewInfo != null)
			{
				if(navViewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_NORTH)
				{
					viewMode = ViewMode.MapLayer_VM_NORTH;
				} 
				else if(navViewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_CAR)
				{
					viewMode = ViewMode.MapLayer_VM_CAR;
				}
				else if(navViewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_3D)
				{
					viewMode = ViewMode.MapLayer_VM_3D;
				}
				else
				{
					viewMode = ViewMode.MapLayer_VM_AR;
				}
			}
		}

		return viewMode;
	}

	@Override
	public ArrayList<MapLayerItem> getEnableLayerItems()
	{
		// Returns a new list, but the items are the same objects held in mMapLayerItems.
		ArrayList<MapLayerItem> list = new ArrayList<MapLayerItem>();
		
		for(MapLayerItem item : mMapLayerItems)
		{
			if(item.mEnable)
				list.add(item);
		}
		
		return list;
	}

	/**
	 * Runs a synchronous plugin operation and maps each result Bundle to a PoiDeep. Returns null
	 * when the plugin is not found, the result is null or it has no result list.
	 */
	@Override
	public ArrayList<PoiDeep> getPoiDeeps(String packageName, Bundle param)
	{
		ArrayList<PoiDeep> list = null;
		ILayerPlugin layerPlugin = getLayer(packageName);
		
		if (layerPlugin == null)
			return list;
		Bundle result = layerPlugin.executeOpera(param);
		if (result != null)
		{
			Parcelable[] parcelableArray = result.getParcelableArray("opera_result_list");
			if (parcelableArray != null)
			{
				Bundle[] detailsInfo = (Bundle[]) parcelableArray;
				list = new ArrayList<PoiDeep>();
				for (Bundle details : detailsInfo)
				{
					PoiDeep poideep = new PoiDeep();
					poideep.title = details.getString("opera_result_title");
					poideep.content = details.getString("opera_result_content");
					poideep.origin = details.getString("opera_result_origin");
					poideep.time = details.getString("opera_result_time");
					poideep.picUrl = details.getString("opera_result_picurl");
					list.add(poideep);
				}
			}
		}
		
		return list;
	}
	
	@Override
	public void getTipContent(PoiInfo poi)
	{
		this.getContentPoi = poi;
		
		String packageName = null;
		Bundle internal_opera = null;
		
		Bundle bundle = poi.deepBundle;
		
		// An internal operation is looked for only when the POI has no display content. deepBundle
		// must be non-null here, and the first operation with opera_type 0 is used. The result
		// content is delivered asynchronously through onGetTipContentResult.
		if(bundle.getString("deep_display_content") == null)
		{
			Parcelable[] parcelableArray = bundle.getParcelableArray("deep_operas");
			if(parcelableArray != null)
			{
				Bundle[] deep_operas = (Bundle[]) parcelableArray;
				for(Bundle deep_opera : deep_operas)
				{
					if(deep_opera.getInt("opera_type", -1) == 0)
					{
						// 内部操作
						packageName = poi.pluginPackage;
						internal_opera = deep_opera;
						break;
					}
				}
			}
		}
		
		if(packageName != null && internal_opera != null)
		{
			ILayerPlugin layerPlugin = getLayer(packageName);
			if(layerPlugin == null)
				return;
			
			layerPlugin.startOpera(new ILayerPlugin.ILayerDataCallback(){

				@Override
				public void onBegin()
				{
				}

				@Override
				public void onDataChanged(
						List<Bundle> data, int reason)
				{
				}

				@Override
				public void onError(String info)
				{
				}

				@Override
				public void onFinish(List<Bundle> data)
				{
				}

				@Override
				public void onOperaResult(Bundle data)
				{
					// Only the operation result is used. Null results are ignored and the other
					// callbacks do nothing.
					if(data != null)
					{
						String content = data.getString("opera_result_content");
						if(mLogicCallback != null)
							mLogicCallback.onGetTipContentResult(content);
					}
					
				}}, internal_opera);	
			
		}
	}
	
	@Override
	public PoiInfo getTipPoi()
	{
		return getContentPoi;
	}

	@Override
	public void goNextViewMode()
	{
		ViewMode viewMode = getCurrentViewMode();
		// Cycles north, car, 3D and back to north. In AR mode nothing is changed.
		if(viewMode == ViewMode.MapLayer_VM_NORTH)
		{
			// NORTH->CAR
			setCurrentViewMode(ViewMode.MapLayer_VM_CAR);
		}
		else if(viewMode == ViewMode.MapLayer_VM_CAR)
		{
			// CAR->3D
			setCurrentViewMode(ViewMode.MapLayer_VM_3D);
		}
		else if(viewMode == ViewMode.MapLayer_VM_3D)
		{
			// 3D->NORTH
			setCurrentViewMode(ViewMode.MapLayer_VM_NORTH);
		}
	}
	
	/**
	 * Removes the favorites last shown, forgets them and persists the favorite layer as unchecked.
	 */
	public void hideFavorite()
	{
		if (null != mLogicCallback)
			mLogicCallback.onRemove(lastFavoritePoi);
		
		lastFavoritePoi = null;
		MapLayerService.saveLocalLayerStatus(0, false);
	}
	
	@Override
	public void onCreate(Application app, ILogicCallback callback)
	{
		super.onCreate(app, callback);

		// One-time setup: the item list is built before navigation logic is fetched, so
		// getReqBundle returns null until mNaviLogic is set.
		if(isFirstStart)
		{
			refreshLayers();
			
			// 事件分发
			EventManager.getInstance().addListener(this);
			
			mNaviLogic = NaviLogic.shareInstance();
	
			mMapFavoriteIcon = Tool.loadImage(mApplication, R.drawable.map_favorite_icon);
			
			isFirstStart = false;
		}
	
		// This runs before the new callback is stored. Direct notifications from setItemChecked
		// during it go to the previously stored callback (none on the first start), while posted
		// main-thread runnables read the field when they run.
		initMaplayers();
		
		mLogicCallback = (IMapLayerLogicCallBack) callback;
		
	}
	
	@Override
	public void onDestory(Context context)
	{
		// Removes shown favorites from the UI. The singleton is cleared only for a user-initiated
		// destroy.
		if(lastFavoritePoi != null)
		{
			if (null != mLogicCallback)
				mLogicCallback.onRemove(lastFavoritePoi);
			
			lastFavoritePoi = null;
		}
		
		if(super.isUserDestory())
		{
			instance = null;
		}
	}
	
	@Override
	public void onEventOccured(NaviEvent ev, Object msg)
	{
		// Favorite updates are handled only when the event source is the EventManager and the
		// favorite layer is persisted as checked.
		if(ev instanceof EventManager)
		{
			Tool.LOG_I(TAG, "onEventOccured");
			if(MapLayerService.isLocalLayerChecked(0))
			{
				Tool.LOG_I(TAG, "isFavoriteShown");
				if(msg instanceof EventMessage)
				{
					EventMessage evmsg = (EventMessage)msg;
					if (evmsg.what == 0)	// 收藏夹更新
					{
						// For message what 0, obj must be an Integer. It is passed to the UI as
						// the change reason, along with the old list to replace.
						int dataLength = (Integer)evmsg.obj;
						
						ArrayList<FavoriteAddress> list = PoiManager.getInstance().loadPois(NaviApplication.userid);
						if(list != null)
						{
							ArrayList<PoiInfo> showlist = new ArrayList<PoiInfo>();
							
							for(int i = 0; i < list.size(); i++)
							{
								PoiInfo poi = ((PoiInfo) list.get(i)).copy();
								poi.lCategoryID = ActionCode.FAVORITE.code;
								poi.isLayerPoi = true; 
								showlist.add(poi);
							}
							
							if (null != mLogicCallback)
								mLogicCallback.onDataChanged(lastFavoritePoi, showlist, mMapFavoriteIcon, dataLength);
							
							lastFavoritePoi = showlist;
						}
						else
						{
							if (null != mLogicCallback)
								mLogicCallback.onDataChanged(lastFavoritePoi, null, mMapFavoriteIcon, dataLength);
							
							lastFavoritePoi = null;
						}
					}
				}
			}
		}
	}
	
	/**
	 * With a limit of 1, a single checked plugin layer already reaches the maximum.
	 */
	@Override
	public boolean reachMaxPluginNum()
	{
		int pluginCount = 0;

		for(MapLayerItem item : mMapLayerItems)
		{
			if(!item.mIsLocalLayer)
			{
				if(item.mCheck)
				{
					pluginCount++;
				}
			}
		}
		
		if(pluginCount >= MAX_PLUGINLAYER_NUM)
			return true;
		else
			return false;
	}
	
	/**
	 * Only stores the item. doForceUpdate performs the download later.
	 */
	@Override
	public void saveForceUpdate(MapLayerItem item)
	{
		this.updateItem = item;
	}
	
	@Override
	public void setCurrentViewMode(ViewMode viewMode)
	{
		// North and car modes are set directly. 3D is reached by changing the elevation by the
		// minimum pitch minus the current pitch; for example, 10 minus 40 gives -30. mNaviLogic
		// must be set.
		if(viewMode == ViewMode.MapLayer_VM_NORTH)
		{
			mNaviLogic.getMapOperator().setMapViewMode(GMapViewMode.GMAPVIEW_MODE_NORTH, false);
		}
		else if(viewMode == ViewMode.MapLayer_VM_CAR)
		{
			mNaviLogic.getMapOperator().setMapViewMode(GMapViewMode.GMAPVIEW_MODE_CAR, false);
		}
		else if(viewMode == ViewMode.MapLayer_VM_3D)
		{
			GMapViewInfo viewinfo = mNaviLogic.GetMapViewInfo();
			mNaviLogic.getMapOperator().adjustMapElevation(viewinfo.fMinPitchAngle - viewinfo.fPitchAngle);
		}
		else
		{
			// AR
			Intent intent = new Intent("com.autonavi.xmgd.plugin.action.ar.start");
			intent.setPackage("com.autonavi.xmgd.navigator");
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the target package even if it
			// is in the stopped state.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			mAppContext.sendBroadcast(intent);
		}
		
		// The UI is told the requested mode even for AR, where the mode is only requested by
		// broadcast.
		if (null != mLogicCallback)
			mLogicCallback.onViewModeCheck(viewMode);
	}
	
	/**
	 * Single entry point for check changes. mCheck is set before show or hide, so plugin callbacks
	 * see the new state, and the state is then persisted.
	 */
	@Override
	public void setItemChecked(MapLayerItem item, boolean check)
	{
		if(item.mIsLocalLayer)
		{
			if(check)
			{
				// 提交给引擎
				item.mCheck = true;
				showLocalLayer(item.mLocalLayerId);
			}
			else
			{
				// 把引擎收回
				item.mCheck = false;
				hideLocalLayer(item.mLocalLayerId);
			}
		}
		else
		{
			if(check)
			{
				//提交给引擎
				item.mCheck = true;
				showPluginLayer(item);
			}
			else
			{
				//把引擎收回
				item.mCheck = false;
				hidePluginLayer(item);
			}
		}
		
		// 持久化识别
		saveItemCheckStatus(item);
		
		// The UI is notified after persistence, with the item whose mCheck may already have been
		// cleared by saveItemCheckStatus if the item is disabled.
		if (null != mLogicCallback)
		{
			if(check)
			{
				mLogicCallback.onMapLayerItemCheck(item);
			}
			else
			{
				mLogicCallback.onMapLayerItemUnCheck(item);
			}
		}
	}
	
}
