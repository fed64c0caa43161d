package com.autonavi.xmgd.asdl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.asdl.api.encode.AsdlApi;
import com.autonavi.asdl.api.encode.OnAsdlNotifyListener;
import com.autonavi.asdl.api.encode.OnAsdlRequestListener;
import com.autonavi.asdl.api.model.AsdlGuideInfo;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLContext;

import unnamed.AsdlLog;

/**
 * The app's side of the head unit projection. It starts AsdlApi when a head unit is attached,
 * passes the map state (road name, guidance, zoom, speed limit, route, speech) on to it, and
 * carries out the head unit's commands on the map through the logic managers and the listening
 * map screens.
 */
public class AsdlManager implements OnAsdlNotifyListener, OnAsdlRequestListener {
	private static final String TAG = "AsdlManager";

	/**
	 * A prompt end is sent this long after the last prompt finished, unless the next one starts
	 * first, so back-to-back prompts reach the head unit as one start and one end.
	 */
	private static final long TTS_END_DELAY = 500;

	private static AsdlManager instance = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<NaviEventListener> listeners = new ArrayList<NaviEventListener>();
	private boolean visible = false;
	private boolean suppressMoveEvents = false;
	private boolean ttsSpeaking = false;
	private String roadName = null;

	private final Runnable ttsEndTask = new Runnable() {
		@Override
		public void run() {
			if (ttsSpeaking) {
				ttsSpeaking = false;
				AsdlApi.getInstance().ttsSpeakEnd();
			}
		}
	};

	private AsdlManager() {
	}

	public static synchronized AsdlManager getInstance() {
		if (instance == null) {
			instance = new AsdlManager();
		}
		return instance;
	}

	/**
	 * The instance if one was created, without creating it.
	 */
	public static synchronized AsdlManager peekInstance() {
		return instance;
	}

	/**
	 * Closes the projection and drops the instance.
	 */
	public static synchronized void release() {
		if (instance != null) {
			instance.detach();
			instance = null;
		}
	}

	/**
	 * A head unit was attached: the projection starts in landscape, the head unit's screen
	 * orientation, and its commands and questions come to this manager.
	 */
	public void attach(Context context) {
		writeLog("attach");
		AsdlApi api = AsdlApi.getInstance();
		api.setOnAsdlNotifyListener(this);
		api.setOnAsdlRequestListener(this);
		api.init(context, Configuration.ORIENTATION_LANDSCAPE);
	}

	private void detach() {
		writeLog("detach");
		mainHandler.removeCallbacks(ttsEndTask);
		ttsSpeaking = false;
		listeners.clear();
		AsdlApi api = AsdlApi.getInstance();
		if (api.isRunning()) {
			api.exit();
		}
		api.setOnAsdlNotifyListener(null);
		api.setOnAsdlRequestListener(null);
		visible = false;
	}

	public boolean isRunning() {
		return AsdlApi.getInstance().isRunning();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * True while the map is shown on the head unit; the screens then stay in landscape.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Landscape is wanted while the head unit shows the map.
	 */
	public boolean isLandscapeSupported() {
		return visible;
	}

	public EGLContext getShareEglContext() {
		return AsdlApi.getInstance().getShareEglContext();
	}

	public void addListener(NaviEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(NaviEventListener listener) {
		listeners.remove(listener);
	}

	public void writeLog(String msg) {
		AsdlLog.log(TAG, msg);
	}

	public void setRoadName(String name) {
		roadName = name;
		AsdlApi.getInstance().setCurRoadName(name);
	}

	/**
	 * Shows the road at the map centre again, e.g. after the route was deleted.
	 */
	public void updateRoadName() {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null) {
			PoiInfo poi = naviLogic.getMapCenterPoi();
			if (poi != null) {
				setRoadName(poi.szName);
				return;
			}
		}
		setRoadName(roadName);
	}

	public void updateGuideInfo(Bitmap turnBitmap, int nextDistance, int nextArrivalTime,
			int totalRemainDistance, int totalArrivalTime, String nextRoadName) {
		AsdlApi.getInstance().updateGuideInfo(new AsdlGuideInfo(turnBitmap, nextDistance,
				nextArrivalTime, totalRemainDistance, totalArrivalTime, nextRoadName));
	}

	/**
	 * Takes the scale label shown on the map ("500m", "2km") and passes the scale in metres; an
	 * empty or unknown label passes 0.
	 */
	public void setMapZoomLevel(String zoomText) {
		int meters = 0;
		if (zoomText != null) {
			String text = zoomText.trim().toLowerCase();
			try {
				if (text.endsWith("km")) {
					meters = Integer.parseInt(text.substring(0, text.length() - 2).trim()) * 1000;
				} else if (text.endsWith("m")) {
					meters = Integer.parseInt(text.substring(0, text.length() - 1).trim());
				}
			} catch (NumberFormatException e) {
				meters = 0;
			}
		}
		AsdlApi.getInstance().setMapZoomLevel(meters);
	}

	public void notifySafeSpeed(int speed) {
		AsdlApi.getInstance().notifySafeSpeed(speed);
	}

	public void notifyMapHasRoute(boolean hasRoute) {
		AsdlApi.getInstance().notifyMapHasRoute(hasRoute);
	}

	/**
	 * true when the phone's screen is off or locked.
	 */
	public void notifyScreenState(boolean screenOff) {
		AsdlApi.getInstance().notifyScreenState(screenOff);
	}

	/**
	 * Whether the map was moved away from the car; the head unit's menu follows it.
	 */
	public void notifyMapMoved(boolean mapMoved) {
		AsdlApi.getInstance().notifyMapMoved(mapMoved);
	}

	public void notifyIsOnMap(boolean onMap) {
		AsdlApi.getInstance().notifyIsOnMap(onMap);
	}

	/**
	 * While set (the demo runs), the head unit cannot move the map.
	 */
	public void setSuppressMoveEvents(boolean suppress) {
		suppressMoveEvents = suppress;
	}

	/**
	 * A prompt starts: a pending end is dropped, and the start goes out once.
	 */
	public void startTts() {
		mainHandler.removeCallbacks(ttsEndTask);
		if (!ttsSpeaking) {
			ttsSpeaking = true;
			AsdlApi.getInstance().ttsSpeakStart();
		}
	}

	public void scheduleTtsEnd() {
		mainHandler.removeCallbacks(ttsEndTask);
		mainHandler.postDelayed(ttsEndTask, TTS_END_DELAY);
	}

	private NaviEventListener[] copyListeners() {
		return listeners.toArray(new NaviEventListener[listeners.size()]);
	}

	/**
	 * Clears the current route and sets the given place as the destination.
	 */
	private GStatus setDestination(PoiInfo dest) {
		RouteManager routeManager = RouteManager.getInstance();
		if (dest == null || routeManager == null) {
			return GStatus.GD_ERR_FAILED;
		}
		routeManager.deleteRoute();
		return routeManager.addDest(dest);
	}

	// ---- commands of the head unit (OnAsdlNotifyListener), on the main thread ----

	@Override
	public void tmcEnabled() {
		for (NaviEventListener listener : copyListeners()) {
			listener.onTmcEnabled();
		}
	}

	@Override
	public void sdlProxyOpen() {
		writeLog("sdlProxyOpen");
		visible = true;
	}

	@Override
	public void sdlProxyClose() {
		writeLog("sdlProxyClose");
		visible = false;
		for (NaviEventListener listener : copyListeners()) {
			listener.onUninit();
		}
	}

	@Override
	public void zoomOut() {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null && naviLogic.getMapOperator() != null) {
			naviLogic.getMapOperator().zoomOut();
		}
	}

