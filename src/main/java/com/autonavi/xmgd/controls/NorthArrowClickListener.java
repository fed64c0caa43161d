/*
 * Opens the GPSInfo activity on click, passing a Bundle under the "bundle" extra. The bundle
 * carries the visible satellite count and the GGpsInfo object only when NaviController reports a
 * located position and that value is non-null; otherwise it goes out empty.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.navigator.GPSInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class NorthArrowClickListener implements View.OnClickListener {

	private GDMapActivity activity;

	NorthArrowClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_North_Arrow");

		Intent intent = new Intent(activity, GPSInfo.class);
		final Bundle bundle = new Bundle();
		// The two entries are added independently, so the receiver may get satelliteCount without
		// info or the reverse.
		if (NaviController.getInstance().isLocated()) {
			GSatelliteInfo gSatelliteInfo = NaviController.getInstance().getSatelliteInfo();
			if (gSatelliteInfo != null) {
				bundle.putInt("satelliteCount", gSatelliteInfo.nNumberOfInView);
			}

			GGpsInfo gpsinfo = NaviController.getInstance().getGpsInfo();

			if (gpsinfo != null) {
				bundle.putSerializable("info", gpsinfo);
			}
		}

		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

}
