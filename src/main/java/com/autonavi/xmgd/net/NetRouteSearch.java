/*
 * Runs a keyword search around a position on a background thread: it fetches the server's answer
 * over HTTP, parses it into PoiInfo entries in the system language, and hands the outcome to the
 * listener on the main looper. A serial number shared by searchByRoute, cancel and post makes sure
 * only the latest search reaches the listener. A newer search, or a cancel, silences any earlier
 * search still in flight.
 */
package com.autonavi.xmgd.net;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.search.NetPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 沿途网络搜索：以车位为中心、在给定范围内按名称搜索，回答与在线搜索相同（&lt;poi&gt; 元素），
 * 结果在主线程交给监听者。
 */
public class NetRouteSearch {

	private static final String TAG = "NetRouteSearch";
	private static final int HTTP_TIME_OUT = 15000;

	private NetRouteSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每次搜索加一；旧搜索的结果不再回调 */
	private volatile int serial = 0;

	public NetRouteSearch() {
	}

	public void setListener(NetRouteSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 放弃正在进行的搜索
	 */
	public void cancel() {
		serial++;
	}

	/**
	 * @param location 车位（百万分之一度）；为 null 时直接回答无结果
	 * @param name 搜索的名称
	 * @param range 范围（米）
	 */
	public void searchByRoute(final GCoord location, final String name, final int range) {
		// The serial is taken before the null check, so even the immediate no-result answer for a
		// null location supersedes earlier searches.
		final int mySerial = ++serial;
		if (location == null) {
			post(mySerial, null, -1);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				ArrayList<NetPoi> found = null;
				try {
					// The coordinates are sent as they are in x and y, and a null name is sent as
					// an empty keyword.
					String url = ServerUrls.routeSearchUrl + "?syscode=" + RouteAroundHelper.sdkVersion
							+ "&x=" + location.x + "&y=" + location.y + "&range=" + range
							+ "&keyword=" + URLEncoder.encode(name == null ? "" : name, "UTF-8");
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(HTTP_TIME_OUT);
					conn.setReadTimeout(HTTP_TIME_OUT);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					// read returns -1 at the end of the stream, which ends the loop.
					while ((n = in.read(buf)) > 0) {
						bos.write(buf, 0, n);
					}
					in.close();
					found = NetPoi.parseAnswer(bos.toString("UTF-8"));
				} catch (Exception e) {
					Tool.LOG_E(TAG, "search by route", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// found stays null when any step above throws, so a failed request reports -1,
				// while an answer that parses to an empty list reports 0.
				if (found == null) {
					post(mySerial, null, -1);
				} else if (found.isEmpty()) {
					post(mySerial, null, 0);
				} else {
					PoiInfo[] pois = new PoiInfo[found.size()];
					for (int i = 0; i < pois.length; i++) {
						pois[i] = found.get(i).toPoiInfo(Tool.getTool().getSystemLanguage());
					}
					post(mySerial, pois, 0);
				}
			}
		}, TAG).start();
	}

	private void post(final int mySerial, final PoiInfo[] pois, final int errCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// This check runs on the main thread. For example, search 3 posts its result, but
				// a cancel has moved serial to 4, so the result is dropped; nothing is reported
				// while the listener is null.
				if (mySerial != serial || listener == null) {
					return;
				}
				if (pois != null) {
					listener.onSearchByRouteResult(pois);
				} else {
					listener.onNoData(errCode);
				}
			}
		});
	}
}
