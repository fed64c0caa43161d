/*
 * Lock-release callback bound to an AvoidLogic. AvoidLogic creates one in its constructor and
 * keeps it, and its unlock callback takes no action.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnUnLockListener;

class LockerOnUnLocker implements OnUnLockListener {
	
	final AvoidLogic avoidLogic;
	
	LockerOnUnLocker(AvoidLogic avoidLogic) {
		this.avoidLogic = avoidLogic;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.autonavi.xm.util.Locker.OnUnLockListener#onUnLock(com.autonavi.xm
	 * .util.Locker.LockType)
	 */
	@Override
	public void onUnLock(LockType type) {
	}
}
