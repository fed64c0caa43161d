/*
 * Main-thread task for requestHistory. It loads the user's PlaceItem history from PoiManager and
 * answers null when the list is missing or empty. Otherwise it converts the items through
 * toJsonArray and sends the resulting string.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.manager.PoiManager;

import java.util.ArrayList;

import org.json.JSONArray;

class HistoryTask implements Runnable {

	private PluginRequestHandler plugin;

	HistoryTask(PluginRequestHandler plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		if (plugin.response != null) {

			JSONArray array = null;

			ArrayList<PlaceItem> historys = PoiManager.getInstance()
					.loadHistory(NaviApplication.userid);
			// Logs the whole list on each run, even when it is null.
			Log.d("navi_debug", "historys==" + historys);
			if (historys == null || historys.isEmpty()) {
				try {
					plugin.response.onResponseHistory(null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				// toJsonArray takes a GPoi[], so PlaceItem is a GPoi subtype and each history
				// entry is written with the same name, coordinate, offset and distance keys.
				PlaceItem[] ps = new PlaceItem[historys.size()];

				historys.toArray(ps);

				array = plugin.toJsonArray(ps);
				try {
					plugin.response.onResponseHistory(array.toString());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
