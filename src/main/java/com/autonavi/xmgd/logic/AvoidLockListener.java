/*
 * Reacts to a Locker result for an avoid-area update. When the lock is held, it runs
 * AvoidLogic.doUpdate for the stored admin code and then releases LOCK_CALCULATE_ROUTE. Otherwise
 * it posts a RetryUpdateRunnable 500 ms later, and there is no retry if AvoidLogic.handler is
 * null.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnLockListener;
import com.autonavi.xmgd.utility.Tool;

class AvoidLockListener implements OnLockListener {
	final AvoidLogic avoidLogic;
	final int adminCode;
	AvoidLockListener(AvoidLogic avoidLogic, int adminCode){
		this.avoidLogic = avoidLogic;
		this.adminCode = adminCode;
	};

	@Override
	public void onLock(LockType lockType, boolean isLock) {
		Tool.LOG_D("autonavi.chz\t", "[GlobalCity] updateCityToEngine lockType : "
				+ lockType + ", isLock: " + isLock);
		if (isLock) {
			avoidLogic.doUpdate(adminCode);
			Locker locker = Locker.shareInstance();
			if (locker != null) {
				locker.unlock(
						LockType.LOCK_CALCULATE_ROUTE,
						avoidLogic.mOnUnLocker);
			}
		} else {
			if (avoidLogic.handler != null) {
				avoidLogic.handler.postDelayed(new RetryUpdateRunnable(this), 500);
			}
		}
	}
	
}
