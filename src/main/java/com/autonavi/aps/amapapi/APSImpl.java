/*
 * Gathers the phone's radio state (serving cell, signal strength, service state) and its gps and
 * passive fixes through nested listener classes that write straight into this singleton's fields.
 * getLocation turns that state into a JSON request for the location server. A fresh gps fix or a
 * recent cached network fix answers without a server call. A server fix becomes currentLoc, which
 * feeds the motion estimate, the wifi record and the geofence check that sends PendingIntents. A
 * daemon Timer made in init runs the gps watchdog tasks and a periodic offline-data fetch. init
 * must come before getLocation, and destroy unregisters everything and drops the singleton.
 */
package com.autonavi.aps.amapapi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.autonavi.xmgd.navconfig.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import java.util.TimerTask;

/**
 * The network location client behind IAPS. It follows the phone's cell, signal, gps and passive
 * fixes through the listeners below and asks the location server for a fix:
 * POST ServerUrls.defaultUrl, body = the JSON request (see buildRequest), reply JSON
 * {"status":"1","lon":..,"lat":..,"radius":..[,"coord","poiid","desc","speed","xkey","mcell":{lon,lat,radius}]};
 * any other status means no fix.
 */
public class APSImpl implements IAPS {
	/**
	 * destroy sets this back to null, so the next getInstance builds a new object with new
	 * listeners and empty state.
	 */
	private static APSImpl instance = null;

	/**
	 * Null before init and after destroy; getLocation, checkOp, refreshFences and shouldAbortFetch
	 * treat null as "not running".
	 */
	Context context = null;
	int phoneType = 0;
	/**
	 * Set only by CellStateListener when isCellLocationValid passes, and cleared by onServiceLost;
	 * buildRequest reads lac/cid or sid/nid/bid from it.
	 */
	CellLocation cellLocation = null;
	/**
	 * The last signal strength in dBm from CellStateListener, sent as "signal".
	 */
	private int dbm = -113;
	/**
	 * The latest stored gps fix; onGpsUnavailable sets it back to null.
	 */
	Location gpsLocation = null;
	/**
	 * When the fix was received, by LocationUtil.currentTime, not the fix's own time; freshGpsLoc
	 * and the mode 2 watchdog age the fix from this, and 0 means no fix.
	 */
	long gpsLocationTime = 0;
	/**
	 * 0 until the first valid gps fix; it is never reset, so onFirstGpsFix runs at most once per
	 * instance.
	 */
	long firstGpsFixTime = 0;
	Location passiveLocation = new Location("passive");
	boolean isLocationFromSelf = false;
	JSONObject extra = new JSONObject();
	/**
	 * Each PendingIntent maps to its fences, with ids unique within one list because addFence
	 * replaces a duplicate. Every access holds the instance lock, and a list that becomes empty
	 * has its entry removed.
	 */
	Hashtable<PendingIntent, ArrayList<Fence>> fenceMap = new Hashtable<PendingIntent, ArrayList<Fence>>();
	/**
	 * The server's "xkey" from the last fix that carried one; the offline fetch uses it for fences
	 * and the current fix.
	 */
	String offlineKey = null;
	/**
	 * Paired with currentLocTime, the local time at which setCurrent stored it.
	 */
	AmapLoc currentLoc = null;

	private boolean serviceAvailable = true;
	private int gpsStatus = 0;
	private String auth = null;
	private boolean useCache = true;
	private boolean gpsOffset = false;
	private boolean useGps = false;
	private boolean uploadCgi = false;
	private int uploadInterval = 0;
	private boolean motionStopped = false;
	private long currentLocTime = 0;
	private String lastRequest = null;
	/**
	 * The raw scan list read by the last buildRequest, or null when none was read; the wifi record
	 * and the motion estimate use it.
	 */
	private List<ScanResult> lastScan = null;
	private final MotionStateDetector motionDetector = new MotionStateDetector();
	private TelephonyManager telephonyManager;
	private LocationManager locationManager;
	private WifiManager wifiManager;
	private PhoneStateListener phoneListener;
	private GpsStatusListener gpsStatusListener;
	private GpsLocationListener gpsListener;
	private AcceptedGpsListener acceptedGpsListener;
	private PassiveLocationListener passiveListener;
	private Timer timer;

	private APSImpl() {
	}

	/**
	 * Synchronized so that first calls on two threads create only one instance.
	 */
	public static synchronized IAPS getInstance() {
		if (instance == null) {
			instance = new APSImpl();
		}
		return instance;
	}

