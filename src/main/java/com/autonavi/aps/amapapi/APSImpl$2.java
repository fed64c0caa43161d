package com.autonavi.aps.amapapi;

import android.location.GpsStatus;

final class APSImpl$2 implements GpsStatus.Listener {

	final APSImpl aps;

	/*
	 * gps状态变化
	 */
	public final void onGpsStatusChanged(int event) {
        aps.handleGpsStatus(event);
	}

	APSImpl$2(APSImpl aps) {
		super();
		this.aps = aps;
    }
}
