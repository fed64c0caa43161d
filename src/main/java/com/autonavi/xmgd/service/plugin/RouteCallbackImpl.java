/*
 * Passes route-calculation results on to the request handler's postStatus, which carries them to
 * the client.
 */
package com.autonavi.xmgd.service.plugin;

import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.RouteStatusListener;
import com.autonavi.xmgd.utility.Tool;

class RouteCallbackImpl implements RouteStatusListener {
	private PluginRequestHandler service;
	
	RouteCallbackImpl(PluginRequestHandler service) {
		this.service = service;
	}
	
	@Override
	public void onRouteCalculated(GStatus status, GCalRouteType calRouteType) {
		if(Tool.LOG) {
			Log.i("autonavi_fordlink", "OnRouteCallbackImpl onResult" + " calRouteType=" + calRouteType + ",status=" + status);
		}
		
		// Only single-route and multi-route calculations are forwarded. Every other calculation
		// type is logged and dropped, so the client never hears of it.
		if (calRouteType == GCalRouteType.GROU_CAL_MULTI || 
				calRouteType == GCalRouteType.GROU_CAL_SINGLE) {
			service.postStatus(status);
		}
	}
}
