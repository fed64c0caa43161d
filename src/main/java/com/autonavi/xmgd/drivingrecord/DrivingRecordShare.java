/*
 * Shortens a driving-score page link through the server's short-URL service. doShareAction POSTs
 * the long URL with device, user and signature headers on a new background thread, then parses the
 * JSON reply. Every outcome goes through notice, which posts it to the main thread, where the
 * listener set by setListener receives either onShareSuccess or onShareFail.
 */
package com.autonavi.xmgd.drivingrecord;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 分享驾驶成绩：把成绩页面的完整链接交给服务端换成短链接，结果在主线程回调给界面。
 */
public class DrivingRecordShare {

	/**
	 * 分享结果的回调
	 */
	public interface IDrivingRecordShareListener {
		/**
		 * @param code 0
		 * @param url 短链接
		 */
		void onShareSuccess(int code, String url);

		/**
		 * @param code 服务端返回码，或 RSPCODE_TIME_OUT / RSPCODE_OTHER_ERROR
		 * @param msg 说明，可为空
		 */
		void onShareFail(int code, String msg);
	}

	/**
	 * Success passes 0. A socket timeout gives 1001, and other I/O or JSON errors or a non-numeric
	 * server code give 2099. Any other failure carries the server's own numeric rspcode.
	 */
	public static final int RSPCODE_SUCCESS = 0;
	public static final int RSPCODE_TIME_OUT = 1001;
	public static final int RSPCODE_OTHER_ERROR = 2099;

	private static final String TAG = "DrivingRecordShare";
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int HTTP_TIME_OUT = 20000;

	private IDrivingRecordShareListener mListener;
	/**
	 * Bound to the main looper, so callbacks reach the listener on the UI thread whichever thread
	 * produced the result.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public DrivingRecordShare() {
	}

	public void setListener(IDrivingRecordShareListener listener) {
		mListener = listener;
	}

	/**
	 * mListener is read when the runnable runs, not when it is posted, so clearing the listener
	 * before then drops the result silently.
	 */
	private void notice(final boolean success, final int code, final String str) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					if (success) {
						mListener.onShareSuccess(code, str);
					} else {
						mListener.onShareFail(code, str);
					}
				}
			}
		});
	}

	/**
	 * 在后台线程请求短链接
	 */
	public void doShareAction(final String longUrl) {
		// Each call starts its own thread; concurrent calls are neither cancelled nor serialized,
		// and each posts its own callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(ServerUrls.shortUrl).openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(HTTP_TIME_OUT);
					conn.setReadTimeout(HTTP_TIME_OUT);
					// The sign header comes from MD5.getSign over syscode followed by userid, so
					// it must use exactly the values sent in those two headers.
					String syscode = RouteAroundHelper.sdkVersion + "";
					String userid = NaviApplication.userid;
					conn.setRequestProperty("imei", DrivingRecordTool.getimei());
					conn.setRequestProperty("apkversion", DrivingRecordTool.getApkVersion());
					conn.setRequestProperty("model", DrivingRecordTool.getModel());
					conn.setRequestProperty("os", DrivingRecordTool.getPhoneVersion());
					conn.setRequestProperty("userid", userid);
					conn.setRequestProperty("syscode", syscode);
					conn.setRequestProperty("pid", "1");
					conn.setRequestProperty("sign", MD5.getSign(syscode + userid));
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					OutputStream out = conn.getOutputStream();
					// Form body with one url field, URL-encoded as UTF-8; a null longUrl is sent
					// as an empty value.
					out.write(("url=" + URLEncoder.encode(longUrl == null ? "" : longUrl, "UTF-8")).getBytes("UTF-8"));
					out.close();

					// HttpURLConnection throws IOException here for HTTP error statuses, which
					// then reports 2099.
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder sb = new StringBuilder();
					String line;
					// readLine strips line breaks, so a multi-line body is joined into a single
					// string before JSON parsing.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					Tool.LOG_I(TAG, "response = " + sb);

					JSONObject obj = new JSONObject(sb.toString());
					// A missing response object or rspcode throws JSONException, reported as 2099.
					String rspcode = obj.getJSONObject("response").getString("rspcode");
					// For example, {"response":{"rspcode":"0000"},"svccont":{"url":"..."}} yields
					// success with that url.
					if ("0000".equals(rspcode)) {
						notice(true, RSPCODE_SUCCESS, obj.getJSONObject("svccont").getString("url"));
					} else {
						// For example, rspcode "1002" is reported as 1002 with rspdesc, while
						// "E01" falls back to 2099.
						int code = RSPCODE_OTHER_ERROR;
						try {
							code = Integer.parseInt(rspcode);
						} catch (NumberFormatException e) {
							code = RSPCODE_OTHER_ERROR;
						}
						notice(false, code, obj.getJSONObject("response").optString("rspdesc", ""));
					}
				} catch (SocketTimeoutException e) {
					notice(false, RSPCODE_TIME_OUT, "");
				} catch (IOException e) {
					notice(false, RSPCODE_OTHER_ERROR, e.toString());
				} catch (JSONException e) {
					notice(false, RSPCODE_OTHER_ERROR, e.toString());
				} finally {
					// Runs on success and failure alike, releasing the connection.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
