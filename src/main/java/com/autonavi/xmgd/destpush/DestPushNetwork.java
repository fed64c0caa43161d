/*
 * Builds an XML around-search request for parking within 2000 metres of a destination and sends it
 * through the shared HTTP manager under a fixed tag. The parsed answer becomes ParkPoi entries for
 * the callback. An incoming answer is accepted only if the requesting flag is set and its id
 * matches the first element of requestIds. stop clears the flag and the callback and unregisters,
 * so answers that arrive later are ignored.
 */
package com.autonavi.xmgd.destpush;

import android.content.Context;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.navconfig.AppConfig;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.search.NetPoi;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Asks the online POI search for the car parks around the destination (the around search of
 * the parking category) and hands them to the callback as ParkPoi (distance still 0).
 */
public class DestPushNetwork implements HttpCallback {

	private static final int REQUEST_TAG = 17061;
	private static final int TIMEOUT_SECONDS = 10;
	/** Metres around the destination. */
	private static final String RANGE = "2000";
	private static final int PAGE_SIZE = 10;

	private final Context context;
	/**
	 * Passed to sendRequest on each request. onHttpRequestFinish compares its first element with
	 * the id of each answer.
	 */
	private final int[] requestIds = new int[1];
	private NetSearchCallback callback;
	private boolean requesting = false;

	public DestPushNetwork(Context context) {
		// Registering here means answers for this tag reach the instance from construction on.
		// stop is the matching unregistration.
		this.context = context;
		HttpRequestManager.getInstance().addCallback(this, REQUEST_TAG);
	}

	public void setCallback(NetSearchCallback callback) {
		this.callback = callback;
	}

	private static void addTag(XmlSerializer serializer, String tag, String text) throws java.io.IOException {
		serializer.startTag("", tag);
		serializer.text(text != null ? text : "");
		serializer.endTag("", tag);
	}

	/**
	 * Starts the search around dest; without a destination the callback gets no data.
	 */
	public void request(PoiInfo dest) {
		// Without a destination or its coordinate, no data is reported at once, synchronously, and
		// nothing is sent.
		if (dest == null || dest.Coord == null) {
			if (callback != null) {
				callback.onRequestNoDate();
			}
			return;
		}
		String category = String.valueOf(RouteAroundHelper.CATEGORY_PARKING);
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "og");
			addTag(serializer, "servcode", "0005");
			addTag(serializer, "search", "");
			addTag(serializer, "category", category);
			// Coordinates are held in millionths of a degree and sent as decimal degrees; for
			// example, an x of 116500000 is sent as 116.5.
			addTag(serializer, "x", String.valueOf(dest.Coord.x / 1000000.0));
			addTag(serializer, "y", String.valueOf(dest.Coord.y / 1000000.0));
			addTag(serializer, "range", RANGE);
			addTag(serializer, "size", String.valueOf(PAGE_SIZE));
			addTag(serializer, "page", "1");
			addTag(serializer, "imei", Tool.getTool().getImei());
			addTag(serializer, "syscode", String.valueOf(AppConfig.sysCode));
			addTag(serializer, "sign", MD5.getSign(String.valueOf(AppConfig.sysCode)));
			addTag(serializer, "language",
					Tool.getSystemLanguage(context) == GLanguage.GLANGUAGE_ENGLISH ? "1" : "0");
			serializer.endTag("", "og");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onRequestNoDate();
			}
			return;
		}
		// Set before sending so that the answer to this request passes the check in
		// onHttpRequestFinish.
		requesting = true;
		HttpRequestManager.getInstance().sendRequest(ServerUrls.poiSearchUrl, writer.toString().getBytes(),
				requestIds, REQUEST_TAG, TIMEOUT_SECONDS);
	}

	/**
	 * Cancels the pending request and stops answering.
	 */
	public void stop() {
		if (requesting) {
			HttpRequestManager.getInstance().cancel(REQUEST_TAG);
		}
		requesting = false;
		callback = null;
		HttpRequestManager.getInstance().removeCallback(this);
	}

	private void noData() {
		requesting = false;
		if (callback != null) {
			callback.onRequestNoDate();
		}
	}

	@Override
	public void onHttpRequestFinish(byte[] data, int length, int requestId, int tag) {
		// Ignores answers of other tags, answers after stop or after a failure, and answers whose
		// id differs from the one stored for the last request.
		if (tag != REQUEST_TAG || !requesting || requestIds[0] != requestId) {
			return;
		}
		ArrayList<NetPoi> pois = NetPoi.parseAnswer(Tool.getString(data));
		if (pois == null || pois.isEmpty()) {
			noData();
			return;
		}
		// Cleared before the callback so that a repeated answer with the same id is dropped.
		requesting = false;
		GLanguage language = Tool.getSystemLanguage(context);
		ArrayList<ParkPoi> parks = new ArrayList<ParkPoi>();
		for (NetPoi netPoi : pois) {
			ParkPoi park = new ParkPoi();
			park.poi = netPoi.toPoiInfo(language);
			parks.add(park);
		}
		if (callback != null) {
			callback.onCallBack(parks);
		}
	}

	@Override
	public void onHttpRequestByteReceived(int receivedBytes, int requestId, int tag) {
	}

	@Override
	public void onHttpException(Exception e, int requestId, int tag, String url) {
		// A failure and a timeout both end the request as no data, but only while one is pending.
		// An error arriving after stop or after a success is dropped.
		if (tag == REQUEST_TAG && requesting) {
			noData();
		}
	}

	@Override
	public void onHttpTimeOut(String url, int requestId, int tag) {
		if (tag == REQUEST_TAG && requesting) {
			noData();
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int length, int requestId, int tag) {
	}
}
