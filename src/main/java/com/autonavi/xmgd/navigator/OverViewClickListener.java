/*
 * Toggles the guide map between the route overview and the normal view. It then reapplies the day
 * or night style from the settings.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.Tool;

class OverViewClickListener implements View.OnClickListener {
	private MapGuideMode guideMode;

	OverViewClickListener(MapGuideMode mode) {
		guideMode = mode;
	}

	public void onClick(View v) {
		guideMode.clearTip();
		if (guideMode.naviLogic.isInOverView())
			guideMode.naviLogic.recoveryView(true);
		else {
			int[] size = Tool.getScreenSize(guideMode.getApplicationContext());
			// The route is fitted into a rectangle 100 smaller than the screen in each dimension,
			// so a 1280 by 720 screen gives 1180 by 620.
			GRect view = new GRect(0, 0, size[0] - 100, size[1] - 100);
			GRect rect = new GRect(0, 0, 0, 0);
			guideMode.naviLogic.viewToOverView(view,
					GTransFormType.GTRANSFORM_VIEW_ROUTE, rect, true);
		}
		if (NaviSettings.getInstance() != null) {
			guideMode.applyDayNightStyle((NaviSettings.getInstance()
					.isNightMode()));
		}
	}
}
