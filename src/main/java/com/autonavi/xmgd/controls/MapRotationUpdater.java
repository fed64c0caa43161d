/*
 * Polls the engine's map angle and turns the compass view to match, then reposts itself on
 * delayHandler after 100 ms.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xmgd.logic.NaviLogic;

class MapRotationUpdater implements Runnable {
	private GDMapActivity activity;

	MapRotationUpdater(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The repost at the end runs whether or not the compass or engine exist, so the loop
		// continues until this runnable is removed from the handler.
		if (activity.compass != null && NaviLogic.shareInstance() != null) {
			GMapViewInfo info = NaviLogic.shareInstance().GetMapViewInfo();
			if (info != null) {
				((GDMapActivity) activity).touchDownX = (float) (info.fMapAngle);
				float Cha = Math.abs(((GDMapActivity) activity).touchDownX - ((GDMapActivity) activity).touchDownY);
				// touchDownX holds the new angle and touchDownY the last applied one; with last 30
				// and new 31.5 the gap is 1.5 and nothing changes, while 32 rotates the compass to
				// -(32 + offset).
				if ((Cha >= 2)) {
					((GDMapActivity) activity).touchDownY = ((GDMapActivity) activity).touchDownX;
					((GDMapActivity) activity).touchSlop = -(((GDMapActivity) activity).touchDownX + activity.getMapAngleOffset());
					activity.compass.setRotation(((GDMapActivity) activity).touchSlop);
				}
			}
		}
		((GDMapActivity) activity).delayHandler.postDelayed(this, 100);
	}
}
