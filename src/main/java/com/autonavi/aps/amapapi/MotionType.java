/*
 * Motion categories; UNKNOWN marks the undecided default estimate.
 */
package com.autonavi.aps.amapapi;

public enum MotionType {
    STAY, MOVE, UNKNOWN, IN_VEHICLE, ON_BICYCLE, ON_FOOT, STILL, TILTING;

    private MotionType() {
    }
}
