/*
 * Unlock listener passed to Locker.unlock by the map and route code. On each release it only logs
 * the lock type and changes no state.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnUnLockListener;
import com.autonavi.xm.util.Logger;

class LockerOnUnLocker implements OnUnLockListener {
	final NaviBLImpl naviBL;

	LockerOnUnLocker(NaviBLImpl naviBL) {
		this.naviBL = naviBL;
	}

	@Override
	public void onUnLock(LockType lockType) {
		Logger.LOG_D("[NaviBLImpl]OnUnLockListener " + lockType);
	}
}
