/*
 * Classifies the local hour as day (6 to 17) or night in one process-wide instance. On the main
 * looper it rechecks once a minute and calls the single listener only when the mode differs from
 * the last one seen. getDayNightMode recomputes from the clock instead of returning the cached
 * mode. release stops the recurring check and drops the listener.
 */
package com.autonavi.xmgd.daynight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * 自动昼夜模式：按当地时间判断白天（DAY_START_HOUR 至 NIGHT_START_HOUR）或夜间，
 * 每分钟检查一次，模式变化时通知监听者。
 */
public class DayNightManager {

	public static final int MODE_DAY = 0;
	public static final int MODE_NIGHT = 1;

	private static final int DAY_START_HOUR = 6;
	private static final int NIGHT_START_HOUR = 18;
	private static final long CHECK_INTERVAL = 60 * 1000;

	private static DayNightManager instance;

	private DayNightListener mListener;
	private int mMode;
	private Handler mHandler;

	private final Runnable mCheckTask = new Runnable() {
		@Override
		public void run() {
			int mode = computeMode();
			// mMode is already set at construction, so the first call fires only on a real change.
			// For example, an instance created at 17:59 gets night at the 18:00 check and notifies
			// then.
			if (mode != mMode) {
				mMode = mode;
				if (mListener != null) {
					mListener.onDayNightChanged(mode);
				}
			}
			// Reposts itself, so checks continue until release removes the callback.
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	private DayNightManager(Context context) {
		mMode = computeMode();
		Looper looper = context != null ? context.getMainLooper() : Looper.getMainLooper();
		mHandler = new Handler(looper);
		mHandler.postDelayed(mCheckTask, CHECK_INTERVAL);
	}

	public static synchronized DayNightManager getInstance(Context context) {
		if (instance == null) {
			instance = new DayNightManager(context);
		}
		return instance;
	}

	public static synchronized DayNightManager getInstance() {
		return getInstance(null);
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.mHandler.removeCallbacks(instance.mCheckTask);
			instance.mListener = null;
			instance = null;
		}
	}

	public void setListener(DayNightListener listener) {
		mListener = listener;
	}

	/**
	 * @return 0 白天，1 夜间
	 */
	public int getDayNightMode() {
		return computeMode();
	}

	private static int computeMode() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 6 through 17 are day; 18 to 23 and 0 to 5 are night.
		return (hour >= DAY_START_HOUR && hour < NIGHT_START_HOUR) ? MODE_DAY : MODE_NIGHT;
	}
}
