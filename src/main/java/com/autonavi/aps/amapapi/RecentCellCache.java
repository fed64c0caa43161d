/*
 * Remembers recently seen cell environments as strings of the form
 * "time#mcc,mnc,lac,cellid,sid,nid,bid,#id#id", all held in one list under key 0. addEntry builds
 * such a string and replaces a matching entry so that its time is refreshed. matchAndEvict reports
 * whether a match exists and drops the match if it has become stale. Matching ignores the
 * timestamp and compares the remaining parts as unordered sets.
 */
package com.autonavi.aps.amapapi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public final class RecentCellCache {
    private static RecentCellCache instance = null;
    private Hashtable<Integer, ArrayList<String>> entries = null;

    private RecentCellCache() {
        this.entries = new Hashtable<Integer, ArrayList<String>>();
    }

    public static synchronized RecentCellCache getInstance() {
        if (instance == null) {
            instance = new RecentCellCache();
        }
        return instance;
    }

    /**
     * Only the first matching entry is checked, and its time is parsed from the text before its
     * first "#".
     */
    public final boolean matchAndEvict(Object obj) {
        boolean matched = false;
        if (obj != null && this.entries.containsKey(0)) {
            String key = buildKey(obj);
            String staleEntry = null;
            Iterator<String> it = this.entries.get(0).iterator();
            while (it.hasNext()) {
                String entry = it.next();
                if (matchesKey(entry, key)) {
                    long time = Long.parseLong(entry.substring(0, entry.indexOf("#")));
                    // An entry stored at time 1000000 and checked at 1060000 is 60000 old, so it
                    // is removed and false is returned.
                    if (LocationUtil.currentTime() - time >= 60000) {
                        staleEntry = entry;
                    }
                    matched = true;
                    break;
                }
            }
            // a match older than a minute is dropped and no longer counts
            if (matched && !TextUtils.isEmpty(staleEntry)) {
                this.entries.get(0).remove(staleEntry);
                matched = false;
            }
        }
        return matched;
    }

    private static String buildKey(Object obj) {
        StringBuilder stringBuilder = new StringBuilder();
        // An object that is not a CellInfo yields only the timestamp. Two such keys always match,
        // because matchesKey skips part 0.
        stringBuilder.append(LocationUtil.currentTime());
        if (obj instanceof CellInfo) {
            CellInfo cellInfo = (CellInfo) obj;
            cellInfo.refresh();
            stringBuilder.append("#").append(cellInfo.get("mcc")).append(",");
            stringBuilder.append(cellInfo.get("mnc")).append(",");
            stringBuilder.append(cellInfo.get("lac")).append(",");
            stringBuilder.append(cellInfo.get("cellid")).append(",");
            stringBuilder.append(cellInfo.get("sid")).append(",");
            stringBuilder.append(cellInfo.get("nid")).append(",");
            stringBuilder.append(cellInfo.get("bid")).append(",#");

            // Records are split on "*", and each one contributes the text before its first comma.
            // For example, "a,1*b,2" adds "a#b".
            String[] split = cellInfo.records.split("\\*");
            for (int i = 0; i < split.length; i++) {
                if (i > 0) {
                    stringBuilder.append("#");
                }
                stringBuilder.append(split[i].split(",")[0]);
            }
            // The trailing "#" is removed. This happens when records is empty, which gives
            // "time#...,bid,", or when the last record starts with a comma.
            if (stringBuilder.toString().endsWith("#")) {
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            }
        }
        return stringBuilder.toString();
    }

    public final void addEntry(Object obj) {
        if (obj != null) {
            String key = buildKey(obj);
            if (!TextUtils.isEmpty(key)) {
                if (this.entries.containsKey(0)) {
                    boolean matched = false;
                    String oldEntry = null;
                    // The break sits at the top of the next pass, so oldEntry ends up as the
                    // matching entry itself.
                    for (String entry : this.entries.get(0)) {
                        if (matched) {
                            break;
                        }
                        matched = matchesKey(entry, key);
                        oldEntry = entry;
                    }
                    if (!matched) {
                        this.entries.get(0).add(key);
                    } else {
                        // Removing the old entry and appending the new one moves the match to the
                        // end of the list with a fresh timestamp.
                        this.entries.get(0).remove(oldEntry);
                        this.entries.get(0).add(key);
                    }
                } else {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(key);
                    this.entries.put(0, arrayList);
                }
            }
        }
    }

    public final void clear() {
        if (!this.entries.isEmpty()) {
            this.entries.clear();
        }
    }

    // Keys match when every part after the timestamp occurs in the other key.
    private static boolean matchesKey(String first, String second) {
        String[] split = first.split("#");
        String[] split2 = second.split("#");
        // Keys must have equal part counts. For example, "t1#c#x#y" matches "t2#c#y#x" but not
        // "t2#c#x#z".
        if (split.length == split2.length) {
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    boolean found = false;
                    for (String part : split2) {
                        if (split[i].equals(part)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
