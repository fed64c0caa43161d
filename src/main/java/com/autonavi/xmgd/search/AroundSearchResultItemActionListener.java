/*
 * Acts on a tapped around-search result according to the activity's searchType, read in bands of
 * ten. Below 10 it saves state, deletes the current route and adds the POI as destination. From 10
 * to 19 it stores the POI with addPoiWithNotify, and from 20 to 29 with addPoiToSafe. From 30 to
 * 39 it stores nothing. A successful store, and the last band, trim the intent history to backName
 * and open that screen. A searchType of 40 or above does nothing.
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
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class AroundSearchResultItemActionListener implements OnSelectionListener {
	
	private AroundSearchResultActivity activity;
	
	AroundSearchResultItemActionListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		// index is used without a bounds check, so it must be a valid position in localResults.
		if(activity.searchType < 10) {
			PoiInfo selected = activity.localResults[index];
	    	activity.saveState();
	    	//event
	    	ThirdPartyStastics.onEvent("Set_Destination_Around_ResultDest");
	    	// The route is deleted first, and the status returned by addDest is then handed to
	    	// doAfterAddJounryPoint.
	    	RouteManager.getInstance().deleteRoute();
	    	GStatus res = RouteManager.getInstance().addDest(selected);
	    	activity.doAfterAddJounryPoint(res);
	    } else if(activity.searchType < 20) {
	    	boolean result = PoiManager.getInstance().addPoiWithNotify(
	    			FavoriteAddress.fromPoiInfo((PoiInfo)activity.localResults[index]), NaviApplication.userid);
	    	if(result) {
	    		Tool.getTool().showToast(R.string.set_common_address_successfully, activity);
	    		// When backName is null or empty, the screen stays open after the success toast.
	    		if(activity.backName != null && activity.backName.length() > 0) {
	    			IntentHistoryStack.getInstance().trimToOne(activity.backName);
	    			Intent intent;
					try {
						// backName must be a fully qualified class name; if loading fails, the
						// trace is printed and the activity still finishes.
						intent = new Intent(activity, Class.forName(activity.backName));
						activity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					activity.finish();
	    		}
	    	} else {
	    		Tool.getTool().showToast(R.string.failed_to_set_common_address, activity);
	    	}
	    } else if(activity.searchType < 30) {
	    	boolean result = PoiManager.getInstance().addPoiToSafe(
	    			FavoriteAddress.fromPoiInfo((PoiInfo)activity.localResults[index]), NaviApplication.userid);
	    	if(result) {
	    		Tool.getTool().showToast(R.string.set_secure_position_successfully, activity);
	    		if(activity.backName != null && activity.backName.length() > 0) {
	    			IntentHistoryStack.getInstance().trimToOne(activity.backName);
	    			Intent intent;
					try {
						intent = new Intent(activity, Class.forName(activity.backName));
						activity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					activity.finish();
	    		}
	    	} else {
	    		Tool.getTool().showToast(R.string.max_secure_position_number_is, activity);
	    	}
	    } else if(activity.searchType < 40) {
	    	// Without backName this band does nothing at all.
	    	if(activity.backName != null && activity.backName.length() > 0) {
	    		PoiInfo[] poi = activity.localResults;
	    		IntentHistoryStack.getInstance().trimToOne(activity.backName);
    			Intent intent;
				try {
					intent = new Intent(activity, Class.forName(activity.backName));
					activity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				activity.finish();
    		}
	    }
		
	}

}
