/*
 * Forwards orientation and accelerometer readings to one ISensorListener and detects shakes from
 * successive accelerometer readings. The constructor picks the first sensor of each type, and
 * start and stop register and unregister whichever exist. Each accelerometer event is checked
 * against the previous one kept in xyz.
 */
package com.meltadex.yaho;

import java.util.List;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class SensorListener implements SensorEventListener
{
	public static interface ISensorListener
	{
		public void onOrientationChanged(float ori_0, float ori_1, float ori_2);
		public void onAccelerometerChanged(float axis_x, float axis_y, float axis_z);
		public void onShake();
	}

	private ISensorListener who;
	private SensorManager sm = null;
	private Sensor sensorAccel = null;
	private Sensor sensorOrien = null;
	private float[] xyz = new float[3];
	private boolean first;
	
	public SensorListener(Context context, ISensorListener who)
	{
		this.who = who;
		sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> accelList = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Null when the device has no such sensor; start and stop then skip it.
		sensorAccel = accelList.isEmpty() ? null : accelList.get(0);
		List<Sensor> orienList = sm.getSensorList(Sensor.TYPE_ORIENTATION);
		sensorOrien = orienList.isEmpty() ? null : orienList.get(0);
	}
	
	public void start()
	{
		// Reset so the first reading after a restart is not compared with a stale one.
		first = true;
		if(sensorAccel != null)
			sm.registerListener(this, sensorAccel, SensorManager.SENSOR_DELAY_NORMAL);
		
		if(sensorOrien != null)
			sm.registerListener(this, sensorOrien, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void stop()
	{
		if(sensorAccel != null)
			sm.unregisterListener(this, sensorAccel);
		
		if(sensorOrien != null)
			sm.unregisterListener(this, sensorOrien);
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}

	public void onSensorChanged(SensorEvent event)
	{
		// Keeps the shake check and the update of xyz together for each event.
		synchronized(this)
		{
			if(who != null)
			{
				if(event.sensor.getType() == Sensor.TYPE_ORIENTATION)
				{
					who.onOrientationChanged(event.values[0], event.values[1], event.values[2]);
				}
				else if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				{
					who.onAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
					if(isShaked(event.values[0], event.values[1], event.values[2]))
						who.onShake();
					// Saved after the check so that isShaked compares against the previous
					// reading.
					xyz[0] = event.values[0];
					xyz[1] = event.values[1];
					xyz[2] = event.values[2];
				}
			}
		}
	}
	
	// A shake: one axis was near gravity before and some axis changed by more than 3
	private boolean isShaked(float x, float y, float z)
	{
		if(first)
		{
			first = false;
		}
		else
		{
			// Casting truncates toward zero. Example: old (0.3, 9.8, 0.5) gives oldy 9, inside the
			// 8 to 10 band, and new (4.2, 9.6, 0.1) gives nowx 4, a change of 4, so it counts as a
			// shake.
			int nowx = Math.abs((int)x);
			int nowy = Math.abs((int)y);
			int nowz = Math.abs((int)z);
			int oldx = Math.abs((int)xyz[0]);
			int oldy = Math.abs((int)xyz[1]);
			int oldz = Math.abs((int)xyz[2]);
			if(((oldy > 7 && oldy < 11) || (oldz > 7 && oldz < 11) || (oldx > 7 && oldx < 11)) && ((Math.abs(oldx - nowx) > 3) || (Math.abs(oldz - nowz) > 3) || (Math.abs(oldy - nowy) > 3)))
				return true;
		}
		return false;
	}
}
