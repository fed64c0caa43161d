/*
 * Records a statistics event for the locate button first, then hands the click to the activity's
 * onLocateClicked method.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class LocateClickListener implements View.OnClickListener {
	
	private GDMapActivity activity;
	
	LocateClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Locating_Button");
		activity.onLocateClicked();
	}

}
