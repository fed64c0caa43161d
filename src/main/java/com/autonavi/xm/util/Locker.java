package com.autonavi.xm.util;

/**
 * One lock shared by the engine's long jobs (route calculation, map data update, ...), so that two
 * of them never run on the engine at the same time. lock() grants it at once when it is free and
 * tells the listener, with isLock false, when another job holds it; unlock() frees it only for the
 * type that holds it.
 */
public class Locker {

	public enum LockType {
		LOCK_CALCULATE_ROUTE,
		LOCK_UPDATA_MAP_DATAS
	}

	public interface OnLockListener {
		void onLock(LockType lockType, boolean isLock);
	}

	public interface OnUnLockListener {
		void onUnLock(LockType lockType);
	}

	private static Locker sInstance;

	private LockType mLockType;
	private String mLockName;

	private Locker() {
	}

	/**
	 * Creates the shared Locker when there is none.
	 */
	public static synchronized Locker getInstance() {
		if (sInstance == null) {
			sInstance = new Locker();
		}
		return sInstance;
	}

	/**
	 * The shared Locker, or null before getInstance() or after destroyInstance().
	 */
	public static synchronized Locker shareInstance() {
		return sInstance;
	}

	public static synchronized void destroyInstance() {
		sInstance = null;
	}

	/**
	 * Takes the lock for lockType. The listener hears true when it was granted and false when
	 * another holder keeps it.
	 */
	public void lock(LockType lockType, String name, OnLockListener listener) {
		boolean isLock;
		synchronized (this) {
			if (mLockType == null) {
				mLockType = lockType;
				mLockName = name;
				isLock = true;
			} else {
				isLock = false;
			}
		}
		Logger.LOG_D("[Locker] lock " + lockType + " (" + name + ") : " + isLock
				+ (isLock ? "" : ", held by " + mLockType + " (" + mLockName + ")"));
		if (listener != null) {
			listener.onLock(lockType, isLock);
		}
	}

	/**
	 * Frees the lock when lockType holds it, then tells the listener (which may be null).
	 */
	public void unlock(LockType lockType, OnUnLockListener listener) {
		boolean isUnlock;
		synchronized (this) {
			isUnlock = (mLockType == lockType);
			if (isUnlock) {
				mLockType = null;
				mLockName = null;
			}
		}
		if (!isUnlock) {
			Logger.LOG_E("[Locker] unlock " + lockType + " fail, held by " + mLockType);
			return;
		}
		if (listener != null) {
			listener.onUnLock(lockType);
		}
	}

	/**
	 * Whether the lock is held for lockType.
	 */
	public synchronized boolean isLock(LockType lockType) {
		return mLockType != null && mLockType == lockType;
	}
}
