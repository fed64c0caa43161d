/*
 * Stand-in for the traffic-radar library (com.autonavi.trafficradar), the maker's own native SDK,
 * which is not served. Written from its callers (plugin newrttc_v2: NewRttcInstance,
 * FrameForTrafficRadar, HttpRequest, LocationOperation). Like the library, it asks its traffic
 * server through the app (IFrameForTrafficRadar.netRequestHttp, a POST the app makes and answers
 * with receiveNetData) and speaks the reply through the frame (playNaviSound; also printed, `radar
 * says: ...`). Its server is the stand-in server (system property navi.server.base, as
 * navconfig.ServerUrls reads it), path
 * /traffic/radar, form body mode=around&lon=..&lat=..&radius=.. or mode=front&points=lon,lat,...
 * (the points given, else the last GPS fix set); the reply is the UTF-8 text to speak. It keeps no
 * traffic data of its own. Each call is recorded in `calls` (one line a call).
 */
package com.autonavi.trafficradar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrafficRadar {
	/** What the app asked, oldest first. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private IFrameForTrafficRadar frame;
	private int nextRequest = 1;
	private double gpsLon, gpsLat;
	private boolean hasGps;

	public int init(IFrameForTrafficRadar frame, String appId, String version, String deviceId) {
		calls.add("init " + appId + " " + version + " " + deviceId);
		this.frame = frame;
		return frame != null && appId != null && appId.length() > 0 ? 1 : 0;
	}

	public String getVersion() {
		return "stand-in";
	}

	public void destroy() {
		calls.add("destroy");
		frame = null;
	}

	public void setRequestFreq(int freq) {
		calls.add("setRequestFreq " + freq);
	}

	/** Asks for the traffic around the point; 1 when the request went out. */
	public int playTrafficRadarAround(int type, double lon, double lat, int radius) {
		calls.add("playTrafficRadarAround " + type + " " + lon + " " + lat + " " + radius);
		return request("mode=around&type=" + type + "&lon=" + lon + "&lat=" + lat + "&radius=" + radius);
	}

	/** Asks for the traffic ahead along the points (lon, lat pairs), or from the last GPS fix. */
	public int playTrafficRadarManual(int type, double[] points) {
		StringBuilder sb = new StringBuilder();
		if (points != null) {
			for (int i = 0; i + 1 < points.length; i += 2) {
				sb.append(sb.length() > 0 ? "," : "").append(points[i]).append(',').append(points[i + 1]);
			}
		} else if (hasGps) {
			sb.append(gpsLon).append(',').append(gpsLat);
		}
		calls.add("playTrafficRadarManual " + type + " " + sb);
		if (sb.length() == 0) {
			return 0;
		}
		return request("mode=front&type=" + type + "&points=" + sb);
	}

	private int request(String form) {
		IFrameForTrafficRadar f = frame;
		if (f == null) {
			return 0;
		}
		byte[] body = form.getBytes();
		String base = System.getProperty("navi.server.base", "http://127.0.0.1:8080");
		f.netRequestHttp(0, nextRequest++, 2, base + "/traffic/radar", "", body, body.length);
		return 1;
	}

	public void requestTrafficRadar(int type, double[] coords) {
		calls.add("requestTrafficRadar " + type + " " + (coords == null ? 0 : coords.length));
	}

	public void setGPSInfor(int type, double lon, double lat, double speed, double bearing, int year,
			int month, int day, int hour, int minute, int second) {
		calls.add("setGPSInfor " + type + " " + lon + " " + lat + " " + speed + " " + bearing + " "
				+ year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
		gpsLon = lon;
		gpsLat = lat;
		hasGps = true;
	}

	/** The server's reply to a request: its text is spoken (1); an empty text is no report (0). */
	public int receiveNetData(int requestId, byte[] data, int size) {
		calls.add("receiveNetData " + requestId + " " + size);
		IFrameForTrafficRadar f = frame;
		if (f == null || data == null || size <= 0 || size > data.length) {
			return 0;
		}
		String text;
		try {
			text = new String(data, 0, size, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		if (text.length() == 0) {
			return 0;
		}
		System.out.println("radar says: " + text); // what the library gives the app to speak, for a run to show
		f.playNaviSound(text);
		return 1;
	}

	public void setNetRequestState(int requestId, int state) {
		calls.add("setNetRequestState " + requestId + " " + state);
	}
}
