/*
 * Applies a finished route calculation. On GD_ERR_OK it stops current guidance and adds each
 * route. It guides the first and switches to the rest, then switches back to the main route. It
 * then reports the result and calculation type to naviBL. Finally it releases
 * LOCK_CALCULATE_ROUTE, on failure as well, so a later calculation can take the lock.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.NaviBLImpl.Route;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Logger;

class RouteResultRunnable implements Runnable {

	final Route route;
    private final GStatus result;
    private final int num;

	RouteResultRunnable(Route route, GStatus result, int num) {
		this.route = route;
		this.result = result;
		this.num = num;
	}

	@Override
	public void run() {
	    if (result == GStatus.GD_ERR_OK) {
	        route.stopGuide(true);
	        // The count is capped at the array length. For example, num 6 with 4 handles adds 4
	        // routes; num 2 adds 2.
	        int len = Math.min(this.num, route.phGuideRoute.length);
	        // 第一条路线引导，其余路线切换
	        for (int i = 0; i < len; i++) {
	            Logger.LOG_D("[RouteManager] i:" + i +
	                         ", guideHandle:" + route.phGuideRoute[i]);
	            NativeNaviMid.GDMID_AddGuideRoute(route.phGuideRoute[i]);
                if (i == 0) {
                    NativeNaviMid.GDMID_GuideTheRoute(route.phGuideRoute[i]);
                } else {
                    NativeNaviMid.GDMID_ChangeGuideRoute(route.phGuideRoute[i]);
                }
	        }
	        // Each later route was switched to inside the loop, so this final switch leaves the
	        // main route as the guided one.
	        NativeNaviMid.GDMID_ChangeGuideRoute(route.mhMainGuideRoute);
	    }

	    route.naviBL.onRouteCalculateResult(this.result,
                route.euCalType);

		Locker lock = Locker.shareInstance();
		if (lock != null) {
			lock.unlock(LockType.LOCK_CALCULATE_ROUTE,
					route.naviBL.mOnUnLocker);
		}
	}
}
