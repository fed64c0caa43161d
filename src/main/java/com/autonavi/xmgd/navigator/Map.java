/*
 * Hosts the navigation map. onCreate connects the shared navigation logic, the map logic and the
 * map-layer logic to the MapView, binds and starts the map layer service, and sets up the screen
 * regions. On the first creation only, it also opens the initial map mode. Later requests arrive
 * as intent actions in onNewIntent, which switches the engine view and starts the matching
 * map-mode activity with clear-top and new-task flags. The exit and restart actions run doExit,
 * which tears down singletons, services and event managers in a fixed order and records a
 * normal-exit flag in shared preferences. Nested helpers handle the Ford start intent, the drawing
 * surface's lifecycle and the exit dialog.
 */
package com.autonavi.xmgd.navigator;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.enumconst.GDisplayOrientation;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GpsTrailOverlay;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.StatisticsReporter;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.event.CarLaneEvent;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventDispatcher;
import com.autonavi.xmgd.event.EventHub;
import com.autonavi.xmgd.event.EventManager;
import com.autonavi.xmgd.event.ListenerManager;
import com.autonavi.xmgd.event.MessageCenter;
import com.autonavi.xmgd.event.ObserverRegistry;
import com.autonavi.xmgd.event.StateNotifier;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.ShowMapLogicImpl;
import com.autonavi.xmgd.logic.WelcomeLogic;
import com.autonavi.xmgd.maplayer.MapLayerService;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.routecache.RouteCacheManager;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.service.PluginService;
import com.autonavi.xmgd.share.SharePosition;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.gesture.MapGestureDetector;
import com.autonavi.xmgd.view.MapView;
import com.autonavi.xmgd.view.NaviSurfaceView;
import com.plugin.installapk.newrttc_v2.NewRttcInstance;

import java.util.List;

public class Map extends GDActivity implements View.OnClickListener{
    INaviLogic naviLogic;
    IMapLogic mapLogic;
    IMapLayerLogic mapLayerLogic;
    /**
     * Stays true until startFirstMap runs. It is saved in onSaveInstanceState and read back in
     * onCreate, so a recreated activity does not open the first map mode again.
     */
    private boolean firstCreate = true;
    /**
     * Created together with this activity. Its start() does nothing unless a Ford start intent is
     * held, so both startFirstMap and onResume can call it; the first call that gets past its
     * guards clears the held intent.
     */
    private FordStartHandler fordStarter = new FordStartHandler(this);
    /**
     * When false, doExit skips the exit voice once and then sets this back to true. onNewIntent
     * fills it from the play_exitvoice extra, which defaults to true.
     */
    private boolean playExitVoice = true;
    /**
     * Together with backKeyPressTime, records when the first back press since the last onPause
     * happened; onKeyDown measures the 5000 ms wait from that moment.
     */
    private boolean backKeyPressed = false;
    private long backKeyPressTime = 0;
    boolean mapStateFlag = false;
    public IMapLogic.IMapGestureListener gestureListener;
    private MapGestureDetector gestureDetector;
    private MapGestureDetector.OnMapGestureListener mapGestureListener;
    /**
     * Set only by bindMapLayerService. unbindMapLayerService checks it, so an activity that
     * finished early does not unbind a connection it never made.
     */
    private MapServiceConnection mapLayerConnection;
    /*为了跳转到指定的界面需要记录从哪里跳转过来的*/
    private String startActivityClassName;
    /**
     * Engine surface taken from map_layout; its MapViewListener creates and destroys the engine
     * map view together with the surface.
     */
    MapView mapView;
    /**
     * MapViewAdapter handed to mapLogic.setMapView, so the map logic can call back into this
     * activity.
     */
    IMapLogic.IMapView  mapViewInterface;
    /** Set while the map shows a dynamic figure (IMapView.setDynamiFigure); gestures are ignored then. */
    boolean exitFlag = false;
    
	/**
	 * Runs from onCreate's ready branch while firstCreate is true. It shows the main map, prepares
	 * traffic data and statistics for the city at the map centre, marks the session as not yet
	 * exited normally, and picks the first screen. A held third-party intent takes priority over a
	 * route that could be continued.
	 */
	private void startFirstMap() {
    	naviLogic.viewMainMap();
    	
    	firstCreate = false;
    	
    	// TMC preparation defaults to on when tmc_open has never been stored.
    	boolean tmc_on = NaviApplication.cache_autonavi.getBoolean("tmc_open", true);
    	
    	if(PoiManager.getInstance() != null){
    	    	
            GCoord coord = naviLogic.getMapCenterCoord();
            // The adcode of the map-centre coordinate is used both for TMC preparation and for the
            // statistics report.
            int cityCode = PoiManager.getInstance().getFirstAdcode(coord);
            
            //准备TMC数据
            if(tmc_on)
            	TmcManager.getInstance().prepare(cityCode);
            sendLocationStat(coord.x, coord.y, cityCode);
    	}
            
		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = getSharedPreferences(
					"autonavi", MODE_PRIVATE);
		}
		// mormal_exit is written false here and true at the very end of doExit. A false value left
		// in preferences therefore means doExit did not complete after the last startFirstMap.
		NaviApplication.cache_autonavi.edit().putBoolean("mormal_exit", false).commit();
        RouteCacheManager rm = RouteCacheManager.getInstance();
        
