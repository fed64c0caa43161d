/*
 * Runs a one-shot background check for newer avoidance data. start spawns a thread that scans the
 * avoidance directory for the highest local version, sends a GET request with it, and parses the
 * JSON reply into a result code. The outcome is posted to the main thread as onUpdate with a
 * download Bundle, onTheLatest, or onError. cancel and release only suppress that callback and
 * never stop the network work. A later start after a finished or cancelled check runs again.
 */
package com.autonavi.xmgd.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.http.DataDownloader;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.Tool;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 检查云避让数据是否有新版本：把本地避让文件（避让目录中 avoidinfo_x_版本.扩展名）的最高版本发给服务端，
 * 服务端回答最新版本的文件名与下载地址；结果在主线程交给监听者。
 */
public class AvoidRouteRequester {

	private static final String TAG = "AvoidRouteRequester";
	private static final int HTTP_TIME_OUT = 20000;

	private UpdateCheckListener listener;
	/**
	 * Written by cancel and read in the main-thread callback; volatile makes a cancel from any
	 * thread visible there.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Kept only so start can tell whether a check is still running.
	 */
	private Thread thread;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AvoidRouteRequester() {
	}

	public void setListener(UpdateCheckListener listener) {
		this.listener = listener;
	}

	private static String getAvoidDir() {
		return NaviApplication.NAVIDATA + "avoidinfo/";
	}

	/**
	 * @return 本地避让文件的最高版本，没有时为 0
	 */
	private static int getLocalVersion() {
		// For example, "avoidinfo_x_12.dat" splits into ["avoidinfo","x","12.dat"] and gives
		// version 12; names with fewer than three parts or a non-numeric third part are ignored.
		int version = 0;
		String[] names = new File(getAvoidDir()).list();
		// list() returns null when the directory does not exist or cannot be read, and that counts
		// as version 0.
		if (names == null) {
			return 0;
		}
		for (String name : names) {
			String[] parts = name.split("_");
			if (parts.length >= 3) {
				int dot = parts[2].indexOf('.');
				try {
					// Only the text before the first dot is parsed; a third part with no dot is
					// parsed whole, and one starting with '.' fails and is skipped.
					int v = Integer.parseInt(dot > 0 ? parts[2].substring(0, dot) : parts[2]);
					if (v > version) {
						version = v;
					}
				} catch (NumberFormatException e) {
					// not a versioned avoidance file
				}
			}
		}
		return version;
	}

	/**
	 * 在后台检查；正在检查时不重复
	 */
	public synchronized void start(Context context) {
		// A second start while the thread is alive is ignored, and its context is not used either.
		if (thread != null && thread.isAlive()) {
			return;
		}
		// Reset here so a check started after cancel delivers its result again.
		cancelled = false;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				check();
			}
		}, TAG);
		thread.start();
	}

	private void check() {
		HttpURLConnection conn = null;
		int result;
		Bundle bundle = null;
		try {
			int localVersion = getLocalVersion();
			String imei = Tool.getTool().getImei();
			// A null IMEI is sent as an empty value; encoding with UTF-8 keeps the query string
			// well-formed.
			String url = ServerUrls.avoidUrl + "?syscode=" + RouteAroundHelper.sdkVersion + "&version="
					+ localVersion + "&imei=" + URLEncoder.encode(imei == null ? "" : imei, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HTTP_TIME_OUT);
			conn.setReadTimeout(HTTP_TIME_OUT);
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			JSONObject obj = new JSONObject(sb.toString());
			// Any rspcode other than "0000" is reported as an error, the same as a network or JSON
			// failure.
			if (!"0000".equals(obj.getJSONObject("response").getString("rspcode"))) {
				result = 0;
			} else {
				JSONObject svccont = obj.getJSONObject("svccont");
				int version = svccont.optInt("version", 0);
				String fileName = svccont.optString("filename", "");
				String fileUrl = svccont.optString("url", "");
				// The reply counts as up to date unless the server version is higher than the
				// local one and both filename and url are present. For example, with local 12, a
				// reply of 12 gives onTheLatest, and 13 with both fields gives onUpdate.
				if (version <= localVersion || fileName.length() == 0 || fileUrl.length() == 0) {
					result = 1;
				} else {
					bundle = new Bundle();
					bundle.putString(DataDownloader.KEY_URL, fileUrl);
					// getName keeps only the last path element of the server's filename, so
					// "a/b/avoidinfo_x_13.dat" is saved as avoidinfo directory +
					// "avoidinfo_x_13.dat".
					bundle.putString(DataDownloader.KEY_SAVE_PATH, getAvoidDir() + new File(fileName).getName());
					result = 2;
				}
			}
		} catch (Exception e) {
			Tool.LOG_E(TAG, "check avoid data", e);
			result = 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		final int r = result;
		final Bundle b = bundle;
		// Callbacks always run on the main thread, whatever the outcome.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked at delivery time, so a cancel or release made after the request finished
				// still drops the result.
				if (cancelled || listener == null) {
					return;
				}
				if (r == 2) {
					listener.onUpdate(b);
				} else if (r == 1) {
					listener.onTheLatest();
				} else {
					listener.onError();
				}
			}
		});
	}

	/**
	 * 放弃正在进行的检查（结果不再回调）
	 */
	public void cancel() {
		// Does not interrupt the thread; the request runs to the end and only its callback is
		// skipped.
		cancelled = true;
	}

	public void release() {
		cancel();
		// The listener is cleared after cancel, and the posted runnable also returns when it finds
		// no listener.
		listener = null;
	}
}
