/*
 * Keeps a time-weighted moving average over a window given in seconds. Each value is weighted by
 * the nanoseconds since the previous sample.
 */
package com.autonavi.motionstate;

import java.util.LinkedList;
import java.util.Queue;

public final class SmoothingFilter {
	private double average;
	private double weightedSum;
	
	private long windowSize;
	private long nanosPerSecond = (long) Math.pow(10,9);
	private long totalDuration;
	
	private Queue entries;
	private long lastTimestamp;
	

	protected SmoothingFilter(double seconds) {
		// For example, 0.2 s becomes 200,000,000 ns.
		this.windowSize = (long) (this.nanosPerSecond * seconds);
		this.entries = new LinkedList();
		// A zero-weight placeholder entry is the first to be evicted and changes neither sum nor
		// duration.
		this.entries.offer(new WeightedValue(this, 0, 0));   
		this.lastTimestamp = 0;
		this.totalDuration = 0;
		this.average = 0;
	}
	
	/*
	 * 取得平均值
	 */
	protected final double getAverage() {
		return this.average;
	}
	
	protected final void add(long timestamp, double value) {
		boolean inserted;
		
		if (this.lastTimestamp == 0) {
			this.lastTimestamp = timestamp;
		} else {
			// Eviction runs before the new entry is added, so the covered span can exceed the
			// window by up to one sample interval.
			while (this.totalDuration > this.windowSize) {
				WeightedValue weightedValue = (WeightedValue)this.entries.poll();
				this.weightedSum -= weightedValue.value * weightedValue.duration;
				this.totalDuration -= weightedValue.duration;
			}
			
			long duration = timestamp - this.lastTimestamp;
			inserted = this.entries.offer(new WeightedValue(this, duration, value));	
			if(inserted == false) {  
				throw new RuntimeException("value not inserted");   
			} 
			this.weightedSum += value * duration;
			this.totalDuration += duration;
			// For example, values 1 and 3 each held for 20 ms average to 2. If the first interval
			// is zero, totalDuration is zero and the average becomes NaN.
			this.average = this.weightedSum / this.totalDuration;
			
			this.lastTimestamp = timestamp;
		}
	}
	
}
