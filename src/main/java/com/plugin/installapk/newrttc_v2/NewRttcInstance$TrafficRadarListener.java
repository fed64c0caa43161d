package com.plugin.installapk.newrttc_v2;

class NewRttcInstance$TrafficRadarListener implements FrameForTrafficRadar$IFrameForTrafficRadarCallBack {

    final NewRttcInstance outer;

	/**
	 * Forwards to the live singleton; once onDestroy clears it, radar output is dropped.
	 */
	@Override
	public void sendBroadcast(String content) {
		if (NewRttcInstance.mInstance != null) {
			NewRttcInstance.mInstance.sendBroadcast(content);
		}
	}

    NewRttcInstance$TrafficRadarListener(NewRttcInstance newrttcinstance) {
        super();
        outer = newrttcinstance;
    }

}
