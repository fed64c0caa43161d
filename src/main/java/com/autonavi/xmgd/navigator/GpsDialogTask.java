/*
 * Speaks the GPS state once when the map logic flags it as needed. It then clears that flag, so
 * later runs stay silent until the flag is set again.
 */
package com.autonavi.xmgd.navigator;

class GpsDialogTask implements Runnable
{
	
	private MapGuideMode guideMode;
	
	GpsDialogTask(MapGuideMode mode) {
		guideMode = mode;
	}

	public void run() {
    	if(guideMode.mapLogic != null && guideMode.mapLogic.isNeedShowGpsDlg())
    	{
			guideMode.speakGpsState();
			guideMode.mapLogic.setNeedShowGpsDlg(false);
    	}
	}
}
