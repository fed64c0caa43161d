/*
 * Stand-in for the UT (UserTrack) analytics SDK's request signing (com.ut.mini.core.sign), which
 * is not served. Written from its caller (analytics.UTTool): it only keeps the app key; nothing
 * is signed or sent.
 */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication {
	private final String appKey;

	public UTSecuritySDKRequestAuthentication(String appKey) {
		this.appKey = appKey;
	}

	public String getAppkey() {
		return appKey;
	}
}