	@Override
	public void zoomIn() {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null && naviLogic.getMapOperator() != null) {
			naviLogic.getMapOperator().zoomIn();
		}
	}

	@Override
	public void moveMap(int x, int y) {
		if (suppressMoveEvents) {
			return;
		}
		for (NaviEventListener listener : copyListeners()) {
			listener.onMoveMap(x, y);
		}
	}

	@Override
	public void goHome() {
		GStatus status = GStatus.GD_ERR_FAILED;
		if (PoiManager.getInstance() != null) {
			status = setDestination(PoiManager.getInstance().getHomePoi(NaviApplication.userid));
		}
		for (NaviEventListener listener : copyListeners()) {
			listener.onGoHome(status);
		}
	}

	@Override
	public void goCompany() {
		GStatus status = GStatus.GD_ERR_FAILED;
		if (PoiManager.getInstance() != null) {
			status = setDestination(PoiManager.getInstance().getCompanyPoi(NaviApplication.userid));
		}
		for (NaviEventListener listener : copyListeners()) {
			listener.onGoCompany(status);
		}
	}

	@Override
	public void gotoCar() {
		for (NaviEventListener listener : copyListeners()) {
			listener.onGoCar();
		}
	}

	/**
	 * With a route, guidance starts on it; after the map was moved, the map centre becomes the
	 * destination.
	 */
	@Override
	public void startGuide() {
		GStatus status = GStatus.GD_ERR_FAILED;
		RouteManager routeManager = RouteManager.getInstance();
		if (routeManager != null && routeManager.hasGuideRoute()) {
			status = GStatus.GD_ERR_OK;
		} else {
			INaviLogic naviLogic = NaviLogic.shareInstance();
			if (naviLogic != null && naviLogic.isMapMoved()) {
				status = setDestination(naviLogic.getMapCenterPoi());
			}
		}
		for (NaviEventListener listener : copyListeners()) {
			listener.onStartGuide(status);
		}
	}

	@Override
	public void stopGuide() {
		for (NaviEventListener listener : copyListeners()) {
			listener.onStopGuide();
		}
	}

	@Override
	public void exitNavi() {
		for (NaviEventListener listener : copyListeners()) {
			listener.onExitNavi();
		}
	}

	// ---- questions of the head unit (OnAsdlRequestListener) ----

	@Override
	public boolean isMapMoved() {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		return naviLogic != null && naviLogic.isMapMoved();
	}

	@Override
	public boolean isMapDayMode() {
		return NaviSettings.getInstance() == null || !NaviSettings.getInstance().isNightMode();
	}

	@Override
	public boolean isHaveRoute() {
		return RouteManager.getInstance() != null && RouteManager.getInstance().hasGuideRoute();
	}

	@Override
	public boolean isHomeEnabled() {
		return PoiManager.getInstance() != null
				&& PoiManager.getInstance().getHomePoi(NaviApplication.userid) != null;
	}

	@Override
	public boolean isCompanyEnabled() {
		return PoiManager.getInstance() != null
				&& PoiManager.getInstance().getCompanyPoi(NaviApplication.userid) != null;
	}

	/**
	 * A calculated route is there.
	 */
	@Override
	public boolean isCalculationFinished() {
		return isHaveRoute();
	}
}
