package com.autonavi.xmgd.sync;

import android.content.Context;
import android.os.Looper;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.data.SafeInfo;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.routecache.RouteRecord;
import com.autonavi.xmgd.user.GUserSafeMaping;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class SyncService implements HttpCallback {

	private static SyncService instance = null;

	private int port = 9005;
	/**
	 * Request ids of the uploads in flight, one slot per kind: 0 POI, 1 track, 2 edited POI (route
	 * listeners), 3 road. Slots start at 0 until the first upload of that kind.
	 */
	private int[] requestIds = new int[4];

	private PoiUploader poiUploader = new PoiUploader(this);
	private TrackUploader trackUploader = new TrackUploader(this);
	private RouteUploader routeUploader = new RouteUploader(this);
	private RoadUploader roadUploader = new RoadUploader(this);
	
	private boolean poiUploading = false;
	private boolean trackUploading = false;
	private boolean routeUploading = false;
	private boolean roadUploading = false;

	private ArrayList<PoiListener> poiListeners;
	private ArrayList<TrackListener> trackListeners;
	private ArrayList<RouteListener> routeListeners;
	private ArrayList<RoadListener> roadListeners;

	// 在UiThread中运行的Handler
	SyncHandler mainHandler = new SyncHandler(this, Looper.getMainLooper());

	// Poi请求的Callback
	PoiCallback poiCallback = new PoiCallback(this);
	// 轨迹请求的Callback
	TrackCallback trackCallback = new TrackCallback(this);
	// 路线请求的Callback
	RouteCallback routeCallback = new RouteCallback(this);
	// 历史路线请求的Callback
	RoadCallback roadCallback = new RoadCallback(this);

	/**
	 * Registers this object under the port value; HttpRequestManager routes the callbacks for this
	 * port back here.
	 */
	public SyncService() {
		HttpRequestManager.getInstance().registerCallback(this, port);
		this.poiListeners = new ArrayList<PoiListener>();
		this.trackListeners = new ArrayList<TrackListener>();
		this.routeListeners = new ArrayList<RouteListener>();
		this.roadListeners = new ArrayList<RoadListener>();
	}

	/**
	 * Created on first use. The constructor registers with HttpRequestManager, so each new
	 * instance registers again.
	 */
	public static SyncService getInstance() {
		if (instance == null) {
			instance = new SyncService();
		}
		return instance;
	}
	
	/**
	 * Null, empty or blank user ids all map to "-1".
	 */
	public static String getUserId() {
		String userId = NaviApplication.userid;
		if (userId != null && !userId.trim().equals("")) {
			return userId;
		} else {
			return "-1";
		}
	}
	
	private HashMap buildSyncParams(Context c) {
		String timestamp = Tool.getTool().getStringTime();
		
		HashMap params = new HashMap();
		params.put("timestamp", timestamp);
		params.put("en", 0);
		params.put("gzip", 1);
		params.put("imei", Tool.getTool().getImei());
		params.put("apkversion", Resource.getResource(c).mVersionCode);
		params.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
		params.put("model", Tool.getModel());
		params.put("resolution", Resource.getResource(c).mAssetsFolderName);
		params.put("os", "Android" + android.os.Build.VERSION.RELEASE);
		params.put("userid", NaviApplication.userid);
		params.put("sid", NaviApplication.sessionid);
		params.put("syscode", RouteAroundHelper.sdkVersion);
		params.put("pid", 1);
		// The sign must use the same timestamp string that is sent as "timestamp", so it is read
		// once. With sdkVersion "S" and timestamp "T" the signed text is "S/nis/syncdataT".
		String sign = MD5.getSign(RouteAroundHelper.sdkVersion + "/nis/syncdata" + timestamp);
		params.put("sign", sign);
		
		return params;
	}
	
	/**
	 * Unlike buildSyncParams, the sign covers the caller's content and no timestamp is sent.
	 */
	private HashMap buildSignedParams(String content, Context c) {
		HashMap params = new HashMap();

		params.put("os", "Android" + android.os.Build.VERSION.RELEASE);
		params.put("userid", NaviApplication.userid);
		params.put("syscode", RouteAroundHelper.sdkVersion);
		params.put("imei", Tool.getTool().getImei());
		params.put("apkversion", Resource.getResource(c).mVersionCode);
		params.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
		params.put("model", Tool.getModel());
		
		String sign = MD5.getSign(content);
		params.put("sign", sign);
		params.put("sid", NaviApplication.sessionid);
		return params;
	}
	
    public void unregister() {
		HttpRequestManager.getInstance().removeCallback(this);
	}

	public PoiUploader getPoiUploader() {
		return poiUploader;
	}
	public TrackUploader getTrackUploader() {
		return trackUploader;
	}
	public RouteUploader getRouteUploader() {
		return routeUploader;
	}
	public RoadUploader getRoadUploader() {
		return roadUploader;
	}

	/**
	 * Unregisters before dropping the instance, so a later getInstance builds and registers a
	 * fresh one.
	 */
	public static void release(){
		if (instance != null){
			instance.unregister();
		}
		instance = null;
	}
	
	/**
	 * Null listeners are ignored. Duplicates are kept and notified once per entry; remove takes
	 * out one entry.
	 */
	private void addPoiListener(PoiListener listener) {
		if (listener != null) {
			this.poiListeners.add(listener);
		}
	}
	private void removePoiListener(PoiListener listener) {
		if (listener != null) {
			this.poiListeners.remove(listener);
		}
	}

	private void addTrackListener(TrackListener listener) {
		if (listener != null) {
			this.trackListeners.add(listener);
		}
	}
	private void removeTrackListener(TrackListener listener) {
		if (listener != null) {
			this.trackListeners.remove(listener);
		}
	}

	private void addRouteListener(RouteListener listener) {
		if (listener != null) {
			this.routeListeners.add(listener);
		}
	}
	private void removeRouteListener(RouteListener listener) {
		if (listener != null) {
			this.routeListeners.remove(listener);
		}
	}
	
	private void addRoadListener(RoadListener listener) {
		if (listener != null) {
			this.roadListeners.add(listener);
		}
	}
	private void removeRoadListener(RoadListener listener) {
		if (listener != null) {
			this.roadListeners.remove(listener);
		}
	}

	private boolean uploadPois(ArrayList<FavoriteAddress> pois) {
		// Cleared before the body is built, so callbacks for an earlier request of this kind no
		// longer match the slot. If the build fails, the slot stays -1.
		this.requestIds[0] = -1;
		boolean result;
		String xmlData = buildPoiXml(pois);
		if (xmlData == null) {
			result =  false;
		} else {
			int[] id = new int[1];
			result = HttpRequestManager.getInstance().postRequest(
								ServerUrls.syncDataUrl,
								xmlData.getBytes(), 
								id, 
								port, 
								60, 
								buildSyncParams(Tool.getTool().getApplicationContext()),
								true);
			// The slot is overwritten even when postRequest returns false; only a true result
			// marks the upload as running.
			this.requestIds[0] = id[0];
			if (result) {
				poiUploading = true;
			}
		}
		return result;
	}
	/**
	 * Listeners must not add or remove listeners of the same kind from inside the callback; the
	 * ArrayList iterator would throw ConcurrentModificationException.
	 */
	private void onPoiUploaded(ArrayList<FavoriteAddress> resultPois, String errorMsg) {
		poiUploading = false;
		if (poiListeners != null && poiListeners.size() > 0) {
			Iterator<PoiListener> i = poiListeners.iterator();
			while (i.hasNext()) {
				PoiListener listener = i.next();
				listener.onPoiUploaded(resultPois, errorMsg);
			}
		}
	}
	private void onPoiUploadFailed(String requestUrl) {
		poiUploading = false;
		if (poiListeners != null && poiListeners.size() > 0) {
			Iterator<PoiListener> i = poiListeners.iterator();
			while (i.hasNext()) {
				PoiListener listener = i.next();
				listener.onPoiUploadFailed(requestUrl);
			}
		}
	}
	/**
	 * Cancels whatever id the slot holds: 0 before any POI upload, -1 after a failed build.
	 */
	final void cancelPoiUpload() {
		HttpRequestManager.getInstance().cancelRequest(
				this.requestIds[0]);
	}
	final boolean isPoiUploading() {
		return poiUploading;
	}
	/**
	 * Clears the flag before notifying, so listeners that check the uploading state see false.
	 */
	private void notifyPoiTimeout() {
		poiUploading = false;
		if (poiListeners != null && poiListeners.size() > 0) {
			Iterator<PoiListener> i = poiListeners.iterator();
			while (i.hasNext()) {
				PoiListener listener = i.next();
				listener.onPoiTimeout();
			}
		}
	}

	/**
	 * Sends the body from buildEditedPoiXml, whose list type is 1.
	 */
	private boolean uploadTracks(ArrayList<PlaceItem> placeItems) {
		this.requestIds[1] = -1;
		boolean result;
		String xmlData = buildEditedPoiXml(placeItems);
		if (xmlData == null) {
			result =  false;
		} else {
			int[] id = new int[1];
			result = HttpRequestManager.getInstance().postRequest(
								ServerUrls.syncDataUrl,
								xmlData.getBytes(), 
								id, 
								port, 
								60, 
								buildSyncParams(Tool.getTool().getApplicationContext()),
								true);
			this.requestIds[1] = id[0];
			if (result) {
				trackUploading = true;
			}
		}
		return result;
	}
	final void onTrackUploaded(ArrayList<PlaceItem> resultTracks, String errorMsg) {
		trackUploading = false;
		if (trackListeners != null && trackListeners.size() > 0) {
			Iterator<TrackListener> i = trackListeners.iterator();
			while (i.hasNext()) {
				TrackListener listener = i.next();
				listener.onTrackUploaded(resultTracks, errorMsg);
			}
		}
	}
	private void onTrackUploadFailed(String requestUrl) {
		trackUploading = false;
		if (trackListeners != null && trackListeners.size() > 0) {
			Iterator<TrackListener> i = trackListeners.iterator();
			while (i.hasNext()) {
				TrackListener listener = i.next();
				listener.onTrackUploadFailed(requestUrl);
			}
		}
	}
	final void cancelTrackUpload() {
		HttpRequestManager.getInstance().cancelRequest(
				this.requestIds[1]);
	}
	final boolean isTrackUploading() {
		return trackUploading;
	}
	private void notifyTrackTimeout() {
		trackUploading = false;
		if (trackListeners != null && trackListeners.size() > 0) {
			Iterator<TrackListener> i = trackListeners.iterator();
			while (i.hasNext()) {
				TrackListener listener = i.next();
				listener.onTrackTimeout();
			}
		}
	}

	/**
	 * Sends the body from buildRouteXml, whose list type is 2; the result is reported to the route
	 * listeners.
	 */
	final boolean uploadEditedPois(
			ArrayList<SafeInfo> editedPoiList) {
		this.requestIds[2] = -1;
		boolean result;
		String xmlData = buildRouteXml(editedPoiList);
		if (xmlData == null) {
			result =  false;
		} else {
			int[] id = new int[1];
			result = HttpRequestManager.getInstance().postRequest(
								ServerUrls.syncDataUrl,
								xmlData.getBytes(), 
								id, 
								port, 
								60, 
								buildSyncParams(Tool.getTool().getApplicationContext()),
								true);
			this.requestIds[2] = id[0];
			if (result) {
				routeUploading = true;
			}
		}
		return result;
	}
	private void onRouteUploaded(
			ArrayList<SafeInfo> resultPois, String errorMsg, int errorCode) {
		routeUploading = false;
		if (routeListeners != null && routeListeners.size() > 0) {
			Iterator<RouteListener> i = routeListeners.iterator();
			while (i.hasNext()) {
				RouteListener listener = i.next();
				listener.onRouteUploaded(resultPois, errorMsg, errorCode);
			}
		}
	}
	private void onRouteUploadFailed(String requestUrl) {
		routeUploading = false;
		if (routeListeners != null && routeListeners.size() > 0) {
			Iterator<RouteListener> i = routeListeners.iterator();
			while (i.hasNext()) {
				RouteListener listener = i.next();
				listener.onRouteUploadFailed(requestUrl);
			}
		}
	}
	final void cancelRouteUpload() {
		HttpRequestManager.getInstance().cancelRequest(
				this.requestIds[2]);
	}
	final boolean isRouteUploading() {
		return routeUploading;
	}
	private void notifyRouteTimeout() {
		routeUploading = false;
		if (routeListeners != null && routeListeners.size() > 0) {
			Iterator<RouteListener> i = routeListeners.iterator();
			while (i.hasNext()) {
				RouteListener listener = i.next();
				listener.onRouteTimeout();
			}
		}
	}

	/**
	 * Logs the full body before posting. This body has no sessionid element, so nothing is masked.
	 */
	private boolean uploadRoadList(ArrayList<RouteRecord> roadList, Context context) {
		this.requestIds[3] = -1;
		boolean result;
		String xmlData = buildRoadXml(roadList);
		if (xmlData == null) {
			result =  false;
		} else {
			if(Tool.LOG)
			Tool.LOG_I("mapapp70_hmi", "[HTTPService][SyncService] " + xmlData);
			
			
			int[] id = new int[1];
			result = HttpRequestManager.getInstance().postRequest(
								ServerUrls.historyRoadUrl,
								xmlData.getBytes(), 
								id, 
								port, 
								60, 
								buildSignedParams(RouteAroundHelper.sdkVersion + NaviApplication.userid, context));
			this.requestIds[3] = id[0];
			if (result) {
				roadUploading = true;
			}
		}
		return result;
	}
	private void onRoadUploaded(
			int resultCode, ArrayList<RouteRecord> resultRoads, String requestUrl) {
		roadUploading = false;
		if (roadListeners != null && roadListeners.size() > 0) {
			Iterator<RoadListener> i = roadListeners.iterator();
			while (i.hasNext()) {
				RoadListener listener = i.next();
				listener.onRoadUploaded(resultCode, resultRoads, requestUrl);
			}
		}
	}
	private void onRoadUploadFailed(String requestUrl) {
		roadUploading = false;
		if (roadListeners != null && roadListeners.size() > 0) {
			Iterator<RoadListener> i = roadListeners.iterator();
			while (i.hasNext()) {
				RoadListener listener = i.next();
				listener.onRoadUploadFailed(requestUrl);
			}
		}
	}
	
	final void cancelRoadUpload() {
		HttpRequestManager.getInstance().cancelRequest(
				this.requestIds[3]);
	}
	final boolean isRoadUploading() {
		return roadUploading;
	}
	private void notifyRoadTimeout() {
		roadUploading = false;
		if (roadListeners != null && roadListeners.size() > 0) {
			Iterator<RoadListener> i = roadListeners.iterator();
			while (i.hasNext()) {
				RoadListener listener = i.next();
				listener.onRoadTimeout();
			}
		}
	}

	
	/**
	 * Each response is parsed on a new thread so the HTTP callback returns at once. The task keeps
	 * a reference to this service.
	 */
	private void handlePoiResponse(byte[] data) {
		new Thread(new PoiResponseTask(this, data)).start();
	}
	private void handleTrackResponse(byte[] data) {
		new Thread(new TrackResponseTask(this, data)).start();
	}
	private void handleRouteResponse(byte[] data) {
		new Thread(new RouteResponseTask(this, data)).start();
	}
	private void handleRoadResponse(byte[] data) {
		new Thread(new RoadResponseTask(this, data)).start();
	}
	
	
	/**
	 * The requestId is matched against the slots in order, so the first slot holding that id gets
	 * the notification. Ids matching no slot are ignored.
	 */
	@Override
	public void onHttpException(Exception exception, int requestId, int callbackId, String msg) {
		if (requestId == this.requestIds[0]) {
			onPoiUploadFailed(msg);
		} else if (requestId == this.requestIds[1]) {
			onTrackUploadFailed(msg);
		} else if (requestId == this.requestIds[2]) {
			onRouteUploadFailed(msg);
		} else if (requestId == this.requestIds[3]) {
			onRoadUploadFailed(msg);
		}
	}
	@Override
	public void onHttpRequestByteReceived(int callbackId, int requestId, int byteCount) {
	}
	@Override
	public void onHttpRequestFinish(byte[] data, int callbackId, int requestId, int status) {
		if (requestId == this.requestIds[0]) {
			handlePoiResponse(data);
		} else if (requestId == this.requestIds[1]) {
			handleTrackResponse(data);
		} else if (requestId == this.requestIds[2]) {
			handleRouteResponse(data);
		} else if (requestId == this.requestIds[3]) {
			handleRoadResponse(data);
		}
	}
	/**
	 * Cancellations are ignored, so cancel*Upload does not clear the uploading flags. They are
	 * cleared only by the uploaded, failed and timeout paths.
	 */
	@Override
	public void onHttpTaskCanceled(byte[] data, int callbackId, int requestId, int status) {
	}
	@Override
	public void onHttpTimeOut(String msg, int requestId, int callbackId) {
		// 如果超时了
		if (requestId == this.requestIds[0]) {
			notifyPoiTimeout();
		} else if (requestId == this.requestIds[1]) {
			notifyTrackTimeout();
		} else if (requestId == this.requestIds[2]) {
			notifyRouteTimeout();
		} else if (requestId == this.requestIds[3]) {
			notifyRoadTimeout();
		}
	}
	
	
/**
 * 拼装比较poi收藏夹同步poi的xml文档
 * @param pois
 */
	private String buildPoiXml(ArrayList<FavoriteAddress> pois) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		int len;
		String result = null;

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");// 活动编号
			serializer.text("0001");
			serializer.endTag("", "activitycode");

			serializer.startTag("", "protversion");// 协议版本
			serializer.text("2");
			serializer.endTag("", "protversion");

			serializer.startTag("", "processtime");// 处理时间
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");// 动作代码
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");// 服务代码

			serializer.startTag("", "imei");
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");

			serializer.startTag("", "userid");
			serializer.text(NaviApplication.userid);
			serializer.endTag("", "userid");
			
			serializer.startTag("", "sessionid");
			serializer.text(NaviApplication.sessionid);
			serializer.endTag("", "sessionid");

			serializer.startTag("", "syscode");
			serializer.text(RouteAroundHelper.sdkVersion + "");
			serializer.endTag("", "syscode");

			serializer.startTag("", "list");
			// The list type tells the bodies apart: 0 here, 1 in buildEditedPoiXml, 2 in
			// buildRouteXml.
			serializer.attribute("", "type", 0 + "");

			// A null list gives an empty <list>. Null entries are skipped without a placeholder.
			if (pois != null) {
				len = pois.size();
			} else {
				len = 0;
			}

			for (int i = 0; i < len; i++) {
				if (pois.get(i) != null) {
					serializer.startTag("", "poi");
					
					serializer.startTag("", "id");
					serializer.text(pois.get(i).uuid);
					serializer.endTag("", "id");

					serializer.startTag("", "x");
					serializer.text(pois.get(i).Coord.x + "");
					serializer.endTag("", "x");

					serializer.startTag("", "y");
					serializer.text(pois.get(i).Coord.y + "");
					serializer.endTag("", "y");

					serializer.startTag("", "name");
					serializer.text(pois.get(i).szName);
					serializer.endTag("", "name");

					serializer.startTag("", "address");
					serializer.text(pois.get(i).szAddr);
					serializer.endTag("", "address");

					serializer.startTag("", "tel");
					serializer.text(pois.get(i).szTel);
					serializer.endTag("", "tel");

					serializer.startTag("", "adcode");
					serializer.text(pois.get(i).lAdminCode + "");
					serializer.endTag("", "adcode");

					serializer.startTag("", "edogtype");// 保留
					serializer.text("");
					serializer.endTag("", "edogtype");

					serializer.startTag("", "v");
					serializer.text("");
					serializer.endTag("", "v");

					serializer.startTag("", "opr");
					serializer.text(pois.get(i).operation + "");
					serializer.endTag("", "opr");

					serializer.startTag("", "oprtime");
					serializer.text(pois.get(i).time);
					serializer.endTag("", "oprtime");
					
					serializer.startTag("", "subtype");
					serializer.text(pois.get(i).type + "");
					serializer.endTag("", "subtype");
					
					// The remark element carries a JSON string. mLanguage is the ordinal of language as
					// text, or "" when language is null.
					JSONObject json = new JSONObject();
					if (pois.get(i).language != null) {
						json.put("mLanguage", String.valueOf(pois.get(i).language
								.ordinal()));
					} else {
						json.put("mLanguage", "");
					}
					json.put("pname", pois.get(i).provinceName);
					json.put("cname", pois.get(i).cityName);
					json.put("dname", pois.get(i).districtName);

					String remark = json.toString();
					serializer.startTag("", "remark");
					serializer.text(remark);
					serializer.endTag("", "remark");

					serializer.endTag("", "poi");
				}
			}

			serializer.endTag("", "list");
			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");
			serializer.endDocument();
			if(Tool.LOG) {
				// 日志中隐去sessionid
				String logText = writer.toString();
				// The empty-string check matters: String.replace with an empty target inserts
				// "***" at every position, so "ab" would become "***a***b***".
				if (NaviApplication.sessionid != null && NaviApplication.sessionid.length() > 0) {
					logText = logText.replace(NaviApplication.sessionid, "***");
				}
				Tool.LOG_I("mapapp70_hmi", "[HTTPService][SyncService] " + logText);
			}

			// Read again after logging, because the logged copy may have the sessionid masked.
			result = writer.toString();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Same layout as buildPoiXml except list type 1 and no subtype element.
	 */
	private String buildEditedPoiXml(ArrayList<PlaceItem> placeItems) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		int len;
		String result = null;

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");// 活动编号
			serializer.text("0001");
			serializer.endTag("", "activitycode");

			serializer.startTag("", "protversion");// 协议版本
			serializer.text("2");
			serializer.endTag("", "protversion");

			serializer.startTag("", "processtime");// 处理时间
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");// 动作代码
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");// 服务代码

			serializer.startTag("", "imei");
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");

			serializer.startTag("", "userid");
			serializer.text(NaviApplication.userid);
			serializer.endTag("", "userid");
			
			serializer.startTag("", "sessionid");
			serializer.text(NaviApplication.sessionid);
			serializer.endTag("", "sessionid");

			serializer.startTag("", "syscode");
			serializer.text(RouteAroundHelper.sdkVersion + "");
			serializer.endTag("", "syscode");

			serializer.startTag("", "list");
			serializer.attribute("", "type", 1 + "");

			if (placeItems != null) {
				len = placeItems.size();
			} else {
				len = 0;
			}

			for (int i = 0; i < len; i++) {
				if (placeItems.get(i) != null) {
					serializer.startTag("", "poi");
					
					serializer.startTag("", "id");
					serializer.text(placeItems.get(i).uuid);
					serializer.endTag("", "id");

					serializer.startTag("", "x");
					serializer.text(placeItems.get(i).Coord.x + "");
					serializer.endTag("", "x");

					serializer.startTag("", "y");
					serializer.text(placeItems.get(i).Coord.y + "");
					serializer.endTag("", "y");

					serializer.startTag("", "name");
					serializer.text(placeItems.get(i).szName);
					serializer.endTag("", "name");

					serializer.startTag("", "address");
					serializer.text(placeItems.get(i).szAddr);
					serializer.endTag("", "address");

					serializer.startTag("", "tel");
					serializer.text(placeItems.get(i).szTel);
					serializer.endTag("", "tel");

					serializer.startTag("", "adcode");
					serializer.text(placeItems.get(i).lAdminCode + "");
					serializer.endTag("", "adcode");

					serializer.startTag("", "edogtype");// 保留
					serializer.text("");
					serializer.endTag("", "edogtype");

					serializer.startTag("", "v");
					serializer.text("");
					serializer.endTag("", "v");

					serializer.startTag("", "opr");
					serializer.text(placeItems.get(i).operation + "");
					serializer.endTag("", "opr");

					serializer.startTag("", "oprtime");
					serializer.text(placeItems.get(i).time);
					serializer.endTag("", "oprtime");
					
					JSONObject json = new JSONObject();
					if (placeItems.get(i).language != null) {
						json.put("mLanguage", String.valueOf(placeItems.get(i).language
								.ordinal()));
					} else {
						json.put("mLanguage", "");
					}
					json.put("pname", placeItems.get(i).provinceName);
					json.put("cname", placeItems.get(i).cityName);
					json.put("dname", placeItems.get(i).districtName);

					String remark = json.toString();
					serializer.startTag("", "remark");
					serializer.text(remark);
					serializer.endTag("", "remark");

					serializer.endTag("", "poi");
				}
			}

			serializer.endTag("", "list");
			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");
			serializer.endDocument();
			if(Tool.LOG) {
				// 日志中隐去sessionid
				String logText = writer.toString();
				if (NaviApplication.sessionid != null && NaviApplication.sessionid.length() > 0) {
					logText = logText.replace(NaviApplication.sessionid, "***");
				}
				Tool.LOG_I("mapapp70_hmi", "[HTTPService][SyncService] " + logText);
			}

			result = writer.toString();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Builds a list of type 2. Coordinates, name, adcode, category and speed come from the nested
	 * a, the address from i, and tel is always empty.
	 */
	private String buildRouteXml(
			ArrayList<SafeInfo> placeItemList) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		int len;
		String result = null;

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");// 活动编号
			serializer.text("0001");
			serializer.endTag("", "activitycode");

			serializer.startTag("", "protversion");// 协议版本
			serializer.text("2");
			serializer.endTag("", "protversion");

			serializer.startTag("", "processtime");// 处理时间
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");// 动作代码
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");// 服务代码

			serializer.startTag("", "imei");
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");

			serializer.startTag("", "userid");
			serializer.text(NaviApplication.userid);// userId
			serializer.endTag("", "userid");
			
			serializer.startTag("", "sessionid");
			serializer.text(NaviApplication.sessionid);
			serializer.endTag("", "sessionid");

			serializer.startTag("", "syscode");
			serializer.text(RouteAroundHelper.sdkVersion + "");
			serializer.endTag("", "syscode");

			serializer.startTag("", "list");
			serializer.attribute("", "type", 2 + "");

			if (placeItemList != null) {
				len = placeItemList.size();
			} else {
				len = 0;
			}

			for (int i = 0; i < len; i++) {
				if (placeItemList.get(i) != null) {
					serializer.startTag("", "poi");

					serializer.startTag("", "id");
					serializer.text(placeItemList.get(i).uuid);
					serializer.endTag("", "id");

					serializer.startTag("", "x");
					serializer
							.text(placeItemList.get(i).userSafeInfo.coord.x + "");
					serializer.endTag("", "x");

					serializer.startTag("", "y");
					serializer
							.text(placeItemList.get(i).userSafeInfo.coord.y + "");
					serializer.endTag("", "y");

					serializer.startTag("", "name");
					serializer.text(placeItemList.get(i).userSafeInfo.szName);
					serializer.endTag("", "name");

					serializer.startTag("", "address");
					serializer.text(placeItemList.get(i).address);
					serializer.endTag("", "address");

					serializer.startTag("", "tel");
					serializer.text("");
					serializer.endTag("", "tel");

					serializer.startTag("", "adcode");
					serializer
							.text(placeItemList.get(i).userSafeInfo.lAdminCode + "");
					serializer.endTag("", "adcode");

					serializer.startTag("", "edogtype");
					// The category is sent through GUserSafeMaping.mapingFromLocalToServer, not as
					// the local value.
					serializer
							.text((GUserSafeMaping
									.mapingFromLocalToServer(placeItemList
											.get(i).userSafeInfo.eCategory))
									+ "");
					serializer.endTag("", "edogtype");
					serializer.startTag("", "v");
					serializer
							.text(placeItemList.get(i).userSafeInfo.nSpeed
									+ "");
					serializer.endTag("", "v");

					serializer.startTag("", "opr");
					serializer.text(placeItemList.get(i).operation + "");
					serializer.endTag("", "opr");

					serializer.startTag("", "oprtime");
					serializer.text(placeItemList.get(i).time);
					serializer.endTag("", "oprtime");

					JSONObject json = new JSONObject();
					if (placeItemList.get(i).language != null) {
						json
								.put("mLanguage", String
										.valueOf(placeItemList
												.get(i).language.ordinal()));
					} else {
						json.put("mLanguage", "");
					}
					json.put("pname", placeItemList.get(i).provinceName);
					json.put("cname", placeItemList.get(i).cityName);
					json.put("dname", placeItemList.get(i).districtName);

					String remark = json.toString();
					serializer.startTag("", "remark");
					serializer.text(remark);
					serializer.endTag("", "remark");

					serializer.endTag("", "poi");
				}
			}

			serializer.endTag("", "list");
			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");
			serializer.endDocument();
			if(Tool.LOG) {
				// 日志中隐去sessionid
				String logText = writer.toString();
				if (NaviApplication.sessionid != null && NaviApplication.sessionid.length() > 0) {
					logText = logText.replace(NaviApplication.sessionid, "***");
				}
				Tool.LOG_I("mapapp70_hmi", "[HTTPService][SyncService] " + logText);
			}

			result = writer.toString();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Uses "version" instead of "protversion" and puts no imei, userid or sessionid in the body;
	 * those travel only in the request parameters. The body is not logged here.
	 */
	private String buildRoadXml(ArrayList<RouteRecord> roadList) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		int len;
		String result = null;

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");// 活动编号
			serializer.text("0001");
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");// 处理时间
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "version");
			serializer.text("0");
			serializer.endTag("", "version");

			serializer.startTag("", "svccont");// 服务代码

			if (roadList != null) {
				len = roadList.size();
			} else {
				len = 0;
			}

			serializer.startTag("", "list");
			// The size counts every entry of roadList, nulls included, but null entries write no
			// <road>, so size can exceed the number of <road> elements.
			serializer.attribute("", "size", len + "");

			for (int i = 0; i < len; i++) {
				if (roadList.get(i) != null) {
					serializer.startTag("", "road");

					serializer.startTag("", "id");
					serializer
							.text(roadList.get(i).getRecordId());
					serializer.endTag("", "id");

					serializer.startTag("", "oprtime");
					serializer.text(roadList.get(i)
							.getOperateTime());
					serializer.endTag("", "oprtime");

					serializer.startTag("", "oprtype");
					serializer.text(roadList.get(i)
							.getOperateType()
							+ "");
					serializer.endTag("", "oprtype");

					serializer.startTag("", "routetype");
					serializer.text(roadList.get(i).getRule()
							+ "");
					serializer.endTag("", "routetype");

					serializer.startTag("", "name");
					serializer.text("");
					serializer.endTag("", "name");

					 serializer.startTag("", "content");//途径点信息和备注

					 // Null waypoints are skipped. A null or empty waypoint array still writes
					 // {"poilist":[]}.
					 JSONArray jsonA = new JSONArray();
					 PoiInfo[] poiArray = roadList.get(i)
							   .getWaypoints();
					 int poiArrayLen = 0;
					 if (poiArray != null) {
							poiArrayLen = poiArray.length;
						} else {
							poiArrayLen = 0;
						}
					 if (poiArrayLen > 0) {
					  for (int j = 0; j < poiArrayLen; j++) {
					   if (poiArray[j] != null) {
					    JSONObject poiInfo = new JSONObject();
					    poiInfo.put("name", poiArray[j].szName);
					    poiInfo.put("x", poiArray[j].Coord.x); 
					    poiInfo.put("y", poiArray[j].Coord.y);
					    // A zero lNaviLon is written as an offset of 0 rather than subtracted,
					    // which would give -Coord.x. Otherwise the offset is relative to Coord,
					    // e.g. Coord.x 1000 and lNaviLon 1030 give offset_x 30.
					    if (poiArray[j].lNaviLon == 0) {
						   poiInfo.put("offset_x",
								poiArray[j].lNaviLon);
					   } else {
							poiInfo.put("offset_x",
									poiArray[j].lNaviLon
											- poiArray[j].Coord.x);
					   }
					   // Same rule as offset_x: a zero lNaviLat gives 0, otherwise lNaviLat -
					   // Coord.y.
					   if (poiArray[j].lNaviLat == 0) {
					   
							poiInfo.put("offset_y",
									poiArray[j].lNaviLat);
						} else {
							poiInfo.put("offset_y",
									poiArray[j].lNaviLat
											- poiArray[j].Coord.y);
						}
					    jsonA.put(poiInfo); 
					   }
					  }
					 }
					 JSONObject json = new JSONObject();
					 json.put("poilist", jsonA );
					
					 // The JSON goes into a CDATA section, so its quotes and braces are written as
					 // they are, without XML escaping.
					 serializer.cdsect(json.toString());
					 serializer.endTag("", "content");


					serializer.endTag("", "road");
				}
			}

			serializer.endTag("", "list");
			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");
			serializer.endDocument();
			result = writer.toString();
		} catch (Exception e) {

		}
		return result;
	}
}
