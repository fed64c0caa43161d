/*
 * Turns the chosen network result into a PoiInfo and acts on it by searchType band. The first band
 * deletes the route, adds the result as destination and passes the status to the activity. The
 * next two bands store the result for the current user and leave through returnToBack only on
 * success. A searchType of 40 or more does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.OnSelectionListener;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

/**
 * The action button of a network result, by searchType band as for the local results: below 10
 * it becomes the destination, below 20 a common address, below 30 a secure position; below 40 the
 * screen only returns to backName.
 */
class ListItemListener implements OnSelectionListener {

	private AroundSearchResultActivity activity;

	ListItemListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	private void returnToBack() {
		// Without backName nothing happens and the screen stays open.
		if (activity.backName != null && activity.backName.length() > 0) {
			// The intent history is cut back to the backName entry before that screen is started.
			IntentHistoryStack.getInstance().trimToOne(activity.backName);
			try {
				activity.startActivity(new Intent(activity, Class.forName(activity.backName)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// The screen finishes even when the class is not found, in which case no screen is
			// started.
			activity.finish();
		}
	}

	@Override
	public void onIndexSelected(int index) {
		if (activity.netResults == null || index >= activity.netResults.length) {
			return;
		}
		PoiInfo selected = activity.netResults[index].toPoiInfo(Tool.getSystemLanguage(activity));
		// E.g. a searchType of 15 fails this test, passes the next one and adds a common address.
		if (activity.searchType < 10) {
			activity.saveState();
			// The current route is deleted before the result is added as destination.
			RouteManager.getInstance().deleteRoute();
			GStatus res = RouteManager.getInstance().addDest(selected);
			activity.doAfterAddJounryPoint(res);
		} else if (activity.searchType < 20) {
			if (PoiManager.getInstance().addPoiWithNotify(FavoriteAddress.fromPoiInfo(selected),
					NaviApplication.userid)) {
				Tool.getTool().showToast(R.string.set_common_address_successfully, activity);
				returnToBack();
			} else {
				Tool.getTool().showToast(R.string.failed_to_set_common_address, activity);
			}
		} else if (activity.searchType < 30) {
			if (PoiManager.getInstance().addPoiToSafe(FavoriteAddress.fromPoiInfo(selected),
					NaviApplication.userid)) {
				Tool.getTool().showToast(R.string.set_secure_position_successfully, activity);
				returnToBack();
			} else {
				// A failed secure-position add is reported with the maximum-count message,
				// whatever the cause.
				Tool.getTool().showToast(R.string.max_secure_position_number_is, activity);
			}
		} else if (activity.searchType < 40) {
			returnToBack();
		}
	}
}
