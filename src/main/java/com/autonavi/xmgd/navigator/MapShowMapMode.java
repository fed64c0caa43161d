/*
 * Shows a set of POIs on the map under a keyword title, with prev/next buttons to page through
 * them and tip popups for the selected POI. onCreate reads the type, back name and PoiUnion from
 * the intent. When a live ShowMapLogicImpl holds no union and the intent brings none, it opens the
 * whole-route map view instead and finishes. Otherwise it wires MapLogicImpl and a new
 * ShowMapLogicImpl with callbacks and asks the latter to show the set. The logic's current show
 * type decides which tip payload showTipInfo builds, and onDestroy removes the shown POI layer.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navconfig.ActionCode;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.IShowMapLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.ShowMapLogicImpl;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.tip.TipAvoidPayload;
import com.autonavi.xmgd.tip.TipBasePayload;
import com.autonavi.xmgd.tip.TipCallPayload;
import com.autonavi.xmgd.tip.TipDetailPayload;
import com.autonavi.xmgd.tip.TipDetourPayload;
import com.autonavi.xmgd.tip.TipEndPayload;
import com.autonavi.xmgd.tip.TipFavoritePayload;
import com.autonavi.xmgd.tip.TipListPayload;
import com.autonavi.xmgd.tip.TipNaviPayload;
import com.autonavi.xmgd.tip.TipNearbyPayload;
import com.autonavi.xmgd.tip.TipPoiPayload;
import com.autonavi.xmgd.tip.TipRoadPayload;
import com.autonavi.xmgd.tip.TipRouteNaviPayload;
import com.autonavi.xmgd.tip.TipSearchPayload;
import com.autonavi.xmgd.tip.TipSharePayload;
import com.autonavi.xmgd.tip.TipStartPayload;
import com.autonavi.xmgd.tip.TipStatePayload;
import com.autonavi.xmgd.tip.TipTollPayload;
import com.autonavi.xmgd.tip.TipViaPayload;
import com.autonavi.xmgd.tip.TipWaypointPayload;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.GDZoomButton;

import java.util.ArrayList;

public class MapShowMapMode extends GDMapActivity
{
	private RelativeLayout bottomPanel;
	private View poiPanel;
	private Button prevPoiButton;
	private Button nextPoiButton;
	private GDTitle titleView;
	IMapLogic mapLogic;
	IShowMapLogic showMapLogic;
	private GDImageButton closeButton;
	private GDZoomButton zoomButton;
	private TextView scaleText;
	private GDImageButton compassButton;
	/**
	 * Slot 0 holds the SHOWMAP_RESULT code and slot 1 the poi_select bitmap, both filled in
	 * onCreate.
	 */
	Object[] objs = new Object[2];
	Rect drawableRect = new Rect(0, 0, 80, 80);
	INaviLogic naviLogic;
	/**
	 * The "poi_back_name" extra, passed on to showMultiMap.
	 */
	String preActName = null;

	/**
	 * One listener shared by every tip payload built in showTipInfo.
	 */
	private MapShowMapActionListener poiListener = new MapShowMapActionListener(this);

	private void initTitle()
	{
		titleView = (GDTitle) findViewById(R.id.title_map_mode);
		final String title = showMapLogic.getKeyWord();
		titleView.setText(title);
	}

	private void initPoiPanel()
	{
		poiPanel = findViewById(R.id.poi_panel);
		prevPoiButton = (Button) poiPanel.findViewById(R.id.btn_prev_poi);
		prevPoiButton.setOnClickListener(new MapPrevPoiClickListener(this));
		nextPoiButton = (Button) poiPanel.findViewById(R.id.btn_next_poi);
		nextPoiButton.setOnClickListener(new MapNextPoiClickListener(this));
		updatePoiButtons();
	}

	/**
	 * Button enable state mirrors the logic. prevPoiButton and nextPoiButton must already be
	 * bound, as initPoiPanel does.
	 */
	final void updatePoiButtons()
	{
		if (showMapLogic.hasPrePois())
			prevPoiButton.setEnabled(true);
		else
			prevPoiButton.setEnabled(false);
		if (showMapLogic.hasNextPois())
			nextPoiButton.setEnabled(true);
		else
			nextPoiButton.setEnabled(false);
	}

	/**
	 * Does nothing when poiInfo or mapLogic is null. Show types 2, 1, 3, 4 and 5 map to the navi,
	 * route-navi, via, toll and road payloads; the toll and road payloads get no activity. Any
	 * other type gets the full POI tip: category, detail, state and a list payload offering eleven
	 * action classes.
	 */
	@Override
	public void showTipInfo(PoiInfo poiInfo)
	{
		super.showTipInfo(poiInfo);
		if (poiInfo != null && mapLogic != null)
		{
			IMapView mapView = mapLogic.getMapView();
			TipDetailPayload tipDetaiPayload = new TipDetailPayload();
			tipDetaiPayload.setListener(poiListener);

			TipStatePayload tipStatePayload = new TipStatePayload();
			tipStatePayload.setListener(poiListener);

			new TipSearchPayload().setListener(poiListener);
			TipPoiPayload poiCategoryPayload = new TipPoiPayload();
			poiCategoryPayload.setListener(poiListener);

			TipListPayload tipListPayload = new TipListPayload();
			tipListPayload.setActivity(this);
			tipListPayload.setListener(poiListener);
			ArrayList<Class> actions = new ArrayList<Class>();
			actions.add(TipSearchPayload.class);
			actions.add(TipNearbyPayload.class);
			actions.add(TipWaypointPayload.class);
			actions.add(TipFavoritePayload.class);
			actions.add(TipSharePayload.class);
			actions.add(TipCallPayload.class);
			actions.add(TipStartPayload.class);
			actions.add(TipEndPayload.class);
			actions.add(TipAvoidPayload.class);
			actions.add(TipPoiPayload.class);
			actions.add(TipDetourPayload.class);
			tipListPayload.setActionClasses(actions);
			if (showMapLogic.getCurrentShowType() == 2)
			{

				TipBasePayload datas = new TipNaviPayload();
				datas.setListener(poiListener);
				datas.setActivity(this);

				mapView.showNaviTipPoi(poiInfo, datas, NaviSettings.getInstance().isNightMode());
			}
			else if (showMapLogic.getCurrentShowType() == 1)
			{
				TipBasePayload datas = new TipRouteNaviPayload();
				datas.setListener(poiListener);
				datas.setActivity(this);
				mapView.showNaviTipPoi(poiInfo, datas, NaviSettings.getInstance().isNightMode());
			}
			else if (showMapLogic.getCurrentShowType() == 3)
			{
				TipBasePayload datas = new TipViaPayload();
				datas.setListener(poiListener);
				datas.setActivity(this);

				mapView.showNaviTipPoi(poiInfo, datas, NaviSettings.getInstance().isNightMode());
			}
			else if (showMapLogic.getCurrentShowType() == 4)
			{
				TipBasePayload datas = new TipTollPayload();
				datas.setListener(poiListener);

				mapView.showNaviTipPoi(poiInfo, datas, NaviSettings.getInstance().isNightMode());
			}
			else if (showMapLogic.getCurrentShowType() == 5)
			{
				TipBasePayload datas = new TipRoadPayload();
				datas.setListener(poiListener);

				mapView.showNaviTipPoi(poiInfo, datas, NaviSettings.getInstance().isNightMode());
			}
			else
			{
				mapView.showTipPoi(poiInfo, poiCategoryPayload, tipDetaiPayload, tipStatePayload,
						tipListPayload, NaviSettings.getInstance().isNightMode());
			}
		}
	}

	@Override
	public void applyDayNightStyle(boolean isNightMode)
	{
		super.applyDayNightStyle(isNightMode);

	}

	/**
	 * Lets the superclass react but always returns false.
	 */
	@Override
	public boolean onShowTipRequested(PoiInfo info)
	{
		super.onShowTipRequested(info);
		return false;
	}

	/**
	 * Shows the close, zoom, compass, bottom and POI controls; onRefreshMap hides the same set.
	 */
	@Override
	protected void onPrepareMap()
	{
		super.onPrepareMap();
		closeButton.show();
		zoomButton.show();
		bottomPanel.setVisibility(View.VISIBLE);
		poiPanel.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		compassButton.show();
	}

	@Override
	protected void onRefreshMap()
	{
		super.onRefreshMap();
		closeButton.hide();
		zoomButton.hide();
		bottomPanel.setVisibility(View.INVISIBLE);
		poiPanel.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.INVISIBLE);
		compassButton.hide();
	}

	@Override
	public void clearTip()
	{
		super.clearTip();
		if (mapLogic != null)
		{
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	/**
	 * After the superclass handling, the map view is restored and the logic told to go back before
	 * the previous screen is popped and this activity finishes.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		flingOperator.restoreView();
		showMapLogic.showMapBack();
		IntentHistoryStack.getInstance().popAndStart(this);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (isNeedFinishAndReboot())
		{
			finish();
			return;
		}

		setContentView(R.layout.show_map_mode);

		naviLogic = NaviLogic.shareInstance();
		Intent intent = getIntent();

		// Defaults to type 0 when the extra is missing.
		int type = intent.getIntExtra("poi_type", 0);
		preActName = intent.getStringExtra("poi_back_name");
		PoiUnion multiPoiUnion = (PoiUnion) intent.getSerializableExtra("poi_union");
		// The redirect happens only when a ShowMapLogicImpl already exists; with none, an empty
		// union still goes on to showMultiMap.
		if (ShowMapLogicImpl.shareInstance() != null && multiPoiUnion == null
				&& ShowMapLogicImpl.shareInstance().getShowMultiMapPoiUnion() == null)
		{
			Intent intentWhole = new Intent(this, MapViewMode.class);
			intentWhole.setPackage("com.autonavi.xmgd.navigator");
			intentWhole.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
			intentWhole.putExtra("needCount", false);
			startActivity(intentWhole);
			finish();
			return;
		}

		mapLogic = MapLogicImpl.shareInstance();
		mapLogic.onCreate(getApplication(), new MapShowMapLogicCallback(this));
		showMapLogic = ShowMapLogicImpl.createInstance();
		showMapLogic.onCreate(getApplication(), new MapShowLogicListener(this));
		// The action code and selection bitmap are set before showMultiMap runs.
		objs[0] = ActionCode.SHOWMAP_RESULT.code;
		objs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.poi_select);
		showMapLogic.showMultiMap(multiPoiUnion, type, preActName);
		zoomButton = (GDZoomButton) findViewById(R.id.zoom_button);
		setZoomButton(zoomButton);

		scaleText = (TextView) findViewById(R.id.zoom_text);
		setZoomLevelText(scaleText);
		// Called after the text view is registered, so the current level is shown at once.
		updateZoomLevelText();

		closeButton = (GDImageButton) findViewById(R.id.only_show);
		bottomPanel = (RelativeLayout) findViewById(R.id.bottom_con);
		setButtonContainer(bottomPanel);

		compassButton = (GDImageButton) findViewById(R.id.btn_tmc);
		setTmcButton(compassButton);
		initTitle();
		// Must run after showMultiMap, because updatePoiButtons reads hasPrePois/hasNextPois from
		// the loaded set.
		initPoiPanel();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (isNeedFinishAndReboot())
		{
			return;
		}
		if (showMapLogic != null)
		{
			// Removes only the list the logic currently shows, and skips this when the logic, the
			// list, mapLogic or the map view is missing.
			ArrayList<PoiInfo> list = showMapLogic.getCurrentShowList();
			if (list != null && mapLogic != null)
			{
				IMapView mapView = mapLogic.getMapView();
				if (mapView != null)
				{
					mapView.removePoiLayer(list);
				}
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Route result listening follows visibility; onStop clears it.
		initRouteResultListener();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		clearRouteResulListener();
	}
}
