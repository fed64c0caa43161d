/*
 * Lock listener for route calculation. When the lock is granted, it posts the route's RouteProcess
 * to the route handler. When the lock is refused, it reports a failed calculation, unless
 * LOCK_CALCULATE_ROUTE is already held; in that case the running calculation reports its own
 * result.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.NaviBLImpl.Route;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnLockListener;
import com.autonavi.xm.util.Logger;

class RouteLockListener implements OnLockListener {
	final Route route;
	final Locker locker;

	RouteLockListener(Route route, Locker locker) {
		this.route = route;
		this.locker = locker;
	}

	@Override
	public void onLock(LockType lockType, boolean isLock) {
		Logger.LOG_D("[NaviBLImple] lockType : " + lockType + ", isLock: " + isLock);
		if (isLock) {
			// With no route handler, the lock is released at once. Otherwise nothing would run to
			// release it, and later lock requests would be refused.
			if (route.routeHandler == null) {
				Logger.LOG_E("[Route] Route not startup or has bean clean up");
				Locker lock = Locker.shareInstance();
				if (lock != null) {
					lock.unlock(lockType, route.naviBL.mOnUnLocker);
				}
			} else {
				route.routeHandler.post(route.mRouteProcess);
			}
		} else {
			boolean isLockByCalculteRoute = locker
					.isLock(LockType.LOCK_CALCULATE_ROUTE);
			Logger.LOG_E("[Route] startRouteCalculation Lock fail isLockByCalculteRoute:"
					+ isLockByCalculteRoute);
			if (!isLockByCalculteRoute) {
				route.handleCalculateResult(GStatus.GD_ERR_FAILED, 0);
			}
		}
	}
}
