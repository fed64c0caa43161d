package com.autonavi.stubserver;

/*
 * Stand-in for the notices server (the app's pop-up notice on the map, thirdparty.PopupNotice), which
 * can't be reached here. GET /nis/switchcontrol?channel=..&deviceid=..&div=..&isamapinstalled=..
 * &sign=..&system=..&ts=.. answers the notice of server/notice.json as the caller parses it:
 * {"code":"1","timestamp":"<server seconds>","version","result","message","data":{"id","title","body",
 * "show_amap_user","btns":{"number":n,"btn_info":[{"title","schema"}]}}}, URL-encoded (the app
 * URL-decodes the body). A request without channel, ts, deviceid or sign gets code "3" (parameter
 * error), a sign other than MD5(channel+ts+deviceid+"@"+key) upper hex code "4". NOTICE_OFF makes it
 * answer code "2" (interface failure).
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeEndpoints implements NaviStubServer.Endpoints {
	/** The key both sides sign the request with (the app's navconfig.RouteAroundHelper.apiKey). */
	static final String KEY = "YOUR_NOTICE_API_KEY";
	/** When true, the server answers that its notice interface failed. */
	public static boolean NOTICE_OFF = false;

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
		if (!path.equals("/nis/switchcontrol")) {
			return false;
		}
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		JSONObject out = new JSONObject().put("version", "1").put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		String channel = q.get("channel"), ts = q.get("ts"), deviceid = q.get("deviceid"), sign = q.get("sign");
		if (channel == null || ts == null || deviceid == null || sign == null) {
			out.put("code", "3").put("result", "false").put("message", "params error");
		} else if (!sign.equals(NaviStubServer.md5((channel + ts + deviceid + "@" + KEY).getBytes(StandardCharsets.UTF_8)).toUpperCase())) {
			out.put("code", "4").put("result", "false").put("message", "sign error");
		} else if (NOTICE_OFF) {
			out.put("code", "2").put("result", "false").put("message", "failure");
		} else {
			JSONObject notice = new JSONObject(read("/server/notice.json"));
			JSONArray buttons = notice.getJSONArray("buttons");
			JSONObject data = new JSONObject().put("id", notice.getInt("id")).put("title", notice.getString("title"))
					.put("body", notice.getString("body")).put("show_amap_user", notice.getBoolean("show_amap_user"))
					.put("btns", new JSONObject().put("number", buttons.length()).put("btn_info", buttons));
			out.put("code", "1").put("result", "true").put("message", "ok").put("data", data);
		}
		NaviStubServer.send(ex, 200, URLEncoder.encode(out.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	static String read(String resource) throws IOException {
		InputStream in = NoticeEndpoints.class.getResourceAsStream(resource);
		byte[] data = NaviStubServer.readAll(in);
		in.close();
		return new String(data, StandardCharsets.UTF_8);
	}
}
