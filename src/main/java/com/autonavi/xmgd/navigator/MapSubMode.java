package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.view.GDZoomButton;

/**
 * A map page opened from another page (picking a point, showing a trace): the map with its zoom
 * buttons and a back button; back takes the page's marks off the map (leave) and returns to the
 * page before.
 */
abstract class MapSubMode extends GDMapActivity {
	INaviLogic naviLogic;
	IMapLogic mapLogic;

	/** Takes what the page put on the map off it. */
	abstract void leave();

	@Override
	public void onBackPressed() {
		leave();
		IntentHistoryStack.getInstance().popAndStart(this);
		finish();
	}

	/**
	 * Joins the page to the map logic (with the page's callback) and the layer logic, and sets up
	 * the zoom buttons and the back button of its layout.
	 */
	final void initMap(IMapLogic.IMapLogicCallback callback) {
		naviLogic = NaviLogic.shareInstance();
		mapLogic = MapLogicImpl.shareInstance();
		mapLogic.onCreate(getApplication(), callback);
		layerLogic = MapLayerLogicImpl.shareInstance();
		if (layerLogic == null) {
			layerLogic = MapLayerLogicImpl.createInstance();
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
	}
}
