package com.autonavi.xmgd.controls;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

/**
 * Electronic compass of a map screen: while the screen is resumed (and the compass setting is on,
 * see GDMapActivity) the orientation sensor's azimuth is handed to the engine as e-compass data.
 */
public class LifecycleHelper implements SensorEventListener {
	private SensorManager sensorManager;
	private boolean registered = false;

	public LifecycleHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Starts listening to the orientation sensor; nothing happens without one.
	 */
	public void resume() {
		if (!registered && sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	public void pause() {
		if (registered) {
			sensorManager.unregisterListener(this);
			registered = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null && event.values != null && event.values.length > 0) {
			// values[0] is the azimuth in degrees; the device attitude is not given (0).
			naviLogic.setECompassData(new GECompassData(
					GLocDataType.GLOC_DATA_TYPE_E_COMPASS.ordinal(), 0, event.values[0],
					(int) SystemClock.elapsedRealtime()));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
