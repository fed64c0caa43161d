package com.autonavi.aps.amapapi;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class APSImpl$4 implements LocationListener {

	final APSImpl aps;

	@Override
	public final void onLocationChanged(Location location) {
			if(aps.isLocationAcceptable(location)){
				aps.gpsLocation = location;
				aps.gpsLocationTime = LocationUtil.currentTime();// 最新依次定位时间
				//用一次有效的定位作为第一次gps
				if (LocationUtil.isValidLocation(location) && location.getTime() > 0L &&aps.firstGpsFixTime == 0L) {
					aps.firstGpsFixTime= location.getTime();
					LocationUtil.onGpsFixed();
					aps.onFirstGpsFix();
				}
			}
	}

	@Override
	public final void onProviderDisabled(String s) {
		aps.onGpsUnavailable();
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}


	@Override
	public final void onStatusChanged(String s, int i, Bundle bundle) {
		// Location provider is currently out of service and
		// not expected to come back into service until explicitly allowed
		// by a call to setProviderEnabled(java.lang.String, boolean) to re-enable it.
		// out of service,out of contact
		switch (i) {
		case 0x00000000:
			aps.onGpsUnavailable();
			break;
		case 0x00000001:
			aps.onGpsUnavailable();
			break;
		}
	}

	APSImpl$4(APSImpl aps) {
		this.aps = aps;
	}

}
