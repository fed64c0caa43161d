package com.autonavi.xmgd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The record broadcasts the service listens to while it is on (TRACE_START): start and stop a
 * trace, a position ("lon", "lat", "speed"), a voice prompt and a turn ("text").
 */
class TraceRecordReceiver extends BroadcastReceiver {
	private TraceService service;

	TraceRecordReceiver(TraceService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		long now = System.currentTimeMillis();
		if ("com.autonavi.xmgd.broadcast.TRACE_START_RECORD".equals(action)) {
			service.recorder.startRecord();
		} else if ("com.autonavi.xmgd.broadcast.TRACE_STOP_RECORD".equals(action)) {
			service.recorder.stopRecord(true);
		} else if ("com.autonavi.xmgd.broadcast.TRACE_UPDATE_RECORD".equals(action)) {
			service.recorder.addPoint(intent.getDoubleExtra("lon", 0), intent.getDoubleExtra("lat", 0),
					intent.getFloatExtra("speed", 0), now);
		} else if ("com.autonavi.xmgd.broadcast.TRACE_UPDATE_TTS".equals(action)) {
			service.recorder.addEvent("T", intent.getStringExtra("text"), now);
		} else if ("com.autonavi.xmgd.broadcast.TRACE_UPDATE_TURN".equals(action)) {
			service.recorder.addEvent("R", intent.getStringExtra("text"), now);
		}
	}
}
