package com.autonavi.stubserver;

/*
 * Stand-in for the app's servers, which can't be reached here: a small HTTP server on 127.0.0.1 that
 * answers the endpoints the app's code calls (navconfig.ServerUrls), computed from the request and from
 * the small data file server/cities.txt. Runs and tests start it and point the app at it through the
 * system property navi.server.base. It grows part by part; an endpoint it doesn't know answers 404.
 *
 * Endpoints:
 *   POST /nis/dataupdate   city data list (gzip JSON): the cities of cities.txt, with the versions the
 *                          request's "mapvlist" lacks as not matching
 *   GET  /data/NAME.zip    a city's data package, made from its row (entries data/chn/NAME/...),
 *                          sent in PIECES pieces with PIECE_PAUSE ms between them, as a slow line
 *                          brings it; /data/base.zip is the base resource package (navi/res_version,
 *                          the network config naming the traffic server), sent at once
 *                          (brokenZip, wrongMd5: packages served damaged; held: packages held back
 *                          for a while; newer: cities whose next version comes out once a data list
 *                          request reports holding their current one)
 *   POST /nis/apkversion   software version check: an update when the request's apkv is below
 *                          the server's APK_VERSION
 *
 * What a run sets (system properties, e.g. mvn ... -Dserver.softversion=71): server.softversion (the
 * version offered, APK_VERSION), server.newer, server.brokenzip, server.wrongmd5, server.held (city
 * spells, comma separated, for the sets of the same names), server.piecepause (PIECE_PAUSE).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviStubServer {
	public static final String PROPERTY = "navi.server.base";
	/** The version the server offers; an app whose apkv is lower is told to update. */
	public static int APK_VERSION = Integer.getInteger("server.softversion", 70);
	/** A city package comes in this many pieces, this many milliseconds apart. */
	static final int PIECES = 10;
	static final int PIECE_PAUSE = Integer.getInteger("server.piecepause", 300);
	public static String BASE_RES_VERSION = "3";
	/** Resource folder of the screen resolution, as the last data list request named it. */
	private String resolution = "800x480";

	/** One row of cities.txt. */
	public static class City {
		public int adcode;
		public int province;
		public String nameZh, nameEn, nameFt, spell, version;
	}

	/** A part's endpoints (one class per part, beside this one): answers a request it knows, returns true. */
	public interface Endpoints {
		boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException, JSONException;
	}

	/** The parts' endpoints, asked in turn for a path the server itself doesn't answer. */
	static final Endpoints[] PARTS = {
		new SkinEndpoints(),
		new FeedbackEndpoints(),
		new SearchEndpoints(),
		new CarOwnerEndpoints(),
		new CitydataEndpoints(),
		new AccountEndpoints(),
		new NoticeEndpoints(),
		new TrafficEndpoints(),
		new LocationEndpoints(),
		new StatisticsEndpoints(),
		new V6FeedbackEndpoints(),
		new AvoidEndpoints(),
		new WeatherEndpoints(),
		new OldEndpoints(),
	};

	private final HttpServer server;
	public final String base;
	public final List<City> cities = new ArrayList<City>();
	public final List<String> requests = new ArrayList<String>();
	/** Spells of cities whose package is served cut in half (listed with the MD5 of what is served). */
	public final Set<String> brokenZip = spells("server.brokenzip");
	/** Spells of cities listed with an MD5 that isn't the one of their package. */
	public final Set<String> wrongMd5 = spells("server.wrongmd5");
	/** Spells of cities whose package is held back (the request waits, 30 s at most) while they stay in the set. */
	public final Set<String> held = java.util.Collections.synchronizedSet(spells("server.held"));
	/**
	 * Spells of cities whose next version (last number plus one) comes out when a data list request
	 * names their current version among the device's; the versions they had stay known.
	 */
	public final Set<String> newer = spells("server.newer");
	private final Set<String> oldVersions = new HashSet<String>();

	private NaviStubServer() throws IOException {
		server = bind();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		loadCities();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					dispatch(ex);
				} catch (JSONException e) {
					send(ex, 400, e.toString().getBytes(StandardCharsets.UTF_8), false);
				} finally {
					ex.close();
				}
			}
		});
	}

	/**
	 * The port of the server started before in this JVM, while it is free again: the app keeps the
	 * address it read first in its static fields (ServerUrls), so a later test's server must answer
	 * there. Otherwise a free port.
	 */
	private static HttpServer bind() throws IOException {
		String prev = System.getProperty(PROPERTY);
		if (prev != null && prev.startsWith("http://127.0.0.1:")) {
			try {
				int port = Integer.parseInt(prev.substring("http://127.0.0.1:".length()));
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (IOException e) {
				// taken by something else: a new port
			} catch (NumberFormatException e) {
				// not one of ours
			}
		}
		return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	}

	/** Starts a server on a free port and points the app at it. */
	public static NaviStubServer start() {
		try {
			NaviStubServer s = new NaviStubServer();
			s.server.start();
			System.setProperty(PROPERTY, s.base);
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** The city spells a run gives in a system property, comma separated. */
	private static Set<String> spells(String property) {
		Set<String> out = new HashSet<String>();
		for (String s : System.getProperty(property, "").split(",")) {
			if (s.trim().length() > 0) {
				out.add(s.trim());
			}
		}
		return out;
	}

	private void loadCities() throws IOException {
		for (String[] f : rows("/server/cities.txt")) {
			City c = new City();
			c.adcode = Integer.parseInt(f[0]);
			c.province = Integer.parseInt(f[1]);
			c.nameZh = f[2];
			c.nameEn = f[3];
			c.nameFt = f[4];
			c.spell = f[5];
			c.version = f[6];
			cities.add(c);
		}
	}

	/** The rows of a tab-separated data file of the server, without its comments (#) and blank lines. */
	static List<String[]> rows(String resource) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader r = new BufferedReader(new InputStreamReader(
				NaviStubServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8));
		String line;
		while ((line = r.readLine()) != null) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				rows.add(line.split("\t"));
			}
		}
		r.close();
		return rows;
	}

	private void dispatch(HttpExchange ex) throws IOException, JSONException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		synchronized (requests) {
			requests.add(ex.getRequestMethod() + " " + path);
		}
		if (path.equals("/nis/dataupdate")) {
			JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
			send(ex, 200, dataList(req).toString().getBytes(StandardCharsets.UTF_8), true);
		} else if (path.equals("/data/base.zip")) {
			sendFile(ex, baseZip());
		} else if (path.startsWith("/data/") && path.endsWith(".zip")) {
			City c = bySpell(path.substring(6, path.length() - 4));
			if (c == null) {
				send(ex, 404, new byte[0], false);
			} else {
				for (int wait = 0; held.contains(c.spell) && wait < 1500; wait++) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						break;
					}
				}
				sendFile(ex, cityZip(c), PIECES);
			}
		} else if (path.equals("/nis/apkversion")) {
			JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
			send(ex, 200, apkVersion(req).toString().getBytes(StandardCharsets.UTF_8), false);
		} else {
			for (Endpoints part : PARTS) {
				if (part.answer(this, ex, path, body)) {
					return;
				}
			}
			send(ex, 404, new byte[0], false);
		}
	}

	public City bySpell(String spell) {
		for (City c : cities) {
			if (c.spell.equals(spell)) {
				return c;
			}
		}
		return null;
	}

	/** The data list: provinces with their cities; local versions the server no longer has don't match. */
	JSONObject dataList(JSONObject req) throws JSONException {
		JSONObject svc = req.optJSONObject("svccont");
		if (svc != null && svc.optString("resolution").length() > 0) {
			resolution = svc.optString("resolution");
		}
		JSONArray local = svc == null ? null : svc.optJSONArray("mapvlist");
		List<String> versions = new ArrayList<String>();
		for (int i = 0; local != null && i < local.length(); i++) {
			versions.add(local.optString(i));
		}
		for (City c : cities) {
			if (newer.contains(c.spell) && versions.contains(c.version)) {
				newer.remove(c.spell);
				oldVersions.add(c.version);
				int dot = c.version.lastIndexOf('.');
				c.version = c.version.substring(0, dot + 1) + (Integer.parseInt(c.version.substring(dot + 1)) + 1);
			}
		}
		List<String> known = new ArrayList<String>(oldVersions);
		for (City c : cities) {
			if (!c.version.equals("-")) {
				known.add(c.version);
			}
		}
		JSONArray nomatch = new JSONArray();
		for (String v : versions) {
			if (v.length() > 0 && !known.contains(v)) {
				nomatch.put(v);
			}
		}
		Map<Integer, JSONObject> provinces = new LinkedHashMap<Integer, JSONObject>();
		JSONArray list = new JSONArray();
		for (City c : cities) {
			if (c.version.equals("-")) {
				continue;
			}
			byte[] zip = cityZip(c);
			JSONObject city = names(new JSONObject(), c.nameZh, c.nameEn, c.nameFt)
					.put("adcode", c.adcode).put("version", c.version).put("updatetype", 0)
					.put("all_url", c.spell + ".zip").put("all_size", zip.length)
					.put("all_unzipsize", zip.length).put("all_md5", md5(wrongMd5.contains(c.spell) ? new byte[0] : zip));
			if (c.province == 0) {
				list.put(city);
				continue;
			}
			JSONObject p = provinces.get(c.province);
			if (p == null) {
				City head = byAdcode(c.province);
				p = names(new JSONObject(), head.nameZh, head.nameEn, head.nameFt)
						.put("adcode", head.adcode).put("size", 0).put("unzip_size", 0)
						.put("citys", new JSONArray());
				provinces.put(c.province, p);
				list.put(p);
			}
			p.getJSONArray("citys").put(city);
			p.put("size", p.getInt("size") + zip.length).put("unzip_size", p.getInt("unzip_size") + zip.length);
		}
		byte[] baseZip = baseZip();
		JSONObject desc = new JSONObject().put("zw", "地图数据").put("yw", "Map data").put("ft", "地圖數據");
		JSONObject baseres = names(new JSONObject(), "基础资源", "Base resources", "基礎資源")
				.put("version", BASE_RES_VERSION).put("updatetype", 0).put("status", 0)
				.put("updatedesc", desc).put("all_url", base + "/data/base.zip")
				.put("all_size", baseZip.length).put("all_unzipsize", baseZip.length).put("all_md5", md5(baseZip));
		JSONObject out = new JSONObject();
		out.put("response", new JSONObject().put("rspcode", "0000"));
		out.put("svccont", new JSONObject().put("mapv", "1").put("status", 0).put("updatedesc", desc)
				.put("nomatchs", nomatch).put("baseurl", base + "/data/").put("baseres", baseres)
				.put("provinces", list));
		return out;
	}

	private City byAdcode(int adcode) {
		for (City c : cities) {
			if (c.adcode == adcode) {
				return c;
			}
		}
		throw new IllegalStateException("no row for province " + adcode);
	}

	private static JSONObject names(JSONObject o, String zh, String en, String ft) throws JSONException {
		return o.put("name_zh", zh).put("name_en", en).put("name_ft", ft);
	}

	JSONObject apkVersion(JSONObject req) throws JSONException {
		int apkv = req.optInt("apkv", 0);
		JSONObject out = new JSONObject().put("respcode", "0000").put("respdesc", "ok");
		if (apkv < APK_VERSION) {
			out.put("update", 1).put("status", 0).put("apkv", APK_VERSION)
					.put("apkurl", base + "/data/autonavi.apk").put("apklen", CitydataEndpoints.apk().length)
					.put("updatedesc", "新版本 " + APK_VERSION);
		} else {
			out.put("update", 0);
		}
		return out;
	}

	/** A city's package: its data folder with one file that names the city and its version. */
	public byte[] cityZip(City c) {
		byte[] zip = zip("data/chn/" + c.spell + "/" + c.spell + ".dat", c.adcode + "\t" + c.spell + "\t" + c.version);
		return brokenZip.contains(c.spell) ? Arrays.copyOf(zip, zip.length / 2) : zip;
	}

	/**
	 * The base resource package: the folders and files whose presence the app checks for complete
	 * base data, with the resource folder of the screen resolution the last data list asked for.
	 */
	public byte[] baseZip() {
		return zip("navi/res_version", BASE_RES_VERSION, "navi/map_v.dat", "1", "navi/TTS/Resource.irf", "tts",
				"data/download/", null, "data/download/NetConfig.txt", TrafficEndpoints.netConfig(base), "data/overall/", null, "data/chn/overall/", null,
				"res/" + resolution + "/res.dat", resolution);
	}

	private static byte[] zip(String... entries) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ZipOutputStream zo = new ZipOutputStream(bo);
			for (int i = 0; i < entries.length; i += 2) {
				ZipEntry e = new ZipEntry(entries[i]);
				e.setTime(0);
				zo.putNextEntry(e);
				if (entries[i + 1] != null) {
					zo.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				}
				zo.closeEntry();
			}
			zo.close();
			return bo.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String md5(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A whole file, or its tail from a "Range: bytes=N-" header. */
	static void sendFile(HttpExchange ex, byte[] data) throws IOException {
		sendFile(ex, data, 1);
	}

	/** The same, in the given number of pieces with PIECE_PAUSE between them. */
	static void sendFile(HttpExchange ex, byte[] data, int pieces) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from >= data.length) {
				send(ex, 416, new byte[0], false);
				return;
			}
			byte[] rest = new byte[data.length - from];
			System.arraycopy(data, from, rest, 0, rest.length);
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			sendPieces(ex, 206, rest, pieces);
			return;
		}
		sendPieces(ex, 200, data, pieces);
	}

	private static void sendPieces(HttpExchange ex, int code, byte[] body, int pieces) throws IOException {
		if (pieces <= 1 || body.length < pieces) {
			send(ex, code, body, false);
			return;
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		try {
			for (int k = 0; k < pieces; k++) {
				if (k > 0) {
					Thread.sleep(PIECE_PAUSE);
				}
				int from = body.length * k / pieces, to = body.length * (k + 1) / pieces;
				out.write(body, from, to - from);
				out.flush();
			}
			out.close();
		} catch (InterruptedException e) {
			// the server stops
		} catch (IOException e) {
			// the app stopped the download (paused) and closed the connection
		}
	}

	static void send(HttpExchange ex, int code, byte[] body, boolean gzip) throws IOException {
		if (gzip) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GZIPOutputStream go = new GZIPOutputStream(bo);
			go.write(body);
			go.close();
			body = bo.toByteArray();
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}
}
