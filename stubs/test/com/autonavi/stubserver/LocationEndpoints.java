package com.autonavi.stubserver;

/*
 * Stand-in for the network location server (com.autonavi.aps.amapapi.APSImpl, ServerUrls.defaultUrl),
 * which can't be reached here. POST /APS/r with the JSON request {"type":"loc","wifi":["bssid,level",..],
 * "mcc","mnc","lac","cid",..}: the fix of the first access point of server/locations.txt the request
 * hears, else of its cell (MCC and MNC read as numbers, so MNC "00" is 0); reply
 * {"status":"1","lon","lat","radius"}. A request that hears none of them, and other request types,
 * get {"status":"0"} (no fix).
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationEndpoints implements NaviStubServer.Endpoints {
	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
		if (!path.equals("/APS/r")) {
			return false;
		}
		JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
		String[] fix = !"loc".equals(req.optString("type")) ? null : locate(req);
		JSONObject out = new JSONObject();
		if (fix == null) {
			out.put("status", "0");
		} else {
			out.put("status", "1").put("lon", fix[2]).put("lat", fix[3]).put("radius", fix[4]);
		}
		System.out.println("[location server] " + (fix == null ? "no fix" : "fix by " + fix[0] + " " + fix[1] + ": "
				+ fix[2] + "," + fix[3] + " within " + fix[4] + " m"));
		NaviStubServer.send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	/** The row of locations.txt that places the request: wifi first, then the cell; null when none. */
	static String[] locate(JSONObject req) throws IOException {
		String cell = req.optInt("mcc") + "," + req.optInt("mnc") + "," + req.optString("lac") + "," + req.optString("cid");
		JSONArray wifi = req.optJSONArray("wifi");
		String[] byCell = null;
		for (String[] f : NaviStubServer.rows("/server/locations.txt")) {
			if (f[0].equals("wifi")) {
				for (int i = 0; wifi != null && i < wifi.length(); i++) {
					if (wifi.optString(i).toLowerCase().startsWith(f[1].toLowerCase() + ",")) {
						return f;
					}
				}
			} else if (f[0].equals("cell") && f[1].equals(cell)) {
				byCell = f;
			}
		}
		return byCell;
	}
}
