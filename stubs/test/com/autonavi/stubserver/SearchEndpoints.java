package com.autonavi.stubserver;

/*
 * Stand-in for the online POI search server, part of the stand-in server (NaviStubServer): answers
 * on this machine from the small data file server/pois.txt.
 *
 *   POST /nis/poisearch   body <og><search>KEYWORD</search>..., answer <response> with <errorcode>,
 *                         <count> and one <poi> (pguid, name, ename, address, tel, x, y, adcode,
 *                         pname, cname, dname) a place of the asked page:
 *                         - with <adcode>: the places whose name or address holds the keyword, in
 *                           that area (100000: the whole country); none there but some elsewhere:
 *                           one <citysuggestion> (name, adcode, resultnum) a city that has them;
 *                         - with <x>, <y> and <range> (a nearby search): the places within range
 *                           metres of the point whose name holds the keyword and whose category is
 *                           the asked one (if any), nearest first.
 *                         An empty keyword with no category answers errorcode 0001.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchEndpoints implements NaviStubServer.Endpoints {
	/** One row of pois.txt. */
	static class Place {
		String id, name, englishName, address, tel, province, city, district, category;
		double lon, lat;
		int adcode;
	}

	private final List<Place> places = new ArrayList<Place>();

	public SearchEndpoints() {
		try {
			for (String[] f : NaviStubServer.rows("/server/pois.txt")) {
				Place p = new Place();
				p.id = f[0];
				p.name = f[1];
				p.englishName = f[2];
				p.address = f[3];
				p.tel = f[4];
				p.lon = Double.parseDouble(f[5]);
				p.lat = Double.parseDouble(f[6]);
				p.adcode = Integer.parseInt(f[7]);
				p.province = f[8];
				p.city = f[9];
				p.district = f[10];
				p.category = f[11];
				places.add(p);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (!path.equals("/nis/poisearch")) {
			return false;
		}
		Map<String, String> req = fields(body);
		String keyword = req.containsKey("search") ? req.get("search").trim().toLowerCase() : "";
		String category = req.containsKey("category") ? req.get("category").trim() : "";
		int size = number(req.get("size"), 10);
		int page = Math.max(1, number(req.get("page"), 1));
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		if (keyword.length() == 0 && category.length() == 0) {
			out.append("<errorcode>0001</errorcode></response>");
			NaviStubServer.send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), false);
			return true;
		}
		List<Place> hits = new ArrayList<Place>();
		if (req.containsKey("x") && req.containsKey("y")) {
			final double x = Double.parseDouble(req.get("x"));
			final double y = Double.parseDouble(req.get("y"));
			double range = number(req.get("range"), 1000);
			for (Place p : places) {
				if (distance(x, y, p) <= range && (keyword.length() == 0 || p.name.toLowerCase().contains(keyword))
						&& (category.length() == 0 || category.startsWith(p.category))) {
					hits.add(p);
				}
			}
			Collections.sort(hits, new Comparator<Place>() {
				public int compare(Place a, Place b) {
					return Double.compare(distance(x, y, a), distance(x, y, b));
				}
			});
		} else {
			int adcode = number(req.get("adcode"), 100000);
			Map<Integer, Integer> elsewhere = new LinkedHashMap<Integer, Integer>();
			for (Place p : places) {
				if (p.name.toLowerCase().contains(keyword) || p.address.toLowerCase().contains(keyword)) {
					if (within(p.adcode, adcode)) {
						hits.add(p);
					} else {
						int city = p.adcode / 100 * 100;
						elsewhere.put(city, elsewhere.containsKey(city) ? elsewhere.get(city) + 1 : 1);
					}
				}
			}
			if (hits.isEmpty() && !elsewhere.isEmpty()) {
				out.append("<errorcode>0000</errorcode><count>0</count>");
				for (Map.Entry<Integer, Integer> e : elsewhere.entrySet()) {
					Place any = null;
					for (Place p : places) {
						if (p.adcode / 100 * 100 == e.getKey()) {
							any = p;
						}
					}
					out.append("<citysuggestion><name>").append(any.city).append("</name><adcode>").append(e.getKey())
							.append("</adcode><resultnum>").append(e.getValue()).append("</resultnum></citysuggestion>");
				}
				out.append("</response>");
				NaviStubServer.send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), false);
				return true;
			}
		}
		out.append("<errorcode>0000</errorcode><count>").append(hits.size()).append("</count><list>");
		for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
			Place p = hits.get(i);
			out.append("<poi>");
			tag(out, "pguid", p.id);
			tag(out, "name", p.name);
			tag(out, "ename", p.englishName);
			tag(out, "address", p.address);
			tag(out, "tel", p.tel);
			tag(out, "x", String.valueOf(p.lon));
			tag(out, "y", String.valueOf(p.lat));
			tag(out, "adcode", String.valueOf(p.adcode));
			tag(out, "pname", p.province);
			tag(out, "cname", p.city);
			tag(out, "dname", p.district);
			out.append("</poi>");
		}
		out.append("</list></response>");
		NaviStubServer.send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	/** An area code holds a place: the whole country, a province (..0000), a city (..00) or the district itself. */
	static boolean within(int place, int area) {
		if (area == 100000 || area == place) {
			return true;
		}
		if (area % 10000 == 0) {
			return place / 10000 == area / 10000;
		}
		return area % 100 == 0 && place / 100 == area / 100;
	}

	static double distance(double lon, double lat, Place p) {
		double k = Math.PI / 180;
		double a = Math.sin((p.lat - lat) * k / 2);
		double b = Math.sin((p.lon - lon) * k / 2);
		double h = a * a + Math.cos(lat * k) * Math.cos(p.lat * k) * b * b;
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static int number(String s, int fallback) {
		try {
			return s == null ? fallback : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void tag(StringBuilder out, String name, String text) {
		out.append('<').append(name).append('>').append(text.replace("&", "&amp;").replace("<", "&lt;"))
				.append("</").append(name).append('>');
	}

	/** The child elements of the request's root, by name. */
	private static Map<String, String> fields(byte[] body) throws IOException {
		Map<String, String> out = new LinkedHashMap<String, String>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
			NodeList list = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					out.put(n.getNodeName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return out;
	}
}
