package com.autonavi.xmgd.application;

/**
 * Factory (test) mode, switched on and off with the GPS log setting: while it is on, the GPS log is
 * written, the raw GPS car is shown, a long press on the map sets the car's position and the demo
 * drive starts again when it ends.
 */
public class FactoryMode {

	private static FactoryMode sInstance;

	private boolean mGPSLogRunning;
	private boolean mShowOriginCar;

	private FactoryMode() {
	}

	public static synchronized FactoryMode getInstance() {
		if (sInstance == null) {
			sInstance = new FactoryMode();
		}
		return sInstance;
	}

	public static synchronized void destroy() {
		sInstance = null;
	}

	public void doOpenGPSLog() {
		mGPSLogRunning = true;
	}

	public void doCloseGPSLog() {
		mGPSLogRunning = false;
	}

	public boolean isGPSLogRunning() {
		return mGPSLogRunning;
	}

	public void doShowOriginCar() {
		mShowOriginCar = true;
	}

	public void doHideOriginCar() {
		mShowOriginCar = false;
	}

	/**
	 * Whether a long press on the map may set the car's position.
	 */
	public boolean canSetLocation() {
		return mShowOriginCar;
	}

	/**
	 * Whether the demo drive starts again at its end.
	 */
	public boolean canRepeatSimluate() {
		return mGPSLogRunning && mShowOriginCar;
	}
}
