/*
 * Toggles live traffic on click: closes TmcManager when open, otherwise prepares it for the map
 * center's admin code, then stores the new state under tmc_open and refreshes the activity's
 * traffic display for the current night mode. With no TmcManager instance only the statistics
 * event happens.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class TmcToggleClickListener implements View.OnClickListener {
	private GDMapActivity activity;

	TmcToggleClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Real_Traffic_Button");
		if (TmcManager.getInstance() != null) {
			if (TmcManager.getInstance().isTmcOpened()) {
				TmcManager.getInstance().close();
				NaviApplication.cache_autonavi.edit().putBoolean("tmc_open", false).commit();
			} else {
				// Stays 0 when naviLogic is null, and prepare is still called with it.
				int admincode = 0;
				if (((GDMapActivity) activity).naviLogic != null) {
					admincode = ((GDMapActivity) activity).naviLogic.getMapCenterAdmincode();
				}

				((GDMapActivity) activity).pendingFlag = true;
				// pendingFlag is already set on the activity when prepare runs.
				TmcManager.getInstance().prepare(admincode);
				NaviApplication.cache_autonavi.edit().putBoolean("tmc_open", true).commit();
			}
			activity.updateTmcStatus(NaviSettings.getInstance().isNightMode());
		}
	}
}
