/*
 * Tracks the engine's route-demo playback with two flags, changing them only when the engine call
 * returns GD_ERR_OK. init must run before getInstance returns anything, and destroy drops the
 * singleton without stopping a running demo.
 */
package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

public class DemoManager {
	private static DemoManager instance;
	private INaviBL naviBL;
	private boolean demoRunning = false;
	private boolean demoPaused = false;
	
	private DemoManager(INaviBL naviBL) {
		this.naviBL = naviBL;
	}
	
	public static DemoManager getInstance() {
		return instance;
	}
	
	/**
	 * A later init with a different engine keeps the first instance and its engine.
	 */
	public static DemoManager init(INaviBL naviBL) {
		if(instance == null) {
			instance = new DemoManager(naviBL);
		}
		
		return instance;
	}
	
	public static void destroy() {
		instance = null;
	}

	public void startDemo() {
		if(naviBL.GDBL_StartDemo() == GStatus.GD_ERR_OK) {
			demoRunning = true;
			demoPaused = false;
		}
	}
	
	/**
	 * demoRunning is cleared whatever the engine returns.
	 */
	public void stopDemo() {
		naviBL.GDBL_StopDemo();
		demoRunning = false;
	}
	
	/**
	 * Pause and resume reach the engine only while a demo is running and in the opposite pause
	 * state, so repeated calls do nothing.
	 */
	public void pauseDemo() {
		if(demoRunning) {
			if(demoPaused == false) {
				if(naviBL.GDBL_PauseDemo() == GStatus.GD_ERR_OK) {
					demoPaused = true;
				}
			}
		}
	}
	
	public void resumeDemo() {
		if(demoRunning) {
			if(demoPaused == true) {
				if(naviBL.GDBL_ContinueDemo() == GStatus.GD_ERR_OK) {
					demoPaused = false;
				}
			}
		}
	}
	
	public boolean isDemoRunning() {
		return demoRunning;
	}

	public boolean isDemoPaused() {
		return demoPaused;
	}
}
