package com.autonavi.stubserver;

/*
 * Stand-in for the traffic-radar server (asked by the traffic-radar library through the app's
 * newrttc_v2.HttpRequest), which can't be reached here. POST /traffic/radar with a form body:
 * mode=around&lon=..&lat=..&radius=<m> gives the events of server/traffic.txt within the radius;
 * mode=front&points=lon,lat,... those within 2 km of any point; mode=front&track=lon,lat,... (the
 * car's way, oldest fix first) those within 2 km of its last fix whose bearing from it lies within
 * AHEAD degrees of the way's heading (from its first fix to its last; any bearing while the car
 * hasn't moved). The reply is the UTF-8 text the radar speaks: the events joined, or that the roads
 * are clear. A body without position gets 400; TRAFFIC_OFF makes the server answer 503 (the traffic
 * service is down).
 * Also the engine's real-time traffic (TMC) server, at the address the data folder's network config
 * (netConfig) names: GET /tmc/login?provider=..&userid=..&pwd=..&sid=.. answers "status=0" for the
 * config's user and password, "status=1" otherwise; GET /tmc/traffic?city=CODE answers "city=CODE"
 * and the road sections of server/traffic.txt in that city (lon, lat, road, traffic stream).
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrafficEndpoints implements NaviStubServer.Endpoints {
	/** When true, the traffic service answers 503. */
	public static boolean TRAFFIC_OFF = false;
	static final String CLEAR = "附近道路畅通";
	/** How far (degrees) to either side of the car's heading an event counts as ahead. */
	static final double AHEAD = 45;

	static final String TMC_USER = "navi";
	static final String TMC_PWD = "navi70";

	/** The network config the engine reads from the data folder (data/download/NetConfig.txt). */
	public static String netConfig(String base) {
		return "project=navi\nversion=7.0\n[TMC]\nprotocol=http\nurl=" + base + "/tmc/\nprovider=navi\nuserid="
				+ TMC_USER + "\npwd=" + TMC_PWD + "\n";
	}

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (!path.equals("/traffic/radar") && !path.startsWith("/tmc/")) {
			return false;
		}
		if (TRAFFIC_OFF) {
			NaviStubServer.send(ex, 503, new byte[0], false);
			return true;
		}
		if (path.startsWith("/tmc/")) {
			tmc(ex, path, NoticeEndpoints.query(ex.getRequestURI().getRawQuery()));
			return true;
		}
		Map<String, String> form = NoticeEndpoints.query(new String(body, StandardCharsets.UTF_8));
		List<double[]> points = new ArrayList<double[]>();
		double radius = 2000;
		String track = form.get("track");
		double heading = Double.NaN;
		try {
			if ("around".equals(form.get("mode"))) {
				points.add(new double[] { Double.parseDouble(form.get("lon")), Double.parseDouble(form.get("lat")) });
				radius = Double.parseDouble(form.get("radius"));
			} else {
				String[] p = (track != null ? track : form.get("points")).split(",");
				for (int i = 0; i + 1 < p.length; i += 2) {
					points.add(new double[] { Double.parseDouble(p[i]), Double.parseDouble(p[i + 1]) });
				}
			}
			if (track != null) {
				double[] first = points.get(0), last = points.get(points.size() - 1);
				if (first[0] != last[0] || first[1] != last[1]) {
					heading = bearing(first[0], first[1], last[0], last[1]);
				}
				points.clear();
				points.add(last);
			}
		} catch (RuntimeException e) {
			NaviStubServer.send(ex, 400, new byte[0], false);
			return true;
		}
		StringBuilder text = new StringBuilder();
		for (String[] f : NaviStubServer.rows("/server/traffic.txt")) {
			double lon = Double.parseDouble(f[0]), lat = Double.parseDouble(f[1]);
			for (double[] p : points) {
				if (meters(p[0], p[1], lon, lat) <= radius && (Double.isNaN(heading)
						|| Math.abs((bearing(p[0], p[1], lon, lat) - heading + 540) % 360 - 180) <= AHEAD)) {
					text.append(text.length() > 0 ? "，" : "").append(f[3]);
					break;
				}
			}
		}
		NaviStubServer.send(ex, 200, (text.length() > 0 ? text.toString() : CLEAR).getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	private static void tmc(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String reply;
		if (path.equals("/tmc/login")) {
			reply = TMC_USER.equals(q.get("userid")) && TMC_PWD.equals(q.get("pwd")) ? "status=0" : "status=1";
		} else if (path.equals("/tmc/traffic") && q.get("city") != null) {
			StringBuilder text = new StringBuilder("city=" + q.get("city") + "\n");
			for (String[] f : NaviStubServer.rows("/server/traffic.txt")) {
				if (f.length > 5 && f[4].equals(q.get("city"))) {
					text.append(f[0]).append('\t').append(f[1]).append('\t').append(f[2]).append('\t').append(f[5]).append('\n');
				}
			}
			reply = text.toString();
		} else {
			NaviStubServer.send(ex, 404, new byte[0], false);
			return;
		}
		NaviStubServer.send(ex, 200, reply.getBytes(StandardCharsets.UTF_8), false);
	}

	/** Bearing in degrees (from north, clockwise) from the first point to the second, over a short way. */
	static double bearing(double lon1, double lat1, double lon2, double lat2) {
		return Math.toDegrees(Math.atan2((lon2 - lon1) * Math.cos(Math.toRadians(lat1)), lat2 - lat1));
	}

	/** Great-circle distance in metres. */
	static double meters(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
