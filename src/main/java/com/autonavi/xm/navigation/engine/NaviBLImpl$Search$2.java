package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Locker$OnLockListener;
import com.autonavi.xm.util.Logger;

class NaviBLImpl$Search$2 implements Locker$OnLockListener {
    final NaviBLImpl$Search search;

    NaviBLImpl$Search$2(NaviBLImpl$Search search) {
        this.search = search;
    }

    @Override
    public void onLock(Locker$LockType lockType, boolean isLock) {
        Logger.LOG_D("[NaviBLImple] lockType : " + lockType + ", isLock: " + isLock);
        // When the lock is refused, a retry is posted 2000 ms later. After cleanUp no retry is
        // scheduled.
        if(isLock) {
            if(this.search.seachHandler != null) {
                this.search.seachHandler.post(this.search);
            } else {
                Locker locker = Locker.shareInstance();
                if(locker != null) {
                    locker.unlock(Locker$LockType.LOCK_CALCULATE_ROUTE, this.search.owner.mOnUnLocker);
                }
            }
        } else if(this.search.seachHandler != null) {
            // lock not obtained: retry later
            this.search.seachHandler.postDelayed(new NaviBLImpl$Search$2$1(this), 2000L);
        }

    }
}
