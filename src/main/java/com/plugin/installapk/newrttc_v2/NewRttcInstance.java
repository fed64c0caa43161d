/*
 * Connects a native TrafficRadar engine to Android broadcasts and a location service, so that
 * traffic reports can be requested by hand or automatically and then spoken. init registers a
 * connectivity receiver, builds the radar, its FrameForTrafficRadar wrapper and a
 * LocationOperation, initialises the engine, and then registers the command receiver. Command
 * broadcasts start GPS through LocationOperation, whose callback calls getRealTrafficAround or
 * getRealTrafficFront. Engine results come back through TrafficRadarListener or InitCallBack into
 * sendBroadcast, which queues TTS and rebroadcasts the text. A single static mInstance is shared
 * by the nested classes, and the isManual flag links each request to its reply.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.Tool;
import android.content.BroadcastReceiver;
import android.net.NetworkInfo;

public class NewRttcInstance {
	private static FrameForTrafficRadar mFrameForTrafficRadar;
	private static TrafficRadar mTrafficRadar;
	Context mContext;
	static NewRttcInstance mInstance;
	/**
	 * Written only by InitCallBack, and only while false, so once true it stays true;
	 * NetworkChangesReceiver retries initTbt while it is false.
	 */
	boolean mIsInitTBTSucceed = false;
	String[] mGpsInfo;
	/**
	 * mLon and mLat stay 0 until a manual broadcast brings parseable coordinates;
	 * getRealTrafficAround reads them.
	 */
	public double mLon = 0;
	public double mLat = 0;
	/**
	 * True while a requested report is outstanding, so that InitCallBack's no-report callbacks
	 * speak only in answer to a request; sendBroadcast clears it.
	 */
	boolean isManual = false;
	private boolean isAround = false;
	/**
	 * Auto mode flag, set and cleared by UpdateReceiver and passed to LocationOperation.startGps.
	 */
	boolean isAutoState = false;
	NetworkChangesReceiver mConnectivityReceiver;
	LocationOperation mLocationService;
	private UpdateReceiver mUpdateReceiver;
	static {
		// Runs once when the class is initialised, before any TrafficRadar object is created.
		System.loadLibrary("TrafficRadar"); // traffic information
	}

	private int mRealTrafficType;

	/**
	 * UpdateReceiver calls this before it sets isAutoState to true, so the first automatic
	 * startGps call receives false.
	 */
	final void autoGetRealTrafficContent() {

		if (mLocationService != null) {
			mLocationService.startGps(isAutoState);
		}
	}

	/**
	 * The update receiver is unregistered first, so no new commands arrive while location and the
	 * radar are torn down. A second call would fail in unregisterReceiver, which onDestroy
	 * prevents by nulling mInstance.
	 */
	private void destroy() {
		isAutoState = false;
		mContext.unregisterReceiver(mUpdateReceiver);
		mLocationService.removeLocationManage();
		mLocationService.destory();
		mContext.unregisterReceiver(mConnectivityReceiver);
		mTrafficRadar.destroy();
		mFrameForTrafficRadar = null;
		mLocationService = null;
	}

	/**
	 * Only the first caller's context is kept, and the receivers are registered on it; contexts
	 * passed later are ignored while an instance exists.
	 */
	public static NewRttcInstance getInstance(Context context) {

		if (mInstance == null) {
			mInstance = new NewRttcInstance(context);
		}
		return mInstance;
	}

	/**
	 * Returns the TMC-opened text only when TmcManager exists and reports TMC open; in every other
	 * case it returns the closed text. Failed or empty requests speak this as a fallback.
	 */
	final String getMarketWord() {
		String word = "";
		if (TmcManager.getInstance() != null) {

			if (TmcManager.getInstance().isTmcOpened()) {
				word = mContext.getResources().getString(
						R.string.rttc_market_word_tmc_opened);
			} else {
				word = mContext.getResources().getString(
						R.string.rttc_market_word_tmc_closed);
			}

		} else {
			word = mContext.getResources().getString(
					R.string.rttc_market_word_tmc_closed);
		}
		return word;
	}

	/**
	 * Order matters: mTrafficRadar must exist before FrameForTrafficRadar and LocationOperation
	 * receive it, and mFrameForTrafficRadar must exist before initTbt hands it to the engine.
	 */
	private void init() {
		// 监听网络变化
		mConnectivityReceiver = new NetworkChangesReceiver(this);
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mConnectivityReceiver, filter);

		mTrafficRadar = new TrafficRadar();
		// 获取播放全程路况监听器
		TrafficRadarListener mTrafficRadarListener = new TrafficRadarListener(this);
		mFrameForTrafficRadar = new FrameForTrafficRadar(mTrafficRadarListener,
				mTrafficRadar, new InitCallBack(this));
		// 定位接口
		LocationCallback locationCallback = new LocationCallback(this);
		mLocationService = new LocationOperation(mTrafficRadar, locationCallback, mContext);
		if (Tool.LOG) {
			Tool.LOG_D("rttc.debug", "[init --------- 》initTbt] 初始化  =");
		}
		initTbt();

		initBroadcast();
		if (Tool.LOG) {
			Tool.LOG_D("rttc.debug", "mTrafficRadar.getVersion() = "
					+ mTrafficRadar.getVersion());
		}

	}

	/**
	 * These four actions are dispatched in UpdateReceiver.onReceive.
	 */
	private void initBroadcast() {
		mUpdateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.plugin.installapk.realtraffic.manualgetcontent");
		filter.addAction("com.plugin.installapk.realtraffic.autogetcontent");

		filter.addAction("com.plugin.installapk.realtraffic.removeautogetcontent");
		filter.addAction("com.plugin.installapk.realtraffic.setrequestfreq");
		mContext.registerReceiver(mUpdateReceiver, filter);
	}

	/**
	 * The device id falls back to a fixed string when telephony is missing or returns null or
	 * blank. The method can run again from NetworkChangesReceiver until initialisation succeeds.
	 */
	final void initTbt() {
		if (Tool.LOG) {
			Tool.LOG_D("rttc.debug", "[initTbt] 初始化  =");
		}
		TelephonyManager mTelephony = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String equipmentId;
		if (mTelephony != null) {
			equipmentId = mTelephony.getDeviceId();
		} else {
			equipmentId = "";
		}
		if (equipmentId == null || equipmentId.trim().equals("")) {
			equipmentId = "1234567890123456";
		}
		// 设置播放全程路况
		mTrafficRadar.init(mFrameForTrafficRadar,
				"APP_ID_PLACEHOLDER", "0",
				equipmentId);
	}

	/**
	 * Nulling mInstance after destroy means a repeat call does nothing, and callbacks that forward
	 * through mInstance are dropped from then on.
	 */
	public static void onDestroy() {
		if (mInstance != null) {
			mInstance.destroy();
			mInstance = null;
		}
	}

	final void setRequestFreq(int freq) {
		mTrafficRadar.setRequestFreq(freq);
	}

	public NewRttcInstance(Context context) {
		mContext = context;
		init();
	}

	/**
	 * Unlike getInstance it never creates an instance, so it returns null before the first
	 * getInstance call or after onDestroy.
	 */
	public static NewRttcInstance shareInstance() {
		return mInstance;
	}

	/**
	 * The flags are set before the engine call so that asynchronous callbacks speak. A return
	 * value other than 1 speaks the market text at once.
	 */
	public void getRealTrafficAround() {
		if (Tool.LOG) {
			Tool.LOG_D("rttc.debug", "[getRealTrafficAround] 获取周边  =");
		}
		isManual = true;
		isAround = true;
		if (mTrafficRadar.playTrafficRadarAround(
				2, mLon, mLat,
				2000) != 1) {
			String content = getMarketWord();
			sendBroadcast(content);
		}
	}

	/**
	 * A return value other than 1 speaks the market text at once, as in getRealTrafficAround.
	 */
	public void getRealTrafficFront(int type, double[] gpsInfo) {
		isManual = true;
		if (mTrafficRadar.playTrafficRadarManual(
				0, null) != 1) {
			String content = getMarketWord();
			sendBroadcast(content);
		}

	}

	/**
	 * Clears both request flags, replaces null or blank text with the no-content string, and swaps
	 * request-failure text for the market text. It then queues the text for TTS at priority 0 and
	 * broadcasts it, with FLAG_INCLUDE_STOPPED_PACKAGES so that stopped packages receive it too.
	 */
	public void sendBroadcast(String content) {
		if (Tool.LOG) {
			Tool.LOG_D("rttc.debug", "【sendBroadcast】content =   " + content);
		}
		if (isManual) {
			isManual = false;
		}
		if (isAround) {
			isAround = false;
		}

		if (content == null || content.trim().length() == 0) {
			content = mContext.getResources().getString(
					R.string.rttc_no_content);
		}

		// The match is a substring match on the trimmed text, so a failure message embedded in
		// longer text is also replaced.
		if (content.trim().contains("路况请求失败")) {
			content = getMarketWord();
		}

		// 播报内容
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.type = MessageInfo.TYPE_TRAFFIC;
		messageInfo.priority = 0;
		messageInfo.content = content;
		TtsManager.getInstance().enqueue(messageInfo);
		// 统一播报
		Intent mPeakTrafficIntent = new Intent(
				"com.plugin.action.play_tts");
		mPeakTrafficIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		mPeakTrafficIntent.putExtra("plugin_playtts_content", content);
		Bundle bundle = new Bundle();
		bundle.putInt("real_traffic_type", mRealTrafficType);
		mPeakTrafficIntent.putExtras(bundle);
		mContext.sendBroadcast(mPeakTrafficIntent);

	}

	/**
	 * Given to FrameForTrafficRadar. Each no-result callback speaks only when isManual is set, and
	 * clears it first so that one request produces one announcement.
	 */
	public static class InitCallBack {
		final NewRttcInstance outer;

		public InitCallBack(NewRttcInstance instance) {
			super();
			outer = instance;
		}
	
		public void onInitSucceed(boolean success) {
			if (!outer.mIsInitTBTSucceed) {
				outer.mIsInitTBTSucceed = success;
			}
		}

		public void onNoReport(String msg) {
			if (Tool.LOG) {
				Tool.LOG_D("rttc.debug", "【onNoReport】 =" + outer.isManual);
			}
			if (outer.isManual) {
				if (Tool.LOG) {
					Tool.LOG_D("rttc.debug", "【onNoReport】 =");
				}
				outer.isManual = false;
				String content = outer.getMarketWord();
				outer.sendBroadcast(content);
			}
	
		}

	
		public void onNotData() {
			if (outer.isManual) {
				outer.isManual = false;
				String content = outer.mContext.getResources().getString(
						R.string.rttc_no_content);
				outer.sendBroadcast(content);
			}
		}
		public void onRequestFail() {
			if (outer.isManual) {
				outer.isManual = false;
				String content = outer.getMarketWord();
				outer.sendBroadcast(content);
			}
		}
	}

	/**
	 * Forwards to the current mInstance rather than to outer, so calls after onDestroy are
	 * dropped.
	 */
	static class LocationCallback implements
			LocationOperation.LocationOperationCallback {
		final NewRttcInstance outer;

		LocationCallback(NewRttcInstance instance) {
			super();
			outer = instance;
		}

		@Override
		public void getRealTrafficAround() {
			if (NewRttcInstance.mInstance != null) {
				NewRttcInstance.mInstance.getRealTrafficAround();
			}

		}
		@Override
		public void getRealTrafficFront(int pointCount, double[] gpsLocation) {
			if (NewRttcInstance.mInstance != null) {
				NewRttcInstance.mInstance.getRealTrafficFront(pointCount,gpsLocation);
			}
		}

	}

	/**
	 * Any connectivity change with an active network retries initTbt until mIsInitTBTSucceed
	 * becomes true.
	 */
	static class NetworkChangesReceiver extends BroadcastReceiver {

		final NewRttcInstance outer;

	    NetworkChangesReceiver(NewRttcInstance instance) {
			super();
			outer = instance;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) outer.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (netInfo != null) {
	        	if (Tool.LOG) {
	        		Tool.LOG_D("rttc.debug", "[NetworkChangesReceiver --------- 》initTbt] " +
							"初始化  mIsInitTBTSucceed="+outer.mIsInitTBTSucceed);
	        	}
	            if (!outer.mIsInitTBTSucceed) {
	            	if (Tool.LOG) {
	            		Tool.LOG_D("rttc.debug", "[NetworkChangesReceiver --------- 》initTbt] " +
	    						"初始化  =");
	            	}
	                outer.initTbt();
	            }
	        }
		}

	}

	/**
	 * Forwards engine text to the current mInstance; it does nothing after onDestroy.
	 */
	static class TrafficRadarListener implements FrameForTrafficRadar.IFrameForTrafficRadarCallBack {

	    final NewRttcInstance outer;

		@Override
		public void sendBroadcast(String content) {
			if (NewRttcInstance.mInstance != null) {
				NewRttcInstance.mInstance.sendBroadcast(content);
			}
		}

	    TrafficRadarListener(NewRttcInstance instance) {
	        super();
	        outer = instance;
	    }

	}

	static class UpdateReceiver extends BroadcastReceiver {

		final NewRttcInstance outer;

	    UpdateReceiver(NewRttcInstance instance) {
			super();
			outer = instance;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				Bundle da = new Bundle();
				if (intent.getAction().equals("com.plugin.installapk.realtraffic.manualgetcontent")) {
					if (Tool.LOG) {
						Tool.LOG_D("rttc.debug", "手动获取  =");
					}
					da = intent.getExtras();
					// At least two non-null strings are required: index 0 is parsed as longitude
					// and index 1 as latitude.
					String[] gpsInfo = da != null ? da.getStringArray("gps_info") : null;
					if (gpsInfo == null || gpsInfo.length < 2
							|| gpsInfo[0] == null || gpsInfo[1] == null) {
						return;
					}
					// Stored before the network check and the parse, so it keeps the value even
					// when the request is abandoned.
					outer.mGpsInfo = gpsInfo;
					if (newRttcTool.createTool().isNetworkAvailable(outer.mContext)) {
						double lon;
						double lat;
						// Unparseable coordinates end the request silently, leaving mLon and mLat
						// unchanged.
						try {
							lon = Double.parseDouble(gpsInfo[0]);
							lat = Double.parseDouble(gpsInfo[1]);
						} catch (NumberFormatException e) {
							return;
						}
						outer.mLon = lon;
						outer.mLat = lat;
						if (outer.mLocationService != null) {
							outer.mLocationService.startCount();
							outer.mLocationService.setIfManualGet(true);
							outer.mLocationService.startGps(outer.isAutoState);
						}

					} else {
						newRttcTool.createTool().showToast(
								outer.mContext.getResources().getString(
										R.string.rttc_network_unavailable), outer.mContext);
					}
				} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.autogetcontent")) {
					if (newRttcTool.createTool().isNetworkAvailable(outer.mContext)) {
						// Auto mode starts only once, until a remove broadcast clears isAutoState.
						if (!outer.isAutoState) {
							outer.autoGetRealTrafficContent();
							outer.isAutoState = true;
						}

					}
				} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.setrequestfreq") ) {
					da = intent.getExtras();
					if (da == null) {
						return;
					}
					// A missing "request_fred" key yields 0, the Bundle.getInt default, and that 0
					// is passed to the engine.
					int freq = da.getInt("request_fred");
					outer.setRequestFreq(freq);
				} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.removeautogetcontent")) {
					if (outer.isAutoState) {
						if (outer.mLocationService != null) {
							outer.mLocationService.removeLocationManage();
						}
						outer.isAutoState = false;

					}
				}
			}

		}

	}
}
