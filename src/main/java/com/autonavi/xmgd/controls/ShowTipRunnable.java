package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.poi.PoiInfo;

class ShowTipRunnable implements Runnable {

	private GDMapActivity activity;

	ShowTipRunnable(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (((GDMapActivity) activity).mapLogic != null) {
			PoiInfo poi = ((GDMapActivity) activity).mapLogic.getShowingTip();
			if (poi != null) {
				activity.showTipInfo(poi);
			}
		}
	}

}
