package com.autonavi.aps.amapapi;

import java.util.Hashtable;

/**
 * Tells staying from moving by comparing three wifi samples (WifiFeatureBuilder's features; the
 * digits name the samples compared, 0 oldest, 2 newest): mostly the same access points and fixes
 * within their radius mean the phone stays; few shared access points with fixes that moved apart
 * mean it moves. Anything in between gives MotionStateDetector.DEFAULT_RESULT.
 */
public class FeatureClassifier {
	public enum Feature {
		SCAN_OVERLAP_RATIO_0_2, SCAN_OVERLAP_COUNT_0_2, SCAN_OVERLAP_MIN_RADIUS_0_2, SCAN_OVERLAP_RATIO_1_2,
		WIFI_LOC_DIST_0_1, WIFI_LOC_DIST_0_2, WIFI_LOC_DIST_1_2, CELL_LOC_DIST_0_2
	}

	public FeatureClassifier() {
	}

	public MotionStateDetector.MotionResult classify(Hashtable<Feature, Double> features) {
		if (features == null || features.isEmpty()) {
			return MotionStateDetector.DEFAULT_RESULT;
		}
		Double ratio = features.get(Feature.SCAN_OVERLAP_RATIO_0_2);
		Double radius = features.get(Feature.SCAN_OVERLAP_MIN_RADIUS_0_2);
		Double wifiDist = features.get(Feature.WIFI_LOC_DIST_0_2);
		Double cellDist = features.get(Feature.CELL_LOC_DIST_0_2);
		double r = radius == null ? 50.0D : Math.max(radius.doubleValue(), 50.0D);
		if (ratio != null && ratio.doubleValue() >= 0.5D
				&& (wifiDist == null || wifiDist.doubleValue() <= r)) {
			return new MotionStateDetector.MotionResult(MotionType.STAY, 50.0D + 50.0D * ratio.doubleValue());
		}
		boolean apart = (wifiDist != null && wifiDist.doubleValue() > 2 * r)
				|| (cellDist != null && cellDist.doubleValue() > 1000.0D);
		if ((ratio == null || ratio.doubleValue() < 0.2D) && apart) {
			double shared = ratio == null ? 0.0D : ratio.doubleValue();
			return new MotionStateDetector.MotionResult(MotionType.MOVE, 100.0D - 50.0D * shared);
		}
		return MotionStateDetector.DEFAULT_RESULT;
	}
}
