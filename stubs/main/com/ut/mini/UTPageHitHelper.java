/*
 * Stand-in for the UT (UserTrack) analytics SDK's page tracking (com.ut.mini), which is not
 * served. Written from its caller (analytics.UTTool): page appear/disappear records are kept in
 * memory (pages); nothing is sent.
 */
package com.ut.mini;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

public class UTPageHitHelper {
	private static UTPageHitHelper instance;

	/** "appear:" or "disappear:" and the activity's class name, in order. */
	public final List<String> pages = new ArrayList<String>();
	public boolean autoPageTrack = true;

	public static synchronized UTPageHitHelper getInstance() {
		if (instance == null) {
			instance = new UTPageHitHelper();
		}
		return instance;
	}

	public void turnOffAutoPageTrack() {
		autoPageTrack = false;
	}

	public void pageAppear(Activity activity) {
		synchronized (pages) {
			pages.add("appear:" + activity.getClass().getName());
		}
	}

	public void pageDisAppear(Activity activity) {
		synchronized (pages) {
			pages.add("disappear:" + activity.getClass().getName());
		}
	}
}
