package com.autonavi.xmgd.manager;

/**
 * Told by NaviController when the car enters a new parallel road or leaves one.
 */
public interface ParallelRoadListener {
	void onEnterParallelRoad();
	void onLeaveParallelRoad();
}
