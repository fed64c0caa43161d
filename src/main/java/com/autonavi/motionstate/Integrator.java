/*
 * Accumulates the squared input divided by the seconds elapsed between consecutive samples.
 */
package com.autonavi.motionstate;

public final class Integrator {
	private double integral = 0;
	private long lastTime = 0;
	private static final double NANOS_PER_SECOND = Math.pow(10,9);

	protected Integrator()
	{
	}
	
	protected final void reset()
	{
		this.integral = 0;
	}
	
	protected final void accumulate(long timestamp, double value)
	{
		// A lastTime of 0 means no sample has been seen yet, so the first call only records the
		// time.
		if (this.lastTime == 0)
		{
			this.lastTime = timestamp;
		}
		else
		{
			// For example, a value of 0.5 with 0.02 s elapsed adds 0.25 / 0.02 = 12.5. reset
			// clears only the sum, so the next interval still runs from the last sample.
			this.integral += value * value / ((timestamp - this.lastTime)/NANOS_PER_SECOND);
			this.lastTime = timestamp;
		}
	}
	
	protected final double getIntegral()
	{
		return this.integral;
	}
	
}
