/*
 * Decides on each location update whether the car has entered, changed or left a parallel road by
 * comparing the engine's first reported parallel road with the one kept from the previous check.
 * Transitions go through NaviController, which sets onParallelRoad and notifies listeners;
 * lastRoad is the only state kept between calls.
 */
package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.utility.Tool;

class ParallelRoadChecker {
	private NaviController manager;
	private GObjectId lastRoad;
	boolean onParallelRoad;
	
	ParallelRoadChecker(NaviController manager) {
		this.manager = manager;
	}
	
	/**
	 * Two ids match only when both are non-null and every compared field is equal.
	 */
	private boolean isSameRoad(GObjectId parallelRoad1, GObjectId parallelRoad2) {

		return (parallelRoad1 != null
				&& parallelRoad2 != null
				&& parallelRoad1 != null
				&& parallelRoad2 != null
				&& parallelRoad1.u16AdareaID == parallelRoad2.u16AdareaID
				&& parallelRoad1.u8Rev == parallelRoad2.u8Rev
				&& parallelRoad1.u16AdareaID == parallelRoad2.u16AdareaID
				&& parallelRoad1.unMeshID == parallelRoad2.unMeshID
				&& parallelRoad1.unObjectID == parallelRoad2.unObjectID && parallelRoad1.unRev == parallelRoad2.unRev);
	}
	public void checkParallelRoad() {
		GCarParallelRoad[][] d = new GCarParallelRoad[1][];
		int[] n = new int[1];
		GStatus status = manager.naviBL.GDBL_GetCarParallelRoads(d, n);

		// With no parallel roads, one leave event is sent only if a road was being tracked;
		// further empty results return early.
		if (d[0] == null || d[0].length == 0) {
			if (lastRoad == null) {
				return;
			}
			
			lastRoad = null;
			manager.notifyParallelRoadLeft();
			
			return;
		}

		GCarParallelRoad parallelRoadInfo = d[0][0];

		if (Tool.LOG) {
			Tool.LOG_D("autonavi_wuxd", "checkParallelRoad status :" + status
					+ ", parallelRoad=" + parallelRoadInfo);
		}
		
		GObjectId objectId = null;
		if(parallelRoadInfo != null) {
			objectId = parallelRoadInfo.stObjectId;
		}
		
		// Example: lastRoad null and a new id gives enter; a later null id gives leave. The third
		// branch is reached only when both are non-null, and fires enter again only when the id
		// differs.
		if(objectId == null
				&& lastRoad != null) {//要退出平行路
			manager.notifyParallelRoadLeft();
		}else if(objectId != null
				&& lastRoad == null) {//要进入平行路
			manager.notifyParallelRoadEntered();
		}else if(objectId != null
				|| lastRoad != null
				) {
			if(objectId == null) {//要退出平行路
				manager.notifyParallelRoadLeft();
			}else {
				if(lastRoad == null) {//要进入平行路
					manager.notifyParallelRoadEntered();
				}else {
					if(isSameRoad(objectId, lastRoad) == false) {//出现新平行路
						manager.notifyParallelRoadEntered();
					}//车还在同一条平行路上
				}
			}
		}
		
		lastRoad = objectId;
	}
	
	/**
	 * Leave is notified even when no road was being tracked.
	 */
	public void exitParallelRoad() {
		if(lastRoad != null)
			lastRoad = null;
		
		manager.notifyParallelRoadLeft();
	}
}
