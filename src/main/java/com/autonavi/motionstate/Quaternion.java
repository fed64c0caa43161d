/*
 * Wraps the four-value array produced by MotionFilter.snapshot.
 */
package com.autonavi.motionstate;

public final class Quaternion {
	protected float[] values;
	
	/*
	 * 构造函数
	 */
	Quaternion(MotionFilter filter, float[] values) {
		this.values = values;
	}
}
