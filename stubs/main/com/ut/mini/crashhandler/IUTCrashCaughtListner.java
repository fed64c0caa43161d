/*
 * Stand-in for the UT (UserTrack) analytics SDK's crash listener (com.ut.mini.crashhandler),
 * which is not served. Written from its caller (analytics.UTTool): only the members it uses.
 */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
	public void onCrashCaught(Thread thread, Throwable throwable);

	public Map<String, String> onCrashCaughting(Thread thread, Throwable throwable);
}
