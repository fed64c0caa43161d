/*
 * Refreshes the remaining route information and reposts itself on the UI handler 251 ms later,
 * until the handler is null or the task is removed.
 */
package com.autonavi.xmgd.navigator;

class PeriodicRefreshTask implements Runnable {
	
	private MapGuideMode mapGuideMode = null ;
	
	PeriodicRefreshTask(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}

	@Override
	public void run() {
		mapGuideMode.refreshRemainInfo(false);
		if (mapGuideMode.uiHandler != null) {
			mapGuideMode.uiHandler.postDelayed(this,
					251L);
		}
	}

}
