/*
 * Routes data pushed by the link plugin into LinkPluginManager by the bundle's "msg_id": 0 carries
 * the connection flag, 1 the screen orientation, and any other id is ignored.
 */
package com.autonavi.xmgd.manager;

import android.os.Bundle;

import com.autonavi.xmgd.plugin.interfaces.ILinkPlugin;

class LinkCallback implements ILinkPlugin.ILinkCallBack {
	private LinkPluginManager linkManager;
	
	LinkCallback(LinkPluginManager linkManager) {
		this.linkManager = linkManager;
	}
	
	@Override
	public void onReceivedLinkData(Bundle data) {
		switch (data.getInt("msg_id")) {
		case 0: {
			boolean screenState = data.getBoolean("info_connect_state");
			linkManager.setConnected(screenState);
			break;
		}
		case 1: {
			int screenOrient = data.getInt("info_screen_orient");
			linkManager.setScreenOrient(screenOrient);
			break;
		}
		default: {
			break;
		}
		}
	}
	
	/**
	 * Link errors are received but nothing is done with them.
	 */
	@Override
	public void onLinkError(Bundle data) {
		
	}
}
