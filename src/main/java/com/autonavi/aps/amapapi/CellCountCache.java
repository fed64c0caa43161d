/*
 * Counts how often each key, such as a map tile, is seen, keeping one JSON object per key with the
 * latest value under "x" and a running total under "num". recordLocation turns a valid location
 * into its tile key and passes it to recordCount with a count of one, and recordCount may also
 * hand the key and value to CacheStore. getFrequentEntries copies out the keys whose total has
 * reached 120. load runs CacheStore loading once, and reset clears both the table and that
 * once-only flag.
 */
package com.autonavi.aps.amapapi;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public final class CellCountCache {
    private static CellCountCache instance = null;
    private Hashtable<String, JSONObject> entries = null;
    /**
     * Set by load and cleared by reset, so CacheStore loading happens at most once between resets.
     */
    private boolean initialized = false;

    private CellCountCache() {
        this.entries = new Hashtable<String, JSONObject>();
    }

    public static synchronized CellCountCache getInstance() {
        if (instance == null) {
            instance = new CellCountCache();
        }
        return instance;
    }

    /**
     * Nothing is recorded when the context is null, the key is empty or Const.cacheEnabled is
     * false.
     */
    public final synchronized void recordCount(Context context, String key, String value, int count, boolean persist) {
        if (context != null) {
            if (!TextUtils.isEmpty(key)) {
                if (Const.cacheEnabled) {
                    JSONObject jsonObject;
                    JSONObject existing = this.entries.get(key);
                    if (existing == null) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = existing;
                    }
                    try {
                        jsonObject.put("x", value);
                        // An existing key has count added to its total, and a new key starts at
                        // count; seeing a key with 1 and then 2 leaves num at 3. If reading "num"
                        // throws, the exception is swallowed and the entry keeps its new "x" with
                        // its old or missing "num".
                        if (this.entries.containsKey(key)) {
                            jsonObject.put("num", jsonObject.getInt("num") + count);
                        } else {
                            jsonObject.put("num", count);
                        }
                    } catch (Exception e) {
                    }
                    this.entries.put(key, jsonObject);
                    // The raw key and value go to CacheStore, and a failure there is ignored, so
                    // the in-memory count still stands.
                    if (persist) {
                        try {
                            CacheStore.getInstance().save(context, key, value);
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        }
    }

    public final synchronized void recordLocation(Context context, String key, AmapLoc amapLoc) {
        // The size check stops growth once the table holds more than 500 keys, and from then on
        // every location is dropped, including one whose tile is already present.
        if (LocationUtil.isValid(amapLoc) && context != null && this.entries.size() <= 500) {
            String tile = TileUtils.latLonToTile(amapLoc.getLat(), amapLoc.getLon());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", key);
                jsonObject.put("lat", amapLoc.getLat());
                jsonObject.put("lon", amapLoc.getLon());
            } catch (Exception e) {
            }
            // The value stored under the tile is a JSON string with the caller's key and the
            // coordinates, and each accepted location adds one to that tile's total.
            recordCount(context, tile, jsonObject.toString(), 1, true);
        }
    }

    public final synchronized Hashtable<String, JSONObject> getFrequentEntries() {
        Hashtable<String, JSONObject> hashtable = new Hashtable<String, JSONObject>();
        if (!this.entries.isEmpty()) {
            // Iterates over a copy of the key set, and entries without a readable "num" are
            // skipped through the caught exception.
            ArrayList<String> keys = new ArrayList<String>(this.entries.keySet());
            for (String key : keys) {
                try {
                    if (this.entries.get(key).getInt("num") >= 120) {
                        hashtable.put(key, this.entries.get(key));
                    }
                } catch (Exception e) {
                }
            }
            keys.clear();
        }
        return hashtable;
    }

    public final void load(Context context) {
        if (!this.initialized) {
            LocationUtil.currentTime();
            try {
                CacheStore.getInstance().load(context);
            } catch (Exception e) {
            }
            LocationUtil.currentTime();
            this.initialized = true;
        }
    }

    public final void reset() {
        // Clears the singleton's table but this instance's flag. With the private constructor and
        // getInstance, both are the same object.
        CellCountCache instance = getInstance();
        if (!instance.entries.isEmpty()) {
            instance.entries.clear();
        }
        this.initialized = false;
    }
}
