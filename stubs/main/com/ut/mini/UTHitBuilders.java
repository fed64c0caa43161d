/*
 * Stand-in for the UT (UserTrack) analytics SDK's hit builders (com.ut.mini), which are not
 * served. Written from its caller (analytics.UTTool): a custom event is built into a plain map of
 * its fields.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

	public static class UTCustomHitBuilder {
		private final HashMap<String, String> hit = new HashMap<String, String>();

		public UTCustomHitBuilder(String eventId) {
			hit.put("event", eventId);
		}

		public UTCustomHitBuilder setEventPage(String page) {
			hit.put("page", page);
			return this;
		}

		public UTCustomHitBuilder setDurationOnEvent(long durationMillis) {
			hit.put("duration", String.valueOf(durationMillis));
			return this;
		}

		public UTCustomHitBuilder setProperty(String key, String value) {
			hit.put(key, value);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
