/*
 * Estimates whether the device is moving, staying or undecided, and returns a MotionResult with a
 * confidence. A GPS fix with speed of 5.0 or more goes straight to MOVE. Otherwise the classifier
 * result and the Wi-Fi tracker result are combined, and the Wi-Fi result is preferred whenever it
 * is not the default. The last accepted result is cached for an hour and reused when the current
 * estimate is empty. Changes of motion type are throttled to one per 50 seconds. estimate mutates
 * shared fields, so calls must come in time order from one thread at a time.
 */
package com.autonavi.aps.amapapi;

import android.net.wifi.ScanResult;

import java.util.List;

import org.json.JSONObject;

public final class MotionStateDetector {

    /**
     * Sentinel for "no estimate". Callers compare against it by reference, so a separately built
     * MotionResult(UNKNOWN, 100) does not count as the default.
     */
    public static final MotionResult DEFAULT_RESULT = new MotionResult(MotionType.UNKNOWN, 100.0D);

    private WifiLocationTracker wifiTracker = new WifiLocationTracker();
    private MotionClassifier motionClassifier = new MotionClassifier();

    private MotionResult lastResult = DEFAULT_RESULT;
    private long lastResultTime = 0L;
    /**
     * True when the cached result was the Wi-Fi tracker's. A later empty Wi-Fi result then keeps
     * the cached value instead of taking the classifier's.
     */
    private boolean consistentWithWifi = false;

    private MotionType lastMotionType = null;
    /**
     * Time of the last accepted type change. Starting at 0 lets the very first change pass the
     * 50-second throttle.
     */
    private long lastChangeTime = 0L;

    public final MotionResult estimate(String classifierInput, AmapLoc loc,
                                       List<ScanResult> scanList, long scanTime) {
        MotionResult result;
        // The fast-GPS path touches no state: the cache, the throttle and lastMotionType are all
        // left as they were.
        if (LocationUtil.isValidLocation(loc)
                && loc.getProvider().equals("gps")
                && loc.getSpeed() >= 5.0F) {
            result = new MotionResult(MotionType.MOVE, 100.0D);
        } else {
            result = motionClassifier.classify(classifierInput, loc);
            MotionResult wifiResult = wifiTracker.update(loc, scanList, scanTime);
            // Wi-Fi wins unless it is the default while the classifier produced something. If both
            // are the default, the result stays the default.
            if (wifiResult != DEFAULT_RESULT || result == DEFAULT_RESULT)
                result = wifiResult;

            // Example: the result is the default and a MOVE was cached 10 minutes ago, so MOVE is
            // returned. The cache time is not refreshed, so the cached value expires an hour after
            // it was stored.
            if (result == DEFAULT_RESULT && hasRecentResult()) {
                result = lastResult;
            } else if (wifiResult == DEFAULT_RESULT && consistentWithWifi && hasRecentResult()) {
                result = lastResult;
            } else {
                // This branch also runs when the result is the default and nothing recent is
                // cached. Caching the default then makes hasRecentResult false.
                consistentWithWifi = result == wifiResult;
                lastResult = result;
                lastResultTime = LocationUtil.nowMillis();
            }

            // a change of motion type is only accepted once every 50 seconds
            if (lastMotionType != null && result != DEFAULT_RESULT && lastMotionType != result.getMotionType()) {
                long now = LocationUtil.nowMillis();
                // Example: the type switches from STAY to MOVE 30 s after the previous accepted
                // change. Since 30000 <= 50000, DEFAULT_RESULT is returned and lastMotionType
                // stays STAY.
                if (now - lastChangeTime > 50000L)
                    lastChangeTime = LocationUtil.nowMillis();
                else
                    result = DEFAULT_RESULT;
            }

            // Only non-default results update the type, so a suppressed change is tried again on
            // the next call.
            if (result != DEFAULT_RESULT)
                lastMotionType = result.getMotionType();
        }
        return result;
    }

    /**
     * True only when the cached result is non-default and was stored less than 3,600,000 ms (one
     * hour) ago.
     */
    private boolean hasRecentResult() {
        boolean flag;
        long now = LocationUtil.nowMillis();
        if (now - lastResultTime < 3600000L && lastResult != DEFAULT_RESULT)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Exceptions from the components are swallowed. lastResult, lastMotionType and both timestamps
     * are kept.
     */
    public final void reset() {
        try {
            motionClassifier.reset();
            motionClassifier.clear();
            wifiTracker.clear();
        } catch (Exception exception) {
        }
    }

    /**
     * Pair of motion type and confidence. toString renders them as JSON with keys "type" and
     * "confidence".
     */
    public static final class MotionResult {
        private double confidence = 0.0D;
        private MotionType motionType = null;

        public MotionResult(MotionType motionType, double confidence) {
            this.motionType = motionType;
            this.confidence = confidence;
        }

        public final MotionType getMotionType() {
            return motionType;
        }

        @Override
        public final String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("type", motionType.toString());
                // Confidence is formatted with a two-decimal pattern and parsed back into a
                // number. A null type throws inside the try, which yields an empty JSON object.
                json.put("confidence",
                        Double.parseDouble(FormatUtil.format(
                                Double.valueOf(confidence), "#.00")));
            } catch (Exception exception) {
            }
            return json.toString();
        }
    }

}
