/*
 * On a long press, and only when FactoryMode allows setting the location, moves the car to the
 * current map center coordinate.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.FactoryMode;

class MapLongClickListener implements View.OnLongClickListener {

	private GDMapActivity activity;

	MapLongClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (FactoryMode.getInstance().canSetLocation()) {
			GCoord coord = ((GDMapActivity) activity).naviLogic.getMapCenterCoord();
			((GDMapActivity) activity).naviLogic.adjustCar(coord);
		}
		// Returns true even when nothing moved, so the long press always counts as handled.
		return true;
	}

}
