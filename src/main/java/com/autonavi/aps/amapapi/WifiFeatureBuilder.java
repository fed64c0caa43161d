/*
 * Turns a window of exactly three Wi-Fi samples into a feature table for FeatureClassifier. It
 * compares the access-point sets of the oldest, middle and newest scans, giving overlap ratios and
 * the count of shared BSSIDs. It also finds the tightest known accuracy among the shared access
 * points. Finally it measures distances between the samples' network locations and, for the first
 * and last sample, their cell locations. A feature that cannot be computed is left out of the
 * table, because Hashtable rejects null values. Any other window size yields null.
 */
package com.autonavi.aps.amapapi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WifiFeatureBuilder {

    /**
     * Index 0 is the oldest sample and 2 the newest, in the order WifiLocationTracker builds the
     * window. The shared count is always stored, even when it is 0.
     */
    private static void addOverlapFeatures(ArrayList<WifiLocationTracker.Sample> samples, Hashtable<FeatureClassifier.Feature, Double> result) {
        Set<String> bssids0 = extractBssids(samples.get(0).getScanResults());
        Set<String> bssids1 = extractBssids(samples.get(1).getScanResults());
        Set<String> bssids2 = extractBssids(samples.get(2).getScanResults());

        Set<String> intersect = intersectSets(bssids0, bssids2);
        Double ratio = computeOverlapRatio(bssids0, bssids2, intersect);
        putIfPresent(result, FeatureClassifier.Feature.SCAN_OVERLAP_RATIO_0_2, ratio);

        Double overlapCount = (double) intersect.size();
        result.put(FeatureClassifier.Feature.SCAN_OVERLAP_COUNT_0_2, overlapCount);

        // smallest accuracy among the locations of the shared access points
        double minAccuracy = 0.0D;
        // Only shared access points with a valid cached location take part; a value of 0.0 means
        // none has been found yet.
        for (String bssid : intersect) {
            WifiScanHelper.prepare();
            AmapLoc loc = WifiScanHelper.get(bssid);
            if (LocationUtil.isValidLocation(loc)) {
                float accuracy = loc.getAccuracy();
                if (minAccuracy != 0.0D && !(accuracy < minAccuracy))
                    continue;
                minAccuracy = accuracy;
            }
        }
        // With no located shared access point the radius falls back to 50. For example, accuracies
        // of 120, 40 and 80 give 40.
        Double minRadius = minAccuracy == 0.0D ? 50.0D : minAccuracy;
        putIfPresent(result, FeatureClassifier.Feature.SCAN_OVERLAP_MIN_RADIUS_0_2, minRadius);

        ratio = computeOverlapRatio(bssids1, bssids2, intersectSets(bssids1, bssids2));
        putIfPresent(result, FeatureClassifier.Feature.SCAN_OVERLAP_RATIO_1_2, ratio);
    }

    /**
     * LocationUtil.distance is truncated to an int and capped at 1000, or at 5000 for cell
     * locations; for example, 7321.6 on cells gives 5000. Returns null when either location is
     * invalid.
     */
    private static Double computeLocDistance(WifiLocationTracker.Sample sample1, WifiLocationTracker.Sample sample2,
                                             boolean useMCell) {
        AmapLoc loc1 = getSampleLoc(sample1, useMCell);
        AmapLoc loc2 = getSampleLoc(sample2, useMCell);
        if (LocationUtil.isValidLocation(loc1) && LocationUtil.isValidLocation(loc2)) {
            int distance = (int) LocationUtil.distance(loc1, loc2);
            return Double.valueOf(Math.min(distance, useMCell ? 5000 : 1000));
        }
        return null;
    }

    /**
     * Ratio of shared entries to the union. For example, 6 and 4 BSSIDs with 3 shared give 3 / (6
     * + 4 - 3) = 3/7, about 0.43. Two empty sets give null instead of a division by zero.
     */
    private static Double computeOverlapRatio(Set<String> set1, Set<String> set2, Set<String> common) {
        Double ratio = null;
        int size = set1.size() + set2.size() - common.size();
        if (size != 0)
            ratio = Double.valueOf((double) common.size() / size);
        return ratio;
    }

    /**
     * Entries failing LocationUtil.isValidScanResult are skipped, and repeated BSSIDs collapse
     * into one.
     */
    private static Set<String> extractBssids(List<ScanResult> list) {
        HashSet<String> result = new HashSet<>();
        for (ScanResult scanResult : list) {
            if (LocationUtil.isValidScanResult(scanResult))
                result.add(scanResult.BSSID);
        }
        return result;
    }

    /**
     * Returns the sample's location or, with useMCell, its cell location; returns null when the
     * sample location is invalid. The cell location may itself be invalid, which
     * computeLocDistance checks.
     */
    private static AmapLoc getSampleLoc(WifiLocationTracker.Sample sample, boolean useMCell) {
        AmapLoc loc = sample.getLoc();
        if (LocationUtil.isValidLocation(loc)) {
            if (useMCell)
                loc = loc.getMcellLoc();
        } else {
            loc = null;
        }
        return loc;
    }

    /**
     * Works on a copy, so neither input set is modified.
     */
    private static Set<String> intersectSets(Set<String> set1, Set<String> set2) {
        HashSet<String> temp = new HashSet<>(set1);
        temp.retainAll(set2);
        return temp;
    }

    private static void putIfPresent(Map<FeatureClassifier.Feature, Double> map,
                                     FeatureClassifier.Feature feature, Double d) {
        if (d != null)
            map.put(feature, d);
    }

    public static Hashtable<FeatureClassifier.Feature, Double> buildFeatures(
            ArrayList<WifiLocationTracker.Sample> samples) {
        Hashtable<FeatureClassifier.Feature, Double> result;
        if (samples.size() == 3) {
            result = new Hashtable<>();

            addOverlapFeatures(samples, result);

            Double distance = computeLocDistance(samples.get(0), samples.get(1), false);
            putIfPresent(result, FeatureClassifier.Feature.WIFI_LOC_DIST_0_1, distance);

            Double distance2 = computeLocDistance(samples.get(0), samples.get(2), false);
            putIfPresent(result, FeatureClassifier.Feature.WIFI_LOC_DIST_0_2, distance2);

            Double distance3 = computeLocDistance(samples.get(1), samples.get(2), false);
            putIfPresent(result, FeatureClassifier.Feature.WIFI_LOC_DIST_1_2, distance3);

            // Only the first-to-last pair is also measured on cell locations.
            Double distance4 = computeLocDistance(samples.get(0), samples.get(2), true);
            putIfPresent(result, FeatureClassifier.Feature.CELL_LOC_DIST_0_2, distance4);
        } else {
            result = null;
        }
        return result;
    }
}
