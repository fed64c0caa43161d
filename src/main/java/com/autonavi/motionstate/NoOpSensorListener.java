/*
 * Sensor listener whose two callbacks do nothing, so once it is registered, events arrive and are
 * ignored.
 */
package com.autonavi.motionstate;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

public class NoOpSensorListener implements SensorEventListener {

    public NoOpSensorListener() {
        new ArrayList<>();
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 精度发生改变
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}
}
