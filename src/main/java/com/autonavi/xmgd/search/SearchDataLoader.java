/*
 * Runs a paged online POI search around a point for one request tag. search() only stores the
 * query, and nothing is sent until loadNext() asks for page 1. Each request is an XML envelope
 * posted through HttpRequestManager. The answer returns on the HttpCallback methods, is parsed
 * with PoiSaxHandler and appended to results, and every listener then gets the whole accumulated
 * list. The loading and searching flags keep one request in flight and drop answers after clear().
 */
package com.autonavi.xmgd.search;

import android.util.Xml;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.navconfig.AppConfig;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Online search around a point (keyword and/or category within a radius), one loader per request
 * tag kept in a static registry, paged to its listeners like PoiSearchLoader: the same request
 * envelope and answer, with the centre, radius and category added.
 */
public class SearchDataLoader implements HttpCallback, PagedDataSource<NetPoi> {
	private static final int TIMEOUT_SECONDS = 10;
	/**
	 * A registry keyed by request tag. create() hands out the existing loader for a tag, so
	 * callers using the same tag share its results and listeners.
	 */
	private static final ArrayList<SearchDataLoader> instances = new ArrayList<SearchDataLoader>();

	private final int requestTag;
	/**
	 * Filled by sendRequest with the id of the latest request. onHttpRequestFinish compares
	 * against it to drop answers to older requests.
	 */
	private final int[] requestIds = new int[1];
	private final ArrayList<SearchDataListener<NetPoi>> listeners = new ArrayList<SearchDataListener<NetPoi>>();
	private final ArrayList<NetPoi> results = new ArrayList<NetPoi>();

	private String keyword = "";
	private String radius = "";
	private String longitude = "";
	private String latitude = "";
	private String category = "";
	private int pageSize = 10;
	/** Pages loaded so far. */
	private int page = 0;
	/** Results the server reports in all. */
	private int totalCount = 0;
	/**
	 * True from request() until the answer, error, timeout or cancel for this tag arrives.
	 */
	private boolean loading = false;
	/**
	 * Set by search() and cleared by clear(); while it is false, loadNext and refresh do nothing.
	 */
	private boolean searching = false;

	private SearchDataLoader(int requestTag) {
		this.requestTag = requestTag;
		HttpRequestManager.getInstance().addCallback(this, requestTag);
	}

	/**
	 * The loader of this request tag, made on first use.
	 */
	public static SearchDataLoader create(int requestTag) {
		for (int i = 0; i < instances.size(); i++) {
			if (instances.get(i).requestTag == requestTag) {
				return instances.get(i);
			}
		}
		SearchDataLoader loader = new SearchDataLoader(requestTag);
		instances.add(loader);
		return loader;
	}

	public static void destroyAll() {
		for (int i = instances.size() - 1; i >= 0; i--) {
			SearchDataLoader loader = instances.get(i);
			loader.clear();
			loader.listeners.clear();
			HttpRequestManager.getInstance().removeCallback(loader);
		}
		instances.clear();
	}

	/**
	 * Starts a new search around (longitude, latitude) in degrees, within radius metres, for the
	 * keyword and the category name ("class|subclass"), pageSize results a page.
	 */
	public void search(String keyword, String radius, String longitude, String latitude, String category,
			int pageSize) {
		// Clearing first cancels any request of the previous query and resets page and totalCount,
		// so the new query starts again at page 1.
		clear();
		this.keyword = keyword != null ? keyword : "";
		this.radius = radius;
		this.longitude = longitude;
		this.latitude = latitude;
		this.category = category != null ? category : "";
		this.pageSize = pageSize;
		this.searching = true;
	}

	/**
	 * Cancels the pending request and forgets the results.
	 */
	public void clear() {
		if (loading) {
			HttpRequestManager.getInstance().cancel(requestTag);
		}
		loading = false;
		searching = false;
		results.clear();
		page = 0;
		totalCount = 0;
	}

