/*
 * Uploads the not-yet-uploaded mileage from MileageDao to the mileage server and reads back the
 * user's totals and two rankings. Separately, it asks the short link service for a short form of
 * the share link from the last reply. Each request runs on a new thread, calls post, and hands the
 * outcome to the main looper, where listeners are called on a copy of their list. On success
 * mileageData is replaced. Only one mileage request runs at a time, while share link requests are
 * not limited. The lazily created instance also keeps a screen Bundle.
 */
package com.autonavi.xmgd.mileage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTool;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Uploads the mileage the device counted (MileageDao, filled by AccountManager) to the mileage
 * server and gets back the user's figures and rankings; also gets the short share link. Results
 * go to the listeners on the UI thread. Keeps the mileage screen's state across recreation.
 */
public class MileageManager {

	private static final String TAG = "mileage";
	private static final int HTTP_TIME_OUT = 30000;
	/** Error code of an unreachable server, shown as "no network" by the screen. */
	static final String CODE_NO_NET = "1001";
	/** Error code of a reply that can't be read. */
	static final String CODE_BAD_REPLY = "1099";

	private static MileageManager instance;

	/**
	 * Results come back through this main-looper handler, so the listeners, mileageData and the
	 * reset of requesting are all handled on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<MileageListener> mileageListeners = new ArrayList<MileageListener>();
	private final ArrayList<ShareUrlListener> shareListeners = new ArrayList<ShareUrlListener>();

	/**
	 * Starts empty so getMileageData does not return null; it is replaced only by a successful
	 * reply.
	 */
	private MileageData mileageData = new MileageData();
	private Bundle savedState;
	/** A mileage request is in flight. */
	private boolean requesting = false;

	private MileageManager() {
	}

	public static synchronized MileageManager getInstance() {
		if (instance == null) {
			instance = new MileageManager();
		}
		return instance;
	}

	/**
	 * @return whether a mileage request is under way, so that its answer will come
	 */
	public static boolean hasData() {
		// False when getInstance has never been called.
		return instance != null && instance.requesting;
	}

	public MileageData getMileageData() {
		return mileageData;
	}

	public Bundle getSavedState() {
		return savedState;
	}

	/** Keeps the mileage screen's state; null clears it. */
	public void saveState(Bundle state) {
		savedState = state;
	}

	public void addListener(MileageListener listener) {
		// Null and duplicate listeners are ignored, so each listener is called once per result.
		if (listener != null && !mileageListeners.contains(listener)) {
			mileageListeners.add(listener);
		}
	}

	public void removeListener(MileageListener listener) {
		mileageListeners.remove(listener);
	}

	public void addListener(ShareUrlListener listener) {
		if (listener != null && !shareListeners.contains(listener)) {
			shareListeners.add(listener);
		}
	}

	public void removeListener(ShareUrlListener listener) {
		shareListeners.remove(listener);
	}

