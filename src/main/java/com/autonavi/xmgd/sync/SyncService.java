/*
 * Syncs four kinds of user data (favorite POIs, PlaceItem tracks, SafeInfo safety points and
 * RouteRecord road history) by posting an XML body for each through HttpRequestManager and handing
 * the server's replies to registered listeners. Each public Uploader forwards to private upload,
 * cancel and listener methods of the one SyncService. An upload stores its request id in its slot
 * of requestIds and sets its uploading flag when the post is accepted. HttpRequestManager reports
 * back through the HttpCallback methods, which match the request id against those slots. Failures
 * and timeouts notify listeners at once, while a finished body is parsed by a ResponseTask on a
 * new thread and posted through a ReplyCallback to SyncHandler on the main looper, which clears
 * the flag and calls the listeners.
 */
package com.autonavi.xmgd.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

/**
 * Implements HttpCallback so this instance receives the outcome of every request posted with port
 * as its callback id. The four request kinds are told apart only by the request id each outcome
 * carries.
 */
public class SyncService implements HttpCallback {

	/**
	 * Created lazily by getInstance and set back to null by release.
	 */
	private static SyncService instance = null;

	/**
	 * The callback id under which the constructor registers this object; every postRequest call
	 * passes it, so outcomes come back to these callbacks.
	 */
	private int port = 9005;
	/**
	 * Slots 0 to 3 hold the ids of the latest POI, track, route and road requests. Each upload
	 * sets its slot to -1 before building the body, so a body that fails to build never leaves an
	 * older request's id in place. Otherwise the slot takes whatever postRequest wrote into its
	 * one-element array.
	 */
	private int[] requestIds = new int[4];

	/**
	 * Each uploader keeps only this service and forwards to it; field initializers build them
	 * before the constructor body runs.
	 */
	private PoiUploader poiUploader = new PoiUploader(this);
	private TrackUploader trackUploader = new TrackUploader(this);
	private RouteUploader routeUploader = new RouteUploader(this);
	private RoadUploader roadUploader = new RoadUploader(this);
	
	/**
	 * Each flag turns true only when postRequest accepts the request, and it turns false in that
	 * kind's uploaded, failed or timeout notification. Cancelling does not change it.
	 */
	private boolean poiUploading = false;
	private boolean trackUploading = false;
	private boolean routeUploading = false;
	private boolean roadUploading = false;

	/**
	 * Created in the constructor. Null listeners are ignored on add and remove. A listener added
	 * twice is called twice, and one remove drops only its first copy.
	 */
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
	 * Registering happens before the lists are assigned, but mainHandler, the callbacks and the
	 * uploaders already exist, because field initializers run first.
	 */
	public SyncService() {
		HttpRequestManager.getInstance().registerCallback(this, port);
		this.poiListeners = new ArrayList<PoiListener>();
		this.trackListeners = new ArrayList<TrackListener>();
		this.routeListeners = new ArrayList<RouteListener>();
		this.roadListeners = new ArrayList<RoadListener>();
	}

	/**
	 * The first call creates the instance, and with it the callback registration; later calls
	 * return that same object until release clears it.
	 */
	public static SyncService getInstance() {
		if (instance == null) {
			instance = new SyncService();
		}
		return instance;
	}
	
	/**
	 * Returns "-1" for a null or whitespace-only userid, for example "  ". RoadResponseTask stamps
	 * every parsed RouteRecord with this value.
	 */
	public static String getUserId() {
		String userId = NaviApplication.userid;
		if (userId != null && !userId.trim().equals("")) {
			return userId;
		} else {
			return "-1";
		}
	}
	
	/**
	 * Query parameters for the POI, track and route posts. The sign is MD5.getSign over
	 * RouteAroundHelper.sdkVersion + "/nis/syncdata" + timestamp, and that same timestamp is put
	 * in the map, so each call yields a fresh timestamp and sign. The userid and sid go in as they
	 * stand, including null, which a HashMap accepts.
	 */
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
		String sign = MD5.getSign(RouteAroundHelper.sdkVersion + "/nis/syncdata" + timestamp);
		params.put("sign", sign);
		
