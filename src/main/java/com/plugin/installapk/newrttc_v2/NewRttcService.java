/*
 * Runs a background service that loads a native traffic library, initialises a TrafficRadar engine
 * with a device serial, and answers broadcast commands for manual, automatic and frequency-setting
 * traffic requests. init builds the radar, its frame and a LocationService that all share one
 * engine, then registers a connectivity receiver that reruns initialisation until InitCallBack
 * reports success. Spoken results leave as play_tts broadcasts through sendBroadcast(String),
 * which also clears the isManual and isAround flags. Automatic mode is tracked in the
 * NewRttcGlobal auto flag, so repeated start requests are ignored, and onDestroy resets that flag
 * and unregisters both receivers.
 */
package com.plugin.installapk.newrttc_v2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xmgd.naviservice.e;
import com.autonavi.xmgd.naviservice.n;

public class NewRttcService extends Service{
	private int mRealTrafficType;
	private UpdateReceiver mUpdateReceiver;
	/**
	 * Latches to true once InitCallBack.onInitSucceed reports success; while it is false, each
	 * connectivity change with an active network reruns initTbt.
	 */
	boolean mIsInitTBTSucceed=false;
	/**
	 * Coordinates passed to playTrafficRadarAround; this class sets them only from the gps_info
	 * extra of a manual request.
	 */
	public double mLon=0;
	public double mLat=0;
	/**
	 * Static, so the engine and its frame are shared class-wide; init replaces both each time
	 * onCreate runs.
	 */
	private static TrafficRadar mTrafficRadar;
	private e mNaviBinder;
	/**
	 * Marks a manual request awaiting an answer; the InitCallBack handlers only broadcast while it
	 * is true, and they clear it before doing so.
	 */
	boolean isManual=false;
	LocationService mLocationService;
	NetworkChangesReceiver mConnectivityReceiver;
	/**
	 * Last gps_info array received: element 0 is parsed as longitude and element 1 as latitude.
	 */
	String[] mGpsInfo;
	static {
		// Runs once when the class is first initialised, so the native library is loaded before
		// init constructs any TrafficRadar.
		System.loadLibrary("TrafficRadar");
	}
	private static FrameForTrafficRadar mFrameForTrafficRadar;

	@Override
	public IBinder onBind(Intent intent) {
		
		// The service is only started, never bound, so binding is refused.
		return null;
	}


	  

	@Override
	public void onCreate() {
		super.onCreate();
		//自动播报

		init();
		
	}

	@SuppressWarnings("deprecation")
	private void init()
	{
		//添加网络监听，如果初始化TBT失败，则
		mConnectivityReceiver=new NetworkChangesReceiver();
		IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver,intentFilter);
	
        mTrafficRadar=new TrafficRadar();
        // The frame receives the InitCallBack, and LocationService gets the same engine instance,
        // so initialisation and GPS-driven requests act on one TrafficRadar.
        mFrameForTrafficRadar=new FrameForTrafficRadar(this,mTrafficRadar,new InitCallBack());
        mLocationService=new LocationService(mTrafficRadar,this);

		if (com.autonavi.xmgd.utility.Tool.LOG) {
			com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz","[init --------- 》initTbt] 初始化  =");
		}
		initTbt();

