package com.autonavi.stubserver;

/*
 * Stand-in for the car-owner plugin server, which can't be reached here (part of NaviStubServer).
 * Its catalogue is server/carowner/plugins.txt; each plugin's package is a zip made from its row:
 * a folder named by the service id with a plugin.xml description and an index.html page. A package
 * carries no plugin key (none is made), so the host's key check refuses what it downloads.
 *
 * Endpoints (stubs/ENDPOINTS.md, "car-owner"):
 *   POST /nis/carowner   XML, told apart by activitycode:
 *                        0004 home-screen info: the pinned (vip) plugins, and the rows of the plugins
 *                             the request says the device has; more=1 while other plugins remain
 *                        0005 "more" list: the other plugins (not pinned, not in the request), paged
 *                             by the request's page and size, with totalcount
 *                        0002 one plugin's detail (the request's serviceid); rspcode 0001 if unknown
 *   GET  /nis/serviceitem?type=maplayer  the map layer plugins of server/carowner/layers.txt (UTF-8 XML)
 *   GET  /plugins/ID.zip the plugin's package (a layer's: its description at the top, for the layer
 *                        interface); one whose id is in DAMAGED comes with its last byte
 *                        changed, so it no longer matches the MD5 the lists give
 * Replies are GBK-encoded XML, as the app reads them.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CarOwnerEndpoints implements NaviStubServer.Endpoints {
	private static final Charset GBK = Charset.forName("GBK");

	/** One row of the catalogue. */
	static class Plugin {
		String serviceid, zw, ft, yw;
		int versioncode, form, vip;
		boolean layer;
	}

	private final List<Plugin> catalogue = new ArrayList<Plugin>();
	private final List<Plugin> layers = new ArrayList<Plugin>();
	/** Service ids whose packages the server sends damaged (set by a test). */
	public static final List<String> DAMAGED = new ArrayList<String>();

	public CarOwnerEndpoints() {
		read("/server/carowner/plugins.txt", false);
		read("/server/carowner/layers.txt", true);
	}

	private void read(String file, boolean layers) {
		try {
			for (String[] f : NaviStubServer.rows(file)) {
				Plugin p = new Plugin();
				p.serviceid = f[0];
				p.versioncode = Integer.parseInt(f[1]);
				p.zw = f[2];
				p.ft = f[3];
				p.yw = f[4];
				if (layers) {
					p.layer = true;
					this.layers.add(p);
				} else {
					p.form = Integer.parseInt(f[5]);
					p.vip = Integer.parseInt(f[6]);
					catalogue.add(p);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (path.equals("/nis/carowner")) {
			String req = new String(body, StandardCharsets.UTF_8);
			String code = leaf(req, "activitycode");
			String reply;
			if ("0004".equals(code)) {
				reply = local(server, req);
			} else if ("0005".equals(code)) {
				reply = more(server, req);
			} else if ("0002".equals(code)) {
				reply = detail(server, req);
			} else {
				reply = head("0002", "unknown activitycode") + "</opg>";
			}
			NaviStubServer.send(ex, 200, reply.getBytes(GBK), false);
			return true;
		}
		if (path.equals("/nis/serviceitem") && String.valueOf(ex.getRequestURI().getQuery()).contains("type=maplayer")) {
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><response><rspcode>0000"
					+ "</rspcode><repdesc>ok</repdesc></response><svccont><service>");
			for (Plugin p : layers) {
				b.append(item(server, p, 0, false));
			}
			b.append("</service></svccont></opg>");
			NaviStubServer.send(ex, 200, b.toString().getBytes(StandardCharsets.UTF_8), false);
			return true;
		}
		if (path.startsWith("/plugins/") && path.endsWith(".zip")) {
			Plugin p = byId(path.substring(9, path.length() - 4));
			if (p == null) {
				NaviStubServer.send(ex, 404, new byte[0], false);
			} else {
				byte[] zip = pack(p);
				if (DAMAGED.contains(p.serviceid)) {
					zip[zip.length - 1] ^= 1;
				}
				NaviStubServer.sendFile(ex, zip);
			}
			return true;
		}
		return false;
	}

	private String local(NaviStubServer server, String req) {
		String service = section(req, "service");
		List<String> has = leaves(service, "serviceid");
		List<String> versions = leaves(service, "versioncode");
		StringBuilder b = new StringBuilder(head("0000", "ok")).append("<svccont><service>");
		boolean more = false;
		for (Plugin p : catalogue) {
			int k = has.indexOf(p.serviceid);
			if (p.vip == 1 || k >= 0) {
				b.append(item(server, p, k < 0 ? 1 : status(p, versions.get(k)), true));
			} else {
				more = true;
			}
		}
		b.append("</service><more>").append(more ? 1 : 0).append("</more></svccont></opg>");
		return b.toString();
	}

	private String more(NaviStubServer server, String req) {
		List<String> shown = leaves(section(req, "service"), "serviceid");
		int page = number(leaf(req, "page"), 1);
		int size = number(leaf(req, "size"), 10);
		List<Plugin> rest = new ArrayList<Plugin>();
		for (Plugin p : catalogue) {
			if (p.vip != 1 && !shown.contains(p.serviceid)) {
				rest.add(p);
			}
		}
		StringBuilder b = new StringBuilder(head("0000", "ok")).append("<svccont><totalcount>")
				.append(rest.size()).append("</totalcount><service>");
		for (int i = (page - 1) * size; i >= 0 && i < rest.size() && i < page * size; i++) {
			b.append(item(server, rest.get(i), 1, false));
		}
		return b.append("</service></svccont></opg>").toString();
	}

	private String detail(NaviStubServer server, String req) {
		Plugin p = byId(leaf(req, "serviceid"));
		if (p == null) {
			return head("0001", "no such service") + "</opg>";
		}
		return head("0000", "ok") + "<svccont>" + item(server, p, status(p, leaf(req, "versioncode")), false).replace("<item>", "<service>")
				.replace("</item>", "<description>" + names(p.zw, p.ft, p.yw) + "</description><usedesc>"
						+ names(p.zw, p.ft, p.yw) + "</usedesc></service>") + "</svccont></opg>";
	}

	/** The device's state of a plugin it has at this version: 1 not there, 3 older, 0 up to date. */
	private static int status(Plugin p, String deviceVersion) {
		int v = number(deviceVersion, 0);
		return v <= 0 ? 1 : v < p.versioncode ? 3 : 0;
	}

	private String item(NaviStubServer server, Plugin p, int status, boolean withVip) {
		byte[] zip = pack(p);
		StringBuilder b = new StringBuilder("<item>");
		b.append("<serviceid>").append(p.serviceid).append("</serviceid>");
		b.append("<versioncode>").append(p.versioncode).append("</versioncode>");
		b.append("<versionname>1.").append(p.versioncode).append("</versionname>");
		b.append("<title>").append(names(p.zw, p.ft, p.yw)).append("</title>");
		b.append("<vendor>").append(names("测试", "測試", "Test")).append("</vendor>");
		b.append("<size>").append(zip.length).append("</size>");
		b.append("<updatedesc>").append(names(p.zw, p.ft, p.yw)).append("</updatedesc>");
		b.append("<servicedesc>").append(names(p.zw, p.ft, p.yw)).append("</servicedesc>");
		b.append("<releasetime>2014-01-01</releasetime>");
		b.append("<form>").append(p.form).append("</form>");
		b.append("<status>").append(status).append("</status>");
		b.append("<iconurl>").append(server.base).append("/plugins/").append(p.serviceid).append(".png</iconurl>");
		b.append("<url>").append(server.base).append("/plugins/").append(p.serviceid).append(".zip</url>");
		if (withVip) {
			b.append("<vip>").append(p.vip).append("</vip>");
		}
		b.append("<md5>").append(NaviStubServer.md5(zip)).append("</md5>");
		return b.append("</item>").toString();
	}

	/** A plugin's package: its folder with the description and the page. */
	byte[] pack(Plugin p) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plugin><package>" + p.serviceid
				+ "</package><version-code>" + p.versioncode + "</version-code><version-name>1." + p.versioncode
				+ "</version-name><form>" + p.form + "</form><file>" + p.serviceid
				+ "</file><entry>index.html</entry><title-cn>" + p.zw + "</title-cn><title-en>" + p.yw
				+ "</title-en><title-tw>" + p.ft + "</title-tw><vendor-cn>测试</vendor-cn><vendor-en>Test</vendor-en>"
				+ "<vendor-tw>測試</vendor-tw></plugin>\n";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + p.zw + "</title></head><body>" + p.zw
				+ "</body></html>\n";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ZipOutputStream zo = new ZipOutputStream(bo);
			String[] entries = p.layer ? new String[] { "plugin.xml", xml.replace("</plugin>",
					"<feature>com.autonavi.xmgd.plugin.interfaces.ILayerPlugin</feature></plugin>") }
					: new String[] { p.serviceid + "/plugin.xml", xml, p.serviceid + "/index.html", html };
			for (int i = 0; i < entries.length; i += 2) {
				ZipEntry e = new ZipEntry(entries[i]);
				e.setTime(0);
				zo.putNextEntry(e);
				zo.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				zo.closeEntry();
			}
			zo.close();
			return bo.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Plugin byId(String id) {
		for (Plugin p : catalogue) {
			if (p.serviceid.equals(id)) {
				return p;
			}
		}
		for (Plugin p : layers) {
			if (p.serviceid.equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static String head(String rspcode, String repdesc) {
		return "<?xml version=\"1.0\"?><opg><response><rspcode>" + rspcode + "</rspcode><repdesc>" + repdesc
				+ "</repdesc></response>";
	}

	private static String names(String zw, String ft, String yw) {
		return "{\"zw\":\"" + zw + "\",\"ft\":\"" + ft + "\",\"yw\":\"" + yw + "\"}";
	}

	private static String section(String xml, String name) {
		int from = xml.indexOf("<" + name + ">");
		int to = xml.indexOf("</" + name + ">");
		return from < 0 || to < from ? "" : xml.substring(from, to);
	}

	private static String leaf(String xml, String name) {
		List<String> all = leaves(xml, name);
		return all.isEmpty() ? null : all.get(0);
	}

	private static List<String> leaves(String xml, String name) {
		List<String> out = new ArrayList<String>();
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		while (m.find()) {
			out.add(m.group(1).trim());
		}
		return out;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return otherwise;
		}
	}
}