	/**
	 * Sends the mileage not yet uploaded and asks for the user's figures; with ranking also for the
	 * two rankings. The uploaded amounts are taken off the local records once the server took them.
	 */
	public void requestMileage(Context context, final boolean ranking) {
		// A call made while a request runs is dropped, not queued; a registered listener still
		// gets the running request's result.
		if (requesting) {
			return;
		}
		requesting = true;
		// The user id is read once, so the upload and the later subtraction work on the same user
		// even if the login changes in the meantime.
		final String userid = NaviApplication.userid == null ? "" : NaviApplication.userid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				MileageDao dao = null;
				ArrayList<MileageRecord> records = null;
				try {
					dao = new MileageDao();
					records = dao.queryByUser(userid);
				} catch (Exception e) {
					Tool.LOG_E(TAG, "[MileageManager] read local mileage failed", e);
				}
				try {
					JSONObject request = new JSONObject();
					request.put("userid", userid);
					request.put("ranking", ranking ? 1 : 0);
					JSONArray list = new JSONArray();
					if (records != null) {
						for (MileageRecord record : records) {
							// Only records with mileage left to upload are sent, each as its day
							// and its kilometres.
							if (record.getNotUploadMileage() > 0) {
								JSONObject item = new JSONObject();
								item.put("time", record.getTime());
								item.put("mileage", record.getNotUploadMileage());
								list.put(item);
							}
						}
					}
					request.put("records", list);
					JSONObject reply = post(ServerUrls.mileageUrl, request.toString(), "application/json");
					JSONObject response = reply.getJSONObject("response");
					String rspcode = response.getString("rspcode");
					// Any rspcode other than "0000" ends the request as an error and leaves the
					// local records untouched.
					if (!"0000".equals(rspcode)) {
						mileageError(rspcode, response.optString("rspdesc", ""));
						return;
					}
					// The server has counted them: take them off the local records.
					if (dao != null && records != null) {
						// Each sent amount is subtracted by adding its negative; a record with 5
						// km pending gets -5 and drops to 0. This runs before svccont is read, so
						// a success reply with a malformed svccont still zeroes the records and
						// then reports CODE_BAD_REPLY.
						for (MileageRecord record : records) {
							if (record.getNotUploadMileage() > 0) {
								dao.addNotUploadMileage(record, -record.getNotUploadMileage(), userid);
							}
						}
					}
					JSONObject svccont = reply.getJSONObject("svccont");
					MileageData data = new MileageData();
					// Through the opt getters, a missing number reads as 0 and a missing string as
					// empty.
					data.setTotalMileage(svccont.optInt("total"));
					data.setWeekMileage(svccont.optInt("week"));
					data.setTodayMileage(svccont.optInt("today"));
					data.setArea(svccont.optInt("area"));
					data.setAreaName(svccont.optString("areaname", ""));
					data.setRankFirst(svccont.optString("rankfirst", ""));
					data.setRankSecond(svccont.optString("ranksecond", ""));
					data.setFirstRanking(parseRanking(svccont.optJSONArray("firstranking")));
					data.setSecondRanking(parseRanking(svccont.optJSONArray("secondranking")));
					data.setShareUrl(svccont.optString("shareurl", ""));
					mileageResult(data);
				} catch (SocketTimeoutException e) {
					mileageError(CODE_NO_NET, e.toString());
				} catch (java.io.IOException e) {
					mileageError(CODE_NO_NET, e.toString());
				} catch (Exception e) {
					mileageError(CODE_BAD_REPLY, e.toString());
				}
			}
		}).start();
	}

	/**
	 * Gets the short link of the user's mileage page (the long one comes with the mileage reply).
	 */
	public void requestShareUrl(Context context) {
		// The long link comes from the last successful mileage reply and is read on the calling
		// thread before the request starts.
		final String longUrl = mileageData.getShareUrl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The link is sent URL-encoded as a form field; a success reply carries the
					// short link in svccont.url.
					JSONObject reply = post(ServerUrls.shortUrl,
							"url=" + URLEncoder.encode(longUrl, "UTF-8"),
							"application/x-www-form-urlencoded");
					JSONObject response = reply.getJSONObject("response");
					String rspcode = response.getString("rspcode");
					if ("0000".equals(rspcode)) {
						shareResult(reply.getJSONObject("svccont").getString("url"), null, null);
					} else {
						shareResult(null, rspcode, response.optString("rspdesc", ""));
					}
				} catch (java.io.IOException e) {
					shareResult(null, CODE_NO_NET, e.toString());
				} catch (Exception e) {
					shareResult(null, CODE_BAD_REPLY, e.toString());
				}
			}
		}).start();
	}

	private static ArrayList<MileageData.RankItem> parseRanking(JSONArray array) {
		ArrayList<MileageData.RankItem> items = new ArrayList<MileageData.RankItem>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					MileageData.RankItem item = new MileageData.RankItem();
					// A missing rank falls back to the 1-based position, so the third entry gets
					// 3. Entries that are not objects are skipped but still count for the
					// positions after them.
					item.rank = obj.optInt("rank", i + 1);
					item.name = obj.optString("name", "");
					item.mileage = obj.optInt("mileage");
					items.add(item);
				}
			}
		}
		return items;
	}

	/** Posts body with the headers the other account services use; the reply is JSON. */
	private static JSONObject post(String url, String body, String contentType) throws Exception {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(HTTP_TIME_OUT);
			conn.setReadTimeout(HTTP_TIME_OUT);
			// syscode and userid are read on each call, and the sign header is MD5.getSign over
			// the two joined; with sdkVersion 21010 and user id u1 it signs "21010u1".
			String syscode = RouteAroundHelper.sdkVersion + "";
			String userid = NaviApplication.userid == null ? "" : NaviApplication.userid;
			conn.setRequestProperty("imei", DrivingRecordTool.getimei());
			conn.setRequestProperty("apkversion", DrivingRecordTool.getApkVersion());
			conn.setRequestProperty("model", DrivingRecordTool.getModel());
			conn.setRequestProperty("os", DrivingRecordTool.getPhoneVersion());
			conn.setRequestProperty("userid", userid);
			conn.setRequestProperty("sid", NaviApplication.sessionid == null ? "" : NaviApplication.sessionid);
			conn.setRequestProperty("syscode", syscode);
			conn.setRequestProperty("pid", "1");
			conn.setRequestProperty("sign", MD5.getSign(syscode + userid));
			conn.setRequestProperty("Content-Type", contentType);
			// The body is written as UTF-8 before the reply is read. getInputStream throws an
			// IOException for an HTTP error status, which the callers map to CODE_NO_NET.
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			// Lines are joined without their line breaks before the JSON is parsed.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			if (Tool.LOG) {
				Tool.LOG_I(TAG, "[MileageManager] " + url + " response = " + sb);
			}
			return new JSONObject(sb.toString());
		} finally {
			// Disconnecting in finally releases the connection on failure as well.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void mileageResult(final MileageData data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// requesting is reset before the listeners run, so a listener can start the next
				// request at once.
				requesting = false;
				mileageData = data;
				ArrayList<MileageListener> copy = new ArrayList<MileageListener>(mileageListeners);
				for (MileageListener listener : copy) {
					listener.onGetMileage(data);
				}
			}
		});
	}

	private void mileageError(final String code, final String desc) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				requesting = false;
				ArrayList<MileageListener> copy = new ArrayList<MileageListener>(mileageListeners);
				for (MileageListener listener : copy) {
					listener.onGetMileageError(code, desc);
				}
			}
		});
	}

	private void shareResult(final String url, final String code, final String desc) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<ShareUrlListener> copy = new ArrayList<ShareUrlListener>(shareListeners);
				for (ShareUrlListener listener : copy) {
					// Each share listener gets either the link or the error, and a non-null url
					// selects the success call.
					if (url != null) {
						listener.onGetShareUrl(url);
					} else {
						listener.onGetShareUrlError(code, desc);
					}
				}
			}
		});
	}
}
