package com.autonavi.stubserver;

/*
 * Stand-in for the cloud avoidance server (update.AvoidRouteRequester, logic.AvoidLogic), which can't
 * be reached here. GET /nis/avoid?syscode=..&version=<newest version the app has>&imei=.. answers
 * {"response":{"rspcode":"0000"},"svccont":{"version","filename","url"}} naming the avoidance file of
 * server/avoidinfo.txt (version VERSION); the app downloads it from the url, GET
 * /nis/avoid/<filename>. The file is the stand-in engine's own format: the roads to avoid, one a line,
 * as the longitude and latitude of the road's middle (tab separated).
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AvoidEndpoints implements NaviStubServer.Endpoints {
	/** The version of the avoidance file the server offers. */
	static final int VERSION = 1;
	static final String FILE_NAME = "avoidinfo_all_" + VERSION + ".dat";

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
		if (path.equals("/nis/avoid")) {
			JSONObject svccont = new JSONObject().put("version", VERSION).put("filename", FILE_NAME)
					.put("url", server.base + "/nis/avoid/" + FILE_NAME);
			JSONObject out = new JSONObject().put("response", new JSONObject().put("rspcode", "0000")).put("svccont", svccont);
			NaviStubServer.send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), false);
			return true;
		}
		if (path.equals("/nis/avoid/" + FILE_NAME)) {
			NaviStubServer.sendFile(ex, NoticeEndpoints.read("/server/avoidinfo.txt").getBytes(StandardCharsets.UTF_8));
			return true;
		}
		return false;
	}
}
