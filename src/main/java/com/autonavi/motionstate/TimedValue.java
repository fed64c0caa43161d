/*
 * Pairs a squared-input source value with the nanoseconds it covers.
 */
package com.autonavi.motionstate;

final class TimedValue {
    long duration; 
    double value; 
    TimedValue(VarianceEstimator estimator, long duration, double value) {
        this.duration = duration; 
        this.value = value; 
    } 
}