	@Override
	public void init(Context ctx) {
		// A second init is ignored until destroy nulls context again; a null ctx is ignored.
		if (ctx == null || context != null) {
			return;
		}
		// The application context lives as long as the process, so holding it in the singleton
		// keeps no short-lived component alive.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (telephonyManager != null) {
			phoneType = telephonyManager.getPhoneType();
			// A failed registration, for example a SecurityException without the permission,
			// leaves the field null, and destroy skips null listeners.
			try {
				phoneListener = new CellStateListener(this);
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION
						| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
			} catch (Exception e) {
				phoneListener = null;
			}
		}
		if (locationManager != null) {
			try {
				passiveListener = new PassiveLocationListener(this);
				// The passive provider delivers fixes that others request, every 1000 ms with no
				// distance limit, without starting gps itself.
				locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0, passiveListener);
			} catch (Exception e) {
				passiveListener = null;
			}
		}
		// A daemon thread shared by the offline task and the gps watchdog tasks; destroy cancels
		// it and nulls the field.
		timer = new Timer("aps", true);
		// Offline data around the fences and the current place, every 30 minutes.
		timer.schedule(new OfflineFetchTask(this), 60 * 1000, 30 * 60 * 1000);
	}

	@Override
	public void setAuth(String from) {
		auth = from;
	}

	@Override
	public void setUseCache(boolean iscache) {
		useCache = iscache;
	}

	@Override
	public void openWifiOnce() {
		// startScan only asks for a scan; its results reach the server through getScanResults in a
		// later buildRequest.
		if (wifiManager != null) {
			try {
				wifiManager.startScan();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public synchronized void destroy() {
		// Each registration is undone only when it exists, since init leaves a listener null when
		// its registration fails.
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		if (locationManager != null) {
			if (passiveListener != null) {
				locationManager.removeUpdates(passiveListener);
			}
			// Removes the gps, accepted-gps and status listeners, but only while useGps is true.
			setUseGps(false);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// With context null, getLocation throws, and a running offline task stops at its next
		// shouldAbortFetch check.
		context = null;
		currentLoc = null;
		instance = null;
	}

	@Override
	public void setExtra(JSONObject extra) {
		this.extra = extra == null ? new JSONObject() : extra;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public void setGpsOffset(boolean isAppend) {
		gpsOffset = isAppend;
	}

	@Override
	public void setUseGps(boolean isUseGps) {
		// Without a LocationManager only the flag changes; gpsLocation then stays null, so
		// freshGpsLoc returns null.
		if (locationManager == null) {
			useGps = isUseGps;
			return;
		}
		try {
			// Only a change of state registers or unregisters, so passing true twice does not
			// register twice.
			if (isUseGps && !useGps) {
				gpsListener = new GpsLocationListener(this);
				gpsStatusListener = new GpsStatusListener(this);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
				locationManager.addGpsStatusListener(gpsStatusListener);
				// A gps timer in mode 1: no fix in 30 s counts as gps unavailable.
				if (timer != null) {
					timer.schedule(new GpsTimerTask(this, 1), 30 * 1000);
				}
			} else if (!isUseGps && useGps) {
				// The listeners from the last period with gps on; gpsListener and
				// gpsStatusListener are replaced at the next enable, and acceptedGpsListener is
				// nulled so onFirstGpsFix could register a new one.
				if (gpsListener != null) {
					locationManager.removeUpdates(gpsListener);
				}
				if (acceptedGpsListener != null) {
					locationManager.removeUpdates(acceptedGpsListener);
					acceptedGpsListener = null;
				}
				if (gpsStatusListener != null) {
					locationManager.removeGpsStatusListener(gpsStatusListener);
				}
			}
		} catch (Exception e) {
		}
		// The flag is set even when a registration above threw.
		useGps = isUseGps;
	}

	@Override
	public synchronized AmapLoc getLocation() throws Exception {
		if (context == null) {
			throw new Exception("aps not initialised");
		}
		// A fresh gps fix answers at once.
		AmapLoc gps = useGps ? freshGpsLoc() : null;
		// The gps answer is stored with provider "gps", so the network cache check below never
		// returns it.
		if (gps != null) {
			setCurrent(gps);
			return gps;
		}
		// Only a network fix is cached. Example: stored at 1000 ms and asked at 4000 ms, its age
		// is 3000 ms, and it is returned if Const.cacheTimeoutMs is larger.
		if (useCache && currentLoc != null && "network".equals(currentLoc.getProvider())
				&& LocationUtil.currentTime() - currentLocTime < Const.cacheTimeoutMs) {
			return currentLoc;
		}
		JSONObject request = buildRequest("loc");
		// Kept before the call, so getRequest shows the request even when the call throws.
		lastRequest = request.toString();
		// Network errors, a non-200 answer or a non-JSON body throw to the caller; only a bad
		// status or bad coordinates give null.
		JSONObject reply = callServer(request);
		AmapLoc loc = parseLocation(reply);
		// A failed fix leaves currentLoc and the fences as they were.
		if (loc == null) {
			return null;
		}
		// The key is stored with this fix's coordinates so the offline task can fetch data around
		// it later.
		if (LocationUtil.hasKey(reply, "xkey")) {
			offlineKey = reply.getString("xkey");
			XKeyStore.getInstance().put(offlineKey, loc.getLat(), loc.getLon());
		}
		// setCurrent must come before refreshFences, which reads currentLoc.
		setCurrent(loc);
		WifiScanHelper.record(lastScan, loc);
		refreshFences();
		return loc;
	}

	/** The gps fix while it is fresh, else null. */
	private AmapLoc freshGpsLoc() {
		// The age is counted from receipt; after onGpsUnavailable gpsLocation is null, so this
		// returns null.
		if (!LocationUtil.isValidLocation(gpsLocation)
				|| LocationUtil.currentTime() - gpsLocationTime >= Const.longTimeoutMs) {
			return null;
		}
		AmapLoc loc = new AmapLoc();
		loc.setProvider("gps");
		loc.setLon(gpsLocation.getLongitude());
		loc.setLat(gpsLocation.getLatitude());
		loc.setAccuracy(gpsLocation.getAccuracy());
		loc.setSpeed(gpsLocation.getSpeed());
		loc.setBearing(gpsLocation.getBearing());
		loc.setTime(gpsLocation.getTime());
		return loc;
	}

	private void setCurrent(AmapLoc loc) {
		currentLoc = loc;
		currentLocTime = LocationUtil.currentTime();
	}

	@Override
	public AmapLoc getLastKnownLocation() {
		return currentLoc;
	}

	/**
	 * The last fix, when it was taken within the cache time; null once it is older (there is no
	 * offline data reader here).
	 */
	@Override
	public AmapLoc getOfflineLocation() {
		// Unlike the getLocation cache, this uses Const.maxIntervalMs and accepts a fix from any
		// provider, gps included.
		if (currentLoc != null && LocationUtil.currentTime() - currentLocTime < Const.maxIntervalMs) {
			return currentLoc;
		}
		return null;
	}

	/** 0 working, 1 not initialised, 2 no network, 3 no phone service; other codes are unknown (-1). */
	@Override
	public int checkOp(int code) {
		// Only code 0 is known; every other code answers -1.
		if (code != 0) {
			return -1;
		}
		if (context == null) {
			return 1;
		}
		NetworkInfo info = LocationUtil.getNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return 2;
		}
		// serviceAvailable starts true and changes only through CellStateListener service-state
		// callbacks.
		return serviceAvailable ? 0 : 3;
	}

	@Override
	public int setUpload(boolean useuploadcgi, int intervaluploadcgi) {
		uploadCgi = useuploadcgi;
		uploadInterval = intervaluploadcgi;
		return 0;
	}

	@Override
	public JSONObject offlineReverseGeoCoder(double lon, double lat, int classcode) {
		return null;
	}

	@Override
	public JSONObject geoCoder(String subPoiName) {
		// The server reply is returned as it is, with no status check; any failure, including a
		// JSON or network error, gives null.
		try {
			JSONObject request = buildRequest("geo");
			request.put("name", subPoiName);
			return callServer(request);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public JSONObject reverseGeoCoder(double lon, double lat, int[] classcodes) {
		try {
			JSONObject request = buildRequest("regeo");
			request.put("lon", lon);
			request.put("lat", lat);
			// A null classcodes still sends an empty array, so "classcodes" is always present.
			JSONArray codes = new JSONArray();
			if (classcodes != null) {
				for (int c : classcodes) {
					codes.put(c);
				}
			}
			request.put("classcodes", codes);
			return callServer(request);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public synchronized boolean addFence(Fence fence, PendingIntent intent) {
		// A fence with getExp() -1 never expires; one already past its expiry is refused.
		if (fence == null || intent == null || fence.id == null || isFenceExpired(fence)) {
			return false;
		}
		ArrayList<Fence> fences = fenceMap.get(intent);
		if (fences == null) {
			fences = new ArrayList<Fence>();
			fenceMap.put(intent, fences);
		}
		// The loop runs backwards so removal by index does not skip entries. A fence with the same
		// id is replaced and the new one appended; the status it carries is what refreshFences
		// compares against.
		for (int i = fences.size() - 1; i >= 0; i--) {
			if (fence.id.equals(fences.get(i).id)) {
				fences.remove(i);
			}
		}
		fences.add(fence);
		return true;
	}

	@Override
	public synchronized boolean removeFence(PendingIntent intent) {
		// Drops every fence registered under the intent; false when none were.
		return intent != null && fenceMap.remove(intent) != null;
	}

	@Override
	public synchronized boolean removeFence(List<String> idlist) {
		if (idlist == null) {
			return false;
		}
		boolean removed = false;
		// Removing through the iterator lets emptied entries go during the loop without a
		// ConcurrentModificationException.
		for (Iterator<Map.Entry<PendingIntent, ArrayList<Fence>>> it = fenceMap.entrySet().iterator(); it.hasNext();) {
			ArrayList<Fence> fences = it.next().getValue();
			for (int i = fences.size() - 1; i >= 0; i--) {
				if (idlist.contains(fences.get(i).id)) {
					fences.remove(i);
					removed = true;
				}
			}
			if (fences.isEmpty()) {
				it.remove();
			}
		}
		return removed;
	}

	@Override
	public String getConfig(String key) {
		// Null when the key is absent; otherwise its value as text through optString.
		if (LocationUtil.hasKey(extra, key)) {
			return extra.optString(key);
		}
		return null;
	}

	@Override
	public AmapLoc filter(AmapLoc amaploc, String... keys) {
		// The keys are not used; the shared LocationFilter decides.
		return LocationFilter.getInstance().filter(amaploc);
	}

	@Override
	public String getRequest() {
		return lastRequest;
	}

	/**
	 * The motion estimated from the last fix (a fresh gps fix, else the last network fix) and the
	 * wifi scan of the last request: {"type":MotionType,"confidence":0..100}; null after
	 * stopMotion. The accelerometer estimate can be given through setExtra as "motion"
	 * ("confidence|type", as motionstate.MotionState writes it).
	 */
	@Override
	public synchronized String getMotion() {
		if (motionStopped) {
			return null;
		}
		// Unlike getLocation, this does not check useGps, so a gps fix still fresh after gps was
		// turned off is used.
		AmapLoc loc = freshGpsLoc();
		if (loc == null) {
			loc = currentLoc;
		}
		String input = LocationUtil.hasKey(extra, "motion") ? extra.optString("motion") : null;
		// currentLocTime is passed as the time of the fix, even when the fix is the gps one.
		return motionDetector.estimate(input, loc, lastScan, currentLocTime).toString();
	}

	@Override
	public synchronized void stopMotion() {
		motionStopped = true;
		motionDetector.reset();
	}

	/** What the server needs to place the phone: cell, signal, wifi and network. */
	private JSONObject buildRequest(String type) throws Exception {
		// Reading wifi also resets lastScan, which getLocation and getMotion use later.
		JSONObject jo = new JSONObject();
		jo.put("type", type);
		jo.put("auth", auth == null ? "" : auth);
		jo.put("gpsoffset", gpsOffset ? 1 : 0);
		jo.put("phonetype", phoneType);
		jo.put("signal", dbm);
		String imei = null;
		String operator = null;
		if (telephonyManager != null) {
			// getDeviceId can throw without the phone permission; the request then carries an
			// empty "imei".
			try {
				imei = telephonyManager.getDeviceId();
			} catch (Exception e) {
			}
			operator = telephonyManager.getNetworkOperator();
		}
		jo.put("imei", imei == null ? "" : imei);
		// The first three characters are the mcc and the rest the mnc, for example "12345" gives
		// "123" and "45"; a shorter operator string sends neither.
		if (operator != null && operator.length() >= 5) {
			jo.put("mcc", operator.substring(0, 3));
			jo.put("mnc", operator.substring(3));
		}
		// A null or other cell type sends no cell keys.
		if (cellLocation instanceof GsmCellLocation) {
			GsmCellLocation gsm = (GsmCellLocation) cellLocation;
			jo.put("lac", gsm.getLac());
			jo.put("cid", gsm.getCid());
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
			jo.put("sid", cdma.getSystemId());
			jo.put("nid", cdma.getNetworkId());
			jo.put("bid", cdma.getBaseStationId());
		}
		JSONArray wifis = new JSONArray();
		// Cleared first so that a failed scan read leaves null, not the list of an earlier
		// request.
		lastScan = null;
		if (wifiManager != null) {
			try {
				List<ScanResult> results = wifiManager.getScanResults();
				lastScan = results;
				if (results != null) {
					for (ScanResult sr : results) {
						if (LocationUtil.isValidScanResult(sr)) {
							// Each access point goes as "BSSID,level", for example
							// "aa:bb:cc:dd:ee:ff,-60".
							wifis.put(sr.BSSID + "," + sr.level);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		jo.put("wifi", wifis);
		NetworkInfo info = LocationUtil.getNetworkInfo(context);
		// The type name of the active network, or an empty string when there is none.
		jo.put("nettype", info == null ? "" : info.getTypeName());
		if (uploadCgi) {
			jo.put("upload", uploadInterval);
		}
		jo.put("extra", extra);
		return jo;
	}

	private JSONObject callServer(JSONObject request) throws Exception {
		// UTF-8 in both directions; the empty query posts to the base URL as it is.
		return new JSONObject(new String(callServer("", request.toString().getBytes("UTF-8")), "UTF-8"));
	}

	/**
	 * The body the location server answers at ServerUrls.defaultUrl + query: a POST of the JSON
	 * post, or a GET when post is null. An answer other than HTTP 200 throws.
	 */
	static byte[] callServer(String query, byte[] post) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrls.defaultUrl + query).openConnection();
		try {
			// Both the connect and read timeouts use Const.longTimeoutMs, cast to int.
			conn.setConnectTimeout((int) Const.longTimeoutMs);
			conn.setReadTimeout((int) Const.longTimeoutMs);
			if (post != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(post);
				out.close();
			}
			// For a GET, getResponseCode is what sends the request.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("location server: http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// read returns -1 at end of stream, which ends the loop; 0 is not expected with a
			// non-empty buffer.
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toByteArray();
		} finally {
			// Disconnects in finally, so a failed status or read still frees the connection.
			conn.disconnect();
		}
	}

	private static AmapLoc parseLocation(JSONObject reply) throws Exception {
		// optString turns a numeric 1 into "1", so either form counts as success.
		if (reply == null || !"1".equals(reply.optString("status"))) {
			return null;
		}
		AmapLoc loc = readLoc(reply);
		if (!LocationUtil.isValidLocation(loc)) {
			return null;
		}
		loc.setCoord(reply.optInt("coord", 0));
		loc.setPoiid(reply.optString("poiid", ""));
		loc.setDesc(reply.optString("desc", ""));
		loc.setSpeed((float) reply.optDouble("speed", 0));
		// Keys the reply lacks keep their defaults, and retype stays "0".
		loc.setRetype(reply.optString("retype", "0"));
		if (reply.has("mcell")) {
			// readLoc uses getString for lon and lat, so an "mcell" without them makes getLocation
			// throw.
			loc.setMcellLoc(readLoc(reply.getJSONObject("mcell")));
		}
		return loc;
	}

	private static AmapLoc readLoc(JSONObject jo) throws Exception {
		AmapLoc loc = new AmapLoc();
		loc.setProvider("network");
		// getString gives numbers back as text, which setLon parses; a missing key throws a
		// JSONException.
		loc.setLon(jo.getString("lon"));
		loc.setLat(jo.getString("lat"));
		loc.setAccuracy((float) jo.optDouble("radius", 0));
		// The time is local receipt time, not a time from the server.
		loc.setTime(LocationUtil.currentTime());
		return loc;
	}

	boolean isCellLocationValid(CellLocation cell) {
		if (cell instanceof GsmCellLocation) {
			GsmCellLocation gsm = (GsmCellLocation) cell;
			// Both lac and cid must be positive and not 0xFFFF; otherwise the cell is ignored.
			return gsm.getLac() > 0 && gsm.getLac() != 0xFFFF && gsm.getCid() > 0 && gsm.getCid() != 0xFFFF;
		}
		if (cell instanceof CdmaCellLocation) {
			CdmaCellLocation cdma = (CdmaCellLocation) cell;
			// A null or other cell type is never valid.
			return cdma.getSystemId() > 0 && cdma.getNetworkId() >= 0 && cdma.getBaseStationId() >= 0;
		}
		return false;
	}

	void setDbm(int dbm) {
		this.dbm = dbm;
	}

	void onServiceAvailable() {
		serviceAvailable = true;
	}

	void onServiceLost() {
		// Forgetting the cell stops later requests from sending the one held before service was
		// lost.
		serviceAvailable = false;
		cellLocation = null;
	}

	void handleGpsStatus(int event) {
		gpsStatus = event;
		// Other events are only stored in gpsStatus.
		if (event == GpsStatus.GPS_EVENT_STOPPED) {
			onGpsUnavailable();
		}
	}

	/** After the first fix, a gps timer in mode 2 watches that fixes keep coming (every 10 s). */
	void onFirstGpsFix() {
		if (timer != null) {
			try {
				// Repeats every Const.longTimeoutMs; onFirstGpsFix runs only once per instance, so
				// one such task is scheduled. After the timer is cancelled, schedule throws
				// IllegalStateException, caught here.
				timer.schedule(new GpsTimerTask(this, 2), Const.longTimeoutMs, Const.longTimeoutMs);
			} catch (IllegalStateException e) {
			}
		}
		// This second GPS_PROVIDER registration applies isLocationAcceptable to every fix,
		// including those before useGps first went on.
		if (locationManager != null && acceptedGpsListener == null) {
			try {
				acceptedGpsListener = new AcceptedGpsListener(this);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, acceptedGpsListener);
			} catch (Exception e) {
				acceptedGpsListener = null;
			}
		}
	}

	void onGpsUnavailable() {
		// With the time at 0, the mode 2 watchdog waits for a new fix before it can clear again.
		gpsLocation = null;
		gpsLocationTime = 0;
	}

	/** Mode 1: no first fix in time; mode 2: the last fix has grown too old. */
	void onGpsTimer(int mode) {
		// Mode 2 example: received at 1000 ms and checked at 1000 plus Const.maxIntervalMs plus 1
		// ms, the fix is dropped.
		if (mode == 1 && firstGpsFixTime == 0) {
			onGpsUnavailable();
		} else if (mode == 2 && gpsLocationTime > 0
				&& LocationUtil.currentTime() - gpsLocationTime > Const.maxIntervalMs) {
			onGpsUnavailable();
		}
	}

	/** A gps fix counts when it is valid, not older than the last one and reasonably precise. */
	boolean isLocationAcceptable(Location location) {
		if (!LocationUtil.isValidLocation(location)) {
			return false;
		}
		// A fix with the same time as the stored one passes; only an older one is refused.
		if (gpsLocation != null && location.getTime() < gpsLocation.getTime()) {
			return false;
		}
		// Example: accuracy 499.9 passes and 500 fails; a fix without accuracy passes.
		return !location.hasAccuracy() || location.getAccuracy() < 500;
	}

	/** The offline fetch stops when the client is destroyed or the network is gone. */
	boolean shouldAbortFetch() {
		if (context == null) {
			return true;
		}
		NetworkInfo info = LocationUtil.getNetworkInfo(context);
		return info == null || !info.isConnected();
	}

	static boolean isFenceExpired(Fence fence) {
		// Example: an expiry one millisecond before now counts as expired.
		return fence.getExp() != -1 && fence.getExp() < LocationUtil.currentTime();
	}

	/**
	 * Compares the current fix with every fence and, where the place moved into or out of one,
	 * sends its PendingIntent with extras "fenceid", "status" (Fence.STATUS_IN/OUT) and
	 * "transtype" (Fence.TRANS_ENTER/EXIT). Expired fences are dropped.
	 */
	synchronized void refreshFences() {
		// Read once, so one fix is used for every fence in this pass.
		AmapLoc loc = currentLoc;
		for (Iterator<Map.Entry<PendingIntent, ArrayList<Fence>>> it = fenceMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<PendingIntent, ArrayList<Fence>> entry = it.next();
			ArrayList<Fence> fences = entry.getValue();
			for (int i = fences.size() - 1; i >= 0; i--) {
				Fence fence = fences.get(i);
				if (isFenceExpired(fence)) {
					fences.remove(i);
					continue;
				}
				// Without a valid fix, the pass only removes expired fences.
				if (!LocationUtil.isValidLocation(loc)) {
					continue;
				}
				float[] d = new float[1];
				// The distance in metres goes into d[0]; example: 120 m from a fence of radius 100
				// gives STATUS_OUT.
				Location.distanceBetween(loc.getLat(), loc.getLon(), fence.lat, fence.lon, d);
				int status = d[0] <= fence.rad ? Fence.STATUS_IN : Fence.STATUS_OUT;
				if (status == fence.status) {
					continue;
				}
				int trans = status == Fence.STATUS_IN ? Fence.TRANS_ENTER : Fence.TRANS_EXIT;
				// From STATUS_UNKNOWN only an entry is sent; a first OUT is recorded without an
				// event.
				boolean wasKnown = fence.status != Fence.STATUS_UNKNOWN || status == Fence.STATUS_IN;
				fence.status = status;
				// Entering stores the local time; leaving stores -1.
				fence.entertime = status == Fence.STATUS_IN ? LocationUtil.currentTime() : -1;
				// getTransType works as a bit mask, so a fence asking only for TRANS_ENTER gets no
				// exit event; after destroy, context is null and nothing is sent.
				if (wasKnown && (fence.getTransType() & trans) != 0 && context != null) {
					Intent data = new Intent();
					data.putExtra("fenceid", fence.id);
					data.putExtra("status", status);
					data.putExtra("transtype", trans);
					try {
						entry.getKey().send(context, 0, data);
					} catch (PendingIntent.CanceledException e) {
						// A cancelled intent drops all of its fences and ends its loop; the empty
						// check below then removes the entry.
						fences.clear();
						break;
					}
				}
			}
			if (fences.isEmpty()) {
				it.remove();
			}
		}
	}

	final static class CellStateListener extends PhoneStateListener {

		final APSImpl aps;
		/**
		 * 小区位置变化时更新小区信息
		 */
		public final void onCellLocationChanged(CellLocation cellLocation) {
		    // An invalid cell is ignored, so the last valid one stays in use.
		    if(aps.isCellLocationValid(cellLocation))
		        aps.cellLocation = cellLocation;
		}

		CellStateListener(APSImpl aps) {
			this.aps = aps;
		}

		/**
		 * 记录信号强度
		 */
		public final void onSignalStrengthChanged(int asu) {
			// Other phone types report the default -113.
			int  strength =-113;
			switch (aps.phoneType) {
			case TelephonyManager.PHONE_TYPE_GSM://1.2.gsm?cdma?网络网络下gsm和cdma不一样，所以获取要判断下
				strength=LocationUtil.asuToDbm(asu);
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				strength=LocationUtil.asuToDbm(asu);
				break;
			}
			aps.setDbm(strength);
		}

		/**
		 * 1.2.gsm?cdma?网络网络下gsm和cdma不一样，所以获取要判断下
		 */
		public final void onSignalStrengthsChanged(SignalStrength signalstrength) {
			// GSM strength is given in asu and converted; CDMA is already in dBm. A null argument
			// changes nothing.
			if (signalstrength != null) {
				int strength=-113;
				switch (aps.phoneType) {
				case TelephonyManager.PHONE_TYPE_GSM:
					strength = LocationUtil.asuToDbm(signalstrength.
							getGsmSignalStrength());
					break;
				case TelephonyManager.PHONE_TYPE_CDMA:
					strength = signalstrength.getCdmaDbm();
					break;
				}
				aps.setDbm(strength);
			}
		}

		/**
		 * 1.onServiceStateChanged方法，运营商服务状态改变会调用
		 * @param serviceState
	     */
		public final void onServiceStateChanged(ServiceState serviceState) {
			int state = serviceState.getState();
			// Only in-service and out-of-service act; other states leave serviceAvailable as it
			// was.
			switch (state) {
			case ServiceState.STATE_IN_SERVICE:
				aps.onServiceAvailable();
				break;
			case ServiceState.STATE_OUT_OF_SERVICE:
			 aps.onServiceLost();
				break;
			}
		}
	}

	final static class GpsStatusListener implements GpsStatus.Listener {

		final APSImpl aps;

		/*
		 * gps状态变化
		 */
		public final void onGpsStatusChanged(int event) {
	        aps.handleGpsStatus(event);
		}

		GpsStatusListener(APSImpl aps) {
			super();
			this.aps = aps;
	    }
	}

	final static class GpsLocationListener implements LocationListener {
		final APSImpl aps;
		@Override
		public final void onLocationChanged(Location location) {
			// Before the first fix every location is stored, even an invalid one; after it, only
			// those isLocationAcceptable passes.
			if (aps.firstGpsFixTime != 0L && !aps.isLocationAcceptable(location)) {
				return;
			}
			aps.gpsLocation=location;
			aps.gpsLocationTime = LocationUtil.currentTime();// 最新依次定位时间
			//用一次有效的定位作为第一次gps
			if (LocationUtil.isValidLocation(location) &&aps.firstGpsFixTime == 0L) {
				  aps.firstGpsFixTime = location.getTime();
				  LocationUtil.onGpsFixed();
				  aps.onFirstGpsFix();
			}
		}

		@Override
		public final void onProviderDisabled(String provider) {
			aps.onGpsUnavailable();
		}

		@Override
		public final void onProviderEnabled(String provider) {
		}
	
		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {
			// Location provider is currently out of service and
			// not expected to come back into service until explicitly allowed 
			// by a call to setProviderEnabled(java.lang.String, boolean) to re-enable it.
			// out of service,out of contact
			switch (status) {
			// Out-of-service and temporarily unavailable both clear the fix; AVAILABLE changes
			// nothing.
			case LocationProvider.OUT_OF_SERVICE:
				aps.onGpsUnavailable();
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				aps.onGpsUnavailable();
				break;
			}
		}

		GpsLocationListener(APSImpl aps) {
			this.aps = aps;
		}

	}

	final static class AcceptedGpsListener implements LocationListener {

		final APSImpl aps;

		@Override
		public final void onLocationChanged(Location location) {
				// This listener and GpsLocationListener both receive each gps fix once it runs,
				// and both write the same fields.
				if(aps.isLocationAcceptable(location)){
					aps.gpsLocation = location;
					aps.gpsLocationTime = LocationUtil.currentTime();// 最新依次定位时间
					//用一次有效的定位作为第一次gps
					if (LocationUtil.isValidLocation(location) && location.getTime() > 0L &&aps.firstGpsFixTime == 0L) {
						aps.firstGpsFixTime= location.getTime();
						LocationUtil.onGpsFixed();
						aps.onFirstGpsFix();
					}
				}
		}

		@Override
		public final void onProviderDisabled(String provider) {
			aps.onGpsUnavailable();
		}

		@Override
		public final void onProviderEnabled(String provider) {
		}


		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {
			// Location provider is currently out of service and
			// not expected to come back into service until explicitly allowed
			// by a call to setProviderEnabled(java.lang.String, boolean) to re-enable it.
			// out of service,out of contact
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				aps.onGpsUnavailable();
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				aps.onGpsUnavailable();
				break;
			}
		}

		AcceptedGpsListener(APSImpl aps) {
			this.aps = aps;
		}

	}

	final static class PassiveLocationListener implements LocationListener {

		final APSImpl aps;

		@Override
		public final void onLocationChanged(Location location) {
	        // Stored even when invalid; the flag changes only for a valid fix that has extras.
	        aps.passiveLocation=location;
			// 检查位置附加信息中的标记
			if(LocationUtil.isValidLocation(aps.passiveLocation)){
				Bundle bundle =aps.passiveLocation.getExtras();
				if(null!=bundle)
					aps.isLocationFromSelf= "1".equals(bundle.getString("amap"));
			}
		}

		/**
		 * Disabling, going out of service or being temporarily unavailable resets the stored
		 * passive fix.
		 */
		@Override
		public final void onProviderDisabled(String provider) {
			// reset the status
			aps.passiveLocation.reset();
		}

		@Override
		public final void onProviderEnabled(String provider) {

		}


		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {
			// Location provider is currently out of service and
			// not expected to come back into service until explicitly allowed 
			// by a call to setProviderEnabled(java.lang.String, boolean) to re-enable it.
			// out of service,out of contact
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				aps.passiveLocation.reset();
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				aps.passiveLocation.reset();
				break;
			}
		}

		PassiveLocationListener(APSImpl aps) {
			this.aps = aps;
		}

	}

	/**
	 * 定时任务
	 */
	final static class GpsTimerTask extends TimerTask {

		/**
		 * 1 checks for a missing first fix; 2 checks for a stale fix; see onGpsTimer.
		 */
		private final int mode;
	    final APSImpl aps;

		public final void run() {
		   // All tasks share the timer thread, so after the first run it stays at the lowest
		   // priority.
		   Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			aps.onGpsTimer(mode);
		}

		GpsTimerTask(APSImpl aps,int mode) {
	        this.aps = aps;
			this.mode = mode;
		}

	}

	final static class OfflineFetchTask extends TimerTask {
	    final APSImpl aps;
	    public final void run() {
	        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
	        boolean mobile_fetch = false;

	        // "1" allows fetching on mobile data; the negated value is passed to each fetch.
	        if (LocationUtil.hasKey(aps.extra, "fetchoffdatamobile"))
	            try {
	                mobile_fetch = "1".equals(aps.extra.getString("fetchoffdatamobile"));
	            } catch (Exception exception) {

	            }
	        boolean any_exception = false;

	        // Fetching runs without the instance lock; each list is copied so that addFence and
	        // removeFence may change the originals meanwhile.
	        Hashtable<PendingIntent, ArrayList<Fence>> fenceCopy = new Hashtable<PendingIntent, ArrayList<Fence>>();
	        synchronized (aps) {
	            for (Map.Entry<PendingIntent, ArrayList<Fence>> fe : aps.fenceMap.entrySet()) {
	                fenceCopy.put(fe.getKey(), new ArrayList<Fence>(fe.getValue()));
	            }
	        }
	        // Once any_exception is set, the fence sweep, the current-fix fetch and the stored-key
	        // fetch are all skipped.
	        for (Iterator iterator1 = fenceCopy.entrySet().iterator(); iterator1 != null && iterator1.hasNext() && !any_exception; ) {
	            try {
	                Map.Entry entry = (Map.Entry) iterator1.next();
	                java.util.ArrayList<Fence> fences = (java.util.ArrayList<Fence>) entry.getValue();
	                Iterator<Fence> fence_iterator = fences.iterator();
	                while(fence_iterator.hasNext() && !any_exception) {
	                    Fence fence = fence_iterator.next();
	                    // 已过期的围栏不拉取离线数据
	                    if(APSImpl.isFenceExpired(fence)) {
	                        continue;
	                    }
	                    AmapLoc loc = new AmapLoc();
	                    loc.setLat(fence.lat);
	                    loc.setLon(fence.lon);
	                    // Each pass fetches indexes n and n plus 25, covering 0 to 49; example: n
	                    // 3 gives 3 (last argument true) and 28 (false).
	                    for(int n = 0; n < 25; n ++) {
	                        // Checked before each pair, so destroy or a lost network stops the
	                        // sweep.
	                        if(aps.shouldAbortFetch()) {
	                            any_exception = true;
	                            break;
	                        }
	                        OfflineFetcher.fetch(aps.offlineKey, n, loc, aps.context, !mobile_fetch, true);
	                        OfflineFetcher.fetch(aps.offlineKey, n + 25, loc, aps.context, !mobile_fetch, false);
	                    }
	                }
	            }
	            catch(Exception e) {
	                any_exception = true;
	                break;
	            }
	        }
	        if(!any_exception) {
	            // Done only after a complete fence sweep; here the fourth argument is true
	            // whatever mobile_fetch says.
	            OfflineFetcher.fetchCurrent(aps.offlineKey, 0, aps.currentLoc, aps.context, true, false);
	            OfflineFetcher.fetchCurrent(aps.offlineKey, 25, aps.currentLoc, aps.context, true, false);
	        }
	        java.util.ArrayList<String> xkey_array = new java.util.ArrayList<String>();
	        Hashtable xkeys = null;
	        // When aborted, the key list stays empty and the loop below does nothing.
	        if(!any_exception) {
	            xkeys = XKeyStore.getInstance().getAll();
	            xkey_array = new java.util.ArrayList<String>(xkeys.keySet());
	        }
	        Iterator<String> xkey_iterator = xkey_array.iterator();
	        while(xkey_iterator.hasNext()) {
	            try {
	                // Each stored value holds, under "x", JSON text with key, lat and lon; a
	                // failure skips only that key.
	                JSONObject object = new JSONObject(((JSONObject)xkeys.get(xkey_iterator.next())).getString("x"));
	                String key = object.getString("key");
	                AmapLoc location = new AmapLoc();
	                location.setLat(object.getString("lat"));
	                location.setLon(object.getString("lon"));
	                for(int idx_inner = 0; idx_inner < 25; idx_inner ++) {
	                    OfflineFetcher.fetch(key, idx_inner, location, aps.context, !mobile_fetch, false);
	                    OfflineFetcher.fetch(key, idx_inner + 25, location, aps.context, !mobile_fetch, false);
	                }
	            }
	            catch(Exception e1) {

	            }
	        }
	        // The fences are checked again with the current fix, and expired ones are removed.
	        aps.refreshFences();
	        xkey_array.clear();
	        xkey_array.clear();
	        if(null != xkeys) {
	            xkeys.clear();
	        }
	    }

	    OfflineFetchTask(APSImpl aps) {
	        this.aps = aps;
	    }
	}
}
