package com.autonavi.stubserver;

/*
 * Stand-in for the cloud avoidance server (update.AvoidRouteRequester, logic.AvoidLogic), which can't
 * be reached here. GET /nis/avoid?syscode=..&version=<newest version the app has>&imei=.. answers
 * {"response":{"rspcode":"0000"},"svccont":{"version","filename","url"}}: when the version sent is
 * older than the server's (VERSION), the avoidance file of server/avoidinfo.txt, which the app
 * downloads from the url, GET /nis/avoid/<filename>; otherwise the version sent, with no file. A
 * version that isn't a number gets rspcode "1001" (parameter error). The file is the stand-in engine's own format: the roads to avoid, one a line,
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
			JSONObject out;
			try {
				int version = Integer.parseInt(NoticeEndpoints.query(ex.getRequestURI().getRawQuery()).get("version"));
				JSONObject svccont = version < VERSION
						? new JSONObject().put("version", VERSION).put("filename", FILE_NAME).put("url", server.base + "/nis/avoid/" + FILE_NAME)
						: new JSONObject().put("version", version);
				out = new JSONObject().put("response", new JSONObject().put("rspcode", "0000")).put("svccont", svccont);
			} catch (NumberFormatException e) {
				out = new JSONObject().put("response", new JSONObject().put("rspcode", "1001"));
			}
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
