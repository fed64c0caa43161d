package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.drivingrecord.DrivingTrace;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.TrackManager;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDZoomButton;

/**
 * Shows the driving trace chosen in the driving record (DrivingRecordLogic's current trace) on
 * the map, with its start and end points; leaving the page takes the trace off the map.
 */
public class MapTraceMode extends GDMapActivity {
	INaviLogic naviLogic;
	IMapLogic mapLogic;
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

	private void clearTrace() {
		if (TrackManager.peekInstance() != null) {
			TrackManager.peekInstance().clearTrack();
		}
		if (mapLogic != null) {
			mapLogic.showTraceSigns(null, 0);
			mapLogic.showTraceStartAndEndPoint(null);
		}
	}

	@Override
	public void onBackPressed() {
		clearTrace();
		IntentHistoryStack.getInstance().popAndStart(this);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.map_trace_mode);

		naviLogic = NaviLogic.shareInstance();
		mapLogic = MapLogicImpl.shareInstance();
		mapLogic.onCreate(getApplication(), new MapTraceLogicCallback(this));
		layerMapLogic = MapLayerLogicImpl.shareInstance();
		if (layerMapLogic == null) {
			layerMapLogic = MapLayerLogicImpl.createInstance();
		}

		GDZoomButton zoomButton = (GDZoomButton) findViewById(R.id.map_button_zoom);
		setZoomButton(zoomButton);
		setZoomLevelText((TextView) findViewById(R.id.map_zoom_text));
		updateZoomLevelText();
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		showTrace();
	}
}
