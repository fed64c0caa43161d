package com.autonavi.aps.amapapi;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The offline-data keys the location server handed out, each with the place it covers:
 * key -> {"x": "{\"key\":..,\"lat\":..,\"lon\":..}"} (the form the offline fetch task reads).
 */
public class XKeyStore {
	private static XKeyStore instance = null;
	private final Hashtable<String, JSONObject> keys = new Hashtable<String, JSONObject>();

	private XKeyStore() {
	}

	public static synchronized XKeyStore getInstance() {
		if (instance == null) {
			instance = new XKeyStore();
		}
		return instance;
	}

	public synchronized void put(String key, double lat, double lon) {
		try {
			JSONObject x = new JSONObject();
			x.put("key", key);
			x.put("lat", String.valueOf(lat));
			x.put("lon", String.valueOf(lon));
			JSONObject entry = new JSONObject();
			entry.put("x", x.toString());
			keys.put(key, entry);
		} catch (Exception e) {
		}
	}

	/** A copy: the caller may clear it. */
	public synchronized Hashtable<String, JSONObject> getAll() {
		return new Hashtable<String, JSONObject>(keys);
	}
}
