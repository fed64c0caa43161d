package com.autonavi.stubserver;

/*
 * Stand-in for the app's account server (sign-in is a service that isn't rebuilt): it keeps the
 * accounts registered to it while it runs and answers the requests user.GDAccountLogic sends, in the
 * formats of stubs/ENDPOINTS.md ("Account and sync endpoints"). Request bodies with header en=1 are
 * Base64 of DESede/ECB/PKCS5Padding under the account key the app's user.ThreeDes uses.
 *
 *   POST /nis/clientvalidata_v2  a verify code for a phone (JSON): a new code each time, kept per phone;
 *                                1221 when registering a phone that has an account, 1218 when
 *                                resetting one that has none
 *   POST /nis/verifycode         checks the code last given for the phone (JSON, plain body)
 *   POST /nis/user/reg_v2        a new account (XML): 1009 when the name is taken
 *   POST /nis/user/login         1011 for an unknown name or a wrong password; else a new session
 *   POST /nis/user/logout        ends the session
 *   POST /nis/user/nickname      keeps the account's nickname
 *   POST /nis/user/pwdreset_v2   new password when the check code matches the phone's last code
 *   POST /nis/user/bindphone_v2  moves the account to a new phone when the code matches
 *   POST /nis/mileage            adds the km a user's device sends per day; answers the user's today,
 *                                week (7 days) and total, and (ranking=1) the users ranked by total
 *   POST /nis/shorturl           a short link standing for the long one sent
 *   POST /nis/syncdata           keeps a user's list (favorites 0, history 1, safety points 2) by item id:
 *                                each item sent applies its opr: 1 add and 2 update replace the item of
 *                                the same id, 3 delete removes it; answers (gzip) the whole
 *                                list the device should hold; 1029 for a user it doesn't know
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountEndpoints implements NaviStubServer.Endpoints {
	/** The account key of the app's user.ThreeDes (24 bytes). */
	private static final byte[] KEY = "navi-account-3des-key-24".getBytes(StandardCharsets.US_ASCII);

	/** One account: name (phone), password, id, session, nickname. */
	public static class Account {
		public String username, pwd, userid, sid = "", nickname = "";
	}

	/** Accounts by user name, kept while the server runs. */
	public static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** The verify code last sent to each phone (what the phone's owner would read in a text message). */
	public static final Map<String, String> codes = new HashMap<String, String>();
	/** The last verify code texted, to whichever phone: what a run's device reads ($SMS in a type: step). */
	public static volatile String texted;
	private static int serial;
	/** The synced lists: "userid/type" → item id → the item's XML (<poi>…</poi>), in the order first sent. */
	public static final Map<String, java.util.LinkedHashMap<String, String>> syncLists = new HashMap<String, java.util.LinkedHashMap<String, String>>();
	/** Km uploaded per user id and day (yyyy-MM-dd). */
	public static final Map<String, TreeMap<String, Integer>> mileage = new HashMap<String, TreeMap<String, Integer>>();

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
		String text = new String(body, StandardCharsets.UTF_8);
		if ("1".equals(ex.getRequestHeaders().getFirst("en"))) {
			text = decrypt(text);
		}
		synchronized (accounts) {
			if (path.equals("/nis/clientvalidata_v2")) {
				JSONObject svc = new JSONObject(text).getJSONObject("svccont");
				String phone = decrypt(svc.getString("phone"));
				String action = svc.optString("actiontype");
				if ("register".equals(action) && accounts.containsKey(phone)) {
					json(ex, "1221", "phone has an account", "");
				} else if ("resetpwd".equals(action) && !accounts.containsKey(phone)) {
					json(ex, "1218", "no account for this phone", "");
				} else {
					String code = String.valueOf(100000 + (++serial * 7919) % 900000);
					codes.put(phone, code);
					texted = code;
					System.out.println("[account server] text message to " + phone + ": verify code " + code);
					json(ex, "0000", "code sent", code);
				}
			} else if (path.equals("/nis/verifycode")) {
				JSONObject svc = new JSONObject(text).getJSONObject("svccont");
				String phone = decrypt(svc.getString("phone"));
				if (svc.getString("checkcode").equals(codes.get(phone))) {
					json(ex, "0000", "验证码正确", "");
				} else {
					json(ex, "1035", "验证码错误", "");
				}
			} else if (path.equals("/nis/user/reg_v2")) {
				String name = field(text, "username");
				if (accounts.containsKey(name)) {
					xml(ex, 1009, "");
				} else {
					Account a = new Account();
					a.username = name;
					a.pwd = decrypt(field(text, "pwd"));
					a.userid = "U" + (1000 + accounts.size());
					a.sid = "S" + (++serial);
					accounts.put(name, a);
					xml(ex, 0, "<sid>" + a.sid + "</sid><userid>" + a.userid + "</userid>");
				}
			} else if (path.equals("/nis/user/login")) {
				Account a = accounts.get(field(text, "username"));
				if (a == null || !a.pwd.equals(decrypt(field(text, "pwd")))) {
					xml(ex, 1011, "");
				} else {
					a.sid = "S" + (++serial);
					xml(ex, 0, "<sid>" + a.sid + "</sid><userid>" + a.userid + "</userid><mobile>" + a.username
							+ "</mobile><nickname>" + a.nickname + "</nickname>");
				}
			} else if (path.equals("/nis/user/logout")) {
				Account a = byId(field(text, "userid"));
				if (a == null) {
					xml(ex, 1029, "");
				} else {
					a.sid = "";
					xml(ex, 0, "");
				}
			} else if (path.equals("/nis/user/nickname")) {
				Account a = byId(field(text, "userid"));
				if (a == null) {
					xml(ex, 1029, "");
				} else {
					a.nickname = field(text, "nickname");
					xml(ex, 0, "");
				}
			} else if (path.equals("/nis/user/pwdreset_v2")) {
				String phone = decrypt(field(text, "username"));
				Account a = accounts.get(phone);
				if (a == null || !field(text, "checkcode").equals(codes.get(phone))) {
					xml(ex, a == null ? 1218 : 1035, "<repdesc>reset refused</repdesc>");
				} else {
					a.pwd = decrypt(field(text, "pwd"));
					xml(ex, 0, "<repdesc>ok</repdesc>");
				}
			} else if (path.equals("/nis/user/bindphone_v2")) {
				Account a = byId(field(text, "userid"));
				String phone = field(text, "newphone");
				if (a == null) {
					xml(ex, 1029, "");
				} else if (accounts.containsKey(phone)) {
					xml(ex, 1040, "");
				} else if (!field(text, "checkcode").equals(codes.get(phone))) {
					xml(ex, 1035, "");
				} else {
					accounts.remove(a.username);
					a.username = phone;
					accounts.put(phone, a);
					xml(ex, 0, "");
				}
			} else if (path.equals("/nis/syncdata")) {
				syncData(ex, text);
			} else if (path.equals("/nis/mileage")) {
				mileage(server, ex, new JSONObject(text));
			} else if (path.equals("/nis/shorturl")) {
				String url = URLDecoder.decode(text.substring(text.indexOf('=') + 1), "UTF-8");
				JSONObject o = new JSONObject().put("response", new JSONObject().put("rspcode", "0000"));
				o.put("svccont", new JSONObject().put("url", server.base + "/s/" + Math.abs(url.hashCode())));
				NaviStubServer.send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), false);
			} else {
				return false;
			}
		}
		return true;
	}

	private static void mileage(NaviStubServer server, HttpExchange ex, JSONObject req) throws IOException, JSONException {
		String userid = req.optString("userid");
		JSONObject o = new JSONObject();
		if (byId(userid) == null) {
			o.put("response", new JSONObject().put("rspcode", "1004").put("rspdesc", "not signed up"));
			NaviStubServer.send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), false);
			return;
		}
		TreeMap<String, Integer> days = mileage.get(userid);
		if (days == null) {
			days = new TreeMap<String, Integer>();
			mileage.put(userid, days);
		}
		JSONArray records = req.optJSONArray("records");
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			Integer had = days.get(r.getString("time"));
			days.put(r.getString("time"), (had == null ? 0 : had) + r.getInt("mileage"));
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar c = Calendar.getInstance();
		String today = f.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -6);
		String weekFrom = f.format(c.getTime());
		int week = 0;
		for (Integer km : days.subMap(weekFrom, true, today, true).values()) {
			week += km;
		}
		JSONObject svc = new JSONObject();
		svc.put("today", days.containsKey(today) ? days.get(today) : 0);
		svc.put("week", week);
		svc.put("total", total(userid));
		svc.put("area", 110000);
		svc.put("areaname", "北京市");
		JSONArray ranking = new JSONArray();
		if (req.optInt("ranking") == 1) {
			java.util.List<Account> all = new java.util.ArrayList<Account>(accounts.values());
			java.util.Collections.sort(all, new java.util.Comparator<Account>() {
				public int compare(Account a, Account b) {
					return total(b.userid) - total(a.userid);
				}
			});
			for (int i = 0; i < all.size(); i++) {
				Account a = all.get(i);
				ranking.put(new JSONObject().put("rank", i + 1).put("name", a.nickname.length() > 0 ? a.nickname : a.username)
						.put("mileage", total(a.userid)));
				if (a.userid.equals(userid)) {
					svc.put("rankfirst", String.valueOf(i + 1));
					svc.put("ranksecond", String.valueOf(i + 1));
				}
			}
		}
		svc.put("firstranking", ranking);
		svc.put("secondranking", ranking);
		svc.put("shareurl", server.base + "/mileage/share?user=" + userid);
		o.put("response", new JSONObject().put("rspcode", "0000").put("rspdesc", ""));
		o.put("svccont", svc);
		NaviStubServer.send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), false);
	}

	private static void syncData(HttpExchange ex, String xml) throws IOException {
		String userid = field(xml, "userid");
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><response>");
		if (byId(userid) == null) {
			out.append("<rspcode>1029</rspcode><rspdesc>not logged in</rspdesc></response></opg>");
		} else {
			Matcher type = Pattern.compile("<list type=\"(\\d+)\"").matcher(xml);
			String key = userid + "/" + (type.find() ? type.group(1) : "0");
			java.util.LinkedHashMap<String, String> list = syncLists.get(key);
			if (list == null) {
				list = new java.util.LinkedHashMap<String, String>();
				syncLists.put(key, list);
			}
			Matcher item = Pattern.compile("<poi>.*?</poi>", Pattern.DOTALL).matcher(xml);
			while (item.find()) {
				if ("3".equals(field(item.group(), "opr"))) {
					list.remove(field(item.group(), "id"));
				} else {
					list.put(field(item.group(), "id"), item.group());
				}
			}
			out.append("<rspcode>0</rspcode><rspdesc></rspdesc></response><svccont><list>");
			for (String poi : list.values()) {
				out.append(poi);
			}
			out.append("</list></svccont></opg>");
		}
		NaviStubServer.send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), true);
	}

	private static int total(String userid) {
		int sum = 0;
		if (mileage.containsKey(userid)) {
			for (Integer km : mileage.get(userid).values()) {
				sum += km;
			}
		}
		return sum;
	}

	/** The account of a user id, or null. */
	public static Account byId(String userid) {
		for (Account a : accounts.values()) {
			if (a.userid.equals(userid)) {
				return a;
			}
		}
		return null;
	}

	static String decrypt(String coded) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(coded.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("not coded with the account key: " + coded, e);
		}
	}

	/** The text of the first element NAME in an XML request ("" when absent). */
	static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">") : "";
	}

	private static void xml(HttpExchange ex, int rspcode, String svccont) throws IOException {
		String s = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><response><rsptype>" + (rspcode == 0 ? "OK" : "FAIL")
				+ "</rsptype><rspcode>" + rspcode + "</rspcode></response><svccont>" + svccont + "</svccont></opg>";
		NaviStubServer.send(ex, 200, s.getBytes(StandardCharsets.UTF_8), false);
	}

	private static void json(HttpExchange ex, String rspcode, String desc, String code) throws IOException, JSONException {
		JSONObject o = new JSONObject();
		o.put("protversion", "1");
		o.put("response", new JSONObject().put("rspcode", rspcode).put("repdesc", desc));
		o.put("svccont", new JSONObject().put("desc", desc).put("identifyCode", code));
		NaviStubServer.send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), false);
	}
}
