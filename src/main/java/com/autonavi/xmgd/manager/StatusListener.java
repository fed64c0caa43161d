package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * Receives an engine status value whenever it changes.
 */
public interface StatusListener {
	public void onStatusChanged(GStatus status);
}