	/**
	 * Gives the listeners the results loaded so far again (when the screen comes back).
	 */
	public void restore() {
		notifyDataLoaded(true, "");
	}

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		// Rounds up: totalCount 25 with pageSize 10 gives (25 + 9) / 10 = 3 pages.
		return (totalCount + pageSize - 1) / pageSize;
	}

	private String buildRequestXml(int requestPage) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "og");
			addTag(serializer, "servcode", "0005");
			addTag(serializer, "search", keyword);
			addTag(serializer, "category", category);
			addTag(serializer, "x", longitude);
			addTag(serializer, "y", latitude);
			addTag(serializer, "range", radius);
			addTag(serializer, "size", String.valueOf(pageSize));
			addTag(serializer, "page", String.valueOf(requestPage));
			addTag(serializer, "imei", Tool.getTool().getImei());
			addTag(serializer, "syscode", String.valueOf(AppConfig.sysCode));
			// The sign is the MD5 digest, from the MD5 utility, of the system code followed by the
			// keyword.
			addTag(serializer, "sign", MD5.getSign(String.valueOf(AppConfig.sysCode) + keyword));
			GLanguage language = Tool.getSystemLanguage(Tool.getTool().getApplicationContext());
			addTag(serializer, "language", language == GLanguage.GLANGUAGE_ENGLISH ? "1" : "0");
			serializer.endTag("", "og");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static void addTag(XmlSerializer serializer, String tag, String text) throws java.io.IOException {
		serializer.startTag("", tag);
		serializer.text(text != null ? text : "");
		serializer.endTag("", tag);
	}

	private void request(int requestPage) {
		loading = true;
		String req = buildRequestXml(requestPage);
		HttpRequestManager.getInstance().sendRequest(ServerUrls.poiSearchUrl, req.getBytes(), requestIds,
				requestTag, TIMEOUT_SECONDS);
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[SearchDataLoader] search = " + req);
		}
	}

	/**
	 * Asks for the next page while a search runs and no request is pending.
	 */
	@Override
	public void loadNext() {
		// Page 0 lets the first request through before totalCount is known. After that, a request
		// goes out only while fewer results are loaded than the server reported.
		if (searching && !loading && (page == 0 || hasMore())) {
			request(page + 1);
		}
	}

	/**
	 * Asks again for the page after the loaded ones (after a failure).
	 */
	@Override
	public void refresh() {
		if (searching && !loading) {
			request(page + 1);
		}
	}

	@Override
	public boolean hasMore() {
		// For example, 10 loaded of 25 reported gives true. With nothing loaded, both values are
		// 0, so the result is false.
		return results.size() < totalCount;
	}

	@Override
	public int getCurrentPage() {
		return page;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void addListener(SearchDataListener<NetPoi> listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(SearchDataListener<NetPoi> listener) {
		listeners.remove(listener);
	}

	private void notifyDataLoaded(boolean ok, String message) {
		ArrayList<SearchDataListener<NetPoi>> copy = new ArrayList<SearchDataListener<NetPoi>>(listeners);
		for (SearchDataListener<NetPoi> listener : copy) {
			listener.dataLoaded(results, ok, message);
		}
	}

	private void notifyCitySuggestions(ArrayList<SearchItem> cities) {
		ArrayList<SearchDataListener<NetPoi>> copy = new ArrayList<SearchDataListener<NetPoi>>(listeners);
		for (SearchDataListener<NetPoi> listener : copy) {
			listener.citySearchResult(cities);
		}
	}

	@Override
	public void onHttpRequestFinish(byte[] data, int length, int requestId, int taskId) {
		if (taskId != requestTag) {
			return;
		}
		// Reset before the searching check, so a late answer after clear() still frees the loader
		// for the next request.
		loading = false;
		if (!searching || requestIds[0] != requestId) {
			return;
		}
		String xml = Tool.getString(data);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			PoiSaxHandler handler = new PoiSaxHandler(null);
			parser.parse(new ByteArrayInputStream(xml.getBytes()), handler);
			// Any error code other than "0000" reports failure and leaves page and results
			// unchanged.
			if (!handler.errorCode.equalsIgnoreCase("0000")) {
				notifyDataLoaded(false, "");
			} else if (handler.pois.size() == 0 && handler.citySuggestions.size() > 0) {
				notifyCitySuggestions(handler.citySuggestions);
			} else {
				// An empty answer leaves page unchanged, so the next request asks for the same
				// page again. Listeners still get the unchanged results.
				if (handler.pois.size() > 0) {
					page++;
					totalCount = handler.count;
					results.addAll(handler.pois);
				}
				notifyDataLoaded(true, handler.errorCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyDataLoaded(false, "");
		}
	}

	@Override
	public void onHttpException(Exception e, int requestId, int taskId, String url) {
		// The URL of the failed request is handed to listeners as the message; a timeout passes an
		// empty one.
		if (taskId == requestTag) {
			loading = false;
			notifyDataLoaded(false, "" + url);
		}
	}

	@Override
	public void onHttpTimeOut(String url, int timeout, int taskId) {
		if (taskId == requestTag) {
			loading = false;
			notifyDataLoaded(false, "");
		}
	}

	@Override
	public void onHttpRequestByteReceived(int count, int expected, int taskId) {
	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int length, int statusCode, int taskId) {
		// A cancelled request only frees the loader; listeners are not told.
		if (taskId == requestTag) {
			loading = false;
		}
	}
}
