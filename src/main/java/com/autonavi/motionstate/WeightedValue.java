/*
 * Pairs a value with the nanoseconds used as its weight.
 */
package com.autonavi.motionstate;

final class WeightedValue {
    long duration;
    double value;    
    WeightedValue(SmoothingFilter filter, long duration, double value) {
        this.duration = duration;
        this.value = value;
    }    
}
