/*
 * Bridges navigation guidance to the AR plugin. The constructor registers an ARBroadCastReceiver
 * for status updates, sendARBundle packs maneuver data and an optional crossing zoom image into a
 * broadcast, and destory unregisters the receiver. hasZoomView carries state from one sendARBundle
 * call to the next.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.zoomview.util.GZoomObjectDrawer;

/**
 * AR插件逻辑类
 *
 */
class ARLogic
{
	boolean isAROpen;
	/**
	 * Set after a zoom bitmap is sent, so the next call reports status 1 instead of 0. Every path
	 * that sends no zoom image resets it to false.
	 */
	private boolean hasZoomView;
	ARBroadCastReceiver mReceiver;
	final MapLogicImpl mapLogic;
	/**
	 * Stays null when the constructor got no context. In that case no receiver is registered and
	 * destory does nothing.
	 */
	Context mContext;
	
	public ARLogic(MapLogicImpl mapLogic,Context context)
	{
		this.mapLogic = mapLogic;
		isAROpen = false;
		hasZoomView = false;
		mReceiver = new ARBroadCastReceiver(this);
		mContext = null;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.autonavi.xmgd.plugin.action.ar.status");
		// 注册Ar广播接收器
		if (context != null)
		{
			mContext = context;
			mContext.registerReceiver(mReceiver, filter);
		}
	}
	/**
	 * AR插件展现导航信息函数
	 * 
	 * @param maneuveInfo路口放大图及导航信息结构体
	 * @param carSpeed当前车速
	 */
	final void sendARBundle(GManeuverInfo maneuveInfo, float carSpeed)
	{
		String curRoadName;
		int next_road_dis;
		int remain_dis;
		int nTurnID;
		int nArrivalTime;
		Bundle bundle = new Bundle();
		// With null maneuver info the broadcast carries only the zoom-view keys.
		if (maneuveInfo != null)
		{
			curRoadName = Tool.replaceRoadName(maneuveInfo.szNextRoadName);
			remain_dis = maneuveInfo.nTotalRemainDis;
			next_road_dis = maneuveInfo.nNextDis;
			nTurnID = maneuveInfo.nTurnID;
			nArrivalTime = maneuveInfo.nTotalArrivalTime;
			
			bundle.putString("arinfo_next_road_name", curRoadName);
			bundle.putInt("arinfo_next_road_dis", next_road_dis);
			bundle.putInt("arinfo_remin_dis", remain_dis);
			bundle.putInt("arinfo_car_speed", (int) carSpeed);
			// The limit distance is always sent as 0.
			bundle.putInt("arinfo_limit_distance", 0);
			bundle.putInt("arinfo_turn_id", nTurnID);
			bundle.putInt("arinfo_arrival_time", nArrivalTime);
		}
		// Status 2 is sent both when crossing zoom is off and when the engine returns no zoom
		// object.
		if (RouteManager.getInstance() != null
				&& RouteManager.getInstance().isCrossZoom())
		{
			// 路口放大图
			// 路口矢量图
			GZoomObject enlargeCross = mapLogic.mNaviLogic.getZoomViewObject();
			// 存储路口放大图
			if (enlargeCross != null)
			{
				if (hasZoomView == false)
				{
					bundle.putInt("arinfo_zoomview_statu",
							0);
				}
				else
				{
					bundle.putInt("arinfo_zoomview_statu",
							1);
				}
				// 获取路口放大图大小
				// 矢量点阵路口大图宽度
				GRect zoomViewRect = NaviSettings.getInstance().getZoomViewRect();
				// Width and height fall back to 0 when no rect is configured. The drawer is then
				// still built with 0 by 0, but the size keys are left out.
				int zoomViewWidth = zoomViewRect != null ? zoomViewRect.right - zoomViewRect.left : 0;
				// 矢量点阵路口大图高度
				int zoomViewHeight = zoomViewRect != null ? zoomViewRect.bottom - zoomViewRect.top : 0;
				// 路口放大图Bitmap文件
				if (zoomViewRect != null)
				{
					bundle.putInt("arinfo_zoomview_width", zoomViewWidth);
					bundle.putInt("arinfo_zoomview_height",
							zoomViewHeight);
				}
				Uri crossZoomUri;
				GZoomObjectDrawer zoomViewDrawer = new GZoomObjectDrawer(zoomViewWidth, zoomViewHeight);
				Bitmap enlargeCrossBitmap = zoomViewDrawer.getZoomViewBitmap(enlargeCross);
				// The bitmap is stored through Tool.storeImage, and only its URI string travels in
				// the broadcast.
				crossZoomUri = Tool.storeImage(enlargeCrossBitmap);
				bundle.putString("arinfo_zoomview", crossZoomUri.toString());
				hasZoomView = true;
			}
			else
			{
				// 当前矢量点阵路口放大图为空
				bundle.putInt("arinfo_zoomview_statu",
						2);
				hasZoomView = false;
			}
		}
		else
		{
			// 当前矢量点阵路口放大图不支持
			bundle.putInt("arinfo_zoomview_statu",
					2);
			hasZoomView = false;
		}
		Intent intent = new Intent("com.autonavi.xmgd.plugin.action.ar.updateview");
		// Limits delivery of the broadcast to the named package.
		intent.setPackage("com.autonavi.xmgd.navigator");
		intent.putExtras(bundle);
		mapLogic.mAppContext.sendBroadcast(intent);
	}
	public void destory(Context context)
	{
		// 注销Ar广播接收器
		if (mContext != null)
		{
			mContext.unregisterReceiver(mReceiver);
		}
	}
	public boolean isAROpen()
	{
		return isAROpen;
	}
	
}
