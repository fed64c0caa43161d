/*
 * Runs on the main looper after PluginRequestHandler.requestFavorite accepts a request. It loads
 * the current user's saved favorites from PoiManager and sends them to the registered response as
 * a JSON array string, or sends null when the list is missing or empty.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.manager.PoiManager;

import java.util.ArrayList;

import org.json.JSONArray;

class FavoriteTask implements Runnable {

	private PluginRequestHandler plugin;

	FavoriteTask(PluginRequestHandler plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// If no callback is registered, or release has cleared it, the task does nothing and the
		// client gets no reply.
		if (plugin.response != null) {

			JSONArray array = null;

			ArrayList<FavoriteAddress> favitorys = PoiManager.getInstance()
					.loadPois(NaviApplication.userid);
			if (favitorys == null || favitorys.isEmpty()) {
				try {
					plugin.response.onResponseFavorite(null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				// The array is sized to the list so toArray fills it in place. Passing it to
				// toJsonArray(GPoi[]) compiles, so FavoriteAddress is a GPoi subtype and each item
				// gets the same six fields.
				FavoriteAddress[] ps = new FavoriteAddress[favitorys.size()];

				favitorys.toArray(ps);
				array = plugin.toJsonArray(ps);
				try {
					plugin.response.onResponseFavorite(array.toString());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
