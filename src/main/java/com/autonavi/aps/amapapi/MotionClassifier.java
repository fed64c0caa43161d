package com.autonavi.aps.amapapi;

import java.util.ArrayList;

/**
 * Motion from the accelerometer's activity estimate (motionstate.MotionState's text
 * "confidence|type", type 0 in vehicle, 1 bicycle, 2 on foot, 3 still, 4 unknown, 5 tilting).
 * Of the last three estimates, a type seen at least twice is the answer, with their mean
 * confidence; "still" is not believed when the network fix moved more than 200 m meanwhile.
 */
public class MotionClassifier {
	private static final MotionType[] TYPES = { MotionType.IN_VEHICLE, MotionType.ON_BICYCLE,
			MotionType.ON_FOOT, MotionType.STILL, MotionType.UNKNOWN, MotionType.TILTING };

	private final ArrayList<MotionStateDetector.MotionResult> history = new ArrayList<MotionStateDetector.MotionResult>();
	private final ArrayList<Double> confidences = new ArrayList<Double>();
	private AmapLoc lastLoc = null;

	public MotionClassifier() {
	}

	public MotionStateDetector.MotionResult classify(String input, AmapLoc loc) {
		AmapLoc previous = lastLoc;
		if (LocationUtil.isValidLocation(loc)) {
			lastLoc = loc;
		}
		if (input == null) {
			return MotionStateDetector.DEFAULT_RESULT;
		}
		String[] parts = input.split("\\|");
		if (parts.length != 2) {
			return MotionStateDetector.DEFAULT_RESULT;
		}
		int confidence;
		int type;
		try {
			confidence = Integer.parseInt(parts[0].trim());
			type = Integer.parseInt(parts[1].trim());
		} catch (NumberFormatException e) {
			return MotionStateDetector.DEFAULT_RESULT;
		}
		if (type < 0 || type >= TYPES.length || TYPES[type] == MotionType.UNKNOWN) {
			return MotionStateDetector.DEFAULT_RESULT;
		}
		history.add(new MotionStateDetector.MotionResult(TYPES[type], confidence));
		confidences.add(Double.valueOf(confidence));
		if (history.size() > 3) {
			history.remove(0);
			confidences.remove(0);
		}
		for (int i = 0; i < history.size(); i++) {
			MotionType t = history.get(i).getMotionType();
			int count = 0;
			double sum = 0.0D;
			for (int j = 0; j < history.size(); j++) {
				if (history.get(j).getMotionType() == t) {
					count++;
					sum += confidences.get(j).doubleValue();
				}
			}
			if (count >= 2) {
				if (t == MotionType.STILL && LocationUtil.isValidLocation(previous)
						&& LocationUtil.isValidLocation(loc) && LocationUtil.distance(previous, loc) > 200.0F) {
					return MotionStateDetector.DEFAULT_RESULT;
				}
				return new MotionStateDetector.MotionResult(t, sum / count);
			}
		}
		return MotionStateDetector.DEFAULT_RESULT;
	}

	/** Forgets the estimates. */
	public void clear() {
		history.clear();
		confidences.clear();
	}

	/** Forgets the last fix. */
	public void reset() {
		lastLoc = null;
	}
}
