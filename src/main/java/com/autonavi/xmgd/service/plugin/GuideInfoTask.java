/*
 * Main-thread task that holds the maneuver snapshot taken in requestGuideInfo. It sends the total
 * remaining distance and the arrival time to the response callback as a JSON object with two keys.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;

import org.json.JSONObject;

class GuideInfoTask implements Runnable {

	private PluginRequestHandler plugin;
	private GManeuverInfo info;

	GuideInfoTask(PluginRequestHandler plugin, GManeuverInfo info) {
		this.plugin = plugin;
		this.info = info;
	}

	@Override
	public void run() {
		if (plugin.response != null) {
			try {
				// A JSONException from put is swallowed by the broad catch below, so in that case
				// the client gets no reply.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("nTotalRemainDis", info.nTotalRemainDis);
				jsonObject.put("nTotalArrivalTime", info.nTotalArrivalTime);
				plugin.response.onResponseGuideInfo(jsonObject.toString());
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
	}
}
