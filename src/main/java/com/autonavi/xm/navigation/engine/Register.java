/*
 * Holds a device ID for the native user validation. setCustomUUID rejects a null or empty ID and
 * keeps the previous one.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

class Register {
	private String mDeviceID;
	final NaviBLImpl naviBL;

	Register(NaviBLImpl naviBL) {
		this.naviBL = naviBL;
	}

	/**
	 * setCustomUUID must have succeeded first, because mDeviceID.length() is read here.
	 */
	public GStatus isValidateUser() {
		int status = NativeNaviMid.native_GDMID_IsValidateUser(
				naviBL.configIniPath, mDeviceID, mDeviceID.length());
		return GStatus.valueOf(status);
	}

	public GStatus setCustomUUID(String szUUID) {
	    GStatus status;
		if (szUUID == null || szUUID.length() <= 0) {
			status = GStatus.GD_ERR_INVALID_PARAM;
		} else {
			mDeviceID = szUUID;
			status = GStatus.GD_ERR_OK;
		}
		return status;
	}
}
