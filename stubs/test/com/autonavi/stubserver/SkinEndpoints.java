package com.autonavi.stubserver;

/*
 * Stand-in for the skin server (reached at ServerUrls.ownerServiceUrl, /nis/carowner), which can't be
 * reached here. It answers from the small data file server/skins.txt:
 *   POST /nis/carowner, XML request with activitycode 0006: the page of online skins asked for by
 *        <page> and <size> (the skin list of skin.NetSkinLoadLogicImpl), rspcode 0000
 *   POST /nis/carowner, activitycode 0002 with a <serviceid> of skins.txt: that skin's detail, as a
 *        <service> with description and preview pictures (logic.NaviSkinDetailLogicImpl)
 *   GET  /skin/icon/SERVICEID.png   the skin's picture (one small placeholder picture)
 *   GET  /skin/SERVICEID.apk        the skin's package: a zip with its description (assets/plugin.xml:
 *        package, version, file, entry, titles, vendor, the skin feature). It carries no plugin key
 *        (none is made) and no code, so the host's key check refuses it once downloaded.
 * Requests of other activity codes or for other service ids are left to the other parts.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SkinEndpoints implements NaviStubServer.Endpoints {
	private final List<String[]> skins = new ArrayList<String[]>();

	public SkinEndpoints() {
		try {
			skins.addAll(NaviStubServer.rows("/server/skins.txt"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (path.startsWith("/skin/icon/")) {
			NaviStubServer.send(ex, 200, NaviStubServer.readAll(SkinEndpoints.class.getResourceAsStream("/server/skin_icon.png")), false);
			return true;
		}
		if (path.startsWith("/skin/") && path.endsWith(".apk")) {
			String id = path.substring("/skin/".length(), path.length() - ".apk".length());
			for (String[] s : skins) {
				if (s[0].equals(id)) {
					NaviStubServer.send(ex, 200, pack(s), false);
					return true;
				}
			}
			return false;
		}
		if (!path.equals("/nis/carowner")) {
			return false;
		}
		String req = new String(body, StandardCharsets.UTF_8);
		String code = tag(req, "activitycode");
		StringBuilder items = new StringBuilder();
		int total = 0;
		if ("0006".equals(code)) {
			int page = Math.max(1, number(tag(req, "page"), 1));
			int size = Math.max(1, number(tag(req, "size"), 10));
			total = skins.size();
			for (int k = (page - 1) * size; k < Math.min(total, page * size); k++) {
				item(items, server, skins.get(k));
			}
		} else if ("0002".equals(code)) {
			String id = tag(req, "serviceid");
			for (String[] s : skins) {
				if (s[0].equals(id)) {
					item(items, server, s);
					// the detail reply holds the skin as a service, with its description and previews
					items.replace(0, "<item>".length(), "<service>");
					items.setLength(items.length() - "</item>".length());
					items.append("<description>").append(text(s[6])).append("</description><usedesc>").append(text(s[6]))
							.append("</usedesc><preview>[\"").append(server.base).append("/skin/icon/").append(s[0])
							.append(".png\"]</preview></service>");
					total = 1;
				}
			}
			if (total == 0) {
				return false;
			}
		} else {
			return false;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><rspcode>0000</rspcode><repdesc>ok</repdesc>"
				+ "<totalcount>" + total + "</totalcount><list>" + items + "</list></opg>";
		NaviStubServer.send(ex, 200, xml.getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	private static void item(StringBuilder b, NaviStubServer server, String[] s) {
		b.append("<item><serviceid>").append(s[0]).append("</serviceid><versioncode>").append(s[1])
				.append("</versioncode><versionname>").append(s[2]).append("</versionname>")
				.append("<title>").append(text(s[3])).append("</title><vendor>").append(text(s[4]))
				.append("</vendor><size>").append(s[5]).append("</size><warning>").append(text(""))
				.append("</warning><updatedesc>").append(text(s[6])).append("</updatedesc><servicedesc>")
				.append(text(s[6])).append("</servicedesc><releasetime>2014-01-01</releasetime><status>0</status>")
				.append("<iconurl>").append(server.base).append("/skin/icon/").append(s[0]).append(".png</iconurl>")
				.append("<url>").append(server.base).append("/skin/").append(s[0]).append(".apk</url>")
				.append("<vip>").append(s[7]).append("</vip><md5></md5></item>");
	}

	/** A skin's package: its description only. */
	private static byte[] pack(String[] s) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plugin><package>" + s[0] + "</package><version-code>"
				+ s[1] + "</version-code><version-name>" + s[2] + "</version-name><form>0</form><file>" + s[0] + "."
				+ s[1] + ".jar</file><entry>" + s[0] + ".SkinPlugin</entry><title-cn>" + s[3] + "</title-cn><title-en>"
				+ s[8] + "</title-en><title-tw>" + s[3] + "</title-tw><vendor-cn>" + s[4] + "</vendor-cn><vendor-en>"
				+ s[4] + "</vendor-en><vendor-tw>" + s[4]
				+ "</vendor-tw><feature>com.autonavi.xmgd.plugin.interfaces.ISkinPlugin</feature></plugin>\n";
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream zo = new ZipOutputStream(bo);
		ZipEntry e = new ZipEntry("assets/plugin.xml");
		e.setTime(0);
		zo.putNextEntry(e);
		zo.write(xml.getBytes(StandardCharsets.UTF_8));
		zo.closeEntry();
		zo.close();
		return bo.toByteArray();
	}

	/** A text in the three languages the client reads (zw, yw, ft), as JSON. */
	private static String text(String t) {
		String q = t.replace("\\", "\\\\").replace("\"", "\\\"");
		return "{\"zw\":\"" + q + "\",\"yw\":\"" + q + "\",\"ft\":\"" + q + "\"}";
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}
}
