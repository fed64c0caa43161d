/*
 * Runs the turn-by-turn guidance screen on top of the shared map activity. onCreate bails out to
 * the map view when no guide route exists. Otherwise it takes the shared navigation, route,
 * location and map singletons, registers guide-end, overview, speed-limit, location and
 * city-change listeners, and builds the views. A task posted on uiHandler calls refreshRemainInfo,
 * which pulls the current maneuver info and fans it out to the panel texts, turn icon, progress
 * bar, external display, AR, highway view and auto-zoom. currentSpeed and speedLimit are shared by
 * the speed display and highway logic, and onDestroy unregisters the listeners onCreate added.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GSafeHintOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.MapIconCache;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.LocationListener2;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.tip.DppTipOption;
import com.autonavi.xmgd.tip.NaviTipOption;
import com.autonavi.xmgd.tip.RcTipOption;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.AutoZoomUtil;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDScrollText;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.RouteProcessBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MapGuideMode extends GDMapActivity
{
	
	
	
	/**
	 * Ends guidance by deleting the route first and then letting the driving-record logic pick the
	 * next screen. The static isGpsRecord flag decides whether the GPS recording is stopped or an
	 * automatic score is computed. Either call returns true when a detail screen should follow.
	 * The activity finishes in both cases, and overview mode is undone only after finish has run.
	 */
	void finishRoute(boolean zoomToRoute)
	{
		ThirdPartyStastics.getInstance().doRouteFinishStatistics();
		routeManager.deleteRoute();
		if (DrivingRecordLogic.isGpsRecord ? DrivingRecordLogic.getInstance().stopRecordGps(this, false, true, zoomToRoute) : DrivingRecordLogic.getInstance().dealAutoScore(this, zoomToRoute))
		{
			// The map entry is pushed before the detail entry, so going back from the detail
			// screen lands on the map in view mode rather than on guidance.
			IntentHistoryStack.getInstance().pushClassAndAction(com.autonavi.xmgd.navigator.Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
			IntentHistoryStack.getInstance().pushClass(DrivingRecordDetailActivity.class.getName());
			startActivity(new Intent(this, com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity.class));
		} else
		{
			gotoMapViewMode();
		}
		finish();
		if (naviLogic.isInOverView())
		{
			naviLogic.recoveryView(false);
		}
	}

	/**
	 * Treats nTotalArrivalTime as minutes and sets the unit label as a side effect. For example,
	 * 135 gives hours 2 and minutes 15, rendered "02 : 15" with the short hour unit. 45 gives "45"
	 * with the minute unit. Below 60 there is no zero padding, so 7 renders "7".
	 */
	private String formatArrivalTime(GManeuverInfo m)
	{
		String totalArrivalTimeHour = "";
		int lRemain = m.nTotalArrivalTime;
		int iHourTime = m.nTotalArrivalTime / 60;
		int iMinTime = m.nTotalArrivalTime % 60;
		if (lRemain >= 60)
		{
			String s = "" + iHourTime;
			if (iHourTime < 10)
			{
				s = "0" + iHourTime;
			}
			s = s + " : ";
			if (iMinTime < 10)
			{
				s = s + "0" + iMinTime;
			} else
			{
				s = s + iMinTime;
			}
			totalArrivalTimeHour = s;
			arrivalTimeUnitText.setText(Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_hour_short));
		} else
		{
			Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_minute);
			totalArrivalTimeHour = "" + iMinTime;
			arrivalTimeUnitText.setText(Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_min));
		}
		return totalArrivalTimeHour;
	}

	/**
	 * Returns true only when a new bitmap was fetched, so the caller resets the ImageView just on
	 * a real change. The cache key is the pair of turn id and overview flag. lastTurnId starts at
	 * -1, so the first valid id always loads. On an engine error the old bitmap and its keys stay
	 * as they were.
	 */
	private boolean loadTurnBitmap(int turnID, boolean isOverView)
	{
		if (turnBitmap != null && turnID == lastTurnId && isOverView == lastTurnFlag)
		{
			return false;
		}
		// The one-element array is the out parameter that getImage fills with the engine bitmap.
		GBitmap pGBitmap[] = new GBitmap[1];
		GImageParam imgParam = new GImageParam(GImageType.G_IMAGE_TYPE_TURN.ordinal(), turnID, 1, new GObjectId());
		GStatus ret = naviLogic.getImage(imgParam, pGBitmap);
		if (ret == GStatus.GD_ERR_OK)
		{
			turnBitmap = Tool.getBitmapFromGBitmap(pGBitmap[0]);
			lastTurnId = turnID;
			lastTurnFlag = isOverView;
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Both formatters also set their unit labels, so text and unit always change together.
	 */
	private void updateRoadInfo(GManeuverInfo m)
	{
		totalRemainText.setText(formatRemainDistance(m));
		arrivalTimeText.setText(formatArrivalTime(m));
	}

	/**
	 * Does nothing at all when there is no path statistic list. Otherwise it reads pPathStat[0],
	 * so the list must hold at least one entry. The turn-distance view uses nNextDis, the distance
	 * to the next maneuver, while updateRoadInfo shows the total remaining distance and time.
	 */
	private void updateGuideInfo(GManeuverInfo m)
	{
		GPathStatisticList pathStatisticList = RouteManager.getInstance().getCurrentPathStatistic();
		if (pathStatisticList == null)
		{
			return;
		}
		int newRemain = m.nNextDis;
		String currentName = Tool.replaceRoadName(this, m.szCurRoadName);
		String nextName = Tool.replaceRoadName(this, m.szNextRoadName);
		currentRoadText.setText(currentName);
		nextRoadText.setText(nextName);
		updateRoadInfo(m);
		showRemainDistance(newRemain);
		int turnID = m.nTurnID;
		// Negative turn ids skip the lookup, and the icon view keeps whatever image it last had.
		if (turnID >= 0 && loadTurnBitmap(turnID, false))
		{
			turnIconView.setImageBitmap(turnBitmap);
		}
		GGuideRoadList pGGuideRoadList = RouteManager.getInstance().getCurrentGuideRoadList(true);
		routeProcessBar.updateGuideRoadList(pGGuideRoadList, pathStatisticList.pPathStat[0]);
		routeProcessBar.updateManeuverInfo(m, pathStatisticList.pPathStat[0]);
		// The external display gets turnBitmap even when the lookup above was skipped or failed,
		// so it may still be the previous maneuver's icon.
		if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isRunning())
		{
			AsdlManager.peekInstance().setRoadName(currentName);
			AsdlManager.peekInstance().updateGuideInfo(turnBitmap, m.nNextDis, m.nNextArrivalTime, m.nTotalRemainDis, m.nTotalArrivalTime, m.szNextRoadName);
		}
	}

	/**
	 * Input is meters. At 1.0E+08 and above the text is pinned to "99999.0" km. From 1000 it shows
	 * kilometers with at most one decimal, so 12345 becomes "12.3" km. From 0 up to 999 it shows
	 * meters, so 850 becomes "850" m. A negative value falls through all branches: it returns the
	 * raw float text such as "-5.0" and leaves the unit label unchanged.
	 */
	private String formatRemainDistance(GManeuverInfo m)
	{
		String remainDistance = "";
		float dis = m.nTotalRemainDis;
		remainDistance = dis + "";
		String unitKM = Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_km);
		if (dis >= 1.0E+08F)
		{
			remainDistance = "99999.0";
			unitKM = Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_km);
			totalRemainUnitText.setText(unitKM);
		} else
		if (dis >= 1000F)
		{
			DecimalFormat df = new DecimalFormat("####.#");
			float km = (float)((double)dis / 1000D);
			remainDistance = df.format(km);
			unitKM = Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_km);
			totalRemainUnitText.setText(unitKM);
			remainDistance = remainDistance + "";
		} else
		if (dis >= 0.0F)
		{
			DecimalFormat df = new DecimalFormat("####.#");
			remainDistance = df.format(dis);
			unitKM = Tool.getString(Tool.getTool().getApplicationContext(), R.string.unit_m);
			totalRemainUnitText.setText(unitKM);
			remainDistance = remainDistance + "";
		}
		return remainDistance;
	}

	/**
	 * The background follows the night flag, and the icon shows the exit-overview image while the
	 * map is in overview. With no button bound, nothing changes.
	 */
	void updateOverviewButton(boolean nightMode)
	{
		if (nightMode)
		{
			if (overviewButton != null)
			{
				overviewButton.setBackgroundResource(R.drawable.btn_map_tool_night);
				if (naviLogic.isInOverView())
				{
					overviewButton.setImageResource(R.drawable.ic_overview_exit_night);
				} else
				{
					overviewButton.setImageResource(R.drawable.ic_overview_night);
				}
			}
		} else
		if (overviewButton != null)
		{
			overviewButton.setBackgroundResource(R.drawable.btn_map_tool_day);
			if (naviLogic.isInOverView())
			{
				overviewButton.setImageResource(R.drawable.ic_overview_exit_day);
			} else
			{
				overviewButton.setImageResource(R.drawable.ic_overview_day);
			}
		}
	}

	/**
	 * A speed limit of 0 never counts as speeding. The speed is truncated before comparing, so
	 * 60.9 against a limit of 60 gives 60 > 60, which is false.
	 */
	private boolean isSpeeding()
	{
		return speedLimit != 0 && (int)currentSpeed > speedLimit;
	}

	/**
	 * Pushes the limit to the external display, redraws the limit icon from the cache keyed by the
	 * limit value, and sets the speed text. The background turns the translucent highlight color
	 * while speeding and goes fully transparent (color 0) otherwise.
	 */
	final void refreshSpeedView()
	{
		boolean isSpeeding = isSpeeding();
		if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isRunning())
		{
			AsdlManager.peekInstance().notifySafeSpeed(speedLimit);
		}
		speedLimitIcon.setImageBitmap(MapIconCache.getInstance().getLevelBitmap(getApplicationContext(), speedLimit));
		speedText.setText(formatSpeed((int)currentSpeed, isSpeeding));
		if (isSpeeding)
		{
			speedBackground.setBackgroundColor(highlightColor);
		} else
		{
			speedBackground.setBackgroundColor(0);
		}
	}

	/**
	 * The returned text is the plain number in both cases, and only the text color differs. The
	 * view's original color list is captured the first time speeding occurs so it can be restored
	 * later. Before any speeding there is nothing to restore and the color is left alone.
	 */
	private String formatSpeed(int speed, boolean speeding)
	{
		String speedString = "";
		if (speeding)
		{
			if (speedTextColors == null)
			{
				speedTextColors = speedText.getTextColors();
			}
			speedText.setTextColor(getResources().getColor(R.color.navititle_remain_textcolor));
			speedString = "" + speed;
		} else
		{
			if (speedTextColors != null)
			{
				speedText.setTextColor(speedTextColors);
			}
			speedString = "" + speed;
		}
		return speedString;
	}

	/**
	 * Parses the default-speed string resource as an integer, so that resource must hold digits
	 * only or Integer.valueOf throws NumberFormatException.
	 */
	final String getSpeedText()
	{
		String sz = getString(R.string.guide_default_speed);
		int nSpeed = Integer.valueOf(sz).intValue();
		return formatSpeed(nSpeed, false);
	}

	/**
	 * Uses the same thresholds as formatRemainDistance but switches the km and m unit views
	 * instead of one label. For example, 1500 shows "1.5" with the km view visible. A negative
	 * distance leaves the text and both unit views untouched.
	 */
	private void showRemainDistance(float distance)
	{
		if (distance >= 1.0E+08F)
		{
			remainDistanceText.setText("99999.0");
			kmUnitText.setVisibility(View.VISIBLE);
			meterUnitText.setVisibility(View.GONE);
		} else
		if (distance >= 1000F)
		{
			DecimalFormat df = new DecimalFormat("####.#");
			float km = (float)((double)distance / 1000D);
			String remainDistanceStr = df.format(km);
			remainDistanceText.setText(remainDistanceStr + "");
			kmUnitText.setVisibility(View.VISIBLE);
			meterUnitText.setVisibility(View.GONE);
		} else
		if (distance >= 0.0F)
		{
			DecimalFormat df = new DecimalFormat("####.#");
			String remainDistanceStr = df.format(distance);
			remainDistanceText.setText(remainDistanceStr + "");
			kmUnitText.setVisibility(View.GONE);
			meterUnitText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compares with equals against the navigation singleton, and returns false when naviLogic has
	 * not been assigned yet.
	 */
	private boolean isSharedNaviLogic()
	{
		if (naviLogic == null)
		{
			return false;
		}
		return naviLogic.equals(NaviLogic.shareInstance());
	}

	/**
	 * Only the second argument is stored. The redraw then uses it for the icon, the text color and
	 * the background.
	 */
	void setSpeedLimit(int defSpeedLimit, int speedLimit)
	{
		this.speedLimit = speedLimit;
		refreshSpeedView();
	}

	/**
	 * Opens the system location-source settings screen. When no activity handles that intent, it
	 * shows a toast and returns false.
	 */
	protected final boolean openLocationSettings()
	{
		try
		{
			Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Tool.getTool().showToast(R.string.guide_no_app_found, getApplicationContext());
			return false;
		}
		return true;
	}

	/**
	 * Reads the night-mode setting at call time rather than taking it as a parameter.
	 */
	private void updateClearButtonStyle()
	{
		if (NaviSettings.getInstance().isNightMode())
		{
			clearSearchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_map_tool_night));
			clearSearchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_route_view_night));
		} else
		{
			clearSearchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_map_tool_day));
			clearSearchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_route_view_day));
		}
	}

	/**
	 * clearSearchButton must be found before updateClearButtonStyle and updateClearButtonVisibility, which both
	 * use it. The speed and road views are bound inside initGuidePanel before the refresh
	 * task is posted.
	 */
	private void initViews()
	{
		setZoomButton((GDZoomButton)findViewById(R.id.map_zoom));
		initGuidePanel();
		scaleText = (TextView)findViewById(R.id.map_scale_level);
		setZoomLevelText(scaleText);
		updateZoomLevelText();
		locationButton = (GDImageButton)findViewById(R.id.map_location);
		setGuideButton(locationButton);
		layerDrawerButton = (GDImageButton)findViewById(R.id.map_maplayerdrawer);
		bottomLayout = (RelativeLayout)findViewById(R.id.map_maplayerdrawer_out);
		setButtonContainer(bottomLayout);
		// The refresh task runs on uiHandler. Both exitNavigation and onDestroy clear every
		// callback on that handler, which is what stops it.
		refreshTask = new PeriodicRefreshTask(this);
		uiHandler.post(refreshTask);
		exitButton = (ImageButton)findViewById(R.id.map_toolbar_navi_exit);
		exitButton.setOnClickListener(new ShowDialogClickListener(this));
		// The popup menu is built up front so the more button can open it without delay.
		guideMenu = new MapGuideMenu(this);
		guideMenu.createPopup();
		moreButton = (ImageButton)findViewById(R.id.map_toolbar_navi_more);
		moreButton.setOnClickListener(new WaypointMoreClickListener(this));
		rttcButton = (GDImageButton)findViewById(R.id.map_rt_broadcast);
		setRttcButton(rttcButton);
		clearSearchButton = (GDImageButton)findViewById(R.id.map_clear);
		clearSearchButton.setOnClickListener(new RemoveRouteClickListener(this));
		updateClearButtonStyle();
		overviewButton = (GDImageButton)findViewById(R.id.map_switch_overview);
		overviewButton.setOnClickListener(new OverViewClickListener(this));
		guideHighWayButton = (GDImageButton)findViewById(R.id.map_showhighwaybutton);
		guideHighWayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_highway_bg));
		setHighWayButton(guideHighWayButton);
		trafficButton = (GDImageButton)findViewById(R.id.map_tmc);
		setTmcButton(trafficButton);
		updateClearButtonVisibility();
		switchRoadButton = (GDImageButton)findViewById(R.id.map_switchroad);
		setSideButton(switchRoadButton);
		routeProcessBar = (RouteProcessBar)findViewById(R.id.map_route_line);
		setRouteProcessBar(routeProcessBar);
		// The content root is cast to RelativeLayout, so the layout's root must be one for the
		// rules below to take effect.
		RelativeLayout mainLayout = (RelativeLayout)getContentView();
		// In landscape the tip area sits right of the panel as
		// well as below the road-info view and left of the side button.
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.navi_turn_view);
			lp.addRule(RelativeLayout.BELOW, R.id.navi_right_view);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.map_tmc);
		} else
		{
			// In portrait there is no left constraint, so the tip area starts at the parent's left
			// edge.
			lp.addRule(RelativeLayout.BELOW, R.id.navi_right_view);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.map_tmc);
		}
		initTipPopup(mainLayout, lp);
	}

	/**
	 * Returns quietly when there is no route manager or no maneuver info. Otherwise the order is:
	 * panel update, highway bundle, AR, one-time highway auto-start, highway button visibility,
	 * and finally either ending the route or auto-zoom.
	 */
	void refreshRemainInfo(boolean forceUpdate)
	{
		if (RouteManager.getInstance() == null)
		{
			return;
		}
		GManeuverInfo guideInfo = RouteManager.getInstance().getManeuverInfo();
		if (guideInfo == null)
		{
			return;
		}
		updateGuideInfo(guideInfo);
		int turnID = guideInfo.nTurnID;
		if (MapLogicImpl.shareInstance() != null && MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity())
		{
			MapLogicImpl.shareInstance().getmHighWay().sendHighWayModeBundle();
		}
		IMapLogic logic = MapLogicImpl.shareInstance();
		if (logic != null && logic.isAROpen())
		{
			logic.updateARInfo(guideInfo, currentSpeed);
		}
		// The start flag is set before autoStartHightWay, so the highway view starts at most once
		// per guidance session. It needs the auto-highway setting on, engine highway info, and a
		// truncated speed above 90, so 90.9 becomes 90 and does not qualify.
		if (MapLogicImpl.shareInstance() != null && NaviSettings.getInstance().getSetting(NaviSettings.autoHighway) == 1 && !MapLogicImpl.shareInstance().getmHighWay().isGuideAutoStartHightWay())
		{
			GHighWayManeuverInfo highWayInfos[] = new GHighWayManeuverInfo[1];
			if (NaviLogic.shareInstance().getGHighWayManeuverInfo(highWayInfos) == GStatus.GD_ERR_OK && MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo() && (int)currentSpeed > 90.0)
			{
				MapLogicImpl.shareInstance().getmHighWay().setGuideAutoStartHightWay(true);
				MapLogicImpl.shareInstance().getmHighWay().autoStartHightWay();
			}
		}
		// With highway info present, the button hides while the highway view is already visible
		// and shows while it is hidden. Without highway info it stays hidden.
		if (MapLogicImpl.shareInstance() != null && guideHighWayButton != null && MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo())
		{
			if (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible())
			{
				guideHighWayButton.setVisibility(View.INVISIBLE);
			} else
			{
				guideHighWayButton.setVisibility(View.VISIBLE);
			}
		} else
		{
			guideHighWayButton.setVisibility(View.INVISIBLE);
		}
		// turn id 6 marks the destination, guidance ends on its own
		if (turnID == 6)
		{
			Tool.LOG_D("autonavi70_hmi", "[MapGuideMode] auto end guiding ");
			finishRoute(true);
		} else
		{
			// Auto-zoom is skipped on the first refresh because lastNextDistance starts at -1. It
			// is also skipped in overview and when the setting is off. AutoZoomUtil compares the
			// previous and current next-maneuver distances to decide whether to zoom and picks the
			// level from the current distance.
			if (-1 != lastNextDistance && !naviLogic.isInOverView() && 1 == NaviSettings.getInstance().getSetting(NaviSettings.autoZoom) && AutoZoomUtil.isNeedAutoZoom(lastNextDistance, guideInfo.nNextDis))
			{
				GZoomLevel autoZoomLevel = AutoZoomUtil.getAutoZoomLevel(guideInfo.nNextDis);
				naviLogic.zoomToNoAnim(autoZoomLevel);
			}
			// Updated only while guidance continues, so the last value before the route ends is
			// not carried forward.
			lastNextDistance = guideInfo.nNextDis;
		}
	}

	private void initGuidePanel()
	{
		speedText = (TextView)findViewById(R.id.navi_current_speed);
		// The default speed text is set before any speeding, so the color list later saved by
		// formatSpeed is the view's original one.
		speedText.setText(getSpeedText());
		speedBackground = findViewById(R.id.navi_current_speed_bg);
		totalRemainText = (TextView)findViewById(R.id.navi_remain_dis);
		totalRemainUnitText = (TextView)findViewById(R.id.navi_remain_dis_unit);
		arrivalTimeText = (TextView)findViewById(R.id.navi_remain_time);
		arrivalTimeUnitText = (TextView)findViewById(R.id.navi_remain_time_unit);
		speedLimitIcon = (ImageView)findViewById(R.id.map_gudie_limitspeed);
		// The initial limit is read before the first refreshSpeedView, so the limit icon starts
		// correct instead of waiting for a callback.
		speedLimit = naviLogic.getCurrentLimitSpeed();
		refreshSpeedView();
		panelView = findViewById(R.id.navi_turn_view);
		panelView.setOnClickListener(new GuideClickListener(this));
		turnIconView = (ImageView)findViewById(R.id.navi_turn_dir);
		remainDistanceText = (TextView)findViewById(R.id.navi_turn_dis);
		kmUnitText = (TextView)findViewById(R.id.navi_turn_dis_unit_k);
		meterUnitText = (TextView)findViewById(R.id.navi_turn_dis_unit_m);
		touchView = findViewById(R.id.navi_right_view);
		touchView.setOnTouchListener(new NoopTouchListener(this));
		touchView.setOnClickListener(new ShowCrossClickListener(this));
		currentRoadText = (GDScrollText)findViewById(R.id.navi_cross_name);
		nextRoadText = (GDScrollText)findViewById(R.id.navi_next_cross_name);
		// Style 1 is Typeface.BOLD, so the next-road name is bold.
		nextRoadText.setTypeface(Typeface.defaultFromStyle(1));
		// getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX.
		currentRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.guide_current_road_textsize));
		currentRoadText.setTextColor(getResources().getColor(R.color.cur_route_color));
		nextRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.guide_next_road_textsize));
		nextRoadText.setTextColor(getResources().getColor(R.color.next_route_color));
		// This text and the meter unit stay until the first showRemainDistance call replaces them.
		remainDistanceText.setText("162");
		kmUnitText.setVisibility(View.GONE);
		meterUnitText.setVisibility(View.VISIBLE);
	}

	/**
	 * The clear-search button is shown only when the last route search returned at least one POI.
	 */
	final void updateClearButtonVisibility()
	{
		PoiInfo poiList[] = null;
		// A missing map logic is treated like an empty result, so the button hides.
		if (MapLogicImpl.shareInstance() != null)
		{
			poiList = MapLogicImpl.shareInstance().getSearchRouteResult();
		}
		if (poiList == null || poiList.length == 0)
		{
			clearSearchButton.setVisibility(View.INVISIBLE);
		} else
		{
			clearSearchButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Undoes overview first, then drops all pending uiHandler work, which ends the periodic
	 * refresh before finishing. It starts the map activity with the exit-app action. doExitGuide
	 * runs once through the overridden finish and again at the end.
	 */
	final void exitNavigation()
	{
		if (naviLogic.isInOverView())
		{
			naviLogic.recoveryView(false);
		}
		if (exitHelper != null)
		{
			exitHelper.destroy();
		}
		uiHandler.removeCallbacksAndMessages(null);
		finish();
		Intent intent = new Intent(this, com.autonavi.xmgd.navigator.Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);
		mapLogic.doExitGuide();
	}

	final void playNaviSound()
	{
		NaviLogic.shareInstance().speakNaviSound();
	}

	@Override
	protected int getSafeHintOption()
	{
		// Bitwise OR of the native flag values, so the engine receives the camera, danger-warning
		// and no-speed-limit hints together.
		return GSafeHintOption.GSAFE_HINT_CAMERA.nativeValue | GSafeHintOption.GSAFE_HINT_DANGERWARN.nativeValue | GSafeHintOption.GSAFE_HINT_NO_SPEED_LIMIT.nativeValue;
	}

	/**
	 * Opens a new popup. onShowTipRequested instead updates the existing one and reports whether
	 * it was handled.
	 */
	@Override
	public void showTipInfo(PoiInfo info)
	{
		super.showTipInfo(info);
		showTipPoi(true, info);
	}

	@Override
	public void applyDayNightStyle(boolean nightMode)
	{
		super.applyDayNightStyle(nightMode);
		updateOverviewButton(nightMode);
	}

	@Override
	public boolean onShowTipRequested(PoiInfo info)
	{
		super.onShowTipRequested(info);
		return showTipPoi(false, info);
	}

	/**
	 * Shows the controls that onRefreshMap hides; the two methods mirror each other. The RTTC
	 * button is toggled only for ecompass settings 2 and 3.
	 */
	@Override
	protected void onPrepareMap()
	{
		super.onPrepareMap();
		layerDrawerButton.show();
		overviewButton.show();
		trafficButton.show();
		zoomButton.show();
		bottomLayout.setVisibility(View.VISIBLE);
		locationButton.reverseShow();
		if (NaviSettings.getInstance() == null)
		{
			return;
		}
		int compass = NaviSettings.getInstance().getSetting(NaviSettings.ecompass);
		if (compass == 2 || compass == 3)
		{
			rttcButton.reverseShow();
		}
	}

	/**
	 * Returns false in overview, for a null info, or with no map logic. Every other case returns
	 * true and logs a statistics event first. tipType 1 uses the full tip, 3 the RC tip, 4 the DPP
	 * tip, and any other value the navigation tip. showNewPop chooses between show and update for
	 * each type.
	 */
	private boolean showTipPoi(boolean showNewPop, PoiInfo info)
	{
		if (naviLogic == null || naviLogic.isInOverView())
		{
			return false;
		}
		if (info == null)
		{
			return false;
		}
		IMapLogic impl = mapLogic;
		if (impl == null)
		{
			return false;
		}
		com.autonavi.xmgd.logic.IMapLogic.IMapView mapView = impl.getMapView();
		ThirdPartyStastics.onEvent("set_waypoint_navi_move_map");
		if (info.tipType == 1)
		{
			if (showNewPop)
			{
				mapView.showFullTipPoi(info, NaviSettings.getInstance().isNightMode());
			} else
			{
				mapView.updateFullTipPoi(info, NaviSettings.getInstance().isNightMode());
			}
			return true;
		}
		if (info.tipType == 3)
		{
			// Tip content is fetched into info before the RC popup is built, so the popup renders
			// the loaded content.
			layerLogic.getTipContent(info);
			RcTipOption abovePoiTipOption = new RcTipOption();
			abovePoiTipOption.setContext(this);
			abovePoiTipOption.setCallback(tipPoiCallback);
			if (showNewPop)
			{
				mapView.showRCTipPoi(info, abovePoiTipOption, NaviSettings.getInstance().isNightMode());
			} else
			{
				mapView.updateRCTipPoi(info, abovePoiTipOption, NaviSettings.getInstance().isNightMode());
			}
			return true;
		}
		if (info.tipType == 4)
		{
			DppTipOption dppTipOption = new DppTipOption();
			dppTipOption.setCallback(tipPoiCallback);
			if (showNewPop)
			{
				mapView.showDPPTipPoi(info, dppTipOption, NaviSettings.getInstance().isNightMode());
			} else
			{
				mapView.updateDPPTipPoi(info, dppTipOption, NaviSettings.getInstance().isNightMode());
			}
			return true;
		} else
		{
			NaviTipOption abovePoiTipOption = new NaviTipOption();
			abovePoiTipOption.setCallback(tipPoiCallback);
			if (showNewPop)
			{
				mapView.showNaviTipPoi(info, abovePoiTipOption, NaviSettings.getInstance().isNightMode());
			} else
			{
				mapView.updateNaviTipPoi(info, abovePoiTipOption, NaviSettings.getInstance().isNightMode());
			}
			return true;
		}
	}

	/**
	 * Leaves guide mode in the map logic before the activity finishes. finishRoute and
	 * exitNavigation both reach this through their finish calls.
	 */
	@Override
	public void finish()
	{
		if (mapLogic != null)
		{
			mapLogic.doExitGuide();
		}
		super.finish();
	}

	/**
	 * Skipped entirely without settings. Outside overview the map snaps back to the car. When the
	 * layer is in 3D, the same mode is set again, and any tip popup is removed.
	 */
	@Override
	protected void onLeaveMap()
	{
		super.onLeaveMap();
		if (NaviSettings.getInstance() == null)
		{
			return;
		}
		if (!naviLogic.isInOverView())
		{
			flingOperator.backToCarPosition();
		}
		if (layerLogic.getCurrentViewMode() == IMapLayerLogic.ViewMode.MapLayer_VM_3D)
		{
			layerLogic.setCurrentViewMode(IMapLayerLogic.ViewMode.MapLayer_VM_3D);
		}
		if (mapLogic.getMapView() != null)
		{
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	@Override
	protected void onRefreshMap()
	{
		super.onRefreshMap();
		layerDrawerButton.hide();
		overviewButton.hide();
		trafficButton.hide();
		zoomButton.hide();
		bottomLayout.setVisibility(View.INVISIBLE);
		locationButton.reverseHide();
		if (NaviSettings.getInstance() == null)
		{
			return;
		}
		int compass = NaviSettings.getInstance().getSetting(NaviSettings.ecompass);
		if (compass == 2 || compass == 3)
		{
			rttcButton.reverseHide();
		}
	}

	/**
	 * Locate clicks reach the base handler only while naviLogic is the shared navigation instance.
	 */
	@Override
	protected void onLocateClicked()
	{
		if (isSharedNaviLogic())
		{
			super.onLocateClicked();
		}
	}

	@Override
	protected boolean canRequestLocation()
	{
		return false;
	}

	/**
	 * Besides the base cleanup, removes the map's tip popup whenever map logic exists.
	 */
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
	 * The setup order matters: the layout must be set before initViews looks up views, and
	 * naviLogic must be assigned first because initGuidePanel reads the current speed
	 * limit from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Checked before the layout is set, so a reboot path does no view work.
		if (isNeedFinishAndReboot())
		{
			finish();
			return;
		}
		appContext = getApplicationContext();
		setContentView(R.layout.map_guide_mode);
		// Without a guide route the screen redirects to the map before any listener or singleton
		// is bound. onDestroy's null checks then skip all unregistering.
		if (!RouteManager.getInstance().hasGuideRoute())
		{
			Log.d("autonavi70_hmi", "[MapGuideMode] onCreate, has no route, go back to map view!");
			Intent intent = new Intent(this, com.autonavi.xmgd.navigator.Map.class);
			intent.setPackage("com.autonavi.xmgd.navigator");
			intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
			startActivity(intent);
			finish();
			return;
		}
		naviLogic = NaviLogic.shareInstance();
		routeManager = RouteManager.getInstance();
		locationManager = NaviController.getInstance();
		locationListener = new GuideLocationListener(this);
		locationManager.addLocationListener(locationListener);
		mapLogic = MapLogicImpl.shareInstance();
		mapLogic.onCreate(getApplication(), new MapGuideLogicCallback(this));
		initViews();
		// Gesture setup is posted, so it runs after onCreate returns and the views exist.
		mainHandler.post(new MapGestureSetupTask(this));
		mapLogic.doEnterGuide();
		guideEndCallback = new GuideEndLogicCallback(this);
		naviLogic.addCallback(guideEndCallback);
		overviewCallback = new ViewToOverviewListener(this);
		naviLogic.addViewToOverviewCallback(overviewCallback);
		safeCallback = new LimitSpeedListener(this);
		naviLogic.addCallback(safeCallback);
		android.os.Handler handler = new Handler(getMainLooper());
		// Posted on a Handler of its own, not uiHandler, so clearing uiHandler does not cancel
		// this GPS dialog task.
		handler.postDelayed(new GpsDialogTask(this), 100L);
		gpsStateListener = new MapGuideEventListener(this);
		CityChangeEvent.getInstance().addListener(gpsStateListener);
		exitHelper = new DestPushPark(this);
	}

	/**
	 * Android caches each dialog built here per id. Only the GPS (7) and exit (8) dialogs are also
	 * kept in fields. Unknown ids go to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Object obj = null;
		switch (id)
		{
		// A single-choice list dialog with the first entry preselected and a single back button.
		case 3:
			String weatherContents[] = getResources().getStringArray(R.array.guide_weather_options);
			obj = new CustomDialog(this, 1, new AlongRouteSearchListener(this));
			((CustomDialog) (obj)).setListViewType(1);
			((CustomDialog) (obj)).setTitle(R.string.guide_weather_title);
			((CustomDialog) (obj)).setListViewContent(weatherContents);
			((CustomDialog) (obj)).setInitWhichIsChose(0);
			((CustomDialog) (obj)).setBtnMidText(Tool.getString(getApplicationContext(), R.string.dialog_btn_back));
			((CustomDialog) (obj)).setSignBtnDouble(false);
			return ((Dialog) (obj));

		// A cancel-proof progress dialog with no title or buttons.
		case 4:
			obj = new CustomDialog(this, 2, null);
			((CustomDialog) (obj)).setTitleVisibility(false);
			((CustomDialog) (obj)).setButtonVisibility(false);
			((CustomDialog) (obj)).setProgressBarContent(Tool.getString(getApplicationContext(), R.string.around_searching));
			((CustomDialog) (obj)).setCancelable(false);
			return ((Dialog) (obj));

		// A confirmation dialog whose answer goes to the stop-record listener.
		case 5:
			obj = new CustomDialog(this, 0, new StopRecordDialogListener(this));
			((CustomDialog) (obj)).setTitleName(getResources().getString(R.string.guide_confirm_title));
			((CustomDialog) (obj)).setTextContent(getResources().getString(R.string.guide_confirm_message));
			((CustomDialog) (obj)).setBtnSureText(getResources().getString(R.string.custom_dialog_sure));
			((CustomDialog) (obj)).setBtnCancelText(getResources().getString(R.string.custom_dialog_cancel));
			return ((Dialog) (obj));

		// Shown by speakGpsState when GPS is off.
		case 7:
			gpsDialog = new CustomDialog(this, 0, new GuideDialogListener(this));
			gpsDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.gps_dialog_title));
			gpsDialog.setTitleVisibility(false);
			gpsDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.gps_disabled_message));
			gpsDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
			gpsDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
			return gpsDialog;

		// Shown by the back key when the map has not been moved.
		case 8:
			exitDialog = new CustomDialog(this, 0, new EndGuidingDialogListener(this));
			exitDialog.setTitleVisibility(false);
			exitDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.guide_exit_message));
			exitDialog.setTextContentGravity(1);
			exitDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_btn_exit));
			exitDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_dialog_btn_cancel));
			return exitDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Always leaves guide mode. Only when the activity is finishing does it remove the search
	 * route, unless routeCleared is set, re-arm the GPS-dialog flag, and reset the exit helper's
	 * POI flag. Each listener onCreate registered is then removed, with null checks covering the
	 * early-return paths.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mapLogic != null)
		{
			mapLogic.doExitGuide();
			if (isFinishing())
			{
				if (!routeCleared)
				{
					mapLogic.removeSearchRoute();
					routeCleared = false;
				}
				mapLogic.setNeedShowGpsDlg(true);
				if (exitHelper != null)
				{
					exitHelper.setPoisShown(false);
				}
			}
		}
		if (naviLogic != null)
		{
			naviLogic.removeCallback(guideEndCallback);
			naviLogic.removeViewToOverviewCallback(overviewCallback);
			naviLogic.removeCallback(safeCallback);
		}
		if (locationManager != null)
		{
			locationManager.removeLocationListener(locationListener);
		}
		if (uiHandler != null)
		{
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (gpsStateListener != null)
		{
			CityChangeEvent.getInstance().removeListener(gpsStateListener);
		}
	}

	/**
	 * Hides the clear button after a recalculated route or when destination-park navigation is
	 * set. Otherwise its visibility is left as it was.
	 */
	@Override
	protected void onRouteCalculationSuccess(GCalRouteType type)
	{
		super.onRouteCalculationSuccess(type);
		if (Tool.isRecCalRoute(type))
		{
			clearSearchButton.setVisibility(View.INVISIBLE);
		} else
		if (DestPushLogic.getInstance(appContext).getIsSetDestParkNavi())
		{
			clearSearchButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The route result listener is attached only between onStart and onStop.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		initRouteResultListener();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		clearRouteResulListener();
	}

	/**
	 * Back is always consumed. If the map was panned, it clears the tip and returns to the car.
	 * Otherwise it asks for confirmation with dialog 8.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (naviLogic.isMapMoved())
			{
				clearTip();
				flingOperator.backToCarPosition();
			} else
			{
				showDialog(8);
			}
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The driving-record listener is attached only while the activity is resumed; onResume sets it
	 * again.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		DrivingRecordLogic.getInstance().setListener(null);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		updateNewRttcStatus();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DrivingRecordLogic.getInstance().setListener(recordListener);
	}

	/**
	 * Reads the secure location-providers setting and treats any occurrence of "gps" in it as
	 * enabled. Each path enqueues exactly one spoken message. When GPS is off it also shows dialog
	 * 7. When GPS is on it speaks either the located or the searching message, depending on
	 * whether NaviController reports a fix.
	 */
	public void speakGpsState()
	{
		String provider = Settings.Secure.getString(getApplicationContext().getContentResolver(), "location_providers_allowed");
		boolean gpsEnabled = false;
		if (provider != null && provider.indexOf("gps") != -1)
		{
			gpsEnabled = true;
		} else
		{
			gpsEnabled = false;
		}
		if (!gpsEnabled)
		{
			showDialog(7);
			MessageInfo info = new MessageInfo();
			info.type = MessageInfo.TYPE_SPEAK;
			info.text = Tool.getString(getApplicationContext(), R.string.tts_gps_disabled);
			TtsManager.getInstance().enqueue(info);
		} else
		if (NaviController.getInstance() != null && NaviController.getInstance().isLocated())
		{
			MessageInfo info = new MessageInfo();
			info.type = MessageInfo.TYPE_SPEAK;
			info.text = Tool.getString(getApplicationContext(), R.string.tts_gps_located);
			TtsManager.getInstance().enqueue(info);
		} else
		{
			MessageInfo info = new MessageInfo();
			info.type = MessageInfo.TYPE_SPEAK;
			info.text = Tool.getString(getApplicationContext(), R.string.tts_gps_searching);
			TtsManager.getInstance().enqueue(info);
		}
	}

	/**
	 * Alpha 0x66 is 102 of 255, about 40 percent opacity, over red. It is used as the speeding
	 * background.
	 */
	private static final int highlightColor = Color.argb(0x66, 255, 1, 12);
	/**
	 * Together with lastTurnFlag and turnBitmap, this forms the turn-icon cache key checked by
	 * loadTurnBitmap.
	 */
	private int lastTurnId;
	private boolean lastTurnFlag;
	RouteManager routeManager;
	INaviLogic naviLogic;
	IMapLogic mapLogic;
	private GDImageButton locationButton;
	private GDImageButton layerDrawerButton;
	private RelativeLayout bottomLayout;
	private GDImageButton overviewButton;
	private GDImageButton trafficButton;
	private GDImageButton rttcButton;
	GDImageButton clearSearchButton;
	/**
	 * Bound to the main looper. The refresh task runs on this handler and is cleared from it on
	 * exit.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper());
	Runnable refreshTask = null;
	ImageButton moreButton;
	/**
	 * Read by isSpeeding, highway auto-start and AR updates, and always compared after truncation
	 * to int.
	 */
	float currentSpeed = 0;
	private int speedLimit;
	TextView speedText;
	/**
	 * Null until the first speeding, after which it holds the colors to restore.
	 */
	private ColorStateList speedTextColors;
	private View speedBackground;
	private TextView totalRemainText;
	private TextView arrivalTimeText;
	private ImageView speedLimitIcon;
	private View panelView;
	private ImageView turnIconView;
	private TextView remainDistanceText;
	private TextView kmUnitText;
	private TextView meterUnitText;
	private View touchView;
	private GDScrollText currentRoadText;
	private GDScrollText nextRoadText;
	private TextView totalRemainUnitText;
	private TextView arrivalTimeUnitText;
	private Bitmap turnBitmap;
	private TextView scaleText;
	private RouteProcessBar routeProcessBar;
	private ImageButton exitButton;
	private GDImageButton switchRoadButton;
	private GDImageButton guideHighWayButton;
	private NaviController locationManager;
	private LocationListener2 locationListener;
	MapGuideMenu guideMenu;
	private INaviLogic.IOnGuideEndCallback guideEndCallback;
	private INaviBL.IViewToOverviewCallback overviewCallback;
	private INaviLogic.ISafeCallback safeCallback;
	private CustomDialog gpsDialog;
	private CustomDialog exitDialog;
	DestPushPark exitHelper;
	RouteSearchListener routeSearchListener;
	/**
	 * When true, onDestroy skips removing the search route.
	 */
	boolean routeCleared;
	MapGuideGestureListener guideHelper;
	Context appContext;
	/**
	 * -1 means no previous next-maneuver distance, which blocks auto-zoom.
	 */
	private int lastNextDistance;
	MapGuideActionCallback tipPoiCallback;
	private EventListener gpsStateListener;
	private DrivingRecordLogic.Listener recordListener;

	/**
	 * These defaults are the sentinels the refresh code checks. A turn id of -1 forces the first
	 * icon load, a next distance of -1 skips the first auto-zoom, and a speed limit of 0 means
	 * never speeding.
	 */
	public MapGuideMode()
	{
		lastTurnId = -1;
		lastTurnFlag = false;
		currentSpeed = 0.0F;
		speedLimit = 0;
		new ArrayList<>();
		routeSearchListener = new RouteSearchListener(this);
		routeCleared = false;
		appContext = null;
		new Rect(0, 0, 80, 80);
		lastNextDistance = -1;
		tipPoiCallback = new MapGuideActionCallback(this);
		recordListener = new DrivingRecordFinishListener(this);
	}

}
