package com.autonavi.aps.amapapi;

import android.net.wifi.ScanResult;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Where access points were seen: each network fix records the access points of its scan with
 * the fix (APSImpl), get() answers for one access point, prepare() drops what is older than an
 * hour before lookups.
 */
public class WifiScanHelper {
	private static final long MAX_AGE_MS = 3600000L;
	private static final Hashtable<String, AmapLoc> locations = new Hashtable<String, AmapLoc>();
	private static final Hashtable<String, Long> times = new Hashtable<String, Long>();

	public static synchronized void record(List<ScanResult> scan, AmapLoc loc) {
		if (scan == null || !LocationUtil.isValidLocation(loc)) {
			return;
		}
		long now = LocationUtil.currentTime();
		for (ScanResult sr : scan) {
			if (LocationUtil.isValidScanResult(sr)) {
				locations.put(sr.BSSID, loc);
				times.put(sr.BSSID, Long.valueOf(now));
			}
		}
	}

	public static synchronized AmapLoc get(String bssid) {
		return bssid == null ? null : locations.get(bssid);
	}

	public static synchronized void prepare() {
		long now = LocationUtil.currentTime();
		for (Iterator<Map.Entry<String, Long>> it = times.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Long> e = it.next();
			if (now - e.getValue().longValue() > MAX_AGE_MS) {
				locations.remove(e.getKey());
				it.remove();
			}
		}
	}
}
