/*
 * Filters the accelerometer's z axis into four values that snapshot copies out. values[0] is the
 * raw z reading, values[1] its 0.2 s time-weighted average, and values[2] a 1 s average of
 * values[1]. A peak is an upward crossing of values[1] over values[2]. The difference between them
 * feeds the variance estimator and the integrator, whose sum becomes values[3] and restarts after
 * each peak.
 */
package com.autonavi.motionstate;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public final class MotionFilter extends NoOpSensorListener {

	private double attack = 0.2;
	private double decay  = 1;
	private float[] values= new float[4];
	private boolean peakDetected;
	private boolean rising= true;
	private SmoothingFilter[] filters;
	private VarianceEstimator variance;
	private Integrator integrator;
	
	/*
	 * 构造函数
	 */
	protected MotionFilter() {
		this(0.2, 1.0, 500.0, 500000.0);
	}

	protected MotionFilter(double attack, double decay, double varianceWindow, double energyWindow) {

		// The three filters take their windows from the attack and decay fields, 0.2 s and 1 s.
		this.filters = new SmoothingFilter[3];
		filters[0] = new SmoothingFilter(this.attack);
		filters[1] = new SmoothingFilter(this.attack);
		filters[2] = new SmoothingFilter(this.decay);
		
		this.variance = new VarianceEstimator(0);
		this.integrator = new Integrator();
		
		this.peakDetected = false;
	}
	
	/*
	 * 返回四元数
	 */
	protected final Quaternion snapshot() {
		// The copy keeps the returned Quaternion unchanged when later events overwrite values.
		float[] newValues = new float[4];
		
		newValues[0] = this.values[0];
		newValues[1] = this.values[1];
		newValues[2] = this.values[2];
		newValues[3] = this.values[3];
		
		return new Quaternion(this, newValues);
	}
	
	/*
	 *传感器数据改变时的处理，滤波处理及计算方差、积分
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		
		synchronized (this) {
			if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
				return;
			}
			boolean nowState;
			long timestamp = event.timestamp;

			values[0] = event.values[2];

			// low pass filtering
			for (int i=1; i<3; i++)
			{
				filters[i].add(timestamp, values[i-1]);
				values[i] = (float) filters[i].getAverage();
			}
			
			// peak value detect
			this.peakDetected = false;
			// peakDetected is set only on the event where values[1] goes from not above values[2]
			// to above it; falling crossings just flip rising.
			nowState = (values[1] > values[2]);
			if (nowState != rising)
			{
				rising = nowState;
				if (rising)
				{
					this.peakDetected = true;
				}
			}
			
			this.variance.add(timestamp, values[1] - values[2]);
			this.integrator.accumulate(timestamp, values[1] - values[2]);
			// values[3] is read before the reset, so at a peak it still includes that sample, and
			// the next sample starts from zero.
			values[3] = (float) this.integrator.getIntegral();
			
			if (this.peakDetected) {
				this.integrator.reset();
			}
		}
	}
}
