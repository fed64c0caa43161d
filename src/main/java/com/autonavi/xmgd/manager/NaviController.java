/*
 * Singleton hub linking the engine's location callbacks to the app. LocationCallback posts each
 * event to the main-looper handler, where the location and status tasks run the
 * ParallelRoadChecker and then the registered LocationListener2s. The checker reports transitions
 * back through the notify methods, which set onParallelRoad and call each ParallelRoadListener.
 * init must run before getInstance returns anything.
 */
package com.autonavi.xmgd.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.ILocationBL;
import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;

import java.util.ArrayList;
import java.util.List;

public class NaviController {
	
	List<LocationListener2> locationListeners;
	private List<ParallelRoadListener> parallelRoadListeners;
	/**
	 * Bound to the main looper, so posted location work runs on the main thread one task at a
	 * time.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	boolean located = false;
	
	private ILocationBL locationBL;
	private ILocationBL.IBLOnLocationCallback locationCallback;
	INaviBL naviBL;

	ParallelRoadChecker parallelRoadChecker;
	private static NaviController instance = null;

	private NaviController(Context context, INaviBL naviBL, ILocationBL locationBL) {
		LocationState state = LocationState.UNKNOWN;
		
		this.naviBL = naviBL;
		this.locationBL = locationBL;
		this.locationListeners = new ArrayList<LocationListener2>();
		this.parallelRoadListeners = new ArrayList<ParallelRoadListener>();
		this.locationCallback = new LocationCallback(this);
		this.parallelRoadChecker = new ParallelRoadChecker(this);
		// Registration happens in the constructor, so engine callbacks may arrive as soon as init
		// returns.
		this.locationBL.regiesterLocationCallback(locationCallback);
	}
	
	public static NaviController getInstance() {
		return instance;
	}
	
	public static NaviController init(Context context, INaviBL naviBL, ILocationBL locationBL) {
		if(instance == null) {
			instance = new NaviController(context, naviBL, locationBL);
		}
		return instance;
	}
	
	/**
	 * release runs before the reference is cleared, discarding queued tasks, emptying both lists
	 * and unregistering from the engine.
	 */
	public static void destroy() {
		if(instance != null) {
			instance.release();
		}
		
		instance = null;
	}

	final void notifyParallelRoadEntered() {
		parallelRoadChecker.onParallelRoad = true;
		for (ParallelRoadListener item : parallelRoadListeners) {
			item.onEnterParallelRoad();
		}
	}

	final void notifyParallelRoadLeft() {
		parallelRoadChecker.onParallelRoad = false;
		for (ParallelRoadListener item : parallelRoadListeners) {
			item.onLeaveParallelRoad();
		}
	}

	/**
	 * Null and already registered listeners are ignored, so each listener is called at most once
	 * per event.
	 */
	public void addLocationListener(LocationListener2 l) {
		if (l != null && !locationListeners.contains(l)) {
			locationListeners.add(l);
		}
	}

	public void addParallelRoadListener(ParallelRoadListener l) {
		if (l != null && !parallelRoadListeners.contains(l)) {
			parallelRoadListeners.add(l);
		}
	}

	public void removeLocationListener(LocationListener2 l) {
		if (l != null && locationListeners.contains(l)) {
			locationListeners.remove(l);
		}
	}

	public void removeParallelRoadListener(ParallelRoadListener l) {
		if (l != null && parallelRoadListeners.contains(l)) {
			parallelRoadListeners.remove(l);
		}
	}
	
	public void release() {
		handler.removeCallbacksAndMessages(null);
		
		locationListeners.clear();
		parallelRoadListeners.clear();
		locationBL.unRegiesterLocationCallback(locationCallback);
	}

	public boolean isLocated() {
		return located;
	}
	
	/**
	 * The engine fills a one-element array as an out parameter; the result is null if the call
	 * wrote nothing there.
	 */
	public GGpsInfo getGpsInfo() {
		GGpsInfo[] ret = new GGpsInfo[1];
		naviBL.GDBL_GetGPSInfo(ret);
		return ret[0];
	}

	public GSatelliteInfo getSatelliteInfo() {
		GSatelliteInfo[] ret = new GSatelliteInfo[1];
		locationBL.GDBL_GetSatelliteInfo(ret);
		return ret[0];
	}
	
	public boolean isOnParallelRoad() {
		return this.parallelRoadChecker.onParallelRoad;
	}
}
