package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.drivingrecord.DrivingTrace;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.manager.TrackManager;
import com.autonavi.xmgd.utility.Tool;

/**
 * Shows the driving trace chosen in the driving record (DrivingRecordLogic's current trace) on
 * the map, with its start and end points; leaving the page takes the trace off the map.
 */
public class MapTraceMode extends MapSubMode {
	IMapLayerLogic layerMapLogic;

	/** Day/night change from the map logic. */
	final void applyDayNight(boolean isNight) {
		applyDayNightStyle(isNight);
	}

	private void showTrace() {
		DrivingTrace trace = DrivingRecordLogic.getInstance().getCurDrivingTrace();
		if (trace == null) {
			Tool.LOG_D("autonavi70_hmi", "[MapTraceMode] no trace to show");
			return;
		}
		TrackManager.getInstance().showTrack(trace);
		GCoord start = trace.getStartPoint();
		GCoord end = trace.getEndPoint();
		if (start != null && end != null) {
			mapLogic.showTraceStartAndEndPoint(new GCoord[] { start, end });
		}
		if (naviLogic != null) {
			naviLogic.repaintMap();
		}
	}

	@Override
	void leave() {
		if (TrackManager.peekInstance() != null) {
			TrackManager.peekInstance().clearTrack();
		}
		if (mapLogic != null) {
			mapLogic.showTraceSigns(null, 0);
			mapLogic.showTraceStartAndEndPoint(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.map_trace_mode);

		initMap(new MapTraceLogicCallback(this));
		layerMapLogic = layerLogic;

		showTrace();
	}
}
