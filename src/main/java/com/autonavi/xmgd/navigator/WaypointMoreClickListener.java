/*
 * Click listener that logs the more-button statistics event and opens the guide menu.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class WaypointMoreClickListener implements View.OnClickListener
{
	private MapGuideMode guideMode;
	
	WaypointMoreClickListener(MapGuideMode mode) {
		guideMode = mode;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Set_Waypoint_MoreButton");
		guideMode.guideMenu.show();
	}
}
