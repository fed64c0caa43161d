/*
 * Listens for the AR plugin status broadcast and copies it into ARLogic.isAROpen. It switches the
 * engine's zoom-view mode to vector while AR is open and to real mode when AR closes.
 */
package com.autonavi.xmgd.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GZoomViewMode;
import com.autonavi.xmgd.manager.NaviSettings;

/**
 * AR插件广播接收器类
 *
 */
public class ARBroadCastReceiver extends BroadcastReceiver

{
	final ARLogic arLogic;
	
	public ARBroadCastReceiver(ARLogic arLogic)
	{
		super();
		this.arLogic = arLogic;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null && "com.autonavi.xmgd.plugin.action.ar.status".equalsIgnoreCase(intent.getAction()))
		{
			// true : Ar已打开， false : Ar已关闭
			// 插件Ar打开:保存为矢量地图
			arLogic.isAROpen = intent.getBooleanExtra("ar_status", false);
			if (arLogic.isAROpen == true)
			{
				NaviSettings.getInstance().setParam(GParam.G_ZOOM_VIEW_MODE, GZoomViewMode.GZOOM_VIEW_MODE_VECTOR.ordinal());
			}
			else
			{
				NaviSettings.getInstance().setParam(GParam.G_ZOOM_VIEW_MODE, GZoomViewMode.GZOOM_VIEW_MODE_REAL.ordinal());
			}
		}
	}
	
}
