package com.autonavi.aps.amapapi;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class APSImpl$5 implements LocationListener {

	final APSImpl aps;

	@Override
	public final void onLocationChanged(Location location) {
        aps.passiveLocation=location;
		// 检查位置附加信息中的标记
		if(LocationUtil.isValidLocation(aps.passiveLocation)){
			Bundle bundle =aps.passiveLocation.getExtras();
			if(null!=bundle)
				aps.isLocationFromSelf= "1".equals(bundle.getString("amap"));
		}
	}

	@Override
	public final void onProviderDisabled(String s) {
		// reset the status
		aps.passiveLocation.reset();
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
			aps.passiveLocation.reset();
			break;
		case 0x00000001:
			aps.passiveLocation.reset();
			break;
		}
	}

	APSImpl$5(APSImpl aps) {
		this.aps = aps;
	}

}