		return params;
	}
	
	/**
	 * Parameters for the road post: no timestamp, gzip or en entries, and the sign is MD5.getSign
	 * over whatever content the caller passes; uploadRoadList passes sdkVersion followed by
	 * userid.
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
	
    /**
     * After removal, outcomes of requests still in flight no longer reach these callbacks.
     */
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
	 * A later getInstance builds a fresh instance that registers again with empty listener lists,
	 * so listeners of the old one must add themselves anew.
	 */
	public static void release(){
		if (instance != null){
			instance.unregister();
		}
		instance = null;
	}
	
	/**
	 * Reached only through PoiUploader; the track, route and road pairs below follow the same
	 * rules.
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

	/**
	 * Builds the favorites body with buildPoiXml. A null body returns false without posting and
	 * leaves slot 0 at -1. Otherwise the result of postRequest is returned and decides the flag.
	 */
	private boolean uploadPois(ArrayList<FavoriteAddress> pois) {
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
			// Stored even when postRequest returns false; the flag stays false in that case.
			this.requestIds[0] = id[0];
			if (result) {
				poiUploading = true;
			}
		}
		return result;
	}
	/**
	 * Runs on the UI thread from SyncHandler. errorMsg is null when the reply's rspcode is 0, and
	 * resultPois is null, with UNREADABLE_REPLY as the text, when the body could not be parsed.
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
	/**
	 * Called from onHttpException; what arrives as requestUrl is the exception message the manager
	 * gave there.
	 */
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
	 * Cancels the id in slot 0 as it stands: -1 after a failed build, and Java's default 0 before
	 * any upload.
	 */
	final void cancelPoiUpload() {
		HttpRequestManager.getInstance().cancelRequest(
				this.requestIds[0]);
	}
	final boolean isPoiUploading() {
		return poiUploading;
	}
	/**
	 * Called from onHttpTimeOut, on whatever thread the manager uses for it, not through
	 * mainHandler.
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
	 * Same steps as uploadPois, using slot 1, the trackUploading flag and a list type 1 body from
	 * buildEditedPoiXml.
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
	/**
	 * Runs on the UI thread via SyncHandler's MSG_TRACK case.
	 */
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
	 * Same steps as uploadPois, using slot 2, the routeUploading flag and a list type 2 body from
	 * buildRouteXml, for SafeInfo entries.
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
	/**
	 * errorCode is the reply's rspcode as parsed by SyncReply.code, or -1 for an unreadable body.
	 */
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
	 * Differs from the other three uploads: it posts to historyRoadUrl with buildSignedParams, and
	 * it calls the six-argument postRequest. The context is used only to read version data for the
	 * parameters.
	 */
	private boolean uploadRoadList(ArrayList<RouteRecord> roadList, Context context) {
		this.requestIds[3] = -1;
		boolean result;
		String xmlData = buildRoadXml(roadList);
		if (xmlData == null) {
			result =  false;
		} else {
			// The road body holds no sessionid, so it is logged without masking.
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
	/**
	 * On the success path requestUrl is always ServerUrls.historyRoadUrl, supplied by SyncHandler.
	 */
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
	 * Each reply gets its own thread, so the HTTP callback returns at once; the parsed result
	 * comes back on the UI thread through mainHandler.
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
	 * Slots are checked in order 0 to 3 and only the first match is handled; an id matching no
	 * slot is ignored.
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
	/**
	 * Progress is not used.
	 */
	@Override
	public void onHttpRequestByteReceived(int callbackId, int requestId, int byteCount) {
	}
	/**
	 * status is not checked, so any finished body goes to the parser, and an unparsable one ends
	 * as code -1 with UNREADABLE_REPLY.
	 */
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
	 * No listener is told of a cancel and no uploading flag is cleared here.
	 */
	@Override
	public void onHttpTaskCanceled(byte[] data, int callbackId, int requestId, int status) {
	}
	/**
	 * Same slot order as onHttpException; the matching kind's flag is cleared inside its notify
	 * method.
	 */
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
		// Writes into a StringWriter and returns its text only after endDocument succeeds, so any
		// exception on the way yields null and uploadPois posts nothing.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		int len;
		String result = null;

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			// Layout shared by the POI, track and route bodies: opg with fixed header elements,
			// then svccont holding the identity fields and one list.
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
			// The type attribute tells the lists apart: 0 here, 1 in buildEditedPoiXml and 2 in
			// buildRouteXml.
			serializer.attribute("", "type", 0 + "");

			// A null list is sent as an empty list element rather than failing.
			if (pois != null) {
				len = pois.size();
			} else {
				len = 0;
			}

			for (int i = 0; i < len; i++) {
				// Null entries produce no poi element.
				if (pois.get(i) != null) {
					serializer.startTag("", "poi");
					
					serializer.startTag("", "id");
					serializer.text(pois.get(i).uuid);
					serializer.endTag("", "id");

					serializer.startTag("", "x");
					// Coordinates are written as decimal text; the response tasks read them back
					// with SyncReply.intOf, where a missing value becomes 0.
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

					// Left empty for favorites; only buildRouteXml fills edogtype and v.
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
					// Only the POI body carries subtype, and only PoiResponseTask reads it back.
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
			// Only the logged copy is masked; the returned body still carries the sessionid.
			if(Tool.LOG) {
				// 日志中隐去sessionid
				String logText = writer.toString();
				if (NaviApplication.sessionid != null && NaviApplication.sessionid.length() > 0) {
					logText = logText.replace(NaviApplication.sessionid, "***");
				}
				Tool.LOG_I("mapapp70_hmi", "[HTTPService][SyncService] " + logText);
			}

			// Reached only when every serializer call succeeded.
			result = writer.toString();
		} catch (Exception e) {
			// The failure is only logged; the null result makes the caller return false.
			if (Tool.LOG) {
				Tool.LOG_E("mapapp70_hmi", "[HTTPService][SyncService] poi body not built", e);
			}
		}
		return result;
	}

	private String buildEditedPoiXml(ArrayList<PlaceItem> placeItems) {
		// Same document as buildPoiXml except that the list type is 1 and no subtype element is
		// written, so TrackResponseTask reads back the same fields minus subtype.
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
					
					// Same remark JSON as buildPoiXml: an empty mLanguage for a null language,
					// otherwise its ordinal as text.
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
			if (Tool.LOG) {
				Tool.LOG_E("mapapp70_hmi", "[HTTPService][SyncService] track body not built", e);
			}
		}
		return result;
	}

	/**
	 * Writes the safety point body as list type 2. Coordinates, name, admin code, category and
	 * speed come from each entry's userSafeInfo, while id, address, operation, time and remark
	 * come from the SafeInfo itself.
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
					// Read from userSafeInfo.coord, where the POI and track bodies use the entry's
					// own Coord.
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

					// Safety points have no phone number; the element is kept empty so the item
					// has the same fields as the other lists.
					serializer.startTag("", "tel");
					serializer.text("");
					serializer.endTag("", "tel");

					serializer.startTag("", "adcode");
					serializer
							.text(placeItemList.get(i).userSafeInfo.lAdminCode + "");
					serializer.endTag("", "adcode");

					serializer.startTag("", "edogtype");
					// The local category is mapped to the server's code here, and
					// RouteResponseTask maps it back with mapingFromServerToLocal.
					serializer
							.text((GUserSafeMaping
									.mapingFromLocalToServer(placeItemList
											.get(i).userSafeInfo.eCategory))
									+ "");
					serializer.endTag("", "edogtype");
					serializer.startTag("", "v");
					// The speed goes out as text and comes back through intOf, cast to short.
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
			if (Tool.LOG) {
				Tool.LOG_E("mapapp70_hmi", "[HTTPService][SyncService] safety point body not built", e);
			}
		}
		return result;
	}

	/**
	 * Road history body. Unlike the other bodies it has a version element instead of protversion,
	 * carries no imei, userid, sessionid or syscode inside svccont (those travel in the request
	 * parameters), and its failure is swallowed without logging; the null result makes
	 * uploadRoadList return false.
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

			// len is taken before the list opens because it also becomes the size attribute.
			if (roadList != null) {
				len = roadList.size();
			} else {
				len = 0;
			}

			serializer.startTag("", "list");
			// size counts every slot of the list, null ones too; for example [r1, null, r3] writes
			// size="3" with two road elements.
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

					 // Waypoints and notes go in as the JSON {"poilist":[...]}; a null waypoint
					 // array, or null entries in it, give a shorter or empty poilist.
					 serializer.startTag("", "content");//途径点信息和备注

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
					    // Navigation points go out as offsets from the coordinate. For x=1000 and
					    // lNaviLon=1015, offset_x is 15, and RoadResponseTask rebuilds
					    // 1000+15=1015. An lNaviLon of 0 writes 0, as does an lNaviLon equal to x,
					    // and both read back as 0.
					    if (poiArray[j].lNaviLon == 0) {
						   poiInfo.put("offset_x",
								poiArray[j].lNaviLon);
					   } else {
							poiInfo.put("offset_x",
									poiArray[j].lNaviLon
											- poiArray[j].Coord.x);
					   }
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
					
					 // Written as a CDATA section, so the JSON's quotes and braces are not turned
					 // into XML entities.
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

	/**
	 * Told the result of a POI (favorites) sync: the list the server sends back, with a null
	 * errorMsg on success.
	 */
	public interface PoiListener {
		/**
		 * Called on the UI thread. errorMsg is null for rspcode 0, and resultPois is null when the
		 * reply could not be parsed.
		 */
		void onPoiUploaded(ArrayList<FavoriteAddress> resultPois, String errorMsg);
		/**
		 * Receives the exception message from onHttpException, on the manager's callback thread.
		 */
		void onPoiUploadFailed(String requestUrl);
		/**
		 * Called from onHttpTimeOut, not through the UI handler.
		 */
		void onPoiTimeout();
	}

	/** Told the result of a history (track) sync. */
	public interface TrackListener {
		/**
		 * Same rules as onPoiUploaded, with PlaceItem entries that have no subtype.
		 */
		void onTrackUploaded(ArrayList<PlaceItem> resultTracks, String errorMsg);
		void onTrackUploadFailed(String requestUrl);
		void onTrackTimeout();
	}

	/** Told the result of a sync of the user's own safety points. */
	public interface RouteListener {
		/**
		 * errorCode is the parsed rspcode, 0 on success and -1 for an unreadable or non-numeric
		 * code.
		 */
		void onRouteUploaded(ArrayList<SafeInfo> resultPois, String errorMsg, int errorCode);
		void onRouteUploadFailed(String requestUrl);
		void onRouteTimeout();
	}

	/** Told the result of a sync of the route history. */
	public interface RoadListener {
		/**
		 * resultCode is the parsed rspcode. No error text reaches this method, and requestUrl is
		 * always historyRoadUrl here.
		 */
		void onRoadUploaded(int resultCode, ArrayList<RouteRecord> resultRoads, String requestUrl);
		void onRoadUploadFailed(String requestUrl);
		void onRoadTimeout();
	}

	/** Starts, cancels and watches the POI sync of the service. */
	public static class PoiUploader {
		private final SyncService service;

		PoiUploader(SyncService service) {
			this.service = service;
		}
		/**
		 * Returns false when the body can't be built or the post is refused; listeners hear
		 * nothing in that case.
		 */
		public boolean upload(ArrayList<FavoriteAddress> pois) {
			return service.uploadPois(pois);
		}
		/**
		 * Only asks the manager to cancel; isUploading keeps its value, since the cancel callback
		 * does nothing.
		 */
		public void cancel() {
			service.cancelPoiUpload();
		}
		public boolean isUploading() {
			return service.isPoiUploading();
		}
		public void addListener(PoiListener listener) {
			service.addPoiListener(listener);
		}
		public void removeListener(PoiListener listener) {
			service.removePoiListener(listener);
		}
	}

	/** Starts, cancels and watches the history (track) sync of the service. */
	public static class TrackUploader {
		private final SyncService service;

		TrackUploader(SyncService service) {
			this.service = service;
		}
		public boolean upload(ArrayList<PlaceItem> placeItems) {
			return service.uploadTracks(placeItems);
		}
		public void cancel() {
			service.cancelTrackUpload();
		}
		public boolean isUploading() {
			return service.isTrackUploading();
		}
		public void addListener(TrackListener listener) {
			service.addTrackListener(listener);
		}
		public void removeListener(TrackListener listener) {
			service.removeTrackListener(listener);
		}
	}

	/** Starts, cancels and watches the sync of the user's safety points. */
	public static class RouteUploader {
		private final SyncService service;

		RouteUploader(SyncService service) {
			this.service = service;
		}
		/**
		 * Goes to uploadEditedPois, which sends SafeInfo safety points as list type 2.
		 */
		public boolean upload(ArrayList<SafeInfo> editedPoiList) {
			return service.uploadEditedPois(editedPoiList);
		}
		public void cancel() {
			service.cancelRouteUpload();
		}
		public boolean isUploading() {
			return service.isRouteUploading();
		}
		public void addListener(RouteListener listener) {
			service.addRouteListener(listener);
		}
		public void removeListener(RouteListener listener) {
			service.removeRouteListener(listener);
		}
	}

	/** Starts, cancels and watches the sync of the route history. */
	public static class RoadUploader {
		private final SyncService service;

		RoadUploader(SyncService service) {
			this.service = service;
		}
		/**
		 * The context is passed through to buildSignedParams only.
		 */
		public boolean upload(ArrayList<RouteRecord> roadList, Context context) {
			return service.uploadRoadList(roadList, context);
		}
		public void cancel() {
			service.cancelRoadUpload();
		}
		public boolean isUploading() {
			return service.isRoadUploading();
		}
		public void addListener(RoadListener listener) {
			service.addRoadListener(listener);
		}
		public void removeListener(RoadListener listener) {
			service.removeRoadListener(listener);
		}
	}

	/** A parsed reply handed from a response task to the UI thread. */
	static class SyncResult {
		/**
		 * code is the parsed rspcode or -1; the element type of list depends on which callback
		 * posted it.
		 */
		final int code;
		final ArrayList list;
		final String errorMsg;

		SyncResult(int code, ArrayList list, String errorMsg) {
			this.code = code;
			this.list = list;
			this.errorMsg = errorMsg;
		}
	}

	/** Runs the listener notifications of the parsed replies on the UI thread. */
	static class SyncHandler extends Handler {
		static final int MSG_POI = 0;
		static final int MSG_TRACK = 1;
		static final int MSG_ROUTE = 2;
		static final int MSG_ROAD = 3;
		private final SyncService service;

		SyncHandler(SyncService service, Looper looper) {
			super(looper);
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message this handler receives comes from ReplyCallback.post, which always
			// attaches a SyncResult, so the cast holds.
			SyncResult result = (SyncResult) msg.obj;
			switch (msg.what) {
			case MSG_POI:
				service.onPoiUploaded(result.list, result.errorMsg);
				break;
			case MSG_TRACK:
				service.onTrackUploaded(result.list, result.errorMsg);
				break;
			case MSG_ROUTE:
				// Only the route case passes the code along; the POI and track cases drop it.
				service.onRouteUploaded(result.list, result.errorMsg, result.code);
				break;
			case MSG_ROAD:
				// The road case drops errorMsg and supplies the URL itself.
				service.onRoadUploaded(result.code, result.list, ServerUrls.historyRoadUrl);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hands a parsed reply to the UI thread, as the message of its kind (SyncHandler.MSG_*): its code,
	 * list and error text (SyncHandler reads no code for a POI or history sync, no text for a route
	 * history sync).
	 */
	static class ReplyCallback {
		private final SyncService service;
		private final int what;

		ReplyCallback(SyncService service, int what) {
			this.service = service;
			this.what = what;
		}
		final void post(int code, ArrayList list, String errorMsg) {
			// obtainMessage takes a pooled Message aimed at mainHandler, and sendToTarget queues
			// it, so the parsing thread can call this and the listeners still run on the UI
			// thread.
			service.mainHandler.obtainMessage(what, new SyncResult(code, list, errorMsg)).sendToTarget();
		}
	}

	/** Hands the parsed POI reply to the UI thread. */
	static class PoiCallback extends ReplyCallback {
		PoiCallback(SyncService service) {
			super(service, SyncHandler.MSG_POI);
		}
	}

	/** Hands the parsed history reply to the UI thread. */
	static class TrackCallback extends ReplyCallback {
		TrackCallback(SyncService service) {
			super(service, SyncHandler.MSG_TRACK);
		}
	}

	/** Hands the parsed safety point reply to the UI thread. */
	static class RouteCallback extends ReplyCallback {
		RouteCallback(SyncService service) {
			super(service, SyncHandler.MSG_ROUTE);
		}
	}

	/** Hands the parsed route history reply to the UI thread. */
	static class RoadCallback extends ReplyCallback {
		RoadCallback(SyncService service) {
			super(service, SyncHandler.MSG_ROAD);
		}
	}

	/**
	 * A sync reply: <opg><response><rspcode/><rspdesc/></response><svccont><list>items</list>
	 * </svccont></opg>, each item element (poi or road) holding one element per field, as the
	 * request bodies write them. A gzip body is unpacked first.
	 */
	static class SyncReply {
		String rspcode;
		String rspdesc;
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		/**
		 * Returns null for a null or empty body and for any failure to unpack or parse, which
		 * ResponseTask turns into code -1.
		 */
		static SyncReply parse(byte[] data, String itemTag) {
			if (data == null || data.length == 0) {
				return null;
			}
			try {
				// A body that starts with the two gzip header bytes is treated as packed; anything
				// shorter than two bytes is read as plain text.
				boolean packed = data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
				if (packed) {
					InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[2048];
					int len;
					// Drains the gzip stream in 2048-byte chunks; read returns -1 at the end,
					// which stops the loop.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					data = out.toByteArray();
				}
				SyncReply reply = new SyncReply();
				XmlPullParser parser = Xml.newPullParser();
				// HttpRequestTask hands replies on GBK-encoded; a still-packed reply is the server's UTF-8
				parser.setInput(new StringReader(new String(data, packed ? "UTF-8" : "GBK")));
				HashMap<String, String> item = null;
				StringBuilder text = new StringBuilder();
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					if (event == XmlPullParser.START_TAG) {
						// The text buffer is cleared at every start and end tag, so an element's
						// value is only the text between its last inner tag and its closing tag.
						text.setLength(0);
						// An item map starts at each opening itemTag; elements nested in it become
						// its entries until its closing tag.
						if (itemTag.equals(parser.getName())) {
							item = new HashMap<String, String>();
						}
					} else if (event == XmlPullParser.TEXT) {
						text.append(parser.getText());
					} else if (event == XmlPullParser.END_TAG) {
						String name = parser.getName();
						if (itemTag.equals(name)) {
							reply.items.add(item);
							item = null;
						} else if (item != null) {
							// Stored trimmed under the element name; for example <id> a1 </id>
							// gives "a1". A repeated name keeps the last value.
							item.put(name, text.toString().trim());
						} else if ("rspcode".equals(name)) {
							reply.rspcode = text.toString().trim();
						} else if ("rspdesc".equals(name)) {
							reply.rspdesc = text.toString().trim();
						}
						text.setLength(0);
					}
					event = parser.next();
				}
				return reply;
			} catch (Exception e) {
				if (Tool.LOG) {
					Tool.LOG_E("mapapp70_hmi", "[HTTPService][SyncService] bad reply", e);
				}
				return null;
			}
		}

		/** rspcode as a number, -1 when missing or not a number. */
		int code() {
			try {
				return Integer.parseInt(rspcode);
			} catch (Exception e) {
				return -1;
			}
		}

		/** Null when the reply says success, otherwise its description or code. */
		String errorMsg() {
			if (code() == 0) {
				return null;
			}
			if (rspdesc != null && rspdesc.length() > 0) {
				return rspdesc;
			}
			return "rspcode=" + rspcode;
		}

		/**
		 * A missing or non-integer value gives 0, for example "12.5" or an absent x.
		 */
		static int intOf(HashMap<String, String> item, String key) {
			try {
				return Integer.parseInt(item.get(key));
			} catch (Exception e) {
				return 0;
			}
		}

		/**
		 * A missing element reads as "", never null.
		 */
		static String textOf(HashMap<String, String> item, String key) {
			String value = item.get(key);
			return value == null ? "" : value;
		}

		/** The remark JSON: mLanguage (an ordinal of GLanguage) and the region names. */
		static JSONObject remarkOf(HashMap<String, String> item) {
			try {
				return new JSONObject(textOf(item, "remark"));
			} catch (Exception e) {
				return new JSONObject();
			}
		}

		/**
		 * Reverses the builders' encoding: "" (written for a null language) fails parseInt and
		 * gives null, and an ordinal past the end of values(), such as "99", also gives null.
		 */
		static GLanguage languageOf(JSONObject remark) {
			try {
				return GLanguage.values()[Integer.parseInt(remark.optString("mLanguage"))];
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * The error text posted whenever SyncReply.parse returns null.
	 */
	static final String UNREADABLE_REPLY = "unreadable reply";

	/**
	 * Parses a sync reply off the HTTP callback's thread, one entry for each item element, and hands
	 * it to the UI thread; an unreadable reply goes on as code -1 with no list.
	 */
	abstract static class ResponseTask implements Runnable {
		private final byte[] data;
		private final String itemTag;
		private final ReplyCallback callback;

		ResponseTask(byte[] data, String itemTag, ReplyCallback callback) {
			this.data = data;
			this.itemTag = itemTag;
			this.callback = callback;
		}

		public void run() {
			SyncReply reply = SyncReply.parse(data, itemTag);
			if (reply == null) {
				// Code -1 with a null list lets listeners tell an unreadable body from a server
				// error.
				callback.post(-1, null, UNREADABLE_REPLY);
				return;
			}
			ArrayList<Object> list = new ArrayList<Object>();
			// Entries keep the order of the item elements; read never returns null, so the list
			// has one entry per item.
			for (HashMap<String, String> item : reply.items) {
				list.add(read(item));
			}
			// The list is posted even when rspcode is not 0, together with that code and its error
			// text.
			callback.post(reply.code(), list, reply.errorMsg());
		}

		/** The list entry of one item element. */
		abstract Object read(HashMap<String, String> item);
	}

	/** Parses the reply of a POI sync into favorites. */
	static class PoiResponseTask extends ResponseTask {
		PoiResponseTask(SyncService service, byte[] data) {
			// Favorite replies use poi item elements, like the request body.
			super(data, "poi", service.poiCallback);
		}

		Object read(HashMap<String, String> item) {
			FavoriteAddress poi = new FavoriteAddress();
			poi.uuid = SyncReply.textOf(item, "id");
			// A missing coordinate reads as 0 through intOf.
			poi.Coord = new GCoord(SyncReply.intOf(item, "x"), SyncReply.intOf(item, "y"));
			poi.szName = SyncReply.textOf(item, "name");
			poi.szAddr = SyncReply.textOf(item, "address");
			poi.szTel = SyncReply.textOf(item, "tel");
			poi.lAdminCode = SyncReply.intOf(item, "adcode");
			poi.operation = SyncReply.intOf(item, "opr");
			poi.time = SyncReply.textOf(item, "oprtime");
			poi.type = SyncReply.intOf(item, "subtype");
			JSONObject remark = SyncReply.remarkOf(item);
			poi.language = SyncReply.languageOf(remark);
			poi.provinceName = remark.optString("pname");
			poi.cityName = remark.optString("cname");
			poi.districtName = remark.optString("dname");
			return poi;
		}
	}

	/** Parses the reply of a history sync into history entries. */
	static class TrackResponseTask extends ResponseTask {
		TrackResponseTask(SyncService service, byte[] data) {
			// Track replies also use poi items; the fields match the track body, which has no
			// subtype.
			super(data, "poi", service.trackCallback);
		}

		Object read(HashMap<String, String> item) {
			PlaceItem track = new PlaceItem();
			track.uuid = SyncReply.textOf(item, "id");
			track.Coord = new GCoord(SyncReply.intOf(item, "x"), SyncReply.intOf(item, "y"));
			track.szName = SyncReply.textOf(item, "name");
			track.szAddr = SyncReply.textOf(item, "address");
			track.szTel = SyncReply.textOf(item, "tel");
			track.lAdminCode = SyncReply.intOf(item, "adcode");
			track.operation = SyncReply.intOf(item, "opr");
			track.time = SyncReply.textOf(item, "oprtime");
			JSONObject remark = SyncReply.remarkOf(item);
			track.language = SyncReply.languageOf(remark);
			track.provinceName = remark.optString("pname");
			track.cityName = remark.optString("cname");
			track.districtName = remark.optString("dname");
			return track;
		}
	}

	/** Parses the reply of a safety point sync. */
	static class RouteResponseTask extends ResponseTask {
		RouteResponseTask(SyncService service, byte[] data) {
			super(data, "poi", service.routeCallback);
		}

		Object read(HashMap<String, String> item) {
			SafeInfo poi = new SafeInfo();
			// Each item gets its own GUserSafeInfo, so entries share no engine objects.
			poi.userSafeInfo = new GUserSafeInfo();
			poi.userSafeInfo.coord = new GCoord(SyncReply.intOf(item, "x"), SyncReply.intOf(item, "y"));
			poi.userSafeInfo.szName = SyncReply.textOf(item, "name");
			poi.userSafeInfo.lAdminCode = SyncReply.intOf(item, "adcode");
			poi.userSafeInfo.eCategory = GUserSafeMaping.mapingFromServerToLocal(
					SyncReply.intOf(item, "edogtype"));
			// The cast keeps the low 16 bits; for example 70000 becomes 4464.
			poi.userSafeInfo.nSpeed = (short) SyncReply.intOf(item, "v");
			poi.uuid = SyncReply.textOf(item, "id");
			poi.address = SyncReply.textOf(item, "address");
			poi.operation = SyncReply.intOf(item, "opr");
			poi.time = SyncReply.textOf(item, "oprtime");
			JSONObject remark = SyncReply.remarkOf(item);
			poi.language = SyncReply.languageOf(remark);
			poi.provinceName = remark.optString("pname");
			poi.cityName = remark.optString("cname");
			poi.districtName = remark.optString("dname");
			return poi;
		}
	}

	/** Parses the reply of a route history sync; the waypoints come from the content JSON. */
	static class RoadResponseTask extends ResponseTask {
		RoadResponseTask(SyncService service, byte[] data) {
			// Road replies use road item elements, and each becomes one RouteRecord.
			super(data, "road", service.roadCallback);
		}

		Object read(HashMap<String, String> item) {
			// Starts empty so a record with no usable content still gets a non-null waypoint
			// array.
			PoiInfo[] waypoints = new PoiInfo[0];
			try {
				JSONArray list = new JSONObject(SyncReply.textOf(item, "content"))
						.getJSONArray("poilist");
				waypoints = new PoiInfo[list.length()];
				for (int j = 0; j < list.length(); j++) {
					JSONObject point = list.getJSONObject(j);
					PoiInfo poi = new PoiInfo(new GCoord(point.optInt("x"), point.optInt("y")));
					poi.szName = point.optString("name");
					// An offset of 0 stands for no navigation point (see buildRoadXml).
					int offsetX = point.optInt("offset_x");
					int offsetY = point.optInt("offset_y");
					// Reverses buildRoadXml's offsets: x 1000 with offset_x 15 gives lNaviLon
					// 1015, and offset 0 gives 0.
					poi.lNaviLon = offsetX == 0 ? 0 : poi.Coord.x + offsetX;
					poi.lNaviLat = offsetY == 0 ? 0 : poi.Coord.y + offsetY;
					waypoints[j] = poi;
				}
			} catch (Exception e) {
				// Any JSON failure, even after some points were read, leaves the record with no
				// waypoints instead of dropping the record.
				waypoints = new PoiInfo[0];
			}
			// The owner is getUserId, so a record parsed while userid is blank is stamped "-1".
			return new RouteRecord(SyncReply.textOf(item, "id"),
					SyncReply.textOf(item, "oprtime"), SyncReply.intOf(item, "oprtype"),
					SyncReply.intOf(item, "routetype"), waypoints, getUserId());
		}
	}
}
