/*
 * Base activity that provides a nestable screen-orientation lock. The first lockCurrentOrientation
 * call saves the requested orientation and pins the screen to the current physical one; later
 * calls only raise a counter. unlockCurrentOrientation restores the saved value once the count
 * drops back to zero, so lock and unlock calls must be paired, as SpeechDialog does in onCreate
 * and onDestroy.
 */
package com.plugin.installapk.speechcommand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class SpeechBaseActivity extends Activity {

	private static final int SDK_2_3 = Build.VERSION_CODES.GINGERBREAD;
	private static final int SDK_3_0 = Build.VERSION_CODES.HONEYCOMB;
	private static final int SDK_4_0 = Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Nesting depth of locks; mOrientation holds a meaningful value only while this is above zero.
	 */
	private int mLockCount;
	private int mOrientation;

	/**
	 * 锁定当前屏幕显示方向，不受手机方向影响 一般用于展示动画和对话框时
	 * 
	 * @return 当前锁定屏幕状态计数
	 */
	protected int lockCurrentOrientation() {
		mLockCount += 1;
		if (mLockCount == 1) {
			// Saved only on the first lock, so that nested locks do not overwrite the original
			// with the locked orientation.
			mOrientation = getRequestedOrientation();
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			final int rotation = display.getOrientation();
			final int configOrientation = getResources().getConfiguration().orientation;

			// From 2.3 on, rotation combined with the configuration orientation tells reverse
			// orientations apart. For example, ROTATION_90 with a portrait configuration means the
			// display's natural orientation is landscape, so the lock is REVERSE_PORTRAIT.
			if (Build.VERSION.SDK_INT >= SDK_2_3) {
				if (rotation == Surface.ROTATION_0) {
					if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (rotation == Surface.ROTATION_90) {
					if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					} else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (rotation == Surface.ROTATION_180) {
					if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					} else if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					}
				} else if (rotation == Surface.ROTATION_270) {
					if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			} else {
				// Before 2.3 only two orientations are chosen: rotations 0 and 180 lock portrait,
				// all others lock landscape.
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}
		return mLockCount;
	}

	/**
	 * 恢复激活屏幕为原始的方向锁定状态 一般用于展示动画和对话框后
	 * 
	 * @return 当前锁定屏幕状态计数
	 */
	protected int unlockCurrentOrientation() {
		// Restores only when exactly the outermost lock is released. The clamp keeps an extra
		// unlock from pushing the count below zero, so the next lock still counts as the first.
		mLockCount -= 1;
		if (mLockCount == 0) {
			setRequestedOrientation(mOrientation);
		}
		mLockCount = Math.max(0, mLockCount);
		return mLockCount;
	}
	
}
