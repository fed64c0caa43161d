/*
 * Stand-in for the UT (UserTrack) analytics SDK's tracker (com.ut.mini), which is not served.
 * Written from its caller (analytics.UTTool): sent hits are kept in memory (sent) and logged;
 * nothing leaves the device.
 */
package com.ut.mini;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.util.Log;

public class UTTracker {
	/** Every hit given to send(), in order. */
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public void send(Map<String, String> hit) {
		synchronized (sent) {
			sent.add(hit);
		}
		Log.d("UTTracker", "send " + hit);
	}
}
