package com.autonavi.stubserver;

/*
 * Stand-in for the old version's server, which can't be reached here: its licence endpoints
 * (tocustomer.AuthHandler), its software version check (navigator.Update) and its user data
 * (navigator.UserData). It takes the XML requests <opg><activitycode/><processtime/>..<svccont><info>
 * ..</info></svccont></opg>.
 * The licence endpoints (GBK) always refuse, as a licence check must without the maker's server:
 *   POST /navisoftware/try.do       trial: rspcode 1025 (the trial has ended), endtime = the
 *                                   request's processtime;
 *   POST /navisoftware/qdactive.do  serial number: rspcode 1012 (not a valid serial number).
 * Replies are GBK and carry the request's processtime; the requests are kept in "received".
 *   POST /navisoftware/version.do   software version of the request's channel_os: rsptype ok and,
 *                                   when a run names a version (-Dserver.oldversion=8.0.0.1, field
 *                                   VERSION; unset: none, the app is up to date), an <info> apk with
 *                                   that version, its package's address and length, and an <info> map
 *                                   with the map data version it needs (-Dserver.oldmap, field
 *                                   MAP_VERSION; by default V1.0.0.1, the stand-in engine's data);
 *                                   the app compares the version with its own;
 *   GET  /navisoftware/download/CHANNEL/VERSION.apk
 *                                   that version's package: a small zip naming the version and
 *                                   channel (no real application inside);
 *   POST /navisoftware/userreg.do   user data of the request's udid: activitycode 0002 gives the
 *                                   name and password kept for it (empty before any), 0003 keeps the
 *                                   request's name and password and gives them back, or rspcode 1022
 *                                   when another udid has that name. The app writes its text in GBK,
 *                                   as its prolog says, and reads the reply in it: the name and password
 *                                   are kept as the bytes sent and given back in the request's form.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OldEndpoints implements NaviStubServer.Endpoints {
	private static final Charset GBK = Charset.forName("GBK");
	/** The licence requests taken, as sent. */
	public static final List<String> received = new ArrayList<String>();
	/** The software version offered (a.b.c.d), or null: no newer package. */
	public static String VERSION = System.getProperty("server.oldversion");
	/** The map data version the offered version needs. */
	public static String MAP_VERSION = System.getProperty("server.oldmap", "V1.0.0.1");
	/** Name and password kept for each udid, as the bytes sent (ISO-8859-1 text). */
	private final Map<String, String[]> users = new HashMap<String, String[]>();

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (path.equals("/navisoftware/version.do")) {
			version(server, ex, new String(body, GBK));
			return true;
		}
		if (path.startsWith("/navisoftware/download/") && path.endsWith(".apk")) {
			String[] f = path.substring("/navisoftware/download/".length(), path.length() - 4).split("/");
			if (f.length != 2 || !f[1].equals(VERSION)) {
				NaviStubServer.send(ex, 404, new byte[0], false);
			} else {
				NaviStubServer.sendFile(ex, apk(f[0], f[1]));
			}
			return true;
		}
		if (path.equals("/navisoftware/userreg.do")) {
			userData(ex, new String(body, StandardCharsets.ISO_8859_1));
			return true;
		}
		boolean trial = path.equals("/navisoftware/try.do");
		if (!trial && !path.equals("/navisoftware/qdactive.do")) {
			return false;
		}
		String request = new String(body, GBK);
		synchronized (received) {
			received.add(request);
		}
		String time = tag(request, "processtime");
		String reply = "<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><processtime>" + time + "</processtime>"
				+ "<svccont><rspcode>" + (trial ? "1025" : "1012") + "</rspcode>"
				+ (trial ? "<endtime>" + time + "</endtime>" : "") + "</svccont></opg>";
		NaviStubServer.send(ex, 200, reply.getBytes(GBK), false);
		return true;
	}

	private void version(NaviStubServer server, HttpExchange ex, String request) throws IOException {
		String channel = tag(request, "channel_os");
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><activitycode>0001</activitycode>"
				+ "<processtime>" + tag(request, "processtime") + "</processtime><svccont><rsptype>ok</rsptype><rspcode>0000</rspcode>");
		if (VERSION != null && channel.length() > 0) {
			reply.append("<info><name>apk</name><ver>").append(VERSION).append("</ver><addr>").append(server.base)
					.append("/navisoftware/download/").append(channel).append('/').append(VERSION).append(".apk</addr><len>")
					.append(apk(channel, VERSION).length).append("</len><dess><item>新版本 ").append(VERSION)
					.append("</item><item>渠道 ").append(channel).append("</item></dess></info>")
					.append("<info><name>map</name><ver>").append(MAP_VERSION).append("</ver><dess><item>地图数据 ")
					.append(MAP_VERSION).append("</item></dess></info>");
		}
		reply.append("</svccont></opg>");
		NaviStubServer.send(ex, 200, reply.toString().getBytes(GBK), false);
	}

	/** A version's package. */
	private static byte[] apk(String channel, String version) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ZipOutputStream zo = new ZipOutputStream(bo);
			ZipEntry e = new ZipEntry("version");
			e.setTime(0);
			zo.putNextEntry(e);
			zo.write((version + "\t" + channel).getBytes(StandardCharsets.UTF_8));
			zo.closeEntry();
			zo.close();
			return bo.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void userData(HttpExchange ex, String request) throws IOException {
		String udid = tag(request, "udid");
		String code = "0000";
		String[] user;
		synchronized (users) {
			if (tag(request, "activitycode").equals("0003")) {
				user = new String[] { unescape(tag(request, "username")), unescape(tag(request, "pwd")) };
				for (Map.Entry<String, String[]> e : users.entrySet()) {
					if (!e.getKey().equals(udid) && e.getValue()[0].equals(user[0])) {
						code = "1022";
					}
				}
				if (code.equals("0000")) {
					users.put(udid, user);
				}
			} else {
				user = users.get(udid);
				if (user == null) {
					user = new String[] { "", "" };
				}
			}
		}
		int prolog = request.startsWith("<?xml") ? request.indexOf("?>") + 2 : 0;
		String reply = request.substring(0, prolog) + "<opg><activitycode>" + tag(request, "activitycode")
				+ "</activitycode><processtime>" + tag(request, "processtime") + "</processtime><svccont>"
				+ "<rsptype>OK</rsptype><rspcode>" + code + "</rspcode>"
				+ (code.equals("0000") ? "<info><udid>" + udid + "</udid><username>" + escape(user[0])
						+ "</username><pwd>" + escape(user[1]) + "</pwd></info>" : "")
				+ "</svccont></opg>";
		NaviStubServer.send(ex, 200, reply.getBytes(StandardCharsets.ISO_8859_1), false);
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
