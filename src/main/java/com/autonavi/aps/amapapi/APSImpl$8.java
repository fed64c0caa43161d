package com.autonavi.aps.amapapi;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONObject;

final class APSImpl$8 extends TimerTask {
    final APSImpl aps;
    public final void run() {
        Thread.currentThread().setPriority(1);
        boolean mobile_fetch = false;

        if (LocationUtil.hasKey(aps.extra, "fetchoffdatamobile"))
            try {
                mobile_fetch = "1".equals(aps.extra.getString("fetchoffdatamobile"));
            } catch (Exception exception) {

            }
        boolean any_exception = false;

        for (Iterator iterator1 = aps.fenceMap.entrySet().iterator(); iterator1 != null && iterator1.hasNext() && !any_exception; ) {
            try {
                Map.Entry entry = (Map.Entry) iterator1.next();
                java.util.ArrayList<Fence> fences = (java.util.ArrayList<Fence>) entry.getValue();
                Iterator<Fence> fence_iterator = fences.iterator();
                while(fence_iterator.hasNext() && !any_exception) {
                    Fence fence = fence_iterator.next();
                    // 已过期的围栏不拉取离线数据
                    if(APSImpl.isFenceExpired(fence)) {
                        continue;
                    }
                    AmapLoc loc = new AmapLoc();
                    loc.setLat(fence.lat);
                    loc.setLon(fence.lon);
                    for(int n = 0; n < 25; n ++) {
                        if(aps.shouldAbortFetch()) {
                            any_exception = true;
                            break;
                        }
                        OfflineFetcher.fetch(aps.offlineKey, n, loc, aps.context, !mobile_fetch, true);
                        OfflineFetcher.fetch(aps.offlineKey, n + 25, loc, aps.context, !mobile_fetch, false);
                    }
                }
            }
            catch(Exception e) {
                any_exception = true;
                break;
            }
        }
        if(!any_exception) {
            OfflineFetcher.fetchCurrent(aps.offlineKey, 0, aps.currentLoc, aps.context, true, false);
            OfflineFetcher.fetchCurrent(aps.offlineKey, 25, aps.currentLoc, aps.context, true, false);
        }
        java.util.ArrayList<String> xkey_array = new java.util.ArrayList<String>();
        Hashtable xkeys = null;
        if(!any_exception) {
            xkeys = XKeyStore.getInstance().getAll();
            xkey_array = new java.util.ArrayList<String>(xkeys.keySet());
        }
        Iterator<String> xkey_iterator = xkey_array.iterator();
        while(xkey_iterator.hasNext()) {
            try {
                JSONObject object = new JSONObject(((JSONObject)xkeys.get(xkey_iterator.next())).getString("x"));
                String key = object.getString("key");
                AmapLoc location = new AmapLoc();
                location.setLat(object.getString("lat"));
                location.setLon(object.getString("lon"));
                for(int idx_inner = 0; idx_inner < 25; idx_inner ++) {
                    OfflineFetcher.fetch(key, idx_inner, location, aps.context, !mobile_fetch, false);
                    OfflineFetcher.fetch(key, idx_inner + 25, location, aps.context, !mobile_fetch, false);
                }
            }
            catch(Exception e1) {

            }
        }
        aps.refreshFences();
        xkey_array.clear();
        xkey_array.clear();
        if(null != xkeys) {
            xkeys.clear();
        }
    }

    APSImpl$8(APSImpl aps) {
        this.aps = aps;
    }
}
