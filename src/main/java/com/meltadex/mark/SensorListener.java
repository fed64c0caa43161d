/*
 * Uses the system SensorManager to pass accelerometer and orientation readings to one
 * ISensorListener and to detect shakes. The constructor picks the first sensor of each type, if
 * there is one. start registers whichever sensors exist and resets the shake baseline, and stop
 * unregisters them. Each accelerometer event is passed on, tested against the previous reading,
 * and then stored as the new previous reading.
 */
package com.meltadex.mark;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/*
 * 传感器的监听器。
 */
public final class SensorListener implements SensorEventListener {
	
	public SensorListener(Context context, ISensorListener who) {
		this.who = who;
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);		
		// 获得加速度传感器
		List<Sensor> list = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (!list.isEmpty())
			sensorAccel = list.get(0);
		// 获得方向传感器
		list = sm.getSensorList(Sensor.TYPE_ORIENTATION);
		if (!list.isEmpty())
			sensorOrien = list.get(0);
	}
	
	public void start() {	
		// Resetting first makes the first reading after a start only set the baseline, so it never
		// counts as a shake.
		first = true;
		// 开始监听
		if (sensorAccel != null)
			sm.registerListener(this, sensorAccel, SensorManager.SENSOR_DELAY_NORMAL);	
		if (sensorOrien != null)
			sm.registerListener(this, sensorOrien, SensorManager.SENSOR_DELAY_NORMAL);	
	}
	public void stop() {
		if (sensorAccel != null)
			sm.unregisterListener(this, sensorAccel);
		if (sensorOrien != null)
			sm.unregisterListener(this, sensorOrien);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	public void onSensorChanged(SensorEvent event) {
		
		synchronized(this) {
			if (who != null) {
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
					who.onOrientationChanged(
							event.values[0], 
							event.values[1],
							event.values[2]);				
	
				}
				else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					who.onAccelerometerChanged(
							event.values[0], 
							event.values[1],
							event.values[2]);					
					
					if (isShaked(
							event.values[0], 
							event.values[1],
							event.values[2])) {
						who.onShake();
					}
					
					// Stored after the shake test, so isShaked always compares against the event
					// before this one.
					xyz[0] = event.values[0];
					xyz[1] = event.values[1];
					xyz[2] = event.values[2];
				}
			}
		}
	}
	
	private boolean isShaked(float x, float y, float z) {
		if (first) {
			first = false;
			return false;
		}
		int nowx, nowy, nowz;
		// Readings are truncated toward zero and made positive, so -9.8 becomes 9.
		nowx = Math.abs((int)x);
		nowy = Math.abs((int)y);
		nowz = Math.abs((int)z);
		
		int oldx, oldy, oldz;
		oldx = Math.abs((int)xyz[0]);
		oldy = Math.abs((int)xyz[1]);
		oldz = Math.abs((int)xyz[2]);
		
		// 上一次某一个轴上的值接近重力加速度，并且这一次有轴的变化超过 3，判断为摇晃
		if (	(oldy > 7 && oldy < 11) || 
				(oldz > 7 && oldz < 11) || 
				(oldx > 7 && oldx < 11)
				) {
			// Example: a previous reading (0, 9.5, 2.1) becomes (0, 9, 2), and 9 lies in the
			// near-gravity band 8 to 10; a new reading (5.2, 9.0, 1.0) becomes (5, 9, 1), and |0 -
			// 5| = 5 > 3, so it is a shake.
			if (	Math.abs(oldx - nowx) > 3 || 
					Math.abs(oldz - nowz) > 3 ||
					Math.abs(oldy - nowy) > 3		)
				
				return true;
		}
		return false;
	}
	
	private boolean first;	
	private SensorManager sm = null;
	private ISensorListener who;
	private Sensor sensorAccel = null;	// 加速仪
	private Sensor sensorOrien = null;	// 方向仪
	private float[] xyz = new float[3];

	/*
	 * 传感器事件的接收者。
	 */
	public interface ISensorListener {
		public void onOrientationChanged(float x, float y, float z);
		public void onAccelerometerChanged(float x, float y, float z);
		public void onShake();
	}
}
