package com.autonavi.aps.amapapi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the cell counts of CellCountCache across runs, in the shared preferences "aps_cellcount"
 * (key -> value); load() hands them back to CellCountCache.
 */
public class CacheStore {
	private static final String PREFS = "aps_cellcount";
	private static CacheStore instance = null;

	private CacheStore() {
	}

	public static synchronized CacheStore getInstance() {
		if (instance == null) {
			instance = new CacheStore();
		}
		return instance;
	}

	public void save(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public void load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
			if (e.getValue() instanceof String) {
				CellCountCache.getInstance().recordCount(context, e.getKey(), (String) e.getValue(), 1, false);
			}
		}
	}
}
