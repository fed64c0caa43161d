/*
 * Reacts to a status change by posting a FinishNaviTask onto the request handler's handler with no
 * delay. The status value is ignored, so every outcome leads to the finish reply.
 */
package com.autonavi.xmgd.service.plugin;

import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.StatusListener;
import com.autonavi.xmgd.utility.Tool;

class DeleteRouteCallbackImpl implements StatusListener {
	final PluginRequestHandler service;
	
	DeleteRouteCallbackImpl(PluginRequestHandler service) {
		this.service = service;
	}
	
	@Override
	public void onStatusChanged(GStatus status) {
		if(Tool.LOG) {
			Log.i("autonavi_fordlink", "OnDeleteRouteCallbackImpl onResult" );
		}
		
		service.handler.postDelayed(new FinishNaviTask(this), 0);
	}
}
