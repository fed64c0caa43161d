/*
 * Callback interface whose method gets a GRoadInfo array, an int nInfo and an int lNotify, and
 * returns an int.
 */
package com.autonavi.xm.navigation.engine.callback;

import com.autonavi.xm.navigation.engine.dto.GRoadInfo;

public interface IGJourneyNotifyCB {
	int lpfnNotifyCB(GRoadInfo[] GroadInfo, int nInfo, int lNotify);
}
