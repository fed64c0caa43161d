package com.autonavi.xmgd.destpush;

import java.util.List;

/**
 * Answers of DestPushNetwork: the car parks found near the destination, or no data (also after
 * a failed request).
 */
public interface NetSearchCallback {
	public void onCallBack(List<ParkPoi> parkList);

	public void onRequestNoDate();
}
