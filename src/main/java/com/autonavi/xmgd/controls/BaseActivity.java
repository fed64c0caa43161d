/*
 * Provides a base activity that decides the requested screen orientation from three sources: a
 * connected link plugin's orientation at creation, forced landscape while the ASDL view is
 * visible, and orientation events from OrientationNotifier. Callers can also freeze the current
 * physical orientation with nested lockCurrentOrientation and unlockCurrentOrientation calls,
 * which must be paired; only the outermost pair changes the request. The lock depth and the
 * orientation to restore survive activity recreation through the instance-state bundle. Lifecycle
 * overrides log and report page appear and disappear to the analytics helpers.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;

import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.event.OrientationNotifier;
import com.autonavi.xmgd.manager.LinkPluginManager;
import com.autonavi.xmgd.navigator.Logo;
import com.autonavi.xmgd.analytics.UTTool;
import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

public class BaseActivity extends GDNotificationActivity implements EventListener {
	/**
	 * Nesting depth of orientation locks; it never stays below zero.
	 */
	private int mLockCount;
	/**
	 * Requested orientation captured at the first lock and restored at the final unlock; -1
	 * (unspecified) when nothing has been captured since fresh creation.
	 */
	private int mOrientation;
	public static final String LOCKCOUNT = "LockCount";
	public static final String ORIENTATION = "Orientation";
	
	private static final int SDK_2_3 = Build.VERSION_CODES.GINGERBREAD;
	private static final int SDK_3_0 = Build.VERSION_CODES.HONEYCOMB;
	private static final int SDK_4_0 = Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Code 1 maps to portrait, 2 to landscape, and any other value to the user's chosen
	 * orientation.
	 */
	private void updateOrient(int newOrient){
		if (1 == newOrient){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(2 == newOrient){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
	
	@Override
	public void finish() {
		if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "finish " + this  + "," + "isFinishing() :" + isFinishing());
        super.finish();
	}
	
	/**
	 * Increments the depth and, only on the first lock, saves the current request and pins the
	 * orientation the screen is showing now, so rotating the device has no effect until the
	 * matching unlock. For example, rotation 90 with a portrait configuration pins reverse
	 * portrait. Returns the new depth.
	 */
	public int lockCurrentOrientation() {
        mLockCount++;
        if (mLockCount == 1) {
            mOrientation = getRequestedOrientation();
            int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
            int orientation = getResources().getConfiguration().orientation;
            
            // Rotation is measured from the device's natural orientation, so it alone cannot tell
            // portrait from landscape; pairing it with the configuration orientation picks the
            // matching normal or reversed constant.
            if (android.os.Build.VERSION.SDK_INT >= SDK_2_3) {
            	if (Surface.ROTATION_0 == rotation) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (Surface.ROTATION_90 == rotation) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (Surface.ROTATION_180 == rotation) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                } else if (Surface.ROTATION_270 == rotation) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                }
            } else {
                // Below API 9 only plain portrait and landscape are pinned: rotations 0 and 180
                // give portrait, any other gives landscape.
                if (Surface.ROTATION_0 == rotation || Surface.ROTATION_180 == rotation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        return mLockCount;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "onCreate " + this);
    	super.onCreate(savedInstanceState);
    	ThirdPartyPush.setOnAppStart(this);
    	// Restoring the lock state lets an unlock that arrives after recreation still restore the
    	// right orientation.
    	if (null != savedInstanceState) {
    	    mLockCount = savedInstanceState.getInt(LOCKCOUNT);
    	    mOrientation = savedInstanceState.getInt(ORIENTATION);
    	} else {
            mLockCount = 0;
            mOrientation = -1;
        }
    	
    	// The plugin orientation is applied first so the ASDL check below can still override it
    	// with landscape.
    	if (LinkPluginManager.getInstance().isConnected()) {
			updateOrient(LinkPluginManager.getInstance().getScreenOrient());
		}
		
    	// Stay in landscape while the ASDL view is visible
		if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isVisible()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		// Registered here and removed in onDestroy, so the notifier keeps no reference to a
		// destroyed activity.
		OrientationNotifier.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		OrientationNotifier.getInstance().removeListener(this);
		if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "onDestroy " + this);
        super.onDestroy();
	}

	@Override
	public void onEventOccured(NaviEvent event, Object obj) {
		// Only events from OrientationNotifier are handled, and their payload is cast to
		// EventMessage; Logo instances ignore them.
		if (null != event && event instanceof OrientationNotifier) {
			if (!(this instanceof Logo)) {
				EventMessage em = (EventMessage) obj;
				updateOrient(em.orientation);
			}
		}
	}

	@Override
	protected void onPause() {
	    if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "onPause " + this);
        super.onPause();
        UTTool.getInstance().pageDisappear(this);
        ThirdPartyStastics.onPause(this);
	}

	@Override
	protected void onResume() {
	    if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "onResume " + this);
        super.onResume();
        UTTool.getInstance().pageAppear(this);
        ThirdPartyStastics.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lock state is written before super so it is included in the bundle the system keeps.
		outState.putInt(LOCKCOUNT, mLockCount);
		outState.putInt(ORIENTATION, mOrientation);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "onStop " + this);
        super.onStop();
	}

	/**
	 * Decrements the depth; when it reaches exactly zero the orientation saved by the first lock
	 * is restored. Example: lock, lock, unlock returns 1 with no change; the next unlock returns 0
	 * and restores.
	 */
	public int unlockCurrentOrientation() {
        mLockCount--;
        if (mLockCount == 0) {
            setRequestedOrientation(mOrientation);
        }
        // An unmatched unlock drops the count to -1, skips the restore above, and is clamped back
        // to 0 here.
        mLockCount = Math.max(0, mLockCount);
        return mLockCount;
    }
}
