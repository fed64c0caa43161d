/*
 * An Android activity that shows every calculated guide route as one page of a ViewPager, with the
 * whole route drawn on the map, per-route statistics, and buttons to start guidance, run a demo or
 * open a maneuver list. The list and the overview share the screen, and the cached "show_list"
 * flag chooses between them. Both selection paths, changeGuideRoute and refreshRouteView, re-read
 * the engine's current guide-route handle to set selectedRouteIndex, so the pager, the maneuver
 * list and the traffic bar follow the engine. onCreate must fetch naviLogic, demoManager and
 * routeManager before initViews. A countdown kept in MapLogicImpl's shared timer state is shown on
 * the pages; any touch or the back key stops it.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRouteOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.carowner.PluginTool;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.controls.RoutePagerAdapter;
import com.autonavi.xmgd.controls.TmcCityList;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitleEx;
import com.autonavi.xmgd.view.GDZoomButton;
import com.plugin.installapk.ar.MyCompass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapWholeViewMode extends GDMapActivity
  implements View.OnClickListener
{
  /**
   * Pages are added in initViews in the order of guideRoutes, so a page position is also an index
   * into guideRoutes.
   */
  private ViewPager viewPager;
  RoutePagerAdapter pagerAdapter;
  INaviLogic naviLogic;
  private TextView listToggleText;
  private TextView pauseButton;
  private MyCompass compass;
  DemoManager demoManager;
  private ExpandableListView routeListView;
  ManeuverListAdapter routeListAdapter;
  private ImageButton listToggleButton;
  private GDTitleEx titleView;
  private GDImageButton weatherButton;
  private GDZoomButton overviewZoomButton = null;
  private RelativeLayout listContainer;
  private TextView avoidCongestionButton;
  private TextView tmcInfoText;
  private TextView topText;
  private RelativeLayout tmcContainer;
  private LinearLayout normalInfoLayout;
  Bundle avoidIndexes;
  /**
   * Passed to MapShowCrossMode under "isHaveChildRoute" by enterShowCross.
   */
  boolean hasChildRoute = false;

  /**
   * Starts empty and is replaced in initViews by RouteManager's route list when a RouteManager
   * instance exists. Several methods index it with selectedRouteIndex.
   */
  List<RouteItem> guideRoutes = new ArrayList<RouteItem>();

  /**
   * Index into guideRoutes of the route on screen. It is re-derived from the engine's handle
   * rather than kept in step with page changes, and it is passed on as "whickRoute" and to the
   * route rule statistics.
   */
  int selectedRouteIndex = 0;

  /**
   * Empty until initViews obtains the engine's list for the current guide route. It stays empty if
   * that call does not return GD_ERR_OK.
   */
  GManeuverTextList maneuverTextList = new GManeuverTextList();

  /**
   * Registered with TmcManager in calculateOverviewRoute and removed again only in onDestroy while
   * finishing.
   */
  private RouteCalculationCallback routeResultListener = new RouteCalculationCallback(this);

  /**
   * The default here is overwritten by startCountdown with the count stored in MapLogicImpl. 8 is
   * also the value stopCountdown and onDestroy write back there.
   */
  int routeCountdown = 8;

  /**
   * Set at the start of calculateOverviewRoute. Every path of that method clears it except the one
   * where TmcManager.prepare returns GD_ERR_OK.
   */
  boolean waitingForRoute = false;
  /**
   * Once set, onDestroy leaves MapLogicImpl's timer-close flag as it is.
   */
  boolean routeCalcPending = false;
  /**
   * onCreate posts message 1 to it, delayed by 500 ms.
   */
  private Handler initHandler = new WholeViewRefreshHandler(this, Looper.getMainLooper());

  /**
   * startCountdown posts message 1 to it after 1000 ms. stopCountdown, clearCountdown and
   * onDestroy remove that message.
   */
  Handler countdownHandler = new RouteCountdownHandler(this, Looper.getMainLooper());
  RouteManager routeManager;
  private List<View> pageViews;

  public MapWholeViewMode()
  {
    GRouteOption localGRouteOption = GRouteOption.GROUTE_OPTION_RECOMMAND;
  }

  /**
   * DemoManager starts first and Map is then opened with the demo action. This activity is not
   * finished here.
   */
  final void startDemo()
  {
    this.demoManager.startDemo();
    Intent intent = new Intent(this, Map.class);
    intent.setPackage("com.autonavi.xmgd.navigator");
    intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_DEMO");
    startActivity(intent);
  }

  /**
   * Responds to the avoid-congestion button. There are three cases. If the selected route already
   * uses traffic data, only the bar is refreshed. If TmcManager exists but TMC is not opened,
   * traffic data is requested for the map-centre city. Otherwise a route calculation is started.
   * Dialog 5 is shown at the start and is closed on every path except the one where TMC prepare
   * succeeds.
   */
  private void calculateOverviewRoute()
  {
    ThirdPartyStastics.onEvent("Overview_immediate");
    this.waitingForRoute = true;
    showDialog(5);
    // This is written before any branch, so it stays set even on the failure paths.
    NaviSettings.getInstance().setParam(GParam.G_ROUTE_TMC_OPTION, 15);
    if (this.guideRoutes.get(this.selectedRouteIndex).guideRouteInfo.bUseTMC)
    {
      updateAvoidCongestionBar();
      removeDialog(5);
      this.waitingForRoute = false;
    }
    else if ((TmcManager.getInstance() != null) && (!TmcManager.getInstance().isTmcOpened()))
    {
      if (Tool.getTool().isConnectInternet(getApplicationContext()))
      {
        TmcManager.getInstance().addTmcListener(this.routeResultListener);
        int adminCode;
        // Without naviLogic the admin code falls back to 0 and is still passed to selectCity and
        // prepare.
        if (this.naviLogic != null)
          adminCode = this.naviLogic.getMapCenterAdmincode();
        else
          adminCode = 0;
        if ((TmcManager.getInstance() != null) && (TmcManager.getInstance().selectCity(adminCode) == GStatus.GD_ERR_NO_DATA))
        {
          removeDialog(5);
          Tool.getTool().showToast(R.string.tmc_city_no_data, getApplicationContext());
          this.waitingForRoute = false;
        }
        else
        {
          GStatus status = TmcManager.getInstance().prepare(adminCode);
          if (Tool.LOG)
            Tool.LOG_D("autonavi.dbg", "status = " + status);
          // A non-OK status closes the loading dialog and shows a toast. On GD_ERR_OK the dialog
          // and waitingForRoute are left set.
          if (status != GStatus.GD_ERR_OK)
          {
            this.waitingForRoute = false;
            Tool.getTool().showToast(R.string.tmc_request_failed, getApplicationContext());
            removeDialog(5);
          }
        }
      }
      else
      {
        this.waitingForRoute = false;
        Tool.getTool().showToast(R.string.route_calculate_failed, getApplicationContext());
        removeDialog(5);
      }
    }
    else
    {
      // Closes the loading dialog before the calculation dialog may replace it.
      removeDialog(5);
      int adminCode = 0;
      if (this.naviLogic != null)
        adminCode = this.naviLogic.getMapCenterAdmincode();
      if ((TmcManager.getInstance() != null) && (TmcManager.getInstance().selectCity(adminCode) == GStatus.GD_ERR_NO_DATA))
      {
        removeDialog(5);
        Tool.getTool().showToast(R.string.tmc_city_no_data, getApplicationContext());
        this.waitingForRoute = false;
      }
      else if (Tool.getTool().isConnectInternet(getApplicationContext()))
      {
        lockCurrentOrientation();
        showDialog(ROUTE_CAL_DLG);
        // waitingForRoute is still true from the start of the method. bUseTMC is false here
        // because the first branch took the true case. So whenever the device is online, this path
        // starts the calculation.
        if ((!this.guideRoutes.get(this.selectedRouteIndex).guideRouteInfo.bUseTMC) && (this.waitingForRoute))
        {
          this.routeCalcPending = true;
          startRouteCalculation();
        }
        this.waitingForRoute = false;
      }
      else
      {
        Tool.getTool().showToast(R.string.route_calculate_failed, getApplicationContext());
        this.waitingForRoute = false;
      }
    }
  }

  /**
   * With the flag false (also the default) the map overview is shown: zoom, weather and compass
   * are visible and the list is gone. The compass is made INVISIBLE rather than GONE, so it keeps
   * its layout space.
   */
  private void updateListVisibility()
  {
    boolean showList = NaviApplication.cache_autonavi.getBoolean("show_list", false);
    if (this.pagerAdapter != null)
    {
      // Passes the same flag to the pager adapter and refreshes it so the pages can redraw for the
      // mode.
      this.pagerAdapter.setShowList(showList);
      this.pagerAdapter.notifyDataSetChanged();
    }
    if (showList)
    {
      this.titleView.setText(R.string.whole_view_title_route_list);
      this.routeListView.setVisibility(View.VISIBLE);
      this.overviewZoomButton.setVisibility(View.GONE);
      this.weatherButton.setVisibility(View.GONE);
      this.listContainer.setVisibility(View.VISIBLE);
      this.compass.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.titleView.setText(R.string.whole_view_title_overview);
      this.routeListView.setVisibility(View.GONE);
      this.overviewZoomButton.setVisibility(View.VISIBLE);
      this.weatherButton.setVisibility(View.VISIBLE);
      this.listContainer.setVisibility(View.GONE);
      this.compass.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds one pager page for a route. Rule labels are shown for 1, 2 or 3 entries of ruleList. An
   * empty list, or one with more than three entries, hides all three rule views.
   */
  private View createRouteItemView(RouteItem routeItem)
  {
    // Inflated without a parent; RoutePagerAdapter receives the finished views through pageViews.
    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.whole_view_route_page, null);
    view.findViewById(R.id.route_manager_rule_relativeLayout).setBackgroundResource(R.drawable.whole_view_list_bg);
    TextView timeText = (TextView)view.findViewById(R.id.all_time);
    TextView distanceText = (TextView)view.findViewById(R.id.all_distance);
    TextView trafficLightText = (TextView)view.findViewById(R.id.traffic_light_num);
    TextView tollStationText = (TextView)view.findViewById(R.id.toll_station_num);
    TextView ruleText1 = (TextView)view.findViewById(R.id.route_rule1);
    TextView ruleText2 = (TextView)view.findViewById(R.id.route_rule2);
    TextView ruleText3 = (TextView)view.findViewById(R.id.route_rule3);
    // Each call overwrites the pauseButton and listToggleText fields with this page's views. After
    // initViews they refer to the last page built.
    bindItemButtons(view);
    styleRouteList();
    // For example, ruleList [2, 0] sets labels for rules 2 and 0 and hides only the third view.
    switch (routeItem.ruleList.size())
    {
    case 1:
      ruleText1.setText(getRuleLabel(routeItem.ruleList.get(0).intValue()));
      ruleText2.setVisibility(View.GONE);
      ruleText3.setVisibility(View.GONE);
      break;
    case 2:
      ruleText1.setText(getRuleLabel(routeItem.ruleList.get(0).intValue()));
      ruleText2.setText(getRuleLabel(routeItem.ruleList.get(1).intValue()));
      ruleText3.setVisibility(View.GONE);
      break;
    case 3:
      ruleText1.setText(getRuleLabel(routeItem.ruleList.get(0).intValue()));
      ruleText2.setText(getRuleLabel(routeItem.ruleList.get(1).intValue()));
      ruleText3.setText(getRuleLabel(routeItem.ruleList.get(2).intValue()));
      break;
    default:
      ruleText1.setVisibility(View.GONE);
      ruleText2.setVisibility(View.GONE);
      ruleText3.setVisibility(View.GONE);
      break;
    }
    fillRouteStats(routeItem, timeText, distanceText, tollStationText, trafficLightText);
    return view;
  }

  /**
   * Prepares waypoint state and navigation history, then starts NavigatorEx with the given extras
   * and finishes this activity. The extras decide what NavigatorEx shows.
   */
  private void openNavigator(Bundle extras)
  {
    ControlsCleaner.getInstance(getApplicationContext()).reset(2);
    PoiInfo[] journeyPoints = RouteManager.getInstance().getJourneyPoints();
    // getJourneyPoints must return at least seven entries, because slots 0 to 6 are read. When
    // slot 6 is empty, setWaypoints receives the new array with every slot null.
    PoiInfo[] waypoints = new PoiInfo[7];
    // the points are only copied over when the destination slot is set
    if (journeyPoints[6] != null)
    {
      for (int i = 0; i < 7; i++)
      {
        if (journeyPoints[i] != null)
          waypoints[i] = journeyPoints[i].copy();
      }
      ControlsCleaner.getInstance();
      ControlsCleaner.getInstance().setWaypoints(waypoints);
    }
    else
    {
      ControlsCleaner.getInstance();
      ControlsCleaner.getInstance().setWaypoints(waypoints);
    }
    // Map with the whole-view action is recorded first and NavigatorEx second in
    // IntentHistoryStack, before NavigatorEx starts.
    IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
    IntentHistoryStack.getInstance().pushClass(NavigatorEx.class.getName());
    Intent intent = new Intent(this, NavigatorEx.class);
    intent.setPackage("com.autonavi.xmgd.navigator");
    intent.putExtras(extras);
    startActivity(intent);
    finish();
  }

  /**
   * Labels and listeners are set on the three buttons of a page. updatePauseButton must run before
   * styleItemViews, because styleItemViews reads the pauseButton field that updatePauseButton
   * assigns.
   */
  private void bindItemButtons(View page)
  {
    View naviButton = page.findViewById(R.id.btn_route_navi);
    ((TextView)naviButton.findViewById(R.id.routemanage_item_text)).setText(R.string.whole_view_start_navi);
    naviButton.setOnClickListener(new OverviewStartClickListener(this));
    View simulateButton = page.findViewById(R.id.btn_route_simulate);
    updatePauseButton(page);
    simulateButton.setOnClickListener(new SimulateNavigationClickListener(this));
    View detailsButton = page.findViewById(R.id.btn_route_details);
    this.listToggleText = ((TextView)detailsButton.findViewById(R.id.routemanage_item_text));
    this.listToggleText.setText(R.string.whole_view_title_route_list);
    detailsButton.setOnClickListener(new RouteDetailClickListener(this));
    styleItemViews(page);
  }

  /**
   * Every figure comes from pPathStat[0] of the route's statistics. Numbers are drawn at double
   * size and bold, and unit text stays normal.
   */
  private void fillRouteStats(RouteItem routeItem, TextView timeText, TextView distanceText, TextView tollStationText, TextView trafficLightText)
  {
    float distance = routeItem.pathStatistic.pPathStat[0].nTotalDis;
    int totalMinutes = routeItem.pathStatistic.pPathStat[0].nTime;
    // From 100,000,000 m up, the text is the fixed "99999.0" followed by the kilometre unit, not a
    // computed value.
    if (distance >= 100000000.0F)
    {
      CharSequence text = String.valueOf(99999.0F) + Tool.getString(this, R.string.unit_kilometer);
      SpannableString span = new SpannableString(text);
      int length = text.length();
      // The span stops two characters before the end, so this layout expects a two-character
      // kilometre unit. The metre branch stops one character early for its unit.
      span.setSpan(new RelativeSizeSpan(2.0F), 0, length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), 0, length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      distanceText.setText(span);
    }
    else if (distance >= 1000.0F)
    {
      // Kilometres with at most one decimal, e.g. 1500 m gives "1.5" and 23000 m gives "23".
      String text = new DecimalFormat("####.#").format((float)(distance / 1000.0D)) + Tool.getString(this, R.string.unit_kilometer);
      SpannableString span = new SpannableString(text);
      int length = text.length();
      span.setSpan(new RelativeSizeSpan(2.0F), 0, length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), 0, length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      distanceText.setText(span);
    }
    else if (distance >= 0.0F)
    {
      String text = new DecimalFormat("####.#").format(distance) + Tool.getString(this, R.string.unit_meter);
      SpannableString span = new SpannableString(text);
      int length = text.length();
      span.setSpan(new RelativeSizeSpan(2.0F), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      distanceText.setText(span);
    }
    // Values of 60 or more split into hours and minutes, e.g. 135 gives 2 and 15. A zero remainder
    // drops the second part, e.g. 120 gives only 2. Only the numbers are enlarged and bolded, not
    // the unit strings.
    if (totalMinutes >= 60)
    {
      int hours = totalMinutes / 60;
      int minutes = totalMinutes % 60;
      if (minutes != 0)
      {
        String text = hours + Tool.getString(this, R.string.unit_hour) + minutes + Tool.getString(this, R.string.unit_minute_short);
        SpannableString span = new SpannableString(text);
        int hoursEnd = ("" + hours).length();
        span.setSpan(new RelativeSizeSpan(2.0F), 0, hoursEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, hoursEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For 135 the text is "2" + hour unit + "15" + minute unit. The second span starts after
        // "2" plus the hour unit and ends two characters later, covering only "15".
        int minutesStart = (hours + Tool.getString(this, R.string.unit_hour)).length();
        int minutesEnd = (hours + Tool.getString(this, R.string.unit_hour) + minutes).length();
        span.setSpan(new RelativeSizeSpan(2.0F), minutesStart, minutesEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), minutesStart, minutesEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeText.setText(span);
      }
      else
      {
        String text = hours + Tool.getString(this, R.string.unit_hour);
        SpannableString span = new SpannableString(text);
        int hoursEnd = ("" + hours).length();
        span.setSpan(new RelativeSizeSpan(2.0F), 0, hoursEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, hoursEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeText.setText(span);
      }
    }
    else
    {
      // Also used for 0 and negative values. For -5 the span covers both characters of "-5".
      String text = totalMinutes + Tool.getString(this, R.string.unit_minute_short);
      SpannableString span = new SpannableString(text);
      int minutesEnd = ("" + totalMinutes).length();
      span.setSpan(new RelativeSizeSpan(2.0F), 0, minutesEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), 0, minutesEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      timeText.setText(span);
    }
    // Toll gates and remaining traffic lights use the same pattern: the count followed by the
    // unit_count string.
    int tollCount = routeItem.pathStatistic.pPathStat[0].nTotalTollGate;
    String tollText = tollCount + getResources().getString(R.string.unit_count);
    SpannableString tollSpan = new SpannableString(tollText);
    int tollDigits = ("" + tollCount).length();
    // Only the leading count digits are coloured.
    tollSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, tollDigits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tollStationText.setText(tollSpan);
    String lightText = routeItem.pathStatistic.pPathStat[0].nRemainTrafficLight + getResources().getString(R.string.unit_count);
    SpannableString lightSpan = new SpannableString(lightText);
    int lightDigits = ("" + routeItem.pathStatistic.pPathStat[0].nRemainTrafficLight).length();
    lightSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, lightDigits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    trafficLightText.setText(lightSpan);
  }

  /**
   * Offline, only a toast is shown. Online, PluginTool builds an H5 parameter bundle, the admin
   * codes are added under "cityinfo", and Plugin2 is started with it under "web_bundle".
   */
  private void openWeatherPage(int[] adminCodes, String entry, boolean needFunctionButton)
  {
    if (Tool.getTool().isConnectInternet(getApplicationContext()))
    {
      Bundle params = PluginTool.getH5ParamsBundle(getApplicationContext(), entry, needFunctionButton, false);
      params.putIntArray("cityinfo", adminCodes);
      Intent intent = new Intent(this, Plugin2.class);
      intent.putExtra("web_bundle", params);
      intent.setPackage("com.autonavi.xmgd.navigator");
      startActivity(intent);
    }
    else
    {
      Tool.getTool().showToast(R.string.whole_view_no_route, getApplicationContext());
    }
  }

  /**
   * Returns the values with later repeats dropped and first occurrences kept in order, e.g. [5, 3,
   * 5, 5, 2] gives [5, 3, 2]. An empty array gives an empty array, and a null array throws at
   * values.length. Each element is compared with every later one, so cost grows with the square of
   * the length.
   */
  private int[] removeDuplicates(int[] values)
  {
    int index = 0;
    ArrayList list = new ArrayList();
    int count = values.length;
    int i = 0;
    while (i < count)
    {
      list.add(Integer.valueOf(values[i]));
      i++;
    }
    for (int first = 0; first < list.size(); first++)
    {
      int other = first + 1;
      while (other < list.size())
      {
        // In the example, first = 0 removes the 5 at position 2. The other 5 moves into position 2
        // and is removed on the next check, leaving [5, 3, 2].
        if (((Integer)list.get(first)).intValue() == ((Integer)list.get(other)).intValue())
        {
          list.remove(other);
          // Stepping back after a removal makes the element that shifted into that position get
          // compared too.
          other--;
        }
        other++;
      }
    }
    int[] result = new int[list.size()];
    while (index < list.size())
    {
      result[index] = ((Integer)list.get(index)).intValue();
      index++;
    }
    return result;
  }

  /**
   * Rules 0 to 3 select the entry with the same index, and any other value falls back to entry 0.
   * The resource array must hold at least four strings.
   */
  private String getRuleLabel(int rule)
  {
    String[] labels = getResources().getStringArray(R.array.whole_view_rule_labels);
    String label;
    switch (rule)
    {
    case 0:
      label = labels[0];
      break;
    case 1:
      label = labels[1];
      break;
    case 2:
      label = labels[2];
      break;
    case 3:
      label = labels[3];
      break;
    default:
      label = labels[0];
      break;
    }
    return label;
  }

  /**
   * Picks the label and also stores the text view in pauseButton. The simulate label is used when
   * there is no DemoManager or no demo running. Otherwise one of two fixed labels is chosen by
   * whether the demo is paused.
   */
  private void updatePauseButton(View page)
  {
    View simulateButton = page.findViewById(R.id.btn_route_simulate);
    this.pauseButton = ((TextView)simulateButton.findViewById(R.id.routemanage_item_text));
    if ((this.demoManager == null) || (!this.demoManager.isDemoRunning()))
      this.pauseButton.setText(R.string.whole_view_simulate);
    else if (this.demoManager.isDemoPaused())
      this.pauseButton.setText("继续");
    else
      this.pauseButton.setText("暂停");
  }

  /**
   * The flag picks one of two image and background pairs for weatherButton, and a null button is
   * ignored. initViews passes the night mode setting.
   */
  private void updateWeatherButton(boolean nightMode)
  {
    if (this.weatherButton != null)
    {
      if (nightMode)
      {
        this.weatherButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tmc_on));
        this.weatherButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_map_tool_night));
      }
      else
      {
        this.weatherButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tmc_off));
        this.weatherButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_map_tool_day));
      }
    }
  }

  /**
   * finish() only schedules the close, so the intent below is still built and started. The target
   * receives the tapped position, the selected route index under "whickRoute" and hasChildRoute.
   */
  void enterShowCross(int position)
  {
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【doEnterShowCross】 position = " + position);
    IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
    IntentHistoryStack.getInstance().pushClass(MapShowCrossMode.class.getName());
    finish();
    Bundle extras = new Bundle();
    Intent intent = new Intent(this, MapShowCrossMode.class);
    extras.putInt("position", position);
    extras.putInt("whickRoute", this.selectedRouteIndex);
    extras.putBoolean("isHaveChildRoute", this.hasChildRoute);
    intent.putExtras(extras);
    intent.setPackage("com.autonavi.xmgd.navigator");
    startActivity(intent);
  }

  /**
   * Only colours, text sizes, icons and backgrounds are set here; no listeners. The caller must
   * already have assigned pauseButton for this page.
   */
  private void styleItemViews(View page)
  {
    float textSize = getResources().getDimension(R.dimen.whole_view_button_textsize);
    View simulateButton = page.findViewById(R.id.btn_route_simulate);
    this.pauseButton.setTextColor(getResources().getColorStateList(R.color.sim_text_color));
    this.pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    simulateButton.findViewById(R.id.routemanage_item_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_pause_icon));
    View naviButton = page.findViewById(R.id.btn_route_navi);
    TextView naviText = (TextView)naviButton.findViewById(R.id.routemanage_item_text);
    naviText.setTextColor(getResources().getColorStateList(R.color.navi_text_color));
    naviText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.whole_view_start_button_textsize));
    View detailsButton = page.findViewById(R.id.btn_route_details);
    TextView detailsText = (TextView)detailsButton.findViewById(R.id.routemanage_item_text);
    detailsText.setTextColor(getResources().getColorStateList(R.color.sim_text_color));
    detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    detailsButton.findViewById(R.id.routemanage_item_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_simulate_icon));
    // In both orientations the simulate, navi and details buttons get the left, middle and right
    // item backgrounds.
    if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation)
    {
      simulateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_left_bg));
      naviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_middle_bg));
      detailsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_right_bg));
    }
    else
    {
      simulateButton.setBackgroundResource(R.drawable.whole_view_item_left_bg);
      naviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_middle_bg));
      detailsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_right_bg));
    }
    getResources().getColor(R.color.statistics_info);
    getResources().getDimension(R.dimen.whole_view_statistics_textsize);
  }

  /**
   * Only the upper bound is checked: with three routes, index 3 returns at once. index must not be
   * negative. Nothing changes unless the engine accepts the route handle.
   */
  void changeGuideRoute(int index)
  {
    if (index > -1 + this.guideRoutes.size())
      return;
    boolean selected = selectGuideRoute(this.guideRoutes.get(index).guideRouteHandle);
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【changeGuideRoute】bSelect =   " + selected);
    if (selected)
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "【changeGuideRoute】bSelect1 =   " + selected);
      if (NaviSettings.getInstance() != null)
      {
        // The route's own rule becomes the route option, and the map is repainted when a NaviLogic
        // instance exists.
        NaviSettings.getInstance().setParam(GParam.G_ROUTE_OPTION, this.guideRoutes.get(index).routeRule);
        if (NaviLogic.shareInstance() != null)
          NaviLogic.shareInstance().repaintMap();
      }
      // selectedRouteIndex is re-derived from the engine's current handle, not taken from
      // index. If no handle matches, it keeps its old value.
      for (int i = 0; i < this.guideRoutes.size(); i++)
      {
        if (this.routeManager.getGuideRouteHandle() == this.guideRoutes.get(i).guideRouteHandle)
          this.selectedRouteIndex = i;
      }
      // The maneuver text is requested for the index argument, while selectedRouteIndex comes from
      // the loop above.
      selectRouteItem(index);
    }
  }

  /**
   * True only when RouteManager reports GD_ERR_OK for the switch.
   */
  private boolean selectGuideRoute(int hGuideRoute)
  {
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【selectGuideRoute】 hGuideRoute = " + hGuideRoute);
    if (routeManager.changeGuideRoute(hGuideRoute) == GStatus.GD_ERR_OK)
    {
      boolean bool = true;
      return bool;
    }
    return false;
  }

  /**
   * position is not used. The page shown is the one whose handle matches the engine's current
   * guide route.
   */
  final void refreshRouteView(int position)
  {
    updateListVisibility();
    for (int i = 0; i < this.guideRoutes.size(); i++)
    {
      if (this.routeManager.getGuideRouteHandle() == this.guideRoutes.get(i).guideRouteHandle)
        this.selectedRouteIndex = i;
    }
    // Scrolls the pager to the page of the engine's route and loads that route's maneuver text.
    this.viewPager.setCurrentItem(this.selectedRouteIndex);
    selectRouteItem(this.selectedRouteIndex);
  }

  /**
   * Same upper-bound check as changeGuideRoute. The maneuver list content is loaded by
   * routeListAdapter for that index.
   */
  private void selectRouteItem(int index)
  {
    if (index > -1 + this.guideRoutes.size())
      return;
    GGuideRoadList roadList = this.guideRoutes.get(index).roadList;
    this.routeListAdapter.requestManeuverText(index);
  }

  /**
   * Builds all views of the screen, and the order matters. The TMC views must be found before
   * updateAvoidCongestionBar. routeListView and routeListAdapter must be set before
   * createRouteItemView, which refreshes them.
   */
  private void initViews()
  {
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "[initViews] ");
    this.topText = ((TextView)findViewById(R.id.map_scale_level));
    // The scale text view and compass are passed to the base class.
    setZoomLevelText(this.topText);
    this.compass = ((MyCompass)findViewById(R.id.map_north_arrow));
    setCompass(this.compass);
    if (RouteManager.getInstance() != null)
      this.guideRoutes = RouteManager.getInstance().getRouteList();
    GManeuverTextList[] textListOut = new GManeuverTextList[1];
    // The single-element array receives the engine's maneuver list for the current guide route.
    if ((RouteManager.getInstance() != null) && (RouteManager.getInstance().getManeuverTextList(RouteManager.getInstance().getGuideRouteHandle(), textListOut) == GStatus.GD_ERR_OK))
      this.maneuverTextList = textListOut[0];
    // This loop only logs each route's TMC flag and the route flag parameter and changes no state.
    for (int i = 0; i < this.guideRoutes.size(); i++)
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "mGuideAllRoadLists.get(0).mGGuideRouteInfo.bUseTMC = " + this.guideRoutes.get(i).guideRouteInfo.bUseTMC);
      Integer[] routeFlag = { 0 };
      if ((NaviSettings.getInstance().getIntParam(GParam.G_ROUTE_FLAG, routeFlag) == GStatus.GD_ERR_OK) && (Tool.LOG))
        Tool.LOG_D("autonavi.dbg", "  GParam.G_ROUTE_FLAG = " + routeFlag[0]);
    }
    this.titleView = ((GDTitleEx)findViewById(R.id.title_routes_manage));
    this.titleView.setText(getResources().getString(R.string.whole_view_title_overview));
    TextView rightText = this.titleView.getRightView();
    rightText.setText(getResources().getString(R.string.whole_view_title_right));
    rightText.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_title_right_bg));
    rightText.setTextColor(Color.WHITE);
    rightText.setOnClickListener(new TmcToggleClickListener(this));
    this.tmcContainer = ((RelativeLayout)findViewById(R.id.elude_congestion_layout));
    this.normalInfoLayout = ((LinearLayout)findViewById(R.id.elude_congestion_use_layout));
    this.tmcInfoText = ((TextView)findViewById(R.id.used_text));
    this.avoidCongestionButton = ((TextView)findViewById(R.id.elude_congestion_text));
    // The avoid-congestion text, close button and weather button all route their clicks to
    // onClick.
    this.avoidCongestionButton.setOnClickListener(this);
    updateAvoidCongestionBar();
    this.routeListView = ((ExpandableListView)findViewById(R.id.route_manage_list));
    this.routeListAdapter = new ManeuverListAdapter(this, Tool.getTool().getApplicationContext(), this.maneuverTextList);
    this.routeListView.setAdapter(this.routeListAdapter);
    this.routeListView.setGroupIndicator(null);
    this.routeListView.setOnGroupClickListener(new ManeuverGroupClickListener(this));
    this.routeListView.setOnChildClickListener(new ManeuverChildClickListener(this));
    this.listContainer = ((RelativeLayout)findViewById(R.id.routes_manager_layoute));
    this.listToggleButton = ((ImageButton)findViewById(R.id.close_route_manage));
    this.listToggleButton.setOnClickListener(this);
    this.weatherButton = ((GDImageButton)findViewById(R.id.route_manage_weather));
    this.weatherButton.setOnClickListener(this);
    this.pageViews = new ArrayList();
    // One page per route, built after routeListView and routeListAdapter exist.
    if (this.guideRoutes != null)
      for (int j = 0; j < this.guideRoutes.size(); j++)
        this.pageViews.add(createRouteItemView(this.guideRoutes.get(j)));
    this.pagerAdapter = new RoutePagerAdapter(this.pageViews, getApplicationContext());
    this.viewPager = ((ViewPager)findViewById(R.id.viewpager_rules));
    this.viewPager.setPageMargin((int)getResources().getDimension(R.dimen.whole_view_page_margin));
    this.viewPager.setOnPageChangeListener(new ManeuverPageChangeListener(this));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setCurrentItem(this.selectedRouteIndex);
    // With a limit of 3, up to three pages on each side of the current one stay built.
    this.viewPager.setOffscreenPageLimit(3);
    updateWeatherButton(NaviSettings.getInstance().isNightMode());
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【onResume() 】");
    // While this screen is active, the map shows traffic for the route only. onKeyDown restores
    // city traffic when leaving from the navi menu.
    NaviSettings.getInstance().setParam(GParam.G_MAP_TMC_SHOW_OPTION, GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
  }

  /**
   * Runs once for every page built. The cache colour hint is set to the list background colour,
   * which Android uses as the list background while it scrolls.
   */
  private void styleRouteList()
  {
    int i = getResources().getColor(R.color.general_list_back_color);
    this.routeListView.setBackgroundResource(R.drawable.whole_view_list_bg);
    this.routeListView.setCacheColorHint(i);
    this.routeListAdapter.notifyDataSetChanged();
  }

  /**
   * Shows the avoid-congestion bar only when the route passes through exactly one admin city and
   * TmcCityList supports that city. The bar is also hidden when there is one route whose nRule[6]
   * equals 3, or when the city query fails.
   */
  private void updateAvoidCongestionBar()
  {
    if ((this.guideRoutes.size() == 1) && (this.guideRoutes.get(0).guideRouteInfo.nRule[6] == 3))
    {
      this.tmcContainer.setVisibility(View.GONE);
    }
    else
    {
      GGuideRouteCityInfo[] cityInfo = new GGuideRouteCityInfo[1];
      // Requires naviLogic and a RouteManager instance; either being null throws.
      if (this.naviLogic.getRouteCityInfo(RouteManager.getInstance().getGuideRouteHandle(), GGuideRouteType.GGUIDEROUTE_TYPE_ALL, GAdaLevel.eADALEVEL_CITY, cityInfo) == GStatus.GD_ERR_OK)
      {
        int[] adminCodes = cityInfo[0].pAdminCodeList;
        if ((adminCodes != null) && (adminCodes.length == 1) && (adminCodes != null) && (TmcCityList.isSupported(adminCodes[0])))
        {
          // size >= selectedRouteIndex + 1 keeps the index in range: two routes with index 1 pass,
          // and index 2 would not. The selected route's bUseTMC chooses between the TMC notice
          // text and the normal layout.
          if ((this.guideRoutes.size() >= 1 + this.selectedRouteIndex) && (this.guideRoutes.get(this.selectedRouteIndex).guideRouteInfo.bUseTMC))
          {
            this.normalInfoLayout.setVisibility(View.GONE);
            this.tmcInfoText.setVisibility(View.VISIBLE);
            this.tmcContainer.setVisibility(View.VISIBLE);
          }
          else
          {
            this.normalInfoLayout.setVisibility(View.VISIBLE);
            this.tmcInfoText.setVisibility(View.GONE);
            this.tmcContainer.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          this.tmcContainer.setVisibility(View.GONE);
        }
      }
      else
      {
        this.tmcContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Opens NavigatorEx through openNavigator with extras asking it to add a waypoint, show item 1
   * and hide the set-destination view. The page layer state is cleared first.
   */
  final void openAddWaypoint()
  {
    ThirdPartyStastics.onEvent("Overview_Set_Waypoint");
    ThirdPartyStastics.onEvent("Set_Waypoint_Overview_AddWaypoint");
    Bundle extras = new Bundle();
    extras.putBoolean("should_add_waypoint", true);
    extras.putInt("current_show_item", 1);
    extras.putBoolean("hide_setdest_view", true);
    PageStateManager.getInstance().setLayerState(null);
    openNavigator(extras);
  }

  /**
   * The city list of the whole route is reduced to distinct admin codes before the weather page
   * opens. Nothing happens if the engine query fails.
   */
  private void showRouteWeather()
  {
    ThirdPartyStastics.onEvent("Overview_along_Weather");
    GGuideRouteCityInfo[] cityInfo = new GGuideRouteCityInfo[1];
    if (this.naviLogic.getRouteCityInfo(RouteManager.getInstance().getGuideRouteHandle(), GGuideRouteType.GGUIDEROUTE_TYPE_ALL, GAdaLevel.eADALEVEL_CITY, cityInfo) == GStatus.GD_ERR_OK)
      openWeatherPage(removeDuplicates(cityInfo[0].pAdminCodeList), ServerUrls.routeWeatherUrl, false);
  }

  /**
   * Stops any demo, starts guidance in RouteManager and opens Map with the guide action. Route
   * rule statistics use selectedRouteIndex and are skipped when the screen was opened from the
   * navi menu. This activity is not finished here.
   */
  final void startNavigation()
  {
    ThirdPartyStastics.onEvent("Overview_Start_Navigation");
    if (!getIntent().getBooleanExtra("fromNaviMenu", false))
      ThirdPartyStastics.routeRuleStatistics(this.selectedRouteIndex);
    this.demoManager.stopDemo();
    this.routeManager.startGuide();
    Intent intent = new Intent(this, Map.class);
    intent.setPackage("com.autonavi.xmgd.navigator");
    intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
    startActivity(intent);
  }

  /**
   * A public entry point for showing the remaining seconds on the pages, and a no-op before the
   * pager adapter exists.
   */
  public void showCountdown(int seconds)
  {
    if (this.pagerAdapter != null)
    {
      this.pagerAdapter.setCountdown(seconds);
      this.pagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void applyDayNightStyle(boolean nightMode)
  {
    super.applyDayNightStyle(nightMode);
  }

  @Override
  public void gotoMapViewMode()
  {
    ThirdPartyStastics.onEvent("Overview_Back_To_Previous_Directly");
    super.gotoMapViewMode();
  }

  /**
   * Any finger-down anywhere in the window stops the countdown. The event is still dispatched
   * normally afterwards.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    switch(ev.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      stopCountdown();
      break;
    default:
      break;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.elude_congestion_text:
      this.calculateOverviewRoute();
      break;
    case R.id.route_manage_weather:
      this.showRouteWeather();
      break;
    case R.id.close_route_manage:
      boolean showList = NaviApplication.cache_autonavi.getBoolean("show_list", false);
      // commit writes synchronously, so refreshRouteView on the next line already reads the
      // toggled value.
      NaviApplication.cache_autonavi.edit().putBoolean("show_list",!showList).commit();
      this.refreshRouteView(0);
      break;
    default:
      break;
    }
  }

  /**
   * Setup order: the reboot check can return before any layout is set. Then the layout, shared
   * timer flags and managers are set up, views are built, the map shows the whole route, the
   * engine's route page is selected, the countdown starts and a delayed refresh is posted.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【MapWholeViewMode】onceate");
    super.onCreate(savedInstanceState);
    if (isNeedFinishAndReboot())
      return;
    setContentView(R.layout.map_whole_view_mode);
    if (MapLogicImpl.shareInstance() != null)
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "【MapLogicImpl.shareInstance() != null】");
      MapLogicImpl.shareInstance().doOnChectVersion();
    }
    // The "needCount" extra is copied into the shared timer state only while the timer is not
    // closed. startCountdown then reads it.
    if ((getIntent() != null) && (MapLogicImpl.shareInstance() != null) && (!MapLogicImpl.shareInstance().isTimerClose()))
      MapLogicImpl.shareInstance().setshouldCount(getIntent().getBooleanExtra("needCount", false));
    // These must be set before initViews, which uses naviLogic through
    // updateAvoidCongestionBar.
    this.naviLogic = NaviLogic.shareInstance();
    this.demoManager = DemoManager.getInstance();
    this.routeManager = RouteManager.getInstance();
    if (MapLogicImpl.shareInstance() != null)
      MapLogicImpl.shareInstance().getMapView().removeTipPoi(true);
    this.overviewZoomButton = ((GDZoomButton)findViewById(R.id.route_manage_zoom));
    this.overviewZoomButton.setImageResource(R.drawable.ic_zoom_whole_up_night, R.drawable.ic_zoom_whole_down_night, R.drawable.ic_zoom_whole_up_day, R.drawable.ic_zoom_whole_down_day);
    this.overviewZoomButton.setBackgroundResource(R.drawable.bg_zoom_whole_up_night, R.drawable.bg_zoom_whole_down_night, R.drawable.bg_zoom_whole_up_day, R.drawable.bg_zoom_whole_down_day);
    setZoomButton(this.overviewZoomButton);
    initViews();
    // Runs after initViews, so the first refreshRouteView call finds the pager and list in place.
    this.naviLogic.viewWholeMap();
    refreshRouteView(0);
    startCountdown();
    this.initHandler.sendEmptyMessageDelayed(1, 500L);
  }

  /**
   * Builds the screen's dialogs by id: 1 exit confirmation, 2 system alert, 3 and 6 detour prompts
   * with different listeners, 4 route-calculation progress, and 5 loading. Dialogs 4 and 5 cannot
   * be cancelled and have no buttons.
   */
  @Override
  protected Dialog onCreateDialog(int id, Bundle args)
  {
    Dialog dialog;
    switch (id)
    {
    case 1:
      CustomDialog exitDialog = new CustomDialog(this, 0, new DrivingRecordDialogListener(this));
      exitDialog.setTitleVisibility(false);
      exitDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.guide_exit_message));
      exitDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
      exitDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_btn_exit));
      exitDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_dialog_btn_cancel));
      dialog = exitDialog;
      break;
    case 2:
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(android.R.drawable.btn_star);
      builder.setTitle(R.string.gps_dialog_title);
      builder.setMessage(R.string.whole_view_exit_message);
      builder.setPositiveButton(R.string.whole_view_exit_btn_sure,new WholeViewExitClickListener(this));
      builder.setNegativeButton(R.string.whole_view_exit_btn_cancel, new NoOpDialogClickListener(this)).create();
      dialog = builder.create();
      break;
    case 3:
      CustomDialog detourAvoidDialog = new CustomDialog(this, 0, new DetourAvoidDialogListener(this));
      detourAvoidDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));
      detourAvoidDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.whole_view_detour_message));
      detourAvoidDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
      detourAvoidDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
      dialog = detourAvoidDialog;
      break;
    case 4:
      CustomDialog calculatingDialog = new CustomDialog(this, 2, null);
      calculatingDialog.setTitleVisibility(false);
      calculatingDialog.setButtonVisibility(false);
      if (args != null)
      {
        // Bundle.getString with a default value exists only from API 12, HONEYCOMB_MR1. Older
        // systems get the generic calculating text without a destination name.
        if (Tool.isSDKAbove(Build.VERSION_CODES.HONEYCOMB_MR1))
        {
          String destName = args.getString("dest_name", "未知滴道路");
          calculatingDialog.setProgressBarContent(getResources().getString(R.string.whole_view_calculating_to) + destName + "\t");
        }
        else
        {
          calculatingDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.whole_view_calculating));
        }
      }
      else
        calculatingDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.whole_view_calculating));
      calculatingDialog.setCancelable(false);
      dialog = calculatingDialog;
      break;
    case 5:
      CustomDialog loadingDialog = new CustomDialog(this, 2, null);
      loadingDialog.setTitleVisibility(false);
      loadingDialog.setButtonVisibility(false);
      loadingDialog.setProgressBarContent(getResources().getString(R.string.whole_view_loading));
      loadingDialog.setCancelable(false);
      dialog = loadingDialog;
      break;
    case 6:
      CustomDialog detourSureDialog = new CustomDialog(this, 0, new DetourSureDialogListener(this));
      detourSureDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));
      detourSureDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.whole_view_detour_message));
      detourSureDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
      detourSureDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
      dialog = detourSureDialog;
      break;
    default:
      // Unknown ids go to the base class without the Bundle.
      dialog = super.onCreateDialog(id);
      break;
    }
    return dialog;
  }

  /**
   * When finishing, the shared timer state is reset, the TMC listener is removed, the countdown
   * tick is cleared, and "show_list" is reset so the next visit opens in overview mode. When the
   * activity is not finishing, only the countdown display and pending tick are cleared.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (isNeedFinishAndReboot())
      return;
    if (isFinishing())
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "【isFinishing()() 】");
      if (MapLogicImpl.shareInstance() != null)
      {
        // A pending route calculation keeps the timer-close flag as it is. Otherwise the flag is
        // reopened for later screens.
        if (!this.routeCalcPending)
          MapLogicImpl.shareInstance().setTimerClose(false);
        MapLogicImpl.shareInstance().setshouldCount(false);
        MapLogicImpl.shareInstance().setRouteManageCount(8);
      }
      if (TmcManager.getInstance() != null)
        TmcManager.getInstance().removeTmcListener(this.routeResultListener);
      this.countdownHandler.removeMessages(1);
      NaviApplication.cache_autonavi.edit().putBoolean("show_list", false).commit();
    }
    else
    {
      clearCountdown();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean bool = true;
    // Back always cancels the countdown. Outside the navi menu it asks through
    // dialog 1. From the navi menu it restores city and route traffic display and starts guidance.
    // The key is consumed in both cases.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      stopCountdown();
      if (!getIntent().getBooleanExtra("fromNaviMenu", false))
      {
        showDialog(1);
      }
      else
      {
        NaviSettings.getInstance().setParam(GParam.G_MAP_TMC_SHOW_OPTION, GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
        finish();
        if (MapLogicImpl.shareInstance() != null)
          MapLogicImpl.shareInstance().setNeedShowGpsDlg(true);
        startNavigation();
      }
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
    return bool;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The result listener is set up in onStart and cleared again in onStop.
    initRouteResultListener();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    clearRouteResulListener();
  }

  /**
   * Runs only when MapLogicImpl exists, counting was requested and the timer is not closed. It
   * copies the stored count into routeCountdown and posts the first tick after one second.
   */
  public void startCountdown()
  {
    if ((MapLogicImpl.shareInstance() != null) && (MapLogicImpl.shareInstance().getshouldCount()) && (!MapLogicImpl.shareInstance().isTimerClose()))
    {
      this.routeCountdown = MapLogicImpl.shareInstance().getRouteManagerCount();
      this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
    }
  }

  /**
   * Besides clearing the display and the tick, this closes the shared timer and resets its count
   * to 8. Later startCountdown calls then do nothing until onDestroy reopens the timer.
   */
  public void stopCountdown()
  {
    if (MapLogicImpl.shareInstance() != null)
    {
      MapLogicImpl.shareInstance().setTimerClose(true);
      MapLogicImpl.shareInstance().setRouteManageCount(8);
    }
    if (this.pagerAdapter != null)
    {
      this.pagerAdapter.setCountdown(0);
      this.pagerAdapter.notifyDataSetChanged();
    }
    this.countdownHandler.removeMessages(1);
  }

  /**
   * Clears only the displayed countdown and the pending tick. Unlike stopCountdown, the shared
   * timer state is left as it is.
   */
  public void clearCountdown()
  {
    if (this.pagerAdapter != null)
    {
      this.pagerAdapter.setCountdown(0);
      this.pagerAdapter.notifyDataSetChanged();
    }
    this.countdownHandler.removeMessages(1);
  }
}
