/*
 * Click handler that opens the MapLayerManage activity from the map activity, leaving all layer
 * changes to that screen.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.maplayer.MapLayerManage;

class MapLayerButtonListener implements OnClickListener {
	private GDMapActivity mapActivity;

	MapLayerButtonListener(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mapActivity.startActivity(new Intent(mapActivity, MapLayerManage.class));
	}
}
