/*
 * Main-thread task for requestNaviToHome. It looks up one favorite through
 * PoiManager.findPoiByName using the user id. It replies with a one-element JSON array, or with
 * null when nothing is found.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.manager.PoiManager;

import org.json.JSONArray;

class HomeTask implements Runnable {
	private PluginRequestHandler plugin;

	HomeTask(PluginRequestHandler plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// Without a callback the result has nowhere to go, so only an error is logged.
		if (plugin.response == null) {
			Log.e("requestNaviToHome", ",mOnResponse == null");
		} else {
			JSONArray array = null;
			try {
				FavoriteAddress home = PoiManager.getInstance().findPoiByName(
						NaviApplication.userid);
				if (home == null) {
					plugin.response.onResponseHome(null);
				} else {
					// Wrapping the single home entry in an array reuses toJsonArray, so the client
					// always receives a list, for example one object for one home.
					FavoriteAddress[] ps = new FavoriteAddress[1];
					ps[0] = home;
					array = plugin.toJsonArray(ps);
					plugin.response.onResponseHome(array.toString());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
