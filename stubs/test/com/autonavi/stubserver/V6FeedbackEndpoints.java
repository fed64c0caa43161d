package com.autonavi.stubserver;

/*
 * Stand-in for the feedback service as the intermediate version's feedback screens ask it
 * (config.ServerConfig.feedbackUrl, /nis/feedback), which can't be reached here. POST of an XML
 * request <opg><activitycode/>..<svccont><info>..</info></svccont></opg> (not multipart; the
 * multipart form of the data feedback is another part's):
 *   0001 new feedback (navigator.GeneralFeedback): udid, title (the kind), problem, contect; kept
 *        when the problem is not empty (rsptype ok), else rsptype fail, rspcode 1001;
 *   0013 history (FeedbackHistory): the kept feedback of that imei, grouped by kind
 *        (<all type="1|2"><item><id/><name/><datatype/></item></all>);
 *   0014 clear (FeedbackHistory): drops the kept feedback of that imei and kind;
 *   0015 detail (FeedbackDetail): the feedback with that id (its text as comment), or rspcode 1002.
 * Replies are GBK, as the screens decode them.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class V6FeedbackEndpoints implements NaviStubServer.Endpoints {
	/** A feedback kept: its id, device, kind ("1" data of the electronic eyes, "2" software), title and text. */
	public static class Kept {
		public int id;
		public String imei, type, title, text;
	}

	/** The feedback kept, oldest first. */
	public static final List<Kept> kept = new ArrayList<Kept>();
	private static int lastId;

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (!path.equals("/nis/feedback") || (type != null && type.startsWith("multipart/form-data"))) {
			return false;
		}
		String xml = new String(body, StandardCharsets.UTF_8);
		String code = StatisticsEndpoints.between(xml, "<activitycode>", "</activitycode>");
		if (code == null) {
			return false;
		}
		String reply;
		synchronized (kept) {
			if (code.equals("0001")) {
				reply = add(xml);
			} else if (code.equals("0013")) {
				reply = history(text(xml, "imei"));
			} else if (code.equals("0014")) {
				reply = clear(text(xml, "imei"), text(xml, "type"));
			} else if (code.equals("0015")) {
				reply = detail(text(xml, "id"));
			} else {
				reply = fail("1000");
			}
		}
		NaviStubServer.send(ex, 200, reply.getBytes(Charset.forName("GBK")), false);
		return true;
	}

	private static String text(String xml, String tag) {
		String t = StatisticsEndpoints.between(xml, "<" + tag + ">", "</" + tag + ">");
		return t == null ? "" : t.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String ok(String svccont) {
		return "<opg><rsptype>ok</rsptype><rspcode>0000</rspcode>" + svccont + "</opg>";
	}

	private static String fail(String rspcode) {
		return "<opg><rsptype>fail</rsptype><rspcode>" + rspcode + "</rspcode></opg>";
	}

	private String add(String xml) {
		String problem = text(xml, "problem");
		if (problem.trim().length() == 0) {
			return fail("1001");
		}
		Kept k = new Kept();
		k.id = ++lastId;
		k.imei = text(xml, "udid");
		k.type = text(xml, "title").contains("电子狗") ? "1" : "2";
		k.title = problem;
		k.text = text(xml, "contect");
		kept.add(k);
		return ok("");
	}

	private String history(String imei) {
		StringBuilder b = new StringBuilder("<svccont>");
		for (String t : new String[] { "1", "2" }) {
			StringBuilder items = new StringBuilder();
			for (Kept k : kept) {
				if (k.imei.equals(imei) && k.type.equals(t)) {
					items.append("<item><id>").append(k.id).append("</id><name>").append(esc(k.title))
							.append("</name><datatype>").append(t).append("</datatype></item>");
				}
			}
			if (items.length() > 0) {
				b.append("<all type=\"").append(t).append("\">").append(items).append("</all>");
			}
		}
		return ok(b.append("</svccont>").toString());
	}

	private String clear(String imei, String type) {
		for (Iterator<Kept> it = kept.iterator(); it.hasNext();) {
			Kept k = it.next();
			if (k.imei.equals(imei) && k.type.equals(type)) {
				it.remove();
			}
		}
		return ok("");
	}

	private String detail(String id) {
		for (Kept k : kept) {
			if (String.valueOf(k.id).equals(id)) {
				return ok("<svccont><cityname>0</cityname><name>" + esc(k.title) + "</name><address></address>"
						+ "<tel></tel><errtype></errtype><comment>" + esc(k.text) + "</comment>"
						+ "<statusdesc_cn>已受理</statusdesc_cn></svccont>");
			}
		}
		return fail("1002");
	}
}
