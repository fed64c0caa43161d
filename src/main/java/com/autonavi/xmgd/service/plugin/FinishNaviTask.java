/*
 * Sends onResponseFinishNavi to the client if one is registered. A RemoteException from that call
 * is dropped.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;

class FinishNaviTask implements Runnable {
	private DeleteRouteCallbackImpl callback;
	
	FinishNaviTask(DeleteRouteCallbackImpl callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if (callback.service.response != null) {
			try {
				callback.service.response.onResponseFinishNavi();
			} catch (RemoteException e) {
				//ignore
			}
		}
	}
}
