/*
 * Asks a real-traffic plugin for nearby traffic by broadcasting an intent with the car's position.
 * An English system language stops early with a toast; otherwise a waiting toast appears before
 * the position is checked, and a missing position ends with a second toast instead of a broadcast.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class RealTrafficClickListener implements View.OnClickListener {

	private GDMapActivity activity;

	RealTrafficClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Around_Traffic_Button");
		if (Tool.getSystemLanguage(activity.getApplicationContext()) == GLanguage.GLANGUAGE_ENGLISH) {
			Toast.makeText(activity.getApplicationContext(), "No English Traffic Broadcast ！", Toast.LENGTH_SHORT).show();
			return;
		} else {

			Toast.makeText(activity.getApplicationContext(), R.string.after_action_get_traffic_need_time, Toast.LENGTH_SHORT).show();

			final String manualGetAction = "com.plugin.installapk.realtraffic.manualgetcontent";
			Intent intent = new Intent(manualGetAction);

			// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in packages in the stopped state get
			// the broadcast too.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Bundle extra = new Bundle();
			GCarInfo info = ((GDMapActivity) activity).naviLogic.getCarInfo();

			if (info != null && info.Coord != null) {
				GCoord coord = info.Coord;
				// Coordinates are integers scaled by one million, so 116397000 becomes 116.397;
				// the x-derived value goes first in the gps_info string array and the y-derived
				// value second.
				double latitude = (double) coord.x / 1000000;
				double longitude = (double) coord.y / 1000000;
				extra.putStringArray("gps_info", new String[] { latitude + "", longitude + "" });
				extra.putInt("real_traffic_type", 1);
				intent.putExtras(extra);
				activity.sendBroadcast(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.real_traffic_vadi_gps, Toast.LENGTH_SHORT).show();
			}

		}
	}

}
