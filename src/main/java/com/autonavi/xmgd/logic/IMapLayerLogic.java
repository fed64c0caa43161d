/*
 * Declares the contract between the map layer screen and its logic. The screen calls these methods
 * to list, check, force-update and search layers and to change the map view mode. The logic
 * answers through IMapLayerLogicCallBack, which reaches it in ILogic's onCreate. MapLayerItem is
 * the record passed both ways for each layer, and ViewMode lists the four view modes.
 */
package com.autonavi.xmgd.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import com.autonavi.xmgd.controls.LayerEntry;
import com.autonavi.xmgd.logic.ILogic.ILogicCallback;
import com.autonavi.xmgd.poi.PoiDeep;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

public interface IMapLayerLogic extends ILogic {
	/**
	 * Every method here is a notification from the logic back to its user after a layer, data or
	 * view mode change.
	 */
	public interface IMapLayerLogicCallBack extends ILogicCallback{
		
		/**
		 * 地图图层状态改变后的Notify回调
		 * */
		void onMapLayerItemChanged();
		
		/**
		 * 图层check回调
		 * */
		void onMapLayerItemCheck(MapLayerItem item);
		
		/**
		 * 图层uncheck回调
		 * */
		void onMapLayerItemUnCheck(MapLayerItem item);
		
		/**
		 * 错误信息
		 * */
		void onError(String errorMsg);
		
		/**
		 * 视图模式检查回调
		 * */
		void onViewModeCheck(ViewMode vm);
		
		/**
		 * 地图图层数据改变后的回调
		 * */
		void onDataChanged(ArrayList<PoiInfo> layerPois, ArrayList<PoiInfo> changedPois, Bitmap image, int operType);
		
		/**
		 * 地图图层数据改变后的回调
		 * */
		void onDataChanged(ArrayList<PoiInfo> layerPois, ArrayList<PoiInfo> changedPois, Object[] images);
		
		/**
		 * 地图图层数据添加后的回调
		 * */
		void onAdd(ArrayList<PoiInfo> layerPois, Bitmap image);
		
		/**
		 * 地图图层数据添加后的回调
		 * */
		void onAdd(ArrayList<PoiInfo> layerPois, Object[] images);
		
		/**
		 * 地图图层数据删除后的回调
		 * */
		void onRemove(ArrayList<PoiInfo> layerPois);
		
		/**
		 * Result side of getTipContent(PoiInfo), which itself returns nothing.
		 */
		void onGetTipContentResult(String tipContent);
	}
	
	enum ViewMode {
		MapLayer_VM_NORTH,			///< 正北向上
		MapLayer_VM_CAR,			///< 车头向上
		MapLayer_VM_3D,				///< 3D地图
		MapLayer_VM_AR				///< 实景模式
	}
	
	/**
	 * Mutable record with public fields; mIsLocalLayer tells a local layer, described by
	 * mLocalLayerId and mCategoryID, from a third-party one held in mLayerPlugin.
	 */
	class MapLayerItem {
		public int mNameResId;							///< 名称对应的ResId
		public boolean mCheck;							///< 是否选中
		public boolean mEnable;							///< 是否允许使用
		public boolean mIsLocalLayer;					///< 标记是否是本地图层
		public int mLocalLayerId;						///< 本地图层ID
		public int mCategoryID;							///< 本地图层(POI)等类别ID
		public boolean mUpdateNeed;						///< 是否需要更新
		public ArrayList<PoiInfo> mPoiList;				///< 图层中的Poi列表
		public LayerEntry mLayerPlugin;			///< 第三方图层
	}
	
	/**
	 * Returns every layer, whereas getEnableLayerItems returns only the usable ones.
	 */
	ArrayList<MapLayerItem> getAllLayerItems();
	
	void connectService(IBinder binder);
	
	void disconnectService();
	
	/**
	 * 基于关键字的信息检索
	 * @param keyword 关键字
	 * @param bundle 检索参数
	 * */
	ArrayList<PoiDeep> getPoiDeeps(String keyword, Bundle bundle);
	
	/**
	 * 获得能用的图层列表
	 * */
	ArrayList<MapLayerItem> getEnableLayerItems();
	
	/**
	 * 从数据库中重新读取该图层的信息并刷新
	 * 非该图层的数据变更时，可以不调用该函数
	 * */
	void doForceUpdate();
	
	/**
	 * 图层更新提示对话框提供的"更新"按钮的动作
	 * */
	void saveForceUpdate(MapLayerItem item);
	
	/**
	 * 用户设置"不在提示"
	 * */
	void doAutoRequest(boolean checked);
	
	/**
	 * 用户设置是否选中
	 * */
	void setItemChecked(MapLayerItem item, boolean isChecked);
	
	/**
	 * 获得当前的地图视图模式
	 */
	ViewMode getCurrentViewMode();
	
	/**
	 * 地图视图模式切换为下一个
	 */
	void goNextViewMode();
	
	/**
	 * 设置当前地图视图模式
	 * */
	void setCurrentViewMode(ViewMode vm);
	
	/**
	 * 检查图层个数
	 * */
	boolean reachMaxPluginNum();
	/**
	 * Gives the point whose tip text getTipContent fetches.
	 */
	PoiInfo getTipPoi();
	void getTipContent(PoiInfo tipPoi);
}
