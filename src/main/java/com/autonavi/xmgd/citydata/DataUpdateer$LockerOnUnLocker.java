package com.autonavi.xmgd.citydata;

import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Locker$OnUnLockListener;

/**
 * 
 * 更新数据过程中的锁回调。 1.删除原有老文件 2. 通知更新完毕
 * 
 */
class DataUpdateer$LockerOnUnLocker implements Locker$OnUnLockListener {
    final DataUpdateer      updateer;
    DataUpdateer$LockerOnUnLocker(DataUpdateer updateer)
    {
        this.updateer = updateer;
    }

    /**
     * Deleting the old directory waits until the route lock is released.
     */
    @Override
    public void onUnLock(Locker$LockType lockType) {
        updateer.realDeleteFile();
    }
}
