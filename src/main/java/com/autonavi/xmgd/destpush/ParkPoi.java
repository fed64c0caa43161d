package com.autonavi.xmgd.destpush;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * A car park found near the destination, with its distance to the destination in metres.
 */
public class ParkPoi {
	public PoiInfo poi;
	public int distance;

	public ParkPoi() {
	}
}
