/*
 * Stand-in for the traffic-radar library (com.autonavi.trafficradar), the maker's own native SDK,
 * which is not served. Written from its callers (plugin newrttc_v2: NewRttcInstance,
 * FrameForTrafficRadar, HttpRequest, LocationOperation): it records each call in `calls` (one
 * line per call, for tests) and holds no traffic data of its own. A play request speaks, through
 * the frame given to init, the next text a run or test put in `events`, and answers 1; with no
 * such text it answers 0 (no traffic events), as the callers expect of a request without result.
 */
package com.autonavi.trafficradar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TrafficRadar {
	/** What the app asked, oldest first. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** Traffic texts handed in by a run or a test; each play request takes the next one. */
	public static final Queue<String> events = new ConcurrentLinkedQueue<String>();

	private IFrameForTrafficRadar frame;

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

	public int playTrafficRadarAround(int type, double lon, double lat, int radius) {
		calls.add("playTrafficRadarAround " + type + " " + lon + " " + lat + " " + radius);
		return play();
	}

	public int playTrafficRadarManual(int type, double[] points) {
		StringBuilder sb = new StringBuilder("playTrafficRadarManual " + type);
		if (points != null) {
			for (double p : points) {
				sb.append(' ').append(p);
			}
		}
		calls.add(sb.toString());
		return play();
	}

	private int play() {
		IFrameForTrafficRadar f = frame;
		if (f == null) {
			return 0;
		}
		String text = events.poll();
		if (text == null) {
			return 0;
		}
		f.playNaviSound(text);
		return 1;
	}

	public void requestTrafficRadar(int type, double[] coords) {
		calls.add("requestTrafficRadar " + type + " " + (coords == null ? 0 : coords.length));
	}

	public void setGPSInfor(int type, double lon, double lat, double speed, double bearing, int year,
			int month, int day, int hour, int minute, int second) {
		calls.add("setGPSInfor " + type + " " + lon + " " + lat + " " + speed + " " + bearing + " "
				+ year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
	}

	public int receiveNetData(int requestId, byte[] data, int size) {
		calls.add("receiveNetData " + requestId + " " + size);
		return data != null && size > 0 && size <= data.length ? 1 : 0;
	}

	public void setNetRequestState(int requestId, int state) {
		calls.add("setNetRequestState " + requestId + " " + state);
	}
}
