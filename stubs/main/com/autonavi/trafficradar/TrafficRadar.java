/*
 * Stand-in for the traffic-radar library (com.autonavi.trafficradar), the maker's own native SDK,
 * which is not served. Written from its callers (plugin newrttc_v2: NewRttcInstance,
 * FrameForTrafficRadar, HttpRequest, LocationOperation). Like the library, it asks its traffic
 * server through the app (IFrameForTrafficRadar.netRequestHttp, a POST the app makes and answers
 * with receiveNetData) and speaks the reply through the frame (playNaviSound; also printed, `radar
 * says: ...`). Its server is the stand-in server (system property navi.server.base, as
 * navconfig.ServerUrls reads it), path
 * /traffic/radar, form body mode=around&lon=..&lat=..&radius=.., mode=front&points=lon,lat,... (the
 * points given) or mode=front&track=lon,lat,... (none given: the car's way, its last TRACK fixes set
 * by setGPSInfor, oldest first, whose heading the server takes from their places: the bearing given
 * is 0 for a fix without one); the reply is the UTF-8 text to speak. By itself it asks for the
 * traffic ahead on the car's way once a request period (setRequestFreq, in seconds; DEFAULT_FREQ,
 * 30 s, when the app sets none) while fixes come: timed by the
 * fixes' own times, the period counts from the first fix and from each request; fixes more than a
 * period apart start the way and the count afresh. It keeps no traffic data of its own. Each call
 * is recorded in `calls` (one line a call).
 */
package com.autonavi.trafficradar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class TrafficRadar {
	/** What the app asked, oldest first. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The request period, in seconds, when the app sets none. */
	static final int DEFAULT_FREQ = 30;
	/** The fixes kept as the car's way. */
	static final int TRACK = 5;

	private IFrameForTrafficRadar frame;
	private int nextRequest = 1;
	private int requestFreq = DEFAULT_FREQ;
	/** The car's way: lon, lat and time (s) of its last fixes, oldest first. */
	private final List<double[]> track = new ArrayList<double[]>();
	/** The time (s) the current request period counts from. */
	private double periodStart;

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
		requestFreq = freq > 0 ? freq : DEFAULT_FREQ;
	}

	/** Asks for the traffic around the point; 1 when the request went out. */
	public int playTrafficRadarAround(int type, double lon, double lat, int radius) {
		calls.add("playTrafficRadarAround " + type + " " + lon + " " + lat + " " + radius);
		return request("mode=around&type=" + type + "&lon=" + lon + "&lat=" + lat + "&radius=" + radius);
	}

	/** Asks for the traffic ahead along the points (lon, lat pairs), or on the car's way. */
	public int playTrafficRadarManual(int type, double[] points) {
		if (points == null) {
			return front("playTrafficRadarManual " + type, type);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < points.length; i += 2) {
			sb.append(sb.length() > 0 ? "," : "").append(points[i]).append(',').append(points[i + 1]);
		}
		calls.add("playTrafficRadarManual " + type + " " + sb);
		if (sb.length() == 0) {
			return 0;
		}
		return request("mode=front&type=" + type + "&points=" + sb);
	}

	/** Asks for the traffic ahead on the car's way (its fixes); 0 with none. */
	private int front(String call, int type) {
		StringBuilder sb = new StringBuilder();
		for (double[] fix : track) {
			sb.append(sb.length() > 0 ? "," : "").append(fix[0]).append(',').append(fix[1]);
		}
		calls.add(call + " " + sb);
		if (sb.length() == 0) {
			return 0;
		}
		return request("mode=front&type=" + type + "&track=" + sb);
	}

	private int request(String form) {
		IFrameForTrafficRadar f = frame;
		if (f == null) {
			return 0;
		}
		if (!track.isEmpty()) {
			periodStart = track.get(track.size() - 1)[2];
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
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		double time = c.getTimeInMillis() / 1000;
		if (track.isEmpty() || time - track.get(track.size() - 1)[2] > requestFreq) {
			track.clear();
			periodStart = time;
		}
		track.add(new double[] { lon, lat, time });
		if (track.size() > TRACK) {
			track.remove(0);
		}
		if (time - periodStart >= requestFreq) {
			front("auto", 0);
		}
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
