package com.autonavi.xmgd.manager;

import android.location.Location;

/**
 * Receives location fixes and status changes forwarded by NaviController on the main thread.
 */
public interface LocationListener2 {
	void onLocationChanged(Location location);
	void onLocationStatusChanged(int state, int type);
}
