/*
 * Keeps a running sum of squared values over a time window in nanoseconds.
 */
package com.autonavi.motionstate;

import java.util.LinkedList;
import java.util.Queue;

public class VarianceEstimator {
	
	private double sum;
	private long windowNanos;
	private long totalDuration;
	private Queue entries;
	private long lastTimestamp;
	private static final double NANOS_PER_SECOND = Math.pow(10,9);

	protected VarianceEstimator(long windowNanos) {
		this.windowNanos = windowNanos;
		this.entries = new LinkedList();
		this.entries.offer(new TimedValue(this, 0, 0));
		this.lastTimestamp = 0;
		this.totalDuration = 0;
	}
	
	protected final void add(long timestamp, double value) {
		
		boolean inserted;

		if(this.lastTimestamp == 0)
		{
			this.lastTimestamp = timestamp;
		}
		else
		{
			// With a window of 0, any stored duration triggers eviction. From the third add on,
			// this leaves only the latest value in sum, because the placeholder and older entries
			// are removed first.
			while (this.totalDuration > this.windowNanos) 
			{  
				TimedValue timedValue = (TimedValue)this.entries.poll();   
				this.sum -= (timedValue.value * timedValue.value);   
	                this.totalDuration -= timedValue.duration;   
			}  
			// The duration is the gap since the previous sample. A first timestamp of 0 would be
			// taken as no sample yet.
			long duration = timestamp - this.lastTimestamp;
			inserted = this.entries.offer(new TimedValue(this, duration, value));
			assert inserted;
			this.sum += value * value;
			
			this.totalDuration += duration;
			
			this.lastTimestamp = timestamp;
		}
	}
	
}
