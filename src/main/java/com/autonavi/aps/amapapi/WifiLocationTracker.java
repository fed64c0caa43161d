/*
 * Keeps a short history of network-provider fixes paired with their Wi-Fi scans, and asks
 * FeatureClassifier to judge motion from it. update stores a sample only when at least 55 seconds
 * have passed since the last stored one, and keeps the newest three. It then builds a three-sample
 * window whose last entry is the current scan. Until the history holds three samples, and for
 * non-network or scanless fixes, it returns MotionStateDetector.DEFAULT_RESULT. clear drops the
 * history.
 */
package com.autonavi.aps.amapapi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class WifiLocationTracker {

    private final ArrayList<Sample> samples = new ArrayList<>();
    private final FeatureClassifier featureClassifier = new FeatureClassifier();

    private WifiFeatureBuilder featureBuilder =
            null;

    public final MotionStateDetector.MotionResult update(AmapLoc loc, List<ScanResult> scanList, long timestamp) {
        MotionStateDetector.MotionResult result = MotionStateDetector.DEFAULT_RESULT;
        if (LocationUtil.isValidLocation(loc)
                && loc.getProvider().equals("network")
                && scanList != null
                && !scanList.isEmpty()) {
            Sample curSample = new Sample(loc, scanList, timestamp);
            // keep at most three samples taken at least 55 seconds apart
            if (samples.isEmpty()
                    || curSample.getTimestamp() - samples.get(samples.size() - 1).getTimestamp() >= 55000L) {
                samples.add(curSample);
                // The oldest sample is evicted once a fourth is added.
                if (samples.size() > 3)
                    samples.remove(0);

            }

            // The window is every stored sample except the newest, plus the current one. Example:
            // with samples stored at 0, 60 and 120 s, a scan at 150 s is not stored and the window
            // is 0, 60, 150 s. A scan at 180 s is stored and evicts 0 s, giving a window of 60,
            // 120, 180 s.
            ArrayList<Sample> list = new ArrayList<>();
            int count = 0;
            while (count < samples.size() - 1) {
                list.add(samples.get(count));
                count++;
            }
            list.add(curSample);

            // The window's size equals the number of stored samples, so the default is returned
            // until three have been stored.
            if (list.size() < 3)
                return result;
            if (featureBuilder == null)
                featureBuilder = new WifiFeatureBuilder();

            Hashtable<FeatureClassifier.Feature, Double> features = WifiFeatureBuilder.buildFeatures(list);
            result = featureClassifier.classify(features);
        }
        return result;
    }

    /**
     * Only the sample history is cleared; the classifier is untouched.
     */
    public final void clear() {
        samples.clear();
    }

    /**
     * One fix with the scan list it came with. The list reference is kept as passed in, not
     * copied.
     */
    public final class Sample {
        private AmapLoc loc = null;
        private List<ScanResult> scanResults = null;
        private long timestamp = 0L;

        public Sample(AmapLoc loc, List<ScanResult> scanResults,
                      long timestamp) {
            this.loc = loc;
            this.scanResults = scanResults;
            this.timestamp = timestamp;
        }

        public final AmapLoc getLoc() {
            return loc;
        }

        public final List<ScanResult> getScanResults() {
            return scanResults;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        /**
         * Debug text: scan count, a bar, then loc.toStr(3).
         */
        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            String s = String.valueOf(scanResults.size());
            builder = builder.append(s).append("|");
            s = loc.toStr(3);
            builder = builder.append(s);
            return builder.toString();
        }
    }

}
