/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk), which is not served.
 * Written from its caller (analytics.UTTool): initialising only records the context; no
 * protection or signing is done.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;

public class SecurityGuardManager {
	private static final Initializer initializer = new Initializer();

	public static Initializer getInitializer() {
		return initializer;
	}

	public static class Initializer {
		public Context context;

		public int initialize(Context context) {
			this.context = context;
			return 0;
		}
	}
}
