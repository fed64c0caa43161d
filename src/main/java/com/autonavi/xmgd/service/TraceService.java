/*
 * A background service that records traces and offers two binders, chosen in onBind by the intent
 * action. onStartCommand works by action. TRACE_START registers a receiver for the record and
 * update broadcasts. TRACE_STOP unregisters that receiver, stops the recorder and ends the
 * service. Two other actions go to the sync manager. onCreate sets up the store, the trace
 * directory, a debug flag and device details. onDestroy releases the receiver, sync binder, store,
 * listeners and queued main-thread tasks. The helper objects get the service in their constructors
 * and use its package-private fields.
 */
package com.autonavi.xmgd.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.GDBL_EngineUnrelated;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.data.TraceStore;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TraceService extends Service{

	/**
	 * Set in onCreate, and only when a trace.debug file exists in the navigation data directory.
	 */
	boolean debugMode = false;

	/**
	 * Non-null only while registered, and checked before each register or unregister so that each
	 * happens once.
	 */
	private BroadcastReceiver recordReceiver;
	TraceStore traceWriter;

	/**
	 * Built when the service is constructed, before onCreate, as are the binders and the sync
	 * manager below. Their constructors therefore get a service whose context is not yet set up.
	 */
	TraceRecorder recorder = new TraceRecorder(this);

	/**
	 * Stays null until onCreate sets it to the data directory plus "trace/".
	 */
	String traceDir;

	
	DateFormat fileNameFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	DateFormat fileNameFormatMillis = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	DecimalFormat coordFormat = new DecimalFormat(".######");
	DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Queues a NotifyListenersTask on the main looper. After onDestroy the handler is null, so
	 * calls are dropped.
	 */
	final void postMainTask(){
		if( mainHandler != null ){
			mainHandler.post(new NotifyListenersTask(this));
		}
	}
	
	/**
	 * Named apart from the platform's ContextWrapper.getUserId (an int), which it would clash with.
	 */
	final String getTraceUserId(){
		String id = NaviApplication.userid;
		// A null, empty or all-whitespace user id becomes "-1", so "  " also yields "-1".
		if( id == null || id.trim().equals("") )
			id = "-1";
		return id;
	}
	
	List<RecorderListener> traceItems = new ArrayList<RecorderListener>();

	private RecorderBinder recorderBinder = new RecorderBinder(this);
	
	
	@Override
	public IBinder onBind(Intent intent) {
		String action = null;
		if( intent != null && intent.getAction() != null ){
			action = intent.getAction();
		}
		
		IBinder binder = null;
		// A missing or unknown action returns null, so binding with any other action gets no
		// binder.
		if( action != null ){
			if( "com.autonavi.xmgd.service.BINDER_SYNC".equals(action) ){
				binder = syncBinder;
			}else if( "com.autonavi.xmgd.service.BINDER_RECORDER".equals(action) ){
				binder = recorderBinder;
			}
		}
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		Tool.getTool().setApplicationContext(
				TraceService.this.getApplicationContext());
		
		traceWriter = new TraceStore();

		traceDir = NaviApplication.NAVIDATA + "trace/";
		// Runs after traceDir is assigned, because ensureTraceDir builds its path from that field.
		ensureTraceDir();
		File t_file = new File(NaviApplication.NAVIDATA + "trace.debug" );
		if( t_file.exists() )
			debugMode = true;
		
		loadDeviceInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if( recordReceiver != null ){
			unregisterReceiver(recordReceiver);
			recordReceiver = null;
		}
		syncBinder.release();
		traceWriter.close();
		traceItems.clear();
		// Drops any queued NotifyListenersTask. Clearing the field below makes later postMainTask
		// calls do nothing.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY is returned only for TRACE_START. Every other path, including a null
		// intent, returns the base class result.
		int r = START_STICKY;
		
		if( intent != null && intent.getAction() != null ){
			if (Tool.LOG) Tool.LOG_D( "autonavi60", "[TraceService] onStartCommand action:"+intent.getAction());
			if (intent.getAction().equals("com.autonavi.xmgd.service.TRACE_START")) {
				 // A repeated TRACE_START keeps the existing registration instead of adding a
				 // second receiver.
				 if( recordReceiver == null ){
					recordReceiver = new TraceRecordReceiver(this);
					IntentFilter iFilter = new IntentFilter();
					iFilter.addAction("com.autonavi.xmgd.broadcast.TRACE_START_RECORD");
					iFilter.addAction("com.autonavi.xmgd.broadcast.TRACE_STOP_RECORD");

					iFilter.addAction("com.autonavi.xmgd.broadcast.TRACE_UPDATE_RECORD");
					iFilter.addAction("com.autonavi.xmgd.broadcast.TRACE_UPDATE_TTS");
					iFilter.addAction("com.autonavi.xmgd.broadcast.TRACE_UPDATE_TURN");

					registerReceiver( recordReceiver, iFilter );
				 }
			}else{
				if(intent.getAction().equals("com.autonavi.xmgd.service.TRACE_STOP")) {
					if( recordReceiver != null ){
						unregisterReceiver(recordReceiver);
						recordReceiver = null;
					}
					// Recording stops after the receiver is gone, and then the service ends
					// itself.
					recorder.stopRecord(true);
					stopSelf();		
				}else if(intent.getAction().equals("com.autonavi.xmgd.service.INIT_TRACE_FROM_ANONYMOUS")){	
					this.syncManager.initFromAnonymous();
				}else if(intent.getAction().equals("com.autonavi.xmgd.service.START_SYNC")){
					Tool.LOG_D( "autonavi60", "[TraceService] START_SYNC!");	
					this.syncManager.startSync();								
				}
				r = super.onStartCommand(intent, flags, startId);
			}
		}else{
			Tool.LOG_D( "autonavi60", "[TraceService] onStartCommand intent or action is null!");
			r = super.onStartCommand(intent, flags, startId);
		}
		return r;
	}
	
	
	int sdkVersion = 0;
	int dataSource = 0;

	String imei = null;
	String deviceModel = null;
	String appVersionName = null;
	String dataVersion = null;
	
	private void loadDeviceInfo(){
		// All steps share one try block. If one throws, for example the package lookup, that field
		// and every later one keep their defaults of 0 or null.
		try{
			dataSource = AppConfig.dataSource;
			imei = Tool.getTool().getImei();
			deviceModel = android.os.Build.MODEL;
			dataVersion = GDBL_EngineUnrelated.getInstance().getDataVersionWithoutV();

			sdkVersion = Build.VERSION.SDK_INT;

			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0); 
			appVersionName = info.versionName;
			
		}catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	final void ensureTraceDir(){		
		File trace_path;
		
		trace_path = new File( traceDir );
		// Creates the directory and any missing parents when it is absent. The mkdirs result is
		// ignored.
		if (trace_path != null && !trace_path.exists()) {
			trace_path.mkdirs();
		}
	}
	

	List<DataListener> dataListeners = new ArrayList<DataListener>();
	
	
	SyncBinder syncBinder = new SyncBinder(this);
	SyncManager syncManager = new SyncManager(this);
	
	

}
