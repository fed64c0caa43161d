package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.demo.GDemoJourneyList;
import com.autonavi.xm.navigation.server.demo.GDemoModelInfo;
import com.autonavi.xm.navigation.server.demo.GDemoModelList;

// demo
class GDBL_Demo {

	/**
	 * Not a singleton; each instance only forwards to the native layer.
	 */
	public GDBL_Demo() {
	}

	// Get demo model list
	public GStatus GDBL_GetDemoModelList(GDemoModelList[] mDemo, int[] nNum) {
		return NativeNaviMid.GDMID_GetDemoModelList(mDemo, nNum);
	}

	// Get demo journey list
	public GStatus GDBL_GetDemoJourneyList(GDemoJourneyList mDemoPath[]) {
		return NativeNaviMid.GDMID_GetDemoJourneyList(mDemoPath);
	}

	// Start the Simulation
	public GStatus GDBL_StartModelDemo(GDemoModelInfo mDemo) {
		return NativeNaviMid.GDMID_StartModelDemo(mDemo);
	}

	// Stop the Simulation
	public GStatus GDBL_StopModelDemo() {
		return NativeNaviMid.GDMID_StopModelDemo();
	}

	// Is Simulation running
	public GStatus GDBL_ModelDemoing() {
		// The running state comes back as a GStatus, not a boolean.
		return NativeNaviMid.GDMID_ModelDemoing();
	}

	// Load path simulation
	public GStatus GDBL_LoadDemoJourney(int nJourneyID) {
		return NativeNaviMid.GDMID_LoadDemoJourney(nJourneyID);
	}

	// Stop the simulation path
	public GStatus GDBL_UnloadDemoJourney() {
		// Unloading a journey is carried out by stopping the route demo.
		return NativeNaviMid.GDMID_StopRouteDemo();
	}

}
