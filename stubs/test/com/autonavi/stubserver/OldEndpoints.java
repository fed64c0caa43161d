package com.autonavi.stubserver;

/*
 * Stand-in for the old version's licence server (tocustomer.AuthHandler), which can't be reached
 * here. It takes the XML requests <opg><processtime/>..<svccont><info><udid/>..</info></svccont></opg>
 * (GBK) and always refuses, as a licence check must without the maker's server:
 *   POST /navisoftware/try.do       trial: rspcode 1025 (the trial has ended), endtime = the
 *                                   request's processtime;
 *   POST /navisoftware/qdactive.do  serial number: rspcode 1012 (not a valid serial number).
 * Replies are GBK and carry the request's processtime; the requests are kept in "received".
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldEndpoints implements NaviStubServer.Endpoints {
	private static final Charset GBK = Charset.forName("GBK");
	/** The licence requests taken, as sent. */
	public static final List<String> received = new ArrayList<String>();

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		boolean trial = path.equals("/navisoftware/try.do");
		if (!trial && !path.equals("/navisoftware/qdactive.do")) {
			return false;
		}
		String request = new String(body, GBK);
		synchronized (received) {
			received.add(request);
		}
		Matcher m = Pattern.compile("<processtime>([0-9]*)</processtime>").matcher(request);
		String time = m.find() ? m.group(1) : "";
		String reply = "<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><processtime>" + time + "</processtime>"
				+ "<svccont><rspcode>" + (trial ? "1025" : "1012") + "</rspcode>"
				+ (trial ? "<endtime>" + time + "</endtime>" : "") + "</svccont></opg>";
		NaviStubServer.send(ex, 200, reply.getBytes(GBK), false);
		return true;
	}
}
