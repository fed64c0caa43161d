/*
 * Callback interface that hands one GSafeAlertInfo to an implementation and takes back an int.
 */
package com.autonavi.xm.navigation.engine.callback;

import com.autonavi.xm.navigation.engine.dto.GSafeAlertInfo;

public interface ISafeInfoCallback {
	public int pSafeInfoCB(GSafeAlertInfo pSafeInfo);
}
