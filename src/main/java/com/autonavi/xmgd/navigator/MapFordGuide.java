/*
 * Runs the in-car turn-by-turn guidance screen. A panel shows the turn icon, the distance to the
 * next maneuver, the current and next road names, the remaining distance and time, and a route
 * progress bar, all read from RouteManager's current maneuver. Refreshes reach refreshManeuver
 * through Runnables posted to uiHandler: one from initViews and one per location fix from
 * GuideLocationListener, plus one posted to the inherited mainHandler after onCreate. Small static
 * nested classes hold a back reference to the activity and act as its listeners, dialog handlers
 * and helpers, reading its package-private fields directly. Guidance ends by leaving for
 * MapFordView at the final maneuver, on a RouteManager status change, or after a route calculation
 * result; the Back key is swallowed, so stopping goes through the exit dialog.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.LocationListener2;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.StatusListener;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.AutoZoomUtil;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDScrollText;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.RouteProcessBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapFordGuide extends GDMapActivity {
	private ImageView turnImageView;
	private TextView distanceText;
	private TextView distanceUnitText;
	private TextView distanceSuffixText;
	private GDScrollText currentRoadText;
	private GDScrollText nextRoadText;
	private TextView remainingText;
	private RelativeLayout bottomLayout;
	/**
	 * Last turn icon fetched from the engine; kept between refreshes so loadTurnIcon fetches again
	 * only when the turn id or the overview flag changes.
	 */
	private Bitmap turnBitmap;

	private View overviewLayout;
	private View panelView;

	private ImageButton leftButton;
	ImageButton rightButton;
	private TextView routeNameText;
	private GDImageButton settingsButton;
	GDImageButton routeButton;
	private GDImageButton rttcButton;
	private GDImageButton overviewButton;
	private GDImageButton zoomInButton;
	private GDImageButton zoomOutButton;

	RouteHelper routeHelper;
	ZoomHelper zoomHelper;
	/**
	 * Captured in onCreate from the shared instances; the nested listener classes read these
	 * package-private fields directly.
	 */
	INaviLogic naviLogic;
	IMapLogic mapLogic;
	private LocationListener2 guideListener;
	private NaviController eventManager;
	private StatusListener guideDataListener;

	private RouteProcessBar routeProcessBar;

	/**
	 * Turn id and overview flag that the cached turnBitmap was built for; -1 matches no real turn
	 * id.
	 */
	private int lastTurnId = -1;
	private boolean lastInOverView = false;

	/**
	 * Main-looper handler for every refresh this screen posts; its queue is cleared in exitApp and
	 * onDestroy.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper());
	private Runnable updateTask = null;

	/**
	 * Latest GPS bearing in degrees, written by GuideLocationListener only when a fix carries one,
	 * and passed with each maneuver to the AR view.
	 */
	float arBearing = 0f;

	RouteManager guideManager;

	GuideInitializer guideInitializer = new GuideInitializer(this);

	/**
	 * Distance to the next maneuver at the previous refresh; -1 means none yet, which keeps
	 * auto-zoom off on the first refresh.
	 */
	private int lastNextDis = -1;

	/**
	 * Writes the distance to the next maneuver into the three distance views. From 1000 up the
	 * value is shown divided by 1000 with at most one decimal, e.g. 1234 gives "1.2"; below that
	 * 800 gives "800" with the unit view hidden; from 1e8 up the text is capped at 99999. A
	 * negative distance takes no branch and leaves the views as they were.
	 */
	private void updateDistanceText(float distance) {
		if (distance >= 1e8) {
			distance = 99999;
			distanceText.setText((int) distance + "");
			distanceUnitText.setVisibility(View.VISIBLE);
			distanceSuffixText.setVisibility(View.VISIBLE);
		} else if (distance >= 1000) {
			// DecimalFormat rounds half-even by default, so 1250 becomes "1.2".
			DecimalFormat dft = new DecimalFormat("####.#");
			distanceText.setText(dft.format((float) (distance / 1000.0)) + "");
			distanceUnitText.setVisibility(View.VISIBLE);
			distanceSuffixText.setVisibility(View.VISIBLE);
		} else if (distance >= 0) {
			DecimalFormat dft = new DecimalFormat("####.#");
			distanceText.setText(dft.format(distance) + "");
			distanceUnitText.setVisibility(View.INVISIBLE);
			distanceSuffixText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the panel from one maneuver snapshot. Nothing is updated when RouteManager has no path
	 * statistics, and the progress bar reads only entry 0 of pPathStat.
	 */
	private void updateGuideInfo(GManeuverInfo guideInfo) {
		GPathStatisticList pathStatisticList;
		String currentRoadName;
		String nextRoadName;
		pathStatisticList = RouteManager.getInstance().getCurrentPathStatistic();
		if (pathStatisticList == null) {
			return;
		}
		float nextDistance = guideInfo.nNextDis;
		currentRoadName = guideInfo.szCurRoadName;
		nextRoadName = guideInfo.szNextRoadName;
		currentRoadName = Tool.replaceRoadName(this, currentRoadName);
		nextRoadName = Tool.replaceRoadName(this, nextRoadName);
		currentRoadText.setText(currentRoadName);
		nextRoadText.setText(nextRoadName);
		updateRemainingInfo(guideInfo);
		updateDistanceText(nextDistance);

		// A negative turn id, or an icon load that fails or finds nothing new, keeps the image
		// already on screen.
		int turnId = guideInfo.nTurnID;
		if (turnId >= 0 && loadTurnIcon(turnId, false)) {
			turnImageView.setImageBitmap(turnBitmap);
		}
		GGuideRoadList guideRoadList = RouteManager.getInstance().getCurrentGuideRoadList(true);
		routeProcessBar.updateGuideRoadList(guideRoadList, pathStatisticList.pPathStat[0]);
		routeProcessBar.updateManeuverInfo(guideInfo, pathStatisticList.pPathStat[0]);
	}

	/**
	 * Returns true only when a new bitmap was fetched. The engine is asked only when no bitmap is
	 * cached or the turn id or overview flag differs from the cached pair; that pair moves only on
	 * GD_ERR_OK, so a failed fetch is tried again on the next call and the old bitmap stays.
	 */
	private boolean loadTurnIcon(int turnId, boolean inOverView) {
		boolean chaged = false;
		if (turnBitmap == null || turnId != lastTurnId || inOverView != lastInOverView) {
			GBitmap[] bitmaps = new GBitmap[1];
			GImageParam param = new GImageParam(GImageType.G_IMAGE_TYPE_TURN.ordinal(), turnId, 1, new GObjectId());
			GStatus status = naviLogic.getImage(param, bitmaps);
			if (status == GStatus.GD_ERR_OK) {
				turnBitmap = Tool.getBitmapFromGBitmap(bitmaps[0]);
				lastTurnId = turnId;
				lastInOverView = inOverView;
				chaged = true;
			}
		}
		return chaged;
	}

	/**
	 * Builds the remaining-distance and remaining-time line as HTML with the numbers inside h2
	 * tags, so Html.fromHtml styles them apart from the caption and the units.
	 */
	private void updateRemainingInfo(GManeuverInfo guideInfo) {
		String remainingCaption = Tool.getString(getApplicationContext(), R.string.guide_remaining);

		float remainingDistance = guideInfo.nTotalRemainDis;
		// These defaults, the raw float text and the kilometre unit, survive only for a negative
		// distance, which none of the branches below takes.
		String remainingDistanceNumStr = remainingDistance + "";

		String remainingDistanceUnit = Tool.getString(Tool.getTool().getApplicationContext(), R.string.guide_suffix_kilo);

		// Same thresholds as updateDistanceText, but here the unit is text: the kilometre suffix
		// for 1000 and up and for the 99999 cap, the metre suffix below, e.g. 640 gives "640" with
		// the metre suffix.
		if (remainingDistance >= 1e8) {
			remainingDistance = 99999;
			remainingDistanceNumStr = (int) remainingDistance + "";
			remainingDistanceUnit = Tool.getString(Tool.getTool().getApplicationContext(), R.string.guide_suffix_kilo);
		} else if (remainingDistance >= 1000) {
			DecimalFormat dft = new DecimalFormat("####.#");
			remainingDistanceNumStr = dft.format((float) (remainingDistance / 1000.0)) + "";
			remainingDistanceUnit = Tool.getString(Tool.getTool().getApplicationContext(), R.string.guide_suffix_kilo);
		} else if (remainingDistance >= 0) {
			DecimalFormat dft = new DecimalFormat("####.#");
			remainingDistanceNumStr = dft.format(remainingDistance) + "";
			remainingDistanceUnit = Tool.getString(Tool.getTool().getApplicationContext(), R.string.guide_suffix_meter_);
		}

		// nTotalArrivalTime is split as minutes: 135 gives 2 hours 15 minutes, 120 gives just 2
		// hours, and 45 gives 45 minutes with no hour part.
		int remainingTime = guideInfo.nTotalArrivalTime;
		int remainingHour = guideInfo.nTotalArrivalTime / 60;
		int remainingMinute = guideInfo.nTotalArrivalTime % 60;
		String remainingHourUnit = Tool.getString(Tool.getTool().getApplicationContext(), R.string.guide_suffix_hour);
		String remainingMinuteUnit = Tool.getString(Tool.getTool().getApplicationContext(), R.string.guide_suffix_minute);

		String distance = remainingDistanceNumStr;
		String disUnit = remainingDistanceUnit;
		String time;

		if (remainingTime >= 60) {
			if (remainingMinute != 0)
				time = "<h2>" + remainingHour + "</h2>" + remainingHourUnit.trim() + "<h2>" + remainingMinute + "</h2>" + remainingMinuteUnit.trim();
			else
				time = "<h2>" + remainingHour + "</h2>" + remainingHourUnit.trim();
		} else {
			time = "<h2>" + remainingMinute + "</h2>" + remainingMinuteUnit;
		}
		String remainingString = "<p>" + remainingCaption + "<h2>" + distance + "</h2>" + disUnit + time + "</p>";
		// getDimension returns pixels, hence COMPLEX_UNIT_PX, so the size is not scaled a second
		// time.
		float fontSize = this.getResources().getDimension(R.dimen.guide_details_text_size);
		remainingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		remainingText.setText(Html.fromHtml(remainingString));
	}

	/**
	 * Pulls the current maneuver from RouteManager and drives everything that follows it: the
	 * panel, the highway mode bundle, the AR overlay with the last known bearing, the end of the
	 * route, and auto-zoom. Does nothing when RouteManager or its maneuver is null.
	 */
	private void refreshManeuver(boolean bTrasfered) {
		if (RouteManager.getInstance() != null) {
			GManeuverInfo guideInfo = RouteManager.getInstance().getManeuverInfo();
			if (guideInfo != null) {
				updateGuideInfo(guideInfo);
				int turnId = guideInfo.nTurnID;
				if (MapLogicImpl.shareInstance() != null
						&& MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity()) {
					MapLogicImpl.shareInstance().getmHighWay().sendHighWayModeBundle();
				}
				IMapLogic mapLogic = MapLogicImpl.shareInstance();
				if (mapLogic != null && mapLogic.isAROpen()) {
					mapLogic.updateARInfo(guideInfo, arBearing);
				}

				// turn id 6 marks the end of the route
				if (turnId == 6) {
					// The route is deleted before finish(). GuideStatusListener posts its switch
					// to uiHandler and skips it once isFinishing() is true, so if deleting
					// notifies it, only openMapView starts a new screen.
					ThirdPartyStastics.getInstance().doRouteFinishStatistics();
					guideManager.deleteRoute();
					finish();
					openMapView();
				} else {
					// Auto-zoom needs a previous distance, the normal rather than the overview
					// view, the passRoute setting at 1, and AutoZoomUtil finding that the step
					// from the previous to the current distance calls for a change; the new level
					// is then picked from the current distance alone.
					if (-1 != lastNextDis && !naviLogic.isInOverView() && 1 == NaviSettings.getInstance().getSetting(NaviSettings.passRoute)
							&& AutoZoomUtil.isNeedAutoZoom(lastNextDis, guideInfo.nNextDis)) {
						GZoomLevel changeZoomLevel = AutoZoomUtil.getAutoZoomLevel(guideInfo.nNextDis);
						naviLogic.zoomToNoAnim(changeZoomLevel);
					}
					// Recorded only while the route goes on, so each auto-zoom check compares two
					// consecutive refreshes.
					lastNextDis = guideInfo.nNextDis;
				}
			}
		}
	}

	/**
	 * Guarded because the overview button is only bound in initViews.
	 */
	private void updateOverviewButton(boolean bNightMode) {
		// bNightMode picks the background and image set; the checked image marks that the overview
		// is showing, which is why the overview listeners reapply the style after each toggle.
		if (bNightMode) {
			if (overviewButton != null) {
				overviewButton.setBackgroundResource(R.drawable.icon_7main_day_bkg_up);

				if (naviLogic.isInOverView()) {
					overviewButton.setImageResource(R.drawable.icon_7main_overview_checked);
				} else {
					overviewButton.setImageResource(R.drawable.icon_7main_overview);
				}

			}
		} else {
			if (overviewButton != null) {
				overviewButton.setBackgroundResource(R.drawable.icon_7main_night_bkg_up);

				if (naviLogic.isInOverView()) {
					overviewButton.setImageResource(R.drawable.icon_7main_overview_checked_night);
				} else {
					overviewButton.setImageResource(R.drawable.icon_7main_overview_night);
				}

			}
		}
	}

	/**
	 * Binds views and listeners. The route button must be bound before updateRouteButtonStyle and
	 * updateRouteButtonVisibility, which dereference it.
	 */
	private void initViews() {
		GDZoomButton zoomButton = (GDZoomButton) findViewById(R.id.zoombutton);
		setZoomButton(zoomButton);

		initGuidePanel();

		routeNameText = (TextView) findViewById(R.id.textview_zoom_level);
		setZoomLevelText(routeNameText);
		updateZoomLevelText();

		settingsButton = (GDImageButton) findViewById(R.id.settings_button);
		setGuideButton(settingsButton);

		findViewById(R.id.highway_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.guide_info_panel);
		setButtonContainer(bottomLayout);

		// Posted rather than run, so the first refresh happens after onCreate returns, once
		// routeProcessBar and the other views below are bound.
		updateTask = new UpdateTask(this);
		uiHandler.post(updateTask);

		leftButton = (ImageButton) findViewById(R.id.button_mapview_leftlight);
		leftButton.setOnClickListener(new LeftButtonClickListener(this));

		rightButton = (ImageButton) findViewById(R.id.button_mapview_rightlight);
		rightButton.setOnClickListener(new RightButtonClickListener(this));

		rttcButton = (GDImageButton) findViewById(R.id.rttc_button);
		setRttcButton(rttcButton);

		routeButton = (GDImageButton) findViewById(R.id.route_button);
		routeButton.setOnClickListener(new RouteButtonClickListener(this));

		// Runs after rightButton and routeButton are bound, and after onCreate has set
		// guideManager, which start reads.
		routeHelper = new RouteHelper(this);
		routeHelper.start();

		updateRouteButtonStyle();

		overviewButton = (GDImageButton) findViewById(R.id.overview_button);
		overviewButton.setOnClickListener(new OverviewButtonClickListener(this));

		zoomInButton = (GDImageButton) findViewById(R.id.zoom_in_button);
		zoomInButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zoom_out_normal));
		setHighWayButton(zoomInButton);

		zoomOutButton = (GDImageButton) findViewById(R.id.zoom_out_button);
		setTmcButton(zoomOutButton);

		// Depends on routeButton being bound above; an empty or missing search result hides it.
		updateRouteButtonVisibility();

		routeProcessBar = (RouteProcessBar) findViewById(R.id.process_bar2);
		setRouteProcessBar(routeProcessBar);

	}

	/**
	 * Shows the reroute button only when the map logic holds a non-empty route search result; a
	 * missing map logic or a null array counts as zero entries. Called from initViews and from
	 * RouteHelper.
	 */
	final void updateRouteButtonVisibility() {
		PoiInfo[] listPoiInfo = null;
		if (null != MapLogicImpl.shareInstance()) {
			listPoiInfo = MapLogicImpl.shareInstance().getSearchRouteResult();
		}

		int size = 0;

		if (null == listPoiInfo) {
			size = 0;
		} else {
			size = listPoiInfo.length;
		}

		if (0 == size) {
			routeButton.setVisibility(View.INVISIBLE);
		} else {
			routeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the button's background and reroute image from the night-mode setting; routeButton
	 * is read without a null check, so this must follow its binding in initViews.
	 */
	private void updateRouteButtonStyle() {
		if (NaviSettings.getInstance().isNightMode()) {
			routeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_7main_day_bkg_up));
			routeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_7main_reroute));
		} else {
			routeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_7main_night_bkg_up));
			routeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_7main_reroute_night));
		}
	}

	/**
	 * Binds the guidance panel views and sets their fixed fonts and colours, with text sizes taken
	 * from dimension resources in pixels. The panel gets both a touch and a click listener; the
	 * touch listener returns false, so the click still fires.
	 */
	private void initGuidePanel() {
		remainingText = (TextView) findViewById(R.id.guide_remain_text);
		findViewById(R.id.guide_remain_layout);

		overviewLayout = findViewById(R.id.overview_layout);
		overviewLayout.setOnClickListener(new OverviewLayoutClickListener(this));

		turnImageView = (ImageView) findViewById(R.id.guide_turn);

		distanceText = (TextView) findViewById(R.id.guide_distance_num);
		distanceUnitText = (TextView) findViewById(R.id.guide_distance_unit);
		distanceSuffixText = (TextView) findViewById(R.id.guide_distance_suffix);

		panelView = findViewById(R.id.panelView);
		panelView.setOnTouchListener(new PanelTouchListener(this));
		panelView.setOnClickListener(new PanelClickListener(this));

		currentRoadText = (GDScrollText) findViewById(R.id.guide_road_current);
		nextRoadText = (GDScrollText) findViewById(R.id.guide_road_next);
		nextRoadText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		float fontSize = (float) this.getResources().getDimension(R.dimen.guide_current_road_text_size);
		currentRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		currentRoadText.setTextColor(getResources().getColor(R.color.ford_text_dark));

		fontSize = (float) this.getResources().getDimension(R.dimen.guide_next_road_text_size);
		nextRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		nextRoadText.setTextColor(getResources().getColor(R.color.ford_text_green));
		distanceText.setText("162");
		distanceUnitText.setVisibility(View.INVISIBLE);
		distanceSuffixText.setVisibility(View.VISIBLE);
	}

	public MapFordGuide() {
		new ArrayList<Object>();
		new Rect(0, 0, 80, 80);
		new GuideEventHandler(this);
	}

	/**
	 * True only when the navi logic captured in onCreate equals the current shared instance;
	 * before onCreate, or when onCreate skipped setup for a reboot, it is false.
	 */
	private boolean isNaviLogicCurrent() {
		if (naviLogic == null)
			return false;
		return naviLogic.equals(NaviLogic.shareInstance());
	}

	final void openMapView() {
		startActivity(new Intent(this, MapFordView.class));
	}

	final void speakNaviSound() {
		NaviLogic.shareInstance().speakNaviSound();
	}

	/**
	 * Pending refreshes are dropped first so none runs against the finishing screen; the exit
	 * action is then sent to Map within this package.
	 */
	final void exitApp() {
		uiHandler.removeCallbacksAndMessages(null);
		finish();

		Intent intent = new Intent(this, Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);

	}

	/**
	 * Consumes every touch that reaches the activity itself.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Leaves guidance for the in-car map view; route results and route deletion all end here.
	 */
	private void switchToFordView() {

		finish();
		Tool.LOG_D("autonavi70_hmi", " [MapFordGuide] goto Ford Guide mode");

		Intent intent = new Intent(this, MapFordView.class);
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);
	}

	@Override
	public void showTipInfo(PoiInfo tipInfo) {

		super.showTipInfo(tipInfo);
	}

	@Override
	public void applyDayNightStyle(boolean bNightMode) {
		super.applyDayNightStyle(bNightMode);
		updateOverviewButton(bNightMode);
	}

	@Override
	public boolean onShowTipRequested(PoiInfo tipInfo) {
		super.onShowTipRequested(tipInfo);
		return false;
	}

	/**
	 * Locating is passed on only while this screen's navi logic is the current shared one.
	 */
	@Override
	protected void onLocateClicked() {
		if (isNaviLogicCurrent())
			super.onLocateClicked();
	}

	@Override
	protected void onLeaveMap() {
	}

	/**
	 * Besides the base behaviour, removes the tip POI from the map view; mapLogic stays null until
	 * onCreate sets it.
	 */
	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic != null) {
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	/**
	 * Setup happens only when no finish-and-reboot is needed, and onDestroy checks the same flag
	 * before undoing it. The map logic callback is registered before initViews, so a day/night
	 * callback can arrive before the views are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isNeedFinishAndReboot()) {
			setContentView(R.layout.map_ford_guide);
			naviLogic = NaviLogic.shareInstance();
			guideManager = RouteManager.getInstance();
			eventManager = NaviController.getInstance();
			guideListener = new GuideLocationListener(this);
			// Its refreshes are posted to uiHandler, so they run only after onCreate has bound the
			// views.
			eventManager.addLocationListener(guideListener);
			mapLogic = MapLogicImpl.shareInstance();
			mapLogic.onCreate(this.getApplication(), new MapLogicCallback(this));
			initViews();
			// mainHandler belongs to the base activity; the posted runnable applies the day/night
			// style, then refreshes the panel.
			mainHandler.post(new MainHandlerRunnable(this));
			mapLogic.doEnterGuide();
			// Runs after mapLogic is assigned, since clearTip uses it to remove the tip POI.
			clearTip();
			guideDataListener = new GuideStatusListener(this);
			// Registered last; onDestroy removes it again.
			if (RouteManager.getInstance() != null)
				RouteManager.getInstance().addStopListener(guideDataListener);
		}

	}

	/**
	 * Builds the screen's dialogs by id: 2 confirms a highway reroute, 3 lists the route options,
	 * 4 is the progress dialog shown by recalculateRoute, and 5 confirms leaving guidance; any
	 * other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.btn_star);
			builder.setTitle(R.string.dialog_prompt);
			builder.setMessage(R.string.refresh_hightway_route);
			builder.setPositiveButton(R.string.sure, new HighWayOkListener(this));
			builder.setNegativeButton(R.string.cancel, new HighWayCancelListener(this)).create();
			dialog = builder.create();
			break;
		}
		case 3: {
			String[] routeArray = this.getResources().getStringArray(R.array.route_options_navi);
			CustomDialog mCustomDialog = new CustomDialog(this, 1,
					new ListDialogListener(this));
			mCustomDialog.setListViewType(1);
			mCustomDialog.setTitle(R.string.sidemenu_calculation);
			mCustomDialog.setListViewContent(routeArray);
			// Matches ListDialogListener's default choice, so confirming without touching the list
			// applies option 0.
			mCustomDialog.setInitWhichIsChose(0);
			mCustomDialog.setBtnMidText(Tool.getString(this.getApplicationContext(), R.string.ok));
			mCustomDialog.setSignBtnDouble(false);
			dialog = mCustomDialog;
			break;
		}

		case 5: {
			CustomDialog mDialog = new CustomDialog(this, 0, new ConfirmDialogListener(this));
			mDialog.setTitleName(Tool.getString(this.getApplicationContext(), R.string.dialog_title));
			mDialog.setTextContent(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_exit_navi));
			mDialog.setBtnSureText(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_sure));
			mDialog.setBtnCancelText(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_cancel));
			dialog = mDialog;
			break;
		}

		case 4:
			// No listener and hidden title and buttons; not cancelable, so only dismissDialog(4)
			// removes it.
			dialog = new CustomDialog(this, 2, null);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			((CustomDialog) dialog).setProgressBarContent(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_progressbar));
			((CustomDialog) dialog).setCancelable(false);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Exit from guide mode runs whenever the map logic was set. In the reboot case onCreate set up
	 * nothing else, so the method returns before touching the still-null event manager. The search
	 * route is dropped only when the activity is really finishing, not when it is destroyed to be
	 * recreated.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapLogic != null) {
			mapLogic.doExitGuide();
		}

		if (isNeedFinishAndReboot()) {
			return;
		}

		if (isFinishing()) {
			mapLogic.removeSearchRoute();
		}
		eventManager.removeLocationListener(guideListener);
		// Drops queued refreshes so no UpdateTask or status Runnable runs on the destroyed screen.
		uiHandler.removeCallbacksAndMessages(null);
		if (RouteManager.getInstance() != null)
			RouteManager.getInstance().removeStopListener(guideDataListener);
	}

	/**
	 * Back is swallowed, so leaving guidance goes through the right button's confirmation dialog
	 * instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		updateNewRttcStatus();
	}

	/**
	 * Picks a toast by failure status (too near, too far, or any other), then leaves for the
	 * in-car map view in every case.
	 */
	@Override
	protected void onRouteCalculationFail(GStatus nStatus, GCalRouteType nRoutetype) {
		Tool.LOG_D("autonavi70_hmi", this + " onRouteCalculationFail " + nRoutetype + ",status :" + nStatus);
		final int textTooNearId = R.string.route_calculation_failed_too_near;

		final int textTooFarId = R.string.route_calculation_failed_too_far;
		final int nFailTextId = R.string.route_calculation_failed;

		if (nStatus == GStatus.GD_ERR_TOO_NEAR) {
			Tool.getTool().showToast(textTooNearId, this);
		} else if (nStatus == GStatus.GD_ERR_TOO_FAR) {
			Tool.getTool().showToast(textTooFarId, this);
		} else {
			Tool.getTool().showToast(nFailTextId, this);
		}

		switchToFordView();
	}

	/**
	 * Calls goCar and startGuide on the new route before leaving for the in-car map view.
	 */
	@Override
	protected void onRouteCalculationSuccess(GCalRouteType nRoutetype) {
		Tool.LOG_D("autonavi70_hmi", this + "  onRouteCalculationSuccess " + nRoutetype);
		naviLogic.goCar();
		RouteManager.getInstance().startGuide();
		switchToFordView();
	}

	/**
	 * Fills the guidance panel from the current maneuver once the views are bound.
	 */
	static class UpdateTask implements Runnable {
		private final MapFordGuide guide;

		UpdateTask(MapFordGuide guide) {
			this.guide = guide;
		}

		public void run() {
			guide.refreshManeuver(false);
		}
	}

	/**
	 * Runs after onCreate: applies the day or night style and fills the panel.
	 */
	static class MainHandlerRunnable extends UpdateTask {
		private final MapFordGuide guide;

		MainHandlerRunnable(MapFordGuide guide) {
			super(guide);
			this.guide = guide;
		}

		public void run() {
			guide.applyNightSetting();
			super.run();
		}
	}

	/**
	 * Builds the guidance state of a new screen: the panel is filled as soon as the screen asks.
	 */
	static class GuideInitializer extends UpdateTask {
		GuideInitializer(MapFordGuide guide) {
			super(guide);
		}
	}

	/** Applies the day or night style that the settings hold. */
	void applyNightSetting() {
		if (NaviSettings.getInstance() != null) {
			applyDayNightStyle(NaviSettings.getInstance().isNightMode());
		}
	}

	/**
	 * Guidance events on the main thread: every message refreshes the panel.
	 */
	static class GuideEventHandler extends Handler {
		private final MapFordGuide guide;

		GuideEventHandler(MapFordGuide guide) {
			super(Looper.getMainLooper());
			this.guide = guide;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive after finish() are ignored.
			if (!guide.isFinishing()) {
				guide.refreshManeuver(false);
			}
		}
	}

	/**
	 * Keeps the route-dependent buttons in step with the route: the exit button only while a
	 * guide route exists, the reroute button only with a route search result.
	 */
	static class RouteHelper {
		private final MapFordGuide guide;

		RouteHelper(MapFordGuide guide) {
			this.guide = guide;
		}

		/**
		 * Called once from initViews; the exit button is disabled when there is no guide manager
		 * or no guide route.
		 */
		void start() {
			boolean hasRoute = guide.guideManager != null && guide.guideManager.hasGuideRoute();
			if (guide.rightButton != null) {
				guide.rightButton.setEnabled(hasRoute);
			}
			if (guide.routeButton != null) {
				guide.updateRouteButtonVisibility();
			}
		}
	}

	/**
	 * Zooms the guidance map one step in or out.
	 */
	static class ZoomHelper {
		private final MapFordGuide guide;

		ZoomHelper(MapFordGuide guide) {
			this.guide = guide;
		}

		void zoomIn() {
			guide.naviLogic.getMapOperator().zoomIn();
			// The zoom label is updated after each step so it shows the new level.
			guide.updateZoomLevelText();
		}

		void zoomOut() {
			guide.naviLogic.getMapOperator().zoomOut();
			guide.updateZoomLevelText();
		}
	}

	/**
	 * The left button repeats the current guidance prompt.
	 */
	static class LeftButtonClickListener implements View.OnClickListener {
		private final MapFordGuide guide;

		LeftButtonClickListener(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onClick(View v) {
			guide.speakNaviSound();
		}
	}

	/**
	 * The right button asks whether to stop guidance (dialog 5).
	 */
	static class RightButtonClickListener implements View.OnClickListener {
		private final MapFordGuide guide;
		/**
		 * Dialog id to open; the one-argument constructor uses 5, and RouteButtonClickListener
		 * passes 3.
		 */
		private final int dialog;

		RightButtonClickListener(MapFordGuide guide) {
			this(guide, 5);
		}

		RightButtonClickListener(MapFordGuide guide, int dialog) {
			this.guide = guide;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			guide.showDialog(dialog);
		}
	}

	/**
	 * The reroute button offers the route options (dialog 3).
	 */
	static class RouteButtonClickListener extends RightButtonClickListener {
		RouteButtonClickListener(MapFordGuide guide) {
			super(guide, 3);
		}
	}

	/**
	 * Toggles the overview of the whole route, as the phone guidance screen does.
	 */
	static class OverviewButtonClickListener implements View.OnClickListener {
		private final MapFordGuide guide;

		OverviewButtonClickListener(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onClick(View v) {
			// Any POI tip is removed before the view changes.
			guide.clearTip();
			if (guide.naviLogic.isInOverView()) {
				guide.naviLogic.recoveryView(true);
			} else {
				// The route is fitted into the screen size minus 100 pixels each way, e.g. a
				// 1280x720 screen gives a 1180x620 view rectangle.
				int[] size = Tool.getScreenSize(guide.getApplicationContext());
				GRect view = new GRect(0, 0, size[0] - 100, size[1] - 100);
				GRect rect = new GRect(0, 0, 0, 0);
				guide.naviLogic.viewToOverView(view, GTransFormType.GTRANSFORM_VIEW_ROUTE, rect, true);
			}
			// Reapplies the style so the overview button image follows the new overview state.
			guide.applyNightSetting();
		}
	}

	/**
	 * A tap on the overview area leaves the overview.
	 */
	static class OverviewLayoutClickListener implements View.OnClickListener {
		private final MapFordGuide guide;

		OverviewLayoutClickListener(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onClick(View v) {
			// Taps while not in the overview do nothing.
			if (guide.naviLogic.isInOverView()) {
				guide.naviLogic.recoveryView(true);
				guide.applyNightSetting();
			}
		}
	}

	/**
	 * A tap on the guidance panel repeats the current prompt.
	 */
	static class PanelClickListener extends LeftButtonClickListener {
		PanelClickListener(MapFordGuide guide) {
			super(guide);
		}
	}

	/**
	 * Touches on the panel stay on the panel and do not reach the map; the tap itself goes on to
	 * the click listener.
	 */
	static class PanelTouchListener implements View.OnTouchListener {
		PanelTouchListener(MapFordGuide guide) {
		}

		/**
		 * Returning false leaves the event unconsumed here, so the panel's own handling still
		 * delivers the tap to PanelClickListener.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}

	/**
	 * Follows the car's position: the panel is refreshed with each fix.
	 */
	static class GuideLocationListener implements LocationListener2 {
		private final MapFordGuide guide;

		GuideLocationListener(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onLocationChanged(Location location) {
			// The last bearing is kept when a fix has none.
			if (location.hasBearing()) {
				guide.arBearing = location.getBearing();
			}
			// Each fix posts a new refresh, so the panel work runs on the main looper whatever
			// thread delivered the fix.
			guide.uiHandler.post(new UpdateTask(guide));
			if (MapLogicImpl.shareInstance() != null) {
				MapLogicImpl.shareInstance().getmHighWay().checkFatigueTip(location);
			}
		}

		public void onLocationStatusChanged(int state, int type) {
		}
	}

	/**
	 * Map logic callbacks of the guidance screen: style, layers and position; guidance has no POI
	 * pop-ups.
	 */
	static class MapLogicCallback implements IMapLogic.IMapLogicCallback {
		private final MapFordGuide guide;

		MapLogicCallback(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onAddPoiPop(PoiInfo poi) {
		}

		public void onDayNightChanged(boolean bIsNight) {
			guide.applyDayNightStyle(bIsNight);
		}

		public void onAPSLocationChanged(Location loc, boolean bFirstLocate, boolean bAutonaviCoord) {
			// Degrees are scaled to millionths and truncated to int, e.g. a longitude of 121.5
			// becomes 121500000; 180 degrees scales to 180000000, which fits in an int.
			GCoord coord = new GCoord((int) (loc.getLongitude() * 1000000), (int) (loc.getLatitude() * 1000000));
			guide.naviLogic.adjustCar(coord);
		}

		public void onAPSLocationFailed(int code) {
			Tool.getTool().showToast(guide.getResources().getString(R.string.location_failture), guide.getApplicationContext());
		}

		public void onAPSLocationFailed(String error) {
			Tool.getTool().showToast(error, guide.getApplicationContext());
		}

		public void onMapLayerItemChanged() {
			// Both come from the base activity and may be null, in which case the change is
			// ignored.
			if (guide.layerAdapter != null && guide.layerLogic != null) {
				guide.layerAdapter.setLayers(guide.layerLogic.getEnableLayerItems());
				guide.layerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The route was deleted (guidance stopped or finished): back to the in-car map view.
	 */
	static class GuideStatusListener implements StatusListener {
		private final MapFordGuide guide;

		GuideStatusListener(MapFordGuide guide) {
			this.guide = guide;
		}

		/**
		 * Any status change counts, whatever its value. The switch is posted to the main looper
		 * and skipped once the screen is finishing, so repeated notifications start only one view.
		 */
		public void onStatusChanged(GStatus status) {
			guide.uiHandler.post(new Runnable() {
				public void run() {
					if (!guide.isFinishing()) {
						guide.switchToFordView();
					}
				}
			});
		}
	}

	/**
	 * Confirms the highway reroute (dialog 2): the route is calculated again.
	 */
	static class HighWayOkListener implements DialogInterface.OnClickListener {
		private final MapFordGuide guide;

		HighWayOkListener(MapFordGuide guide) {
			this.guide = guide;
		}

		/**
		 * This dialog closes first, so the progress dialog from recalculateRoute is the one left
		 * showing.
		 */
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			guide.recalculateRoute();
		}
	}

	static class HighWayCancelListener implements DialogInterface.OnClickListener {
		HighWayCancelListener(MapFordGuide guide) {
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * A route option chosen in dialog 3 becomes the route rule, and the route is calculated again
	 * with it.
	 */
	static class ListDialogListener extends ADialogListener {
		private final MapFordGuide guide;
		/**
		 * Index of the chosen option; 0 until the list reports a selection, matching the dialog's
		 * initial choice.
		 */
		private int chosen = 0;

		ListDialogListener(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onListViewItemSelected(int first, List<String> list) {
			chosen = first;
		}

		public void onMidBtnClicked() {
			// Closes the list first, then stores the option as the route rule before the
			// recalculation starts.
			guide.dismissDialog(3);
			if (NaviSettings.getInstance() != null) {
				NaviSettings.getInstance().setParam(GParam.G_ROUTE_OPTION, chosen);
			}
			guide.recalculateRoute();
		}

		/**
		 * The sure button does the same as the middle one.
		 */
		public void onSureClicked(List<String> list) {
			onMidBtnClicked();
		}
	}

	/**
	 * Confirms leaving guidance (dialog 5): the route is deleted, and GuideStatusListener then
	 * returns to the in-car map view.
	 */
	static class ConfirmDialogListener extends ADialogListener {
		private final MapFordGuide guide;

		ConfirmDialogListener(MapFordGuide guide) {
			this.guide = guide;
		}

		public void onSureClicked(List<String> list) {
			if (guide.guideManager != null) {
				guide.guideManager.deleteRoute();
			}
		}
	}

	/**
	 * Shows the progress dialog (4) while the route is calculated again; it is dismissed at once
	 * when the calculation cannot start.
	 */
	void recalculateRoute() {
		if (guideManager == null) {
			return;
		}
		// Shown before the call; nothing here dismisses it on GD_ERR_OK, and both route result
		// callbacks leave this screen.
		showDialog(4);
		if (guideManager.calculateRoute(GCalRouteType.GROU_CAL_RECAL) != GStatus.GD_ERR_OK) {
			dismissDialog(4);
		}
	}

}
