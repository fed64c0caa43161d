package com.plugin.installapk.newrttc_v2;

class NewRttcInstance$LocationCallback implements
		LocationOperation$LocationOperationCallback {
	final NewRttcInstance outer;

	NewRttcInstance$LocationCallback(NewRttcInstance newrttcinstance) {
		super();
		outer = newrttcinstance;
	}

	/**
	 * Routes through the current singleton, not outer, so callbacks arriving after onDestroy do
	 * nothing.
	 */
	@Override
	public void getRealTrafficAround() {
		if (NewRttcInstance.mInstance != null) {
			NewRttcInstance.mInstance.getRealTrafficAround();
		}

	}
	@Override
	public void getRealTrafficFront(int paramInt, double[] gpsLocation) {
		if (NewRttcInstance.mInstance != null) {
			NewRttcInstance.mInstance.getRealTrafficFront(paramInt,gpsLocation);
		}
	}

}