		//初始化广播
		initBroadcast();

	}
	final void initTbt()
	{
		if (com.autonavi.xmgd.utility.Tool.LOG) {
			com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz","[initTbt] 初始化  =");
		}
		// The serial is chosen in order: SIM serial, then device id, then a fixed 16-digit string
		// when both are null or blank.
		String sn="";
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null)//真机
		{
			sn =tm.getSimSerialNumber();
			if (sn==null||"".equals(sn)) {
				sn =tm.getDeviceId();
			}
		}
		if(sn==null||sn.trim().equals(""))
			sn="1234567890123456";
	
		// The return value is not read; mIsInitTBTSucceed changes only through the InitCallBack
		// given to the frame in init.
		mTrafficRadar.init(mFrameForTrafficRadar , "AN_PUB_aNav_ADR_PC", "0", sn);
	}

	private void initBroadcast()
	{
		// All four actions are dispatched by UpdateReceiver.onReceive.
		mUpdateReceiver = new UpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.plugin.installapk.realtraffic.manualgetcontent");
		intentFilter.addAction("com.plugin.installapk.realtraffic.autogetcontent");
		intentFilter.addAction("com.plugin.installapk.realtraffic.removeautogetcontent");
		intentFilter.addAction("com.plugin.installapk.realtraffic.setrequestfreq");
		registerReceiver(mUpdateReceiver, intentFilter);
	}
	final void autoGetRealTrafficContent()
	{
		// Callers set the global auto flag after this returns, which blocks a second startGps on
		// repeated auto requests.
		mLocationService.startGps();

	}

	public void getRealTrafficAround()
	{
		if (com.autonavi.xmgd.utility.Tool.LOG) {
			com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz","[getRealTrafficAround] 获取周边  =");
		}
		// Both flags are set before the request, so callbacks arriving during it see a manual
		// request.
		isManual=true;
		isAround=true;
		// Any result other than 1 is treated as an immediate failure and answered at once with the
		// failure message.
		if(mTrafficRadar.playTrafficRadarAround(2,mLon,mLat,2000) != 1)
		{
			sendBroadcast(getMarketWord());
		}
	}
	private boolean isAround=false;

	public void getRealTrafficFront(int dir, double[] path)
	{
		isManual=true;

		if(mTrafficRadar.playTrafficRadarManual(0, null) != 1)
		{
			sendBroadcast(getMarketWord());
		}
	}
	/**
	 * Overloads Context.sendBroadcast by parameter type, so the Intent call at the end reaches the
	 * platform method rather than recursing.
	 */
	public void sendBroadcast(String content)
	{
		if(isManual)
		   isManual=false;
		if(isAround)
			isAround=false;
		// Null or blank content becomes the no-content string, and any text containing the failure
		// marker is swapped for getMarketWord(), so a raw failure text is never spoken.
		if(content==null||content.trim().length()==0)
			content=this.getResources().getString(R.string.real_traffic_tts_play_no_content);
		if(content.trim().contains("路况请求失败"))
			content=getMarketWord();
		Bundle bundle=new Bundle();
		Intent intentBroadcast = new Intent("com.plugin.action.play_tts");
		// Also delivered to packages in the stopped state.
		intentBroadcast.addFlags(Intent. FLAG_INCLUDE_STOPPED_PACKAGES);
		intentBroadcast.putExtra("plugin_playtts_content",content);
		bundle.putInt("real_traffic_type", this.mRealTrafficType);
		intentBroadcast.putExtras(bundle);
		this.sendBroadcast(intentBroadcast);
	}

	//获取地图品牌
	final String getMarketWord()
	{
		//获取品牌
		mNaviBinder =  n.f().g();
		// The boolean from the binder picks between the two failure messages; when no binder is
		// available, the second message is used.
		if(mNaviBinder!=null)
		{
			boolean isTrueGDMap=mNaviBinder.H();
			if(isTrueGDMap)
				return this.getResources ().getString(R.string.real_traffic_nearby_request_fail_message);
			else
				return this.getResources ().getString(R.string.real_traffic_nearby_request_fail_message2);
		}
		return this.getResources ().getString(R.string.real_traffic_nearby_request_fail_message2);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start request, so the state broadcast and the global flag repeat each
		// time; RoadConditionReport.NotePluginState reacts to this broadcast.
		noteHostTBTState(true);
		NewRttcGlobal.createRealTrafficGlobal().setServiceState(true);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		// Both global flags are cleared first, so a later auto request is not rejected as already
		// running.
		NewRttcGlobal.createRealTrafficGlobal().setServiceState(false);
		NewRttcGlobal.createRealTrafficGlobal().setAutoState(false);
		unregisterReceiver(mUpdateReceiver);
		mLocationService.removeLocationManage();
		unregisterReceiver(mConnectivityReceiver);
		mTrafficRadar.destroy();
		super.onDestroy();

	}
	/**
	 * In this class it is only called with true, from onStartCommand.
	 */
	private void noteHostTBTState(boolean isStart)
	{
		Bundle bundle=new Bundle();
		Intent intentBroadcast = new Intent("com.plugin.installapk.realtraffic.state");
		intentBroadcast.addFlags(Intent. FLAG_INCLUDE_STOPPED_PACKAGES);
		bundle.putBoolean("real_traffic_if_start", isStart);
		intentBroadcast.putExtras(bundle);
		this.sendBroadcast(intentBroadcast);
	}

	final void setRequestFreq(int freq)
	{
		mTrafficRadar.SetRequestFreq(freq);
	}

	public class InitCallBack {

	    /**
	     * Once true, the flag stays true; a later false cannot undo a success.
	     */
	    public void onInitSucceed(boolean success) {
	    	if(!mIsInitTBTSucceed)
	    		mIsInitTBTSucceed=success;
	    }
	    // 手动请求时没有路况信息，播报品牌提示
	    public void onNoReport(String detail) {
	    	if (com.autonavi.xmgd.utility.Tool.LOG) {
	    		com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz","【onNoReport】 ="+isManual);
			}
	    	// Callbacks for automatic requests speak nothing here; only a pending manual request
	    	// gets the failure message.
	    	if (isManual) {
	    		if (com.autonavi.xmgd.utility.Tool.LOG) {
		    		com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz","【onNoReport】 =");
				}
	    		isManual=false;
	    		String content=getMarketWord();
	    		sendBroadcast(content);
			}
	    }

	    public void onNotData() {
	    	// A manual request with no data answers with the no-content string rather than the
	    	// failure message.
	    	if (isManual) {
	    		isManual=false;
	    		String content=getResources().getString(R.string.real_traffic_tts_play_no_content);
	    		sendBroadcast(content);
			}
	    }

	    public void onRequestFail() {
	    	if (isManual) {
	    		isManual=false;
	    		String content=getMarketWord();
	    		sendBroadcast(content);
			}
	    }
	}

	class NetworkChangesReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager=
					(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
			// With no active network nothing happens; the retry waits for a change that brings a
			// connection.
			if (activeNetInfo!=null) {
				if (com.autonavi.xmgd.utility.Tool.LOG) {
					com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz", "[NetworkChangesReceiver --------- 》initTbt] 初始化  mIsInitTBTSucceed="+ mIsInitTBTSucceed);
				}
				//初始化的时候，如果未初始化设备号，再初始化一遍，
				if (!mIsInitTBTSucceed) {
					if (com.autonavi.xmgd.utility.Tool.LOG) {
						com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz", "[NetworkChangesReceiver --------- 》initTbt] 初始化  =");
					}
					initTbt();
				}
			}
		}

	}

	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null)
			{
				Bundle bundle=new Bundle();
				if (intent.getAction().equals("com.plugin.installapk.realtraffic.manualgetcontent")) {//手动获取路况
					if (com.autonavi.xmgd.utility.Tool.LOG) {
						com.autonavi.xmgd.utility.Tool.LOG_D("autonavi.chz", "手动获取  =");
					}
					Bundle bundlePra=intent.getExtras();
					mGpsInfo= bundlePra == null ? null : bundlePra.getStringArray("gps_info");
					// A request is dropped silently unless it carries at least two non-null
					// strings.
					if (mGpsInfo == null || mGpsInfo.length < 2 || mGpsInfo[0] == null || mGpsInfo[1] == null) {
						return;
					}
					// Network is checked before parsing; without it the user sees a toast and the
					// coordinates stay unchanged.
					if (Tool.createTool().isNetworkAvailable(getApplicationContext())) {
						double lon;
						double lat;
						try {
							lon=Double.parseDouble(mGpsInfo[0]);
							lat=Double.parseDouble(mGpsInfo[1]);
						} catch (NumberFormatException e) {
							return;
						}
						// Assigned only after both values parse, so a pair with one bad number
						// never half-replaces the coordinates.
						mLon=lon;
						mLat=lat;
						mLocationService.startCount();
						mLocationService.setIfManualGet(true);
						mLocationService.startGps();
					}
					else {
						Tool.createTool().showToast(getResources().getString(R.string.network_unenable_toast), getApplicationContext());
					}


				}else if (intent.getAction().equals("com.plugin.installapk.realtraffic.autogetcontent")) {
					//获取网络
					if(!Tool.createTool().isNetworkAvailable(getApplicationContext())
							||NewRttcGlobal.createRealTrafficGlobal().isAutoState())
						return;
					// Skipped when offline or already in auto mode; setting the flag right after
					// makes later auto requests no-ops until a remove or onDestroy.
					autoGetRealTrafficContent();
					NewRttcGlobal.createRealTrafficGlobal().setAutoState(true);
				} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.setrequestfreq")) {
					Bundle bundlePra=intent.getExtras();
					if (bundlePra == null) {
						return;
					}
					// A missing key yields the Bundle default of 0, which is passed to the engine
					// as is.
					setRequestFreq(bundlePra.getInt("request_fred"));
				} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.removeautogetcontent")) {
					// Removal only stops location when auto mode is on, so repeated removes do
					// nothing.
					if(NewRttcGlobal.createRealTrafficGlobal().isAutoState())
					{
						mLocationService.removeLocationManage();
						NewRttcGlobal.createRealTrafficGlobal().setAutoState(false);
					}

				}

			}

		}

	}

}
