/*
 * Callback interface that passes one GUserSafeAlertInfo to an implementation and returns an int.
 */
package com.autonavi.xm.navigation.engine.callback;

import com.autonavi.xm.navigation.engine.dto.GUserSafeAlertInfo;

public interface IUserSafeInfoCallback {
	public int pUserSafeInfoCB(GUserSafeAlertInfo pUserSafeInfo);
}
