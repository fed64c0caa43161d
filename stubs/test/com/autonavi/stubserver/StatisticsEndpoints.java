package com.autonavi.stubserver;

/*
 * Stand-in for the usage statistics server (controls.StatisticsReporter, ServerUrls.logUrl), which
 * can't be reached here. POST /nis/statistics with the XML report
 * <opg><activitycode>0001</activitycode>..<svccont><info><syscode/><imei/><userid/><adcode/><xy>lon;lat</xy>
 * <version/>..<gdcode/></info></svccont></opg>: keeps it in `reports` and answers <opg><gdcode>N</gdcode></opg>,
 * N = the number of reports of that device so far. A body that is no report gets 400.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsEndpoints implements NaviStubServer.Endpoints {
	/** The reports received, oldest first. */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (!path.equals("/nis/statistics")) {
			return false;
		}
		String xml = new String(body, StandardCharsets.UTF_8);
		String imei = between(xml, "<imei>", "</imei>");
		if (imei == null || between(xml, "<xy>", "</xy>") == null) {
			NaviStubServer.send(ex, 400, new byte[0], false);
			return true;
		}
		int n = 0;
		synchronized (reports) {
			reports.add(xml);
			for (String r : reports) {
				if (imei.equals(between(r, "<imei>", "</imei>"))) {
					n++;
				}
			}
		}
		NaviStubServer.send(ex, 200, ("<opg><gdcode>" + n + "</gdcode></opg>").getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	/** The text between the first start tag and the end tag after it, or null. */
	public static String between(String s, String start, String end) {
		int i = s.indexOf(start);
		int j = i < 0 ? -1 : s.indexOf(end, i);
		return j < 0 ? null : s.substring(i + start.length(), j);
	}
}