        // Resets the intent history so that Map's view-map action is its only entry.
        registerViewMapAction();
        
        //由第三方启动
        if (NaviApplication.getExtraItent() != null) {
            // A third-party start drops any saved route that could otherwise be continued.
            rm.clearContinueRoute();
            Tool.LOG_D("autonavi_wuxd", " is from third part!" + NaviApplication.getExtraItent());
            if ("com.autonavi.xmgd.action.FORD_START".equals(NaviApplication.getExtraItent().getAction())) {
                // This branch runs only when isNaviLogicReady was true in onCreate. The handler
                // therefore opens the Ford screen now and clears the held intent, and the later
                // call from onResume returns at its first guard.
                fordStarter.start();
            }else {
                Intent intent = new Intent(this, MapViewMode.class);
                // The map view handles the held intent (handleExtraIntent) when started with this action.
                intent.setAction("com.autonavi.xmgd.navigator.MapView.ACTION_SEARCH");
                Tool.LOG_D("autonavi_wuxd", "Map first onCreate :"+intent.getAction());
                startActivity(intent);
            }
            
        }else{
	        Intent intent = new Intent(this, MapViewMode.class);
	        /*有路线可以继续导航*/
	        if (rm.hasContinueRoute()) {
	        	Tool.LOG_D("autonavi_wuxd", " exist route to guide!");
	        	intent.setAction("com.autonavi.xmgd.navigator.MapView.ACTION_CONTINUE_TO_GUIDE");
	        	// Passes imm_continue_guide through from the intent that created this activity,
	        	// defaulting to false.
	        	intent.putExtra("imm_continue_guide", getIntent().getBooleanExtra("imm_continue_guide", false));
	        	
	        }
	        Tool.LOG_D("autonavi_wuxd", "Map first onCreate :"+intent.getAction());
	        startActivity(intent);
        }
    }
	
    /**
     * Reports the map-centre coordinates, the city code and the device id from Tool to
     * StatisticsReporter.
     */
    private void sendLocationStat(int x, int y, int cityCode) {
    	new StatisticsReporter().sendStatistics(getApplicationContext(), x, y, cityCode, Tool.getTool().getImei());
	}

	/**
	 * Bounding-box test on the engine's integer coordinates. It returns true when x is at or
	 * outside 72000000..144000000, or y is at or outside 8000000..56000000. Example: x 116000000
	 * with y 40000000 lies inside both ranges and returns false; x exactly 72000000 returns true,
	 * because the comparisons include equality.
	 */
	boolean isOutOfChina(GCoord coord){
		// 如果不在中国，返回true，反之false
		if (coord.x <= 72000000 || coord.x >= 144000000) {
			return true;
		}
		if (coord.y >= 56000000 || coord.y <= 8000000) {
			return true;
		}
		return false;
	}
	/**
     *	请求实时路况信息
     */
    private void requestRealTraffic() {
    	// The real-time traffic instance is obtained before the setting check, so it exists even
    	// when no request is sent.
    	NewRttcInstance.getInstance(getApplicationContext());
    	int layer = NaviSettings.getInstance().getSetting(NaviSettings.ecompass);
		// Only setting values 1 and 3 request traffic; any other value returns here. The broadcast
		// is limited to the com.autonavi.xmgd.navigator package and includes stopped packages, so
		// a stopped receiver still gets it.
		if(1!=layer && 3!=layer){
    		return;
    	}
		Intent intent = new Intent("com.plugin.installapk.realtraffic.autogetcontent");
		intent.setPackage("com.autonavi.xmgd.navigator");
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
	}
    /**
     * Binds with BIND_AUTO_CREATE. onCreate also starts the service, so it keeps running after the
     * unbind until doExit stops it. Connection events arrive through MapServiceConnection.
     */
    private void bindMapLayerService() {
		mapLayerConnection = new MapServiceConnection(this);
		Intent intent = new Intent(this, MapLayerService.class);
		bindService(intent,mapLayerConnection, Context.BIND_AUTO_CREATE);
	}
    private void unbindMapLayerService() {
    	// The layer logic disconnects from the service before the binding is dropped.
    	if(mapLayerLogic != null){
    		mapLayerLogic.disconnectService();
    	}
		if(mapLayerConnection != null ){
			unbindService(mapLayerConnection);
		}
	}
    /**
     * Tears the app down in a fixed order: statistics, the optional exit voice, the optional named
     * activity, every map logic singleton, the engine, both services, the exit broadcast, this
     * activity, the shared managers, and last the mormal_exit flag. The restart action calls
     * sendRestartIntent only after this returns.
     */
    private void doExit(){
    	
    	ThirdPartyStastics.getInstance().doRouteFinishStatistics();
    	
    	/*如果是从导航界面退出，就不需要播放这里的语音*/
    	if(playExitVoice){
    		SharedPreferences settings  = getSharedPreferences("com.autonavi.xmgd.navigator", MODE_PRIVATE);
			String tmpName = NaviSettings.compass + "";
			// The exit tip plays when the int stored under NaviSettings.compass is 1, which is
			// also the default when nothing is stored.
			if (settings.getInt(tmpName,1) == 1) {
		        WelcomeLogic.createInstance().playExitTip();
			}
    	}else{
    		playExitVoice = true;
    	}
    	
		// start_activity names a class to open on exit. A name that cannot be loaded only shows a
		// toast, and the finally block clears the field either way, so it cannot carry over to a
		// later exit.
		if (startActivityClassName != null) {
			try {
				startActivity(new Intent(this, Class.forName(startActivityClassName)));
			} catch (Exception e) {
				Tool.getTool().showToast("没有找到这个类：" +  startActivityClassName, getApplicationContext());
				e.printStackTrace();
			}finally{
				startActivityClassName = null;
			}
		}
		if(mapLogic != null){
			mapLogic.onDestory(getApplicationContext());
		}	
		if(mapLayerLogic != null){
			mapLayerLogic.onDestory(getApplicationContext());
		}
	
		if( MapLogicImpl.shareInstance()!=null){
			MapLogicImpl.shareInstance().finish(getApplicationContext());
		}
		if( MapLayerLogicImpl.shareInstance()!=null){
			MapLayerLogicImpl.shareInstance().finish(getApplicationContext());
		}
		if( ShowMapLogicImpl.shareInstance()!=null){
			ShowMapLogicImpl.shareInstance().finish(getApplicationContext());
		}
		
		if(SharePosition.getInstance() != null){
			SharePosition.getInstance().resetInstance();
		}
		NewRttcInstance.onDestroy();
		
		FactoryMode.destroy();
		TtsManager.release();
		AsdlManager.release();
		// The engine map view and the NaviLogic singleton are destroyed only while this activity's
		// naviLogic is still the shared instance.
		if (isNaviLogicReady()) {
			naviLogic.destroyMapView();
			naviLogic.cleanUp();
			NaviLogic.destroyInstance();
		}
		// Unless finish was already called, isFinishing is false at this point, so the exiting
		// flag is raised. onDestroy lowers it again once the activity is finishing.
		if(!isFinishing()){
			NaviApplication.setMapExiting(true);
		}
		DrivingRecordLogic.freeInstance();
        
        /* service stop here */
        stopService(new Intent(this, NaviService.class));
        /* mapLayer stop here */
        stopService(new Intent(this, MapLayerService.class));
        // exit map
        sendBroadcast(new Intent("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP"));
        
        if(Tool.LOG){
        	Tool.LOG_I("map", "[doExit] PluginService.shareInstance()=" + PluginService.getInstance());
        }
        if(PluginService.getInstance()!=null){
        	PluginService.getInstance().notifyExit();
        }
        ControlsCleaner.release();
        GpsTrailOverlay.release();
        // finish() only schedules the destruction, so the manager releases and the preference
        // write below still run within this call.
        finish();
        releaseManagers();
        RouteCacheManager.release();
		// Loads the preferences lazily, as startFirstMap does, in case the application never
		// loaded them.
		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = getSharedPreferences(
					"autonavi", MODE_PRIVATE);
		}
		NaviApplication.cache_autonavi.edit().putBoolean("mormal_exit", true).commit();
    }
    /**
     * Releases each event and notification singleton. Called only from doExit, after finish().
     */
    private void releaseManagers() {
		//release managers here
		CityChangeEvent.getInstance().release();
		EventManager.getInstance().release();
		EventDispatcher.getInstance().release();
		MessageCenter.getInstance().release();
		ObserverRegistry.getInstance().release();
		CarLaneEvent.getInstance().release();
		EventHub.getInstance().release();
		StateNotifier.getInstance().release();
		ListenerManager.getInstance().release();
	}
	/**
	 * Clears the map status on the application before every finish, including the early finishes
	 * in onCreate.
	 */
	@Override
	public void finish() {
        ((NaviApplication) getApplicationContext()).setMapStatus(null);
        super.finish();
    }
    /**
     * True only when naviLogic is set and equals the current NaviLogic.shareInstance(). onCreate,
     * touch dispatch, the surface callbacks, the Ford start and doExit all check it before
     * reaching the engine.
     */
    final boolean isNaviLogicReady() {
    	if (null == naviLogic) return false;
		return naviLogic.equals(NaviLogic.shareInstance());
	}

    /**
     * Passes a map touch to the gesture detector only when the navi logic is ready; the detector
     * is created only in onCreate's ready branch. On ACTION_UP the touch handler is disabled
     * before the event is passed on. Returns the detector's result, or false when not ready.
     */
    public boolean dispatchMapTouch(MotionEvent event) {

        if (isNaviLogicReady()) {
            if(event.getAction()==MotionEvent.ACTION_UP){
            	mapTouchHandler.setEnabled(false);
            }
        	return gestureDetector.onTouchEvent(event);
        } else {
            Tool.LOG_D("autonavi70_hmi", "[MapViewMode] cannot touch :" + gestureDetector);
        }
        return false;
    }
    /**
     * Logs the display metrics and gives the engine's scale rate the raw pixel width and height in
     * the current orientation.
     */
    private void setupScaleRate(){
    	DisplayMetrics dm = new DisplayMetrics();
    	dm = getResources().getDisplayMetrics();
    	float density = dm.density;
    	int densityDPI = dm.densityDpi;
    	float xdpi = dm.xdpi;
    	float ydpi = dm.ydpi;
    	int screenWidth = dm.widthPixels;
    	int screenHeight = dm.heightPixels;
    	Tool.LOG_D("autonavi70_hmi", "  DisplayMetrics(111) screenWidth="+screenWidth+"; screenHeight="+screenHeight);
    	Tool.LOG_D("autonavi70_hmi", "  DisplayMetrics xdpi="+xdpi+"; ydpi="+ydpi);
    	Tool.LOG_D("autonavi70_hmi", "  DisplayMetrics density="+density+"; densityDPI="+densityDPI);
    	
    	int minScreen = Math.min(screenWidth, screenHeight);
    	int maxScreen = Math.max(screenWidth, screenHeight);
    	naviLogic.setScaleRate(screenWidth, screenHeight);
    }
    /**
     * Builds three screen rectangles from the current orientation and resource dimensions, then
     * hands them, with the screen size, to NaviSettings.updateDisplayLayout. Right and bottom
     * edges are inclusive, hence each -1.
     */
    private void initMapViewConfig() {
		GDisplayOrientation orientation = GDisplayOrientation.G_DISPLAY_ORIENTATION_H;
		int[] physicalScreen = new int[2];

		GRect majorZoom = new GRect();
		GRect minorZoom = new GRect();
		GRect cross = new GRect();

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		Configuration conf = getResources().getConfiguration();
		int screenOrientation = conf.orientation;
		Tool.LOG_D("autonavi70_hmi", "  initMapViewConfig orientation="+screenOrientation);
    	Tool.LOG_D("autonavi70_hmi", "  initMapViewConfig widthPixels="+dm.widthPixels);
    	Tool.LOG_D("autonavi70_hmi", "  initMapViewConfig heightPixels="+dm.heightPixels);

		// Landscape example for a 1280x720 screen: physicalScreen is {1280, 720}. majorZoom covers
		// x 640..1279 (the right half), from the zoom bar height plus the status bar down to y
		// 719. minorZoom covers 0..1279 by 0..719.
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			orientation = GDisplayOrientation.G_DISPLAY_ORIENTATION_H;
	
			// screen size
			physicalScreen[0] = (int) (dm.widthPixels);
			physicalScreen[1] = (int) (dm.heightPixels);
	
			// major zoom region
			float cstHeight = getResources().getDimension(
					R.dimen.height_mapzoom_h)
					+ getStatusBarHeight();
	
			majorZoom.left = physicalScreen[0] / 2;
			majorZoom.top = (int) cstHeight;
			majorZoom.right = physicalScreen[0] - 1;
			majorZoom.bottom = physicalScreen[1] - 1;
	
			// minor zoom region
			minorZoom.left = 0;
			minorZoom.top = 0;
			minorZoom.right = physicalScreen[0] - 1;
			minorZoom.bottom = physicalScreen[1] - 1;
	
			// map area
			float heightA = getResources().getDimension(
					R.dimen.map_title_bar_height);
			float height = getResources()
					.getDimension(R.dimen.height_msgbar_h);
			
			cross.left = 0;
			// The map area starts below the status bar and the title bar and ends above the
			// message bar.
			cross.top = (int) (getStatusBarHeight()+heightA);
			cross.right = physicalScreen[0] - 1;
			cross.bottom = (int) (physicalScreen[1] - height - 1);
		} else {
			// Any orientation other than landscape, including undefined, is treated as vertical.
			orientation = GDisplayOrientation.G_DISPLAY_ORIENTATION_V;

			physicalScreen[1] = (int) (dm.heightPixels);
			physicalScreen[0] = (int) (dm.widthPixels);

			// major zoom region
			float cstHeight = getResources().getDimension(
					R.dimen.height_mapzoom_v)
					+ getStatusBarHeight(); ;
			GRect[] mapzoomRect = new GRect[1]; 
			// In portrait, the bottom of the major zoom region comes from the engine's stored
			// G_V_ZOOM_VIEW_RECT rather than the screen height. This relies on getRectParam
			// filling the first array slot.
			NaviSettings.getInstance().getRectParam(GParam.G_V_ZOOM_VIEW_RECT, mapzoomRect);
			majorZoom.left = 0;
			majorZoom.top = (int) (cstHeight);
			majorZoom.right = physicalScreen[0] - 1;
			majorZoom.bottom = mapzoomRect[0].bottom;

			// minor zoom region
			minorZoom.left = 0;
			minorZoom.top = 0;
			minorZoom.right = physicalScreen[0] - 1;
			minorZoom.bottom = physicalScreen[1] - 1;			
			
			//map area
			float heightA = getResources().getDimension(
					R.dimen.map_title_bar_height);
			float height = getResources()
					.getDimension(R.dimen.height_msgbar_h);

			cross.left = 0;
			cross.top = (int) (getStatusBarHeight()+heightA);
			cross.right = physicalScreen[0] - 1;
			cross.bottom = (int) (physicalScreen[1] - height) - 1;
		}

		
		NaviSettings.getInstance().updateDisplayLayout(orientation, physicalScreen,
				majorZoom, cross, minorZoom);
	}
    /**
     * Reads the system status bar height through reflection on the platform's internal dimension
     * class. Any exception, such as the field being absent, yields 0, and the rectangles above
     * then start directly at the title bar.
     */
    private float getStatusBarHeight() {
    	float height;
    	try {
    		// 通过反射读取系统状态栏高度
    		Class<?> c = Class.forName("com.android.internal.R$dimen");
    		Object obj = c.newInstance();
    		int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
    		height = getResources().getDimensionPixelSize(x);
    	} catch (Exception e){
    		e.printStackTrace();
    		height = 0;
    	}
    	return height;
    }
	@Override
    public void onClick(View v) {
        
    }
    
    /**
     * Disabled on each ACTION_UP in dispatchMapTouch; released and set to null in onDestroy.
     */
    protected MapTouchHandler mapTouchHandler = new MapTouchHandler(Map.this);
    
    /**
     * Setup order matters: the map logic gets its view adapter before its onCreate. The layer
     * logic, the service binding, the screen layout and the first map run only when the shared
     * navi logic is ready. A missing navi logic shows a toast, and both a missing and a replaced
     * one finish the activity without a gesture detector or layer connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setIsCanSetLanguageToEngine(false);
        super.onCreate(savedInstanceState);
        if(Tool.LOG)
        	Tool.LOG_D("autonavi.chz", "【map】onCreate(Bundle savedInstanceState)");
        // A required reboot sends the restart intent and returns before any state is set up.
        // mapLogic stays null, so onDestroy skips its cleanup.
        if(isNeedFinishAndReboot()){
        	sendRestartIntent();
        	return;
        }
        naviLogic = NaviLogic.shareInstance();
		NaviApplication.setMapExist(true);
        /*设置音量键控制系统的声音大小*/
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Tool.LOG_D("autonavi70_hmi", "[Map] onCreate " + this);
        setContentView(R.layout.map_layout);
        // The status bar height is stored on the application, in addition to being used by
        // initMapViewConfig.
        NaviApplication.setStatusBarHeight(getStatusBarHeight());
        // Restores firstCreate, so a recreated activity skips startFirstMap.
        if (savedInstanceState != null) {
			firstCreate = savedInstanceState.getBoolean("isFirstCreate",
					firstCreate);
		}
        mapView = (MapView) findViewById(R.id.map_view1);
        
        mapView.setMapViewListener(new MapViewListener(this));
        
        naviLogic = NaviLogic.shareInstance();
        
        mapLogic = MapLogicImpl.createInstance(getApplicationContext());
        mapViewInterface = new MapViewAdapter(Map.this);
        mapLogic.setMapView(mapViewInterface);
        
        mapLogic.onCreate(getApplication(),null);
        if (naviLogic == null) {
            Intent intent = new Intent();
            Toast.makeText(this, "导航未初始化,退出", Toast.LENGTH_LONG).show();
            finish();
        } else if(!isNaviLogicReady()){
           finish();
        }else{
        	mapLayerLogic = MapLayerLogicImpl.shareInstance();
    		// Reuses the layer logic singleton if one survives; otherwise creates it.
    		if(mapLayerLogic == null){
    			mapLayerLogic = MapLayerLogicImpl.createInstance();
    		}
    		mapLayerLogic.onCreate(getApplication(),new MapLayerCallback(this));
    		 /* mapLayer service bind here */
    		bindMapLayerService(); 
    		/* mapLayer service start here */
    		startService(new Intent(this, MapLayerService.class));

            setupScaleRate();
            initMapViewConfig();
            requestRealTraffic();
            //添加搜索路线的Layer
            mapLogic.addSearchRoute();
            
            // G_ROUTE_TMC_OPTION is set to 0 on every ready creation, before the first map opens.
            NaviSettings.getInstance().setParam(GParam.G_ROUTE_TMC_OPTION, 0);
            if (firstCreate) {
            	/*如果是第一次启动这个界面*/
            	startFirstMap();
            }
            
            // The gesture objects are created last and only here, so they exist only for an
            // activity whose navi logic was ready.
            mapGestureListener = new MapGestureListener(Map.this);
            gestureDetector = new MapGestureDetector(Map.this, mapGestureListener);
        }
    }

    /**
     * Sends ACTION_EXIT_APP, the action that onNewIntent's exit branch handles. Without extras,
     * that branch plays the exit voice and opens no activity afterwards.
     */
    final void startExitApp() {
        Intent intent = new Intent(this, Map.class);
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
        intent.setPackage("com.autonavi.xmgd.navigator");
        startActivity(intent);
    }
    /**
     * Logs up to ten running tasks from ActivityManager, with their base and top activities and
     * their counts.
     */
    final void logRunningTasks() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> lrti = am.getRunningTasks(10);
        if (lrti != null) {
            for (int i = 0; i < lrti.size(); i++) {
                ActivityManager.RunningTaskInfo ti = lrti.get(i);
                if (ti != null) {
                    Tool.LOG_D("autonavi70_hmi", "Running [" + i + "] taksk:baseActivity:" + ti.baseActivity);
                    Tool.LOG_D("autonavi70_hmi", "Running  [" + i + "] taksk:baseActivity:" + ti.topActivity);
                    Tool.LOG_D("autonavi70_hmi", "Running  [" + i + "] taksk: numActivities:" + ti.numActivities);
                    Tool.LOG_D("autonavi70_hmi", "Running  [" + i + "] taksk: numRunning:" + ti.numRunning);
                }
            }
        }
    }
    
    /**
     * Stops any demo, deletes the route, and clears the engine's track line using an empty array
     * and rectangle. It also clears the map logic's trace signs and start/end point. Each step
     * runs only when its object exists.
     */
    final void clearTrackAndSigns(){
    	DemoManager dManager = DemoManager.getInstance();
    	if(dManager != null)
    		dManager.stopDemo();
    	if(RouteManager.getInstance() != null)
    		RouteManager.getInstance().deleteRoute();
    	if(naviLogic != null){
    		GTrackLineInfo[] trackLineInfos = new GTrackLineInfo[0];
    		GRect gRect = new GRect();
    		naviLogic.setTrackLineInfo(trackLineInfos, gRect);
    	}
    	if(mapLogic != null){
    		mapLogic.showTraceSigns(null, 0);
    		mapLogic.showTraceStartAndEndPoint(null);
    	}
    }
    
    /**
     * Empties IntentHistoryStack and pushes Map with ACTION_VIEW_MAP as its single entry. Used at
     * first start and on each ACTION_VIEW_MAP intent.
     */
    final void registerViewMapAction() {
        
        IntentHistoryStack.getInstance().clearStack();
        IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
    }
    
    /**
     * Routes each recognised action to a map mode. It sets the engine to the whole-route view for
     * the whole-view actions and to the main map for the others. It then starts the mode with
     * CLEAR_TOP and NEW_TASK, copying the extras that mode reads. A null or unknown action is
     * ignored.
     */
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null && intent.getAction()!=null){
	        Tool.LOG_D("autonavi70_hmi", " [Map] onNewIntent "
	                + intent.getAction());
	        if("com.autonavi.xmgd.navigator_new.action.show_trace".equals(intent.getAction())){
	        	/*跳转到显示足迹界面*/
	        	naviLogic.viewMainMap();
	        	Intent traceIntent = new Intent(this, MapTraceMode.class);
	        	traceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            traceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(traceIntent);
	        	
	        }else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE".equals(intent.getAction())
	        		|| "com.autonavi.xmgd.navigator_new.action.show_routeinfo".equals(intent.getAction())){
	        	naviLogic.viewWholeMap();
	        	
	        	Intent wholeIntent = new Intent(this, MapWholeViewMode.class);
	        	// needCount and fromNaviMenu default to false when the sender leaves them out.
	        	boolean needCount = intent.getBooleanExtra("needCount", false);
	        	wholeIntent.putExtra("needCount", needCount);
	        	wholeIntent.putExtra("fromNaviMenu", intent.getBooleanExtra("fromNaviMenu", false));
	        	wholeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	wholeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(wholeIntent);
	        	
	        }else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP".equals(intent.getAction())){
	        	naviLogic.viewMainMap();
	        	Intent mapIntent = new Intent(this, MapViewMode.class);
	        	mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(mapIntent);
	            // After the plain map view opens, the intent history is reset to Map's view-map
	            // entry.
	            registerViewMapAction();
	        }else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_DEMO".equals(intent.getAction())){
	        	
	        	naviLogic.viewMainMap();
	        	Intent demoIntent = new Intent(this, MapDemoMode.class);
	        	demoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            demoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(demoIntent);
	            
	        }else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE".equals(intent.getAction())){
	        	naviLogic.viewMainMap();
	        	Intent guideIntent = new Intent(this, MapGuideMode.class);
	        	guideIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(guideIntent);
	        }else if("com.autonavi.xmgd.navigator_new.action.show_map_pois".equals(intent.getAction())){
	        	naviLogic.viewMainMap();
	        	Intent guideIntent = new Intent(this, MapShowMapMode.class);
	        	guideIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	Bundle bundle = new Bundle();
	        	bundle.putSerializable("poi_union", intent.getSerializableExtra("poi_union"));
	        	bundle.putInt("poi_type", intent.getIntExtra("poi_type", 0));
	        	bundle.putString("poi_back_name", intent.getStringExtra("poi_back_name"));
	        	guideIntent.putExtras(bundle);
	            startActivity(guideIntent);
	        }else if("com.autonavi.xmgd.navigator_new.action.select_poi".equals(intent.getAction())){
	        	naviLogic.viewMainMap();
	        	Intent selectPoiIntent = new Intent(this, MapSelectPointMode.class);
	        	selectPoiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	selectPoiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	Bundle bundle = new Bundle();
	        	bundle.putBoolean("sp_setdest", intent.getBooleanExtra("sp_setdest", false));
	        	// sp_purpose defaults to 2 when absent.
	        	bundle.putInt("sp_purpose", intent.getIntExtra("sp_purpose", 2));
	        	bundle.putString("sp_backName", intent.getStringExtra("sp_backName"));
	        	selectPoiIntent.putExtras(bundle);
	            startActivity(selectPoiIntent);
	        }else if("com.autonavi.xmgd.navigator_new.action.set_dest".equals(intent.getAction())){
	        	naviLogic.viewMainMap();
	        	/*如果有路线需要删除*/
            	RouteManager.getInstance().deleteRoute();
	        	Intent setDestIntent = new Intent(this, MapCalRouteMode.class);
	        	setDestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	setDestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	Bundle bundle = new Bundle();
	        	// The single destination POI travels under the atuonavi_action_param_poi key. The
	        	// multi-point branch below opens the same mode with the _list key.
	        	bundle.putSerializable("atuonavi_action_param_poi", intent.getSerializableExtra("atuonavi_action_param_poi"));
	        	setDestIntent.putExtras(bundle);
	            startActivity(setDestIntent);
	        }else if("com.autonavi.xmgd.navigator_new.action.mutil_poi_route".equals(intent.getAction())){
	        	naviLogic.viewMainMap();
	        	/*如果有路线需要删除*/
            	RouteManager.getInstance().deleteRoute();
	        	Intent mutilRouteIntent = new Intent(this, MapCalRouteMode.class);
	        	mutilRouteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	mutilRouteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	Bundle bundle = new Bundle();
	        	bundle.putSerializable("atuonavi_action_param_poi_list", intent.getSerializableExtra("atuonavi_action_param_poi_list"));
	        	mutilRouteIntent.putExtras(bundle);
	            startActivity(mutilRouteIntent);
	        }else if("com.autonavi.xmgd.navigator_new.action.from_third_part".equals(intent.getAction())){
	        	// 由第三方启动 (Nothing): the map view handles the held intent, if any; a Ford start
	        	// is opened by onResume.
	        	Intent extra = NaviApplication.getExtraItent();
	        	if (extra == null || !"com.autonavi.xmgd.action.FORD_START".equals(extra.getAction())) {
	        		naviLogic.viewMainMap();
	        		Intent mapIntent = new Intent(this, MapViewMode.class);
	        		mapIntent.setAction("com.autonavi.xmgd.navigator.MapView.ACTION_SEARCH");
	        		mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(mapIntent);
	        	}
	        }else if("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP".equals(intent.getAction())){
	        	// These extras decide whether the exit voice plays and which activity, if any,
	        	// doExit opens afterwards.
	        	playExitVoice = intent.getBooleanExtra("play_exitvoice", true);
	        	startActivityClassName = intent.getStringExtra("start_activity");
	        	doExit();
	        }else if("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP".equals(intent.getAction())){
	        	// Restart keeps the play_exitvoice choice but ignores start_activity.
	        	playExitVoice = intent.getBooleanExtra("play_exitvoice", true);
	        	doExit();//must exit as first
	        	sendRestartIntent();//reboot as last
	        }
		}
    }
	/**
	 * Only dialog id 1, the exit confirmation, is built here. Its four texts come from string
	 * resources, and confirming calls startExitApp through ExitDialogListener.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1:
            dialog = new CustomDialog(this, 0, new ExitDialogListener(this));

            break;
        default:
            return super.onCreateDialog(id);
        }
        CustomDialog customDialog = (CustomDialog)dialog;
        customDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.exit_dialog_title));
        customDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.exit_dialog_msg));
        customDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.exit_dialog_confirm));
        customDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_dialog_cancel));
        return dialog;
    }

    @Override
    protected void onDestroy() {

        // The map layer service is unbound on every destroy. The remaining cleanup runs only when
        // onCreate went past its early return and set up the map logic.
        super.onDestroy();
        unbindMapLayerService();
        naviLogic = NaviLogic.shareInstance();
		if(mapLogic !=null){
			gestureDetector = null;
			gestureListener = null;
			mapTouchHandler.release();
			mapTouchHandler = null;
			// Both application flags are cleared only when the activity is finishing, not when it
			// is destroyed for recreation.
			if(isFinishing()){
				NaviApplication.setMapExist(false);
			}
			if(isFinishing()){
				NaviApplication.setMapExiting(false);
			}
			
			Tool.LOG_D("autonavi70_hmi", "[Map] onDestroy " + this);
			
		}

    }
    /**
     * The back key is always consumed and never closes the activity directly. The first press
     * since the last onPause records the time, and the exit dialog appears only on a back key
     * event more than 5000 ms later, such as a key repeat while the key is held. Example: first
     * press at 1000 ms, then an event at 6500 ms gives 5500 > 5000 and shows dialog 1; an event at
     * 5900 ms gives 4900 and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backKeyPressed) {
                backKeyPressTime = SystemClock.elapsedRealtime();
                backKeyPressed = true;
            }
            if (SystemClock.elapsedRealtime() - backKeyPressTime > 5000) {
                showDialog(1);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        Tool.LOG_D("autonavi70_hmi", "[Map] onPause " + this);
        super.onPause();
        // Resets the press, so a back press after returning starts a new 5000 ms count.
        backKeyPressed = false;
    }

    @Override
    protected void onResume() {
        Tool.LOG_D("autonavi70_hmi", "[Map] onResume " + this);
        super.onResume();

        // Handles a Ford start intent that was still held; start() returns early when there is
        // none.
        fordStarter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFirstCreate", firstCreate);
    }

    @Override
    protected void onStart() {
        Tool.LOG_D("autonavi70_hmi", "[Map] onStart " + this);
        super.onStart();
        // The null check covers the case where no manager exists. onStop mirrors this call with
        // false, so the manager knows whether the map is visible.
        AsdlManager mgr = AsdlManager.peekInstance();
        if (mgr != null) {
            mgr.notifyIsOnMap(true);
        }
    }
    @Override
    protected void onStop() {
        Tool.LOG_D("autonavi70_hmi", "[Map] onStop " + this);
        super.onStop();
        AsdlManager mgr = AsdlManager.peekInstance();
        if (mgr != null) {
            mgr.notifyIsOnMap(false);
        }
    }

    /**
     * Opens the Ford screen (its guide while there is a route) when the app was started with the
     * Ford start action, or the plain map when the car's plugin unlocks it again (isCarMode false);
     * the stored start intent is cleared so that it opens once.
     */
    static class FordStartHandler {
        private final Map map;

        FordStartHandler(Map map) {
            this.map = map;
        }

        /**
         * Both guards return without clearing the held intent, so a Ford start that arrives before
         * the navi logic is ready is retried by the next onResume.
         */
        void start() {
            Intent extra = NaviApplication.getExtraItent();
            if (extra == null || !"com.autonavi.xmgd.action.FORD_START".equals(extra.getAction())) {
                return;
            }
            if (!map.isNaviLogicReady()) {
                return;
            }
            // isCarMode defaults to true. The held intent is cleared before any screen opens, so
            // later calls return at the first guard.
            boolean carMode = extra.getBooleanExtra("isCarMode", true);
            NaviApplication.setExtraItent(null);
            Tool.LOG_D("autonavi70_hmi", "[Map] ford start, car mode " + carMode);
            boolean guiding = RouteManager.getInstance() != null && RouteManager.getInstance().hasGuideRoute();
            // A route calculated but not yet guided (no maneuver yet, as the overview's) starts, as 开始导航 starts it.
            if (carMode && guiding && RouteManager.getInstance().getManeuverInfo() == null) {
                RouteManager.getInstance().startGuide();
            }
            // Target screen: carMode false opens MapViewMode. Otherwise, a guide route opens
            // MapFordGuide, and no guide route opens MapFordView.
            Intent intent = new Intent(map, !carMode ? MapViewMode.class : guiding ? MapFordGuide.class : MapFordView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            map.startActivity(intent);
        }
    }

    /**
     * The engine's map view lives as long as the map surface: it is created on the surface and
     * repainted when the surface changes.
     */
    static class MapViewListener implements NaviSurfaceView.ISurfaceViewListener {
        private final Map map;

        MapViewListener(Map map) {
            this.map = map;
        }

        @Override
        public void onSurfaceCreated() {
            // Each surface callback does nothing while the navi logic is not ready, so an activity
            // that finished early never touches the engine from here.
            if (map.isNaviLogicReady()) {
                map.naviLogic.createMapView();
                map.naviLogic.repaintMap();
            }
        }

        @Override
        public void onSurfaceChanged() {
            if (map.isNaviLogicReady()) {
                map.naviLogic.repaintMap();
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            if (map.isNaviLogicReady()) {
                map.naviLogic.destroyMapView();
            }
        }
    }

    /** Exit dialog: confirming exits the app. */
    static class ExitDialogListener extends com.autonavi.xmgd.utility.ADialogListener {
        private final Map map;

        ExitDialogListener(Map map) {
            this.map = map;
        }

        @Override
        public void onSureClicked(List<String> params) {
            map.startExitApp();
        }
    }
}
