/*
 * Estimates the event rate in hertz from the timestamps in a sliding window of at most 20
 * nanosecond timestamps.
 */
package com.autonavi.motionstate;

import java.util.LinkedList;
import java.util.Queue;

public class FrequencyEstimator {

	private int windowSize = 20;
	private Queue timestamps;
	private static final double NANOS_PER_SECOND = Math.pow(10,9);
	private double rate = 0;

	/*
	 * 构造函数
	 * 窗口大小固定为20，参数未使用
	 */
	protected FrequencyEstimator(int windowSize) {
		this.timestamps = new LinkedList();
	}
	
	/*
	 * 取得运动频率
	 */
	protected final float getRate() {
		return (float)this.rate;
	}
	
	/*
	 * 加入时间戳
	 */
	protected final void addTimestamp(long timestamp) {
		int currentSize = this.timestamps.size();
		if (currentSize > 0) {
			long firstTimestamp = (Long)this.timestamps.peek();
			
			if (currentSize == this.windowSize) {
				this.timestamps.poll();
				currentSize--;
			}
			// The rate is the number of intervals over the seconds elapsed since the oldest
			// timestamp, read before any removal; for example, 19 over 0.38 s gives 50 Hz. Equal
			// timestamps make the divisor zero, which with doubles gives Infinity rather than an
			// exception.
			this.rate = currentSize / ((timestamp - firstTimestamp)/NANOS_PER_SECOND);
		}
		
		boolean offered = this.timestamps.offer(timestamp);
		assert offered;
	}
}
