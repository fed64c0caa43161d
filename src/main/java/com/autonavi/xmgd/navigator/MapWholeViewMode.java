package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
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
  boolean hasChildRoute = false;

  List<RouteItem> guideRoutes = new ArrayList<RouteItem>();

  int selectedRouteIndex = 0;

  GManeuverTextList maneuverTextList = new GManeuverTextList();

  private RouteCalculationCallback routeResultListener = new RouteCalculationCallback(this);

  /**
   * The default matches the value the shared count is reset to elsewhere.
   */
  int routeCountdown = 8;

  boolean waitingForRoute = false;
  /**
   * Set once a route calculation was started from this screen; read in onDestroy.
   */
  boolean routeCalcPending = false;
  private Handler initHandler = new WholeViewRefreshHandler(this, Looper.getMainLooper());

  Handler countdownHandler = new RouteCountdownHandler(this, Looper.getMainLooper());
  RouteManager routeManager;
  private List<View> pageViews;

  public MapWholeViewMode()
  {
    GRouteOption localGRouteOption = GRouteOption.GROUTE_OPTION_RECOMMAND;
  }

  final void startDemo()
  {
    this.demoManager.startDemo();
    Intent localIntent = new Intent(this, Map.class);
    localIntent.setPackage("com.autonavi.xmgd.navigator");
    localIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_DEMO");
    startActivity(localIntent);
  }

  /**
   * Shows progress dialog 5 and sets waitingForRoute. Every path that ends without a pending
   * request clears the flag and removes the dialog. Only a successful TMC prepare leaves both in
   * place, with routeResultListener registered to receive the result.
   */
  private void calculateOverviewRoute()
  {
    ThirdPartyStastics.onEvent("Overview_immediate");
    this.waitingForRoute = true;
    showDialog(5);
    NaviSettings.getInstance().setParam(GParam.G_ROUTE_TMC_OPTION, 15);
    // A selected route that already uses TMC needs no new calculation; only the TMC panel is
    // refreshed.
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
        int i;
        // Without a map logic instance, admin code 0 is used for city selection.
        if (this.naviLogic != null)
          i = this.naviLogic.getMapCenterAdmincode();
        else
          i = 0;
        if ((TmcManager.getInstance() != null) && (TmcManager.getInstance().selectCity(i) == GStatus.GD_ERR_NO_DATA))
        {
          removeDialog(5);
          Tool.getTool().showToast(R.string.tmc_city_no_data, getApplicationContext());
          this.waitingForRoute = false;
        }
        else
        {
          GStatus localGStatus = TmcManager.getInstance().prepare(i);
          if (Tool.LOG)
            Tool.LOG_D("autonavi.dbg", "status = " + localGStatus);
          if (localGStatus != GStatus.GD_ERR_OK)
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
      // This branch runs when TMC is already open or TmcManager has no instance. Dialog 5 is
      // dropped here, and dialog 216 is shown instead once online.
      removeDialog(5);
      int j = 0;
      if (this.naviLogic != null)
        j = this.naviLogic.getMapCenterAdmincode();
      if ((TmcManager.getInstance() != null) && (TmcManager.getInstance().selectCity(j) == GStatus.GD_ERR_NO_DATA))
      {
        removeDialog(5);
        Tool.getTool().showToast(R.string.tmc_city_no_data, getApplicationContext());
        this.waitingForRoute = false;
      }
      else if (Tool.getTool().isConnectInternet(getApplicationContext()))
      {
        lockCurrentOrientation();
        showDialog(ROUTE_CAL_DLG);
        // waitingForRoute is still true on this path, so a non-TMC route always starts the
        // calculation. routeCalcPending then keeps onDestroy from reopening the shared timer.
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

  private void updateListVisibility()
  {
    // The "show_list" preference chooses between the maneuver list and the map controls. It
    // defaults to the map view and is reset to false when the activity finishes.
    boolean bool = NaviApplication.cache_autonavi.getBoolean("show_list", false);
    if (this.pagerAdapter != null)
    {
      this.pagerAdapter.setShowList(bool);
      this.pagerAdapter.notifyDataSetChanged();
    }
    if (bool)
    {
      this.titleView.setText(R.string.whole_view_title_route_list);
      this.routeListView.setVisibility(View.VISIBLE);
      this.overviewZoomButton.setVisibility(View.GONE);
      this.weatherButton.setVisibility(View.GONE);
      this.listContainer.setVisibility(View.VISIBLE);
      // The compass is made INVISIBLE rather than GONE, so it keeps its space in the layout.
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

  private View createRouteItemView(RouteItem paramRouteItem)
  {
    View localView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.whole_view_route_page, null);
    localView.findViewById(R.id.route_manager_rule_relativeLayout).setBackgroundResource(R.drawable.whole_view_list_bg);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.all_time);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.all_distance);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.traffic_light_num);
    TextView localTextView4 = (TextView)localView.findViewById(R.id.toll_station_num);
    TextView localTextView5 = (TextView)localView.findViewById(R.id.route_rule1);
    TextView localTextView6 = (TextView)localView.findViewById(R.id.route_rule2);
    TextView localTextView7 = (TextView)localView.findViewById(R.id.route_rule3);
    // bindItemButtons replaces the listToggleText and pauseButton fields on every call, so after
    // all pages are built they refer to the last page's views.
    bindItemButtons(localView);
    // This uses routeListView and routeListAdapter, so both must exist before any page is built.
    styleRouteList();
    // Zero labels or more than three hide all three label views.
    switch (paramRouteItem.ruleList.size())
    {
    case 1:
      localTextView5.setText(getTrafficLabel(paramRouteItem.ruleList.get(0).intValue()));
      localTextView6.setVisibility(View.GONE);
      localTextView7.setVisibility(View.GONE);
      break;
    case 2:
      localTextView5.setText(getTrafficLabel(paramRouteItem.ruleList.get(0).intValue()));
      localTextView6.setText(getTrafficLabel(paramRouteItem.ruleList.get(1).intValue()));
      localTextView7.setVisibility(View.GONE);
      break;
    case 3:
      localTextView5.setText(getTrafficLabel(paramRouteItem.ruleList.get(0).intValue()));
      localTextView6.setText(getTrafficLabel(paramRouteItem.ruleList.get(1).intValue()));
      localTextView7.setText(getTrafficLabel(paramRouteItem.ruleList.get(2).intValue()));
      break;
    default:
      localTextView5.setVisibility(View.GONE);
      localTextView6.setVisibility(View.GONE);
      localTextView7.setVisibility(View.GONE);
      break;
    }
    // Arguments three and four are passed crosswise: view R.id.toll_station_num receives the toll-gate count
    // and view R.id.traffic_light_num the traffic-light count.
    fillRouteStats(paramRouteItem, localTextView1, localTextView2, localTextView4, localTextView3);
    return localView;
  }

  private void openNavigator(Bundle paramBundle)
  {
    ControlsCleaner.getInstance(getApplicationContext()).reset(2);
    PoiInfo[] arrayOfJourneyPoint = RouteManager.getInstance().getJourneyPoints();
    PoiInfo[] arrayOfJourneyPoint1 = new PoiInfo[7];
    // the points are only copied over when the destination slot is set
    if (arrayOfJourneyPoint[6] != null)
    {
      for (int i = 0; i < 7; i++)
      {
        if (arrayOfJourneyPoint[i] != null)
          arrayOfJourneyPoint1[i] = arrayOfJourneyPoint[i].copy();
      }
      ControlsCleaner.getInstance();
      ControlsCleaner.getInstance().setWaypoints(arrayOfJourneyPoint1);
    }
    else
    {
      // With no point in slot 6, an array of seven empty slots is stored instead.
      ControlsCleaner.getInstance();
      ControlsCleaner.getInstance().setWaypoints(arrayOfJourneyPoint1);
    }
    IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
    IntentHistoryStack.getInstance().pushClass(NavigatorEx.class.getName());
    Intent localIntent = new Intent(this, NavigatorEx.class);
    localIntent.setPackage("com.autonavi.xmgd.navigator");
    localIntent.putExtras(paramBundle);
    startActivity(localIntent);
    finish();
  }

  private void bindItemButtons(View paramView)
  {
    View localView1 = paramView.findViewById(R.id.btn_route_navi);
    ((TextView)localView1.findViewById(R.id.routemanage_item_text)).setText(R.string.whole_view_start_navi);
    localView1.setOnClickListener(new OverviewStartClickListener(this));
    View localView2 = paramView.findViewById(R.id.btn_route_simulate);
    // This must run before styleItemViews, which styles the pauseButton field assigned here.
    updatePauseButton(paramView);
    localView2.setOnClickListener(new SimulateNavigationClickListener(this));
    View localView3 = paramView.findViewById(R.id.btn_route_details);
    this.listToggleText = ((TextView)localView3.findViewById(R.id.routemanage_item_text));
    this.listToggleText.setText(R.string.whole_view_title_route_list);
    localView3.setOnClickListener(new RouteDetailClickListener(this));
    styleItemViews(paramView);
  }

  private void fillRouteStats(RouteItem paramRouteItem, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4)
  {
    // Only the first entry of pPathStat is read; an empty array throws.
    float f = paramRouteItem.pathStatistic.pPathStat[0].nTotalDis;
    int i = paramRouteItem.pathStatistic.pPathStat[0].nTime;
    // Distances of 100000000 or more are capped to a fixed 99999.0 with the same unit as the next
    // branch. From 1000 up, the value is divided by 1000 and shown with at most one decimal, e.g.
    // 12345 gives "12.3". Negative distances leave the view's text unchanged.
    if (f >= 100000000.0F)
    {
      CharSequence localCharSequence7 = String.valueOf(99999.0F) + Tool.getString(this, R.string.unit_kilometer);
      SpannableString localSpannableString7 = new SpannableString(localCharSequence7);
      int i26 = localCharSequence7.length();
      // The enlarged bold span stops two characters before the end, so it assumes a two-character
      // unit string; the branch for values under 1000 leaves only one.
      localSpannableString7.setSpan(new RelativeSizeSpan(2.0F), 0, i26 - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      localSpannableString7.setSpan(new StyleSpan(Typeface.BOLD), 0, i26 - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      paramTextView2.setText(localSpannableString7);
    }
    else if (f >= 1000.0F)
    {
      String str6 = new DecimalFormat("####.#").format((float)(f / 1000.0D)) + Tool.getString(this, R.string.unit_kilometer);
      SpannableString localSpannableString8 = new SpannableString(str6);
      int i19 = str6.length();
      localSpannableString8.setSpan(new RelativeSizeSpan(2.0F), 0, i19 - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      localSpannableString8.setSpan(new StyleSpan(Typeface.BOLD), 0, i19 - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      paramTextView2.setText(localSpannableString8);
    }
    else if (f >= 0.0F)
    {
      String str7 = new DecimalFormat("####.#").format(f) + Tool.getString(this, R.string.unit_meter);
      SpannableString localSpannableString9 = new SpannableString(str7);
      int i17 = str7.length();
      localSpannableString9.setSpan(new RelativeSizeSpan(2.0F), 0, i17 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      localSpannableString9.setSpan(new StyleSpan(Typeface.BOLD), 0, i17 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      paramTextView2.setText(localSpannableString9);
    }
    // Values of 60 or more split into i / 60 and i % 60, e.g. 135 gives 2 and 15. A zero remainder
    // drops the second part, e.g. 120 gives only 2. Only the numbers are enlarged and bolded, not
    // the unit strings.
    if (i >= 60)
    {
      int i18 = i / 60;
      int i22 = i % 60;
      if (i22 != 0)
      {
        String str5 = i18 + Tool.getString(this, R.string.unit_hour) + i22 + Tool.getString(this, R.string.unit_minute_short);
        SpannableString localSpannableString6 = new SpannableString(str5);
        int i25 = ("" + i18).length();
        localSpannableString6.setSpan(new RelativeSizeSpan(2.0F), 0, i25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableString6.setSpan(new StyleSpan(Typeface.BOLD), 0, i25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int i23 = (i18 + Tool.getString(this, R.string.unit_hour)).length();
        int i24 = (i18 + Tool.getString(this, R.string.unit_hour) + i22).length();
        localSpannableString6.setSpan(new RelativeSizeSpan(2.0F), i23, i24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableString6.setSpan(new StyleSpan(Typeface.BOLD), i23, i24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paramTextView1.setText(localSpannableString6);
      }
      else
      {
        String str4 = i18 + Tool.getString(this, R.string.unit_hour);
        SpannableString localSpannableString5 = new SpannableString(str4);
        int i21 = ("" + i18).length();
        localSpannableString5.setSpan(new RelativeSizeSpan(2.0F), 0, i21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableString5.setSpan(new StyleSpan(Typeface.BOLD), 0, i21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paramTextView1.setText(localSpannableString5);
      }
    }
    else
    {
      String str3 = i + Tool.getString(this, R.string.unit_minute_short);
      SpannableString localSpannableString3 = new SpannableString(str3);
      int i20 = ("" + i).length();
      localSpannableString3.setSpan(new RelativeSizeSpan(2.0F), 0, i20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      localSpannableString3.setSpan(new StyleSpan(Typeface.BOLD), 0, i20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      paramTextView1.setText(localSpannableString3);
    }
    int j = paramRouteItem.pathStatistic.pPathStat[0].nTotalTollGate;
    String str1 = j + getResources().getString(R.string.unit_count);
    SpannableString localSpannableString1 = new SpannableString(str1);
    int k = ("" + j).length();
    // -65536 is 0xFFFF0000, opaque red; only the leading count digits are coloured.
    localSpannableString1.setSpan(new ForegroundColorSpan(Color.RED), 0, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    paramTextView3.setText(localSpannableString1);
    String str2 = paramRouteItem.pathStatistic.pPathStat[0].nRemainTrafficLight + getResources().getString(R.string.unit_count);
    SpannableString localSpannableString2 = new SpannableString(str2);
    int m = ("" + paramRouteItem.pathStatistic.pPathStat[0].nRemainTrafficLight).length();
    localSpannableString2.setSpan(new ForegroundColorSpan(Color.RED), 0, m, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    paramTextView4.setText(localSpannableString2);
  }

  private void openWeatherPage(int[] paramArrayOfInt, String paramString, boolean paramBoolean)
  {
    if (Tool.getTool().isConnectInternet(getApplicationContext()))
    {
      Bundle localBundle = PluginTool.getH5ParamsBundle(getApplicationContext(), paramString, paramBoolean, false);
      localBundle.putIntArray("cityinfo", paramArrayOfInt);
      Intent localIntent = new Intent(this, Plugin2.class);
      localIntent.putExtra("web_bundle", localBundle);
      localIntent.setPackage("com.autonavi.xmgd.navigator");
      startActivity(localIntent);
    }
    else
    {
      Tool.getTool().showToast(R.string.whole_view_no_route, getApplicationContext());
    }
  }

  /**
   * Returns the distinct values in order of first appearance, e.g. {5, 3, 5, 3} gives {5, 3}. An
   * empty input gives an empty array. The pairwise scan is quadratic in the input length.
   */
  private int[] removeDuplicates(int[] paramArrayOfInt)
  {
    int j = 0;
    ArrayList localArrayList = new ArrayList();
    int k = paramArrayOfInt.length;
    int m = 0;
    while (m < k)
    {
      localArrayList.add(Integer.valueOf(paramArrayOfInt[m]));
      m++;
    }
    for (int n = 0; n < localArrayList.size(); n++)
    {
      int i2 = n + 1;
      while (i2 < localArrayList.size())
      {
        if (((Integer)localArrayList.get(n)).intValue() == ((Integer)localArrayList.get(i2)).intValue())
        {
          localArrayList.remove(i2);
          // Stepping back after a removal makes the element that shifted into position i2 get
          // compared too.
          i2--;
        }
        i2++;
      }
    }
    int[] arrayOfInt = new int[localArrayList.size()];
    while (j < localArrayList.size())
    {
      arrayOfInt[j] = ((Integer)localArrayList.get(j)).intValue();
      j++;
    }
    return arrayOfInt;
  }

  private String getTrafficLabel(int paramInt)
  {
    // Codes outside 0..3 fall back to the first entry; the array must hold at least four entries.
    String[] arrayOfString = getResources().getStringArray(R.array.whole_view_rule_labels);
    String localObject;
    switch (paramInt)
    {
    case 0:
      localObject = arrayOfString[0];
      break;
    case 1:
      localObject = arrayOfString[1];
      break;
    case 2:
      localObject = arrayOfString[2];
      break;
    case 3:
      localObject = arrayOfString[3];
      break;
    default:
      localObject = arrayOfString[0];
      break;
    }
    return localObject;
  }

  private void updatePauseButton(View paramView)
  {
    View localView = paramView.findViewById(R.id.btn_route_simulate);
    this.pauseButton = ((TextView)localView.findViewById(R.id.routemanage_item_text));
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
  private void updateWeatherButton(boolean paramBoolean)
  {
    if (this.weatherButton != null)
    {
      if (paramBoolean)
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

  void enterShowCross(int paramInt)
  {
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【doEnterShowCross】 position = " + paramInt);
    IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
    IntentHistoryStack.getInstance().pushClass(MapShowCrossMode.class.getName());
    // finish() only takes effect after this method returns, so the next screen is still started
    // below.
    finish();
    Bundle localBundle = new Bundle();
    Intent localIntent = new Intent(this, MapShowCrossMode.class);
    localBundle.putInt("position", paramInt);
    localBundle.putInt("whickRoute", this.selectedRouteIndex);
    localBundle.putBoolean("isHaveChildRoute", this.hasChildRoute);
    localIntent.putExtras(localBundle);
    localIntent.setPackage("com.autonavi.xmgd.navigator");
    startActivity(localIntent);
  }

  private void styleItemViews(View paramView)
  {
    float f = getResources().getDimension(R.dimen.whole_view_button_textsize);
    View localView1 = paramView.findViewById(R.id.btn_route_simulate);
    // This relies on pauseButton having been set by updatePauseButton for this same page view.
    this.pauseButton.setTextColor(getResources().getColorStateList(R.color.sim_text_color));
    this.pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    localView1.findViewById(R.id.routemanage_item_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_pause_icon));
    View localView2 = paramView.findViewById(R.id.btn_route_navi);
    TextView localTextView1 = (TextView)localView2.findViewById(R.id.routemanage_item_text);
    localTextView1.setTextColor(getResources().getColorStateList(R.color.navi_text_color));
    localTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.whole_view_start_button_textsize));
    View localView3 = paramView.findViewById(R.id.btn_route_details);
    TextView localTextView2 = (TextView)localView3.findViewById(R.id.routemanage_item_text);
    localTextView2.setTextColor(getResources().getColorStateList(R.color.sim_text_color));
    localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    localView3.findViewById(R.id.routemanage_item_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_simulate_icon));
    if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation)
    {
      localView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_left_bg));
      localView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_middle_bg));
      localView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_right_bg));
    }
    else
    {
      localView1.setBackgroundResource(R.drawable.whole_view_item_left_bg);
      localView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_middle_bg));
      localView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_item_right_bg));
    }
    getResources().getColor(R.color.statistics_info);
    getResources().getDimension(R.dimen.whole_view_statistics_textsize);
  }

  void changeGuideRoute(int paramInt)
  {
    // Indexes past the end are ignored; a negative index is not checked.
    if (paramInt > -1 + this.guideRoutes.size())
      return;
    boolean bool = selectGuideRoute(this.guideRoutes.get(paramInt).guideRouteHandle);
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【changeGuideRoute】bSelect =   " + bool);
    if (bool)
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "【changeGuideRoute】bSelect1 =   " + bool);
      if (NaviSettings.getInstance() != null)
      {
        // The route option of the chosen route is stored only after the engine accepted the
        // switch.
        NaviSettings.getInstance().setParam(GParam.G_ROUTE_OPTION, this.guideRoutes.get(paramInt).routeRule);
        if (NaviLogic.shareInstance() != null)
          NaviLogic.shareInstance().repaintMap();
      }
      // selectedRouteIndex is re-derived from the engine's current handle, not taken from
      // paramInt. If no handle matches, it keeps its old value.
      for (int i = 0; i < this.guideRoutes.size(); i++)
      {
        if (this.routeManager.getGuideRouteHandle() == this.guideRoutes.get(i).guideRouteHandle)
          this.selectedRouteIndex = i;
      }
      selectRouteItem(paramInt);
    }
  }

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
   * paramInt is not used. The page shown is the one whose handle matches the engine's current
   * guide route.
   */
  final void refreshRouteView(int paramInt)
  {
    updateListVisibility();
    for (int i = 0; i < this.guideRoutes.size(); i++)
    {
      if (this.routeManager.getGuideRouteHandle() == this.guideRoutes.get(i).guideRouteHandle)
        this.selectedRouteIndex = i;
    }
    this.viewPager.setCurrentItem(this.selectedRouteIndex);
    selectRouteItem(this.selectedRouteIndex);
  }

  /**
   * Indexes past the end are ignored; only the maneuver text request has an effect.
   */
  private void selectRouteItem(int paramInt)
  {
    if (paramInt > -1 + this.guideRoutes.size())
      return;
    RouteManager localRouteManager = this.routeManager;
    GGuideRoadList localGGuideRoadList = this.guideRoutes.get(paramInt).roadList;
    this.routeListAdapter.requestManeuverText(paramInt);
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
    setZoomLevelText(this.topText);
    this.compass = ((MyCompass)findViewById(R.id.map_north_arrow));
    setCompass(this.compass);
    // Without a RouteManager, the empty list from the field initializer is kept, so no pages are
    // built.
    if (RouteManager.getInstance() != null)
      this.guideRoutes = RouteManager.getInstance().getRouteList();
    GManeuverTextList[] arrayOfGManeuverTextList = new GManeuverTextList[1];
    // On failure, the empty GManeuverTextList from the field initializer is used.
    if ((RouteManager.getInstance() != null) && (RouteManager.getInstance().getManeuverTextList(RouteManager.getInstance().getGuideRouteHandle(), arrayOfGManeuverTextList) == GStatus.GD_ERR_OK))
      this.maneuverTextList = arrayOfGManeuverTextList[0];
    for (int i = 0; i < this.guideRoutes.size(); i++)
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "mGuideAllRoadLists.get(0).mGGuideRouteInfo.bUseTMC = " + this.guideRoutes.get(i).guideRouteInfo.bUseTMC);
      Integer[] arrayOfInteger = { 0 };
      if ((NaviSettings.getInstance().getIntParam(GParam.G_ROUTE_FLAG, arrayOfInteger) == GStatus.GD_ERR_OK) && (Tool.LOG))
        Tool.LOG_D("autonavi.dbg", "  GParam.G_ROUTE_FLAG = " + arrayOfInteger[0]);
    }
    this.titleView = ((GDTitleEx)findViewById(R.id.title_routes_manage));
    this.titleView.setText(getResources().getString(R.string.whole_view_title_overview));
    TextView localTextView = this.titleView.getRightView();
    localTextView.setText(getResources().getString(R.string.whole_view_title_right));
    localTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.whole_view_title_right_bg));
    localTextView.setTextColor(Color.WHITE);
    localTextView.setOnClickListener(new TmcToggleClickListener(this));
    this.tmcContainer = ((RelativeLayout)findViewById(R.id.elude_congestion_layout));
    this.normalInfoLayout = ((LinearLayout)findViewById(R.id.elude_congestion_use_layout));
    this.tmcInfoText = ((TextView)findViewById(R.id.used_text));
    this.avoidCongestionButton = ((TextView)findViewById(R.id.elude_congestion_text));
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
    if (this.guideRoutes != null)
      for (int j = 0; j < this.guideRoutes.size(); j++)
        this.pageViews.add(createRouteItemView(this.guideRoutes.get(j)));
    this.pagerAdapter = new RoutePagerAdapter(this.pageViews, getApplicationContext());
    this.viewPager = ((ViewPager)findViewById(R.id.viewpager_rules));
    this.viewPager.setPageMargin((int)getResources().getDimension(R.dimen.whole_view_page_margin));
    this.viewPager.setOnPageChangeListener(new ManeuverPageChangeListener(this));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setCurrentItem(this.selectedRouteIndex);
    // Keeps up to three pages on each side of the current one alive, so route pages are not
    // recreated while swiping.
    this.viewPager.setOffscreenPageLimit(3);
    updateWeatherButton(NaviSettings.getInstance().isNightMode());
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【onResume() 】");
    // While this screen is open, traffic is drawn only along the route; the back key from the navi
    // menu restores city traffic as well.
    NaviSettings.getInstance().setParam(GParam.G_MAP_TMC_SHOW_OPTION, GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
  }

  private void styleRouteList()
  {
    int i = getResources().getColor(R.color.general_list_back_color);
    this.routeListView.setBackgroundResource(R.drawable.whole_view_list_bg);
    this.routeListView.setCacheColorHint(i);
    this.routeListAdapter.notifyDataSetChanged();
  }

  private void updateAvoidCongestionBar()
  {
    // The TMC bar is hidden for a single route whose nRule[6] is 3. Otherwise it is shown only
    // when the route passes through exactly one city that TmcCityList supports.
    if ((this.guideRoutes.size() == 1) && (this.guideRoutes.get(0).guideRouteInfo.nRule[6] == 3))
    {
      this.tmcContainer.setVisibility(View.GONE);
    }
    else
    {
      GGuideRouteCityInfo[] arrayOfGGuideRouteCityInfo = new GGuideRouteCityInfo[1];
      // Requires naviLogic and a RouteManager instance; either being null throws.
      if (this.naviLogic.getRouteCityInfo(RouteManager.getInstance().getGuideRouteHandle(), GGuideRouteType.GGUIDEROUTE_TYPE_ALL, GAdaLevel.eADALEVEL_CITY, arrayOfGGuideRouteCityInfo) == GStatus.GD_ERR_OK)
      {
        int[] arrayOfInt = arrayOfGGuideRouteCityInfo[0].pAdminCodeList;
        if ((arrayOfInt != null) && (arrayOfInt.length == 1) && (arrayOfInt != null) && (TmcCityList.isSupported(arrayOfInt[0])))
        {
          // The size check guards against selectedRouteIndex pointing past the list.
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
   * Opens NavigatorEx in add-waypoint mode with the destination view hidden, after clearing the
   * layer state.
   */
  final void openAddWaypoint()
  {
    ThirdPartyStastics.onEvent("Overview_Set_Waypoint");
    ThirdPartyStastics.onEvent("Set_Waypoint_Overview_AddWaypoint");
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("should_add_waypoint", true);
    localBundle.putInt("current_show_item", 1);
    localBundle.putBoolean("hide_setdest_view", true);
    PageStateManager.getInstance().setLayerState(null);
    openNavigator(localBundle);
  }

  /**
   * Opens the route weather page with each city admin code on the guide route listed once. Nothing
   * happens if the city info cannot be read.
   */
  private void showRouteWeather()
  {
    ThirdPartyStastics.onEvent("Overview_along_Weather");
    GGuideRouteCityInfo[] arrayOfGGuideRouteCityInfo = new GGuideRouteCityInfo[1];
    if (this.naviLogic.getRouteCityInfo(RouteManager.getInstance().getGuideRouteHandle(), GGuideRouteType.GGUIDEROUTE_TYPE_ALL, GAdaLevel.eADALEVEL_CITY, arrayOfGGuideRouteCityInfo) == GStatus.GD_ERR_OK)
      openWeatherPage(removeDuplicates(arrayOfGGuideRouteCityInfo[0].pAdminCodeList), ServerUrls.routeWeatherUrl, false);
  }

  final void startNavigation()
  {
    ThirdPartyStastics.onEvent("Overview_Start_Navigation");
    // Route rule statistics are recorded only when the screen was not opened from the navi menu.
    if (!getIntent().getBooleanExtra("fromNaviMenu", false))
      ThirdPartyStastics.routeRuleStatistics(this.selectedRouteIndex);
    this.demoManager.stopDemo();
    this.routeManager.startGuide();
    Intent localIntent = new Intent(this, Map.class);
    localIntent.setPackage("com.autonavi.xmgd.navigator");
    localIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
    startActivity(localIntent);
  }

  public void showCountdown(int paramInt)
  {
    if (this.pagerAdapter != null)
    {
      this.pagerAdapter.setCountdown(paramInt);
      this.pagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void applyDayNightStyle(boolean paramBoolean)
  {
    super.applyDayNightStyle(paramBoolean);
  }

  @Override
  public void gotoMapViewMode()
  {
    ThirdPartyStastics.onEvent("Overview_Back_To_Previous_Directly");
    super.gotoMapViewMode();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    switch(ev.getAction())
    {
    // Any touch-down cancels the automatic countdown before the event is handled.
    case MotionEvent.ACTION_DOWN:
      stopCountdown();
      break;
    default:
      break;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.elude_congestion_text:
      this.calculateOverviewRoute();
      break;
    case R.id.route_manage_weather:
      this.showRouteWeather();
      break;
    case R.id.close_route_manage:
      boolean b = NaviApplication.cache_autonavi.getBoolean("show_list", false);
      // The flag is flipped, then the whole view is rebuilt from it.
      NaviApplication.cache_autonavi.edit().putBoolean("show_list",!b).commit();
      this.refreshRouteView(0);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    if (Tool.LOG)
      Tool.LOG_D("autonavi.dbg", "【MapWholeViewMode】onceate");
    super.onCreate(paramBundle);
    // A reboot-pending instance stops right after super.onCreate, so none of the fields below are
    // set; onDestroy checks the same condition.
    if (isNeedFinishAndReboot())
      return;
    setContentView(R.layout.map_whole_view_mode);
    if (MapLogicImpl.shareInstance() != null)
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "【MapLogicImpl.shareInstance() != null】");
      MapLogicImpl.shareInstance().doOnChectVersion();
    }
    // The countdown flag from the intent is taken only while the shared timer is still open.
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
    this.naviLogic.viewWholeMap();
    refreshRouteView(0);
    // Starts the automatic countdown if the shared state allows it.
    startCountdown();
    this.initHandler.sendEmptyMessageDelayed(1, 500L);
  }

  @Override
  protected Dialog onCreateDialog(int paramInt, Bundle paramBundle)
  {
    Dialog localObject;
    switch (paramInt)
    {
    case 1:
      CustomDialog localCustomDialog1 = new CustomDialog(this, 0, new DrivingRecordDialogListener(this));
      localCustomDialog1.setTitleVisibility(false);
      localCustomDialog1.setTextContent(Tool.getString(getApplicationContext(), R.string.guide_exit_message));
      localCustomDialog1.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
      localCustomDialog1.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_btn_exit));
      localCustomDialog1.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_dialog_btn_cancel));
      localObject = localCustomDialog1;
      break;
    case 2:
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
      localBuilder.setIcon(android.R.drawable.btn_star);
      localBuilder.setTitle(R.string.gps_dialog_title);
      localBuilder.setMessage(R.string.whole_view_exit_message);
      localBuilder.setPositiveButton(R.string.whole_view_exit_btn_sure,new WholeViewExitClickListener(this));
      localBuilder.setNegativeButton(R.string.whole_view_exit_btn_cancel, new NoOpDialogClickListener(this)).create();
      localObject = localBuilder.create();
      break;
    case 3:
      CustomDialog localCustomDialog2 = new CustomDialog(this, 0, new DetourAvoidDialogListener(this));
      localCustomDialog2.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));
      localCustomDialog2.setTextContent(Tool.getString(getApplicationContext(), R.string.whole_view_detour_message));
      localCustomDialog2.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
      localCustomDialog2.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
      localObject = localCustomDialog2;
      break;
    case 4:
      CustomDialog localCustomDialog5 = new CustomDialog(this, 2, null);
      localCustomDialog5.setTitleVisibility(false);
      localCustomDialog5.setButtonVisibility(false);
      if (paramBundle != null)
      {
        // Bundle.getString(key, default) exists only from API 12, hence the version check; older
        // systems get a fixed text.
        if (Tool.isSDKAbove(12))
        {
          String str = paramBundle.getString("dest_name", "未知滴道路");
          localCustomDialog5.setProgressBarContent(getResources().getString(R.string.whole_view_calculating_to) + str + "\t");
        }
        else
        {
          localCustomDialog5.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.whole_view_calculating));
        }
      }
      else
        localCustomDialog5.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.whole_view_calculating));
      // Dialogs 4 and 5 have no buttons and cannot be cancelled, so they close only through
      // removeDialog or dismissDialog.
      localCustomDialog5.setCancelable(false);
      localObject = localCustomDialog5;
      break;
    case 5:
      CustomDialog localCustomDialog4 = new CustomDialog(this, 2, null);
      localCustomDialog4.setTitleVisibility(false);
      localCustomDialog4.setButtonVisibility(false);
      localCustomDialog4.setProgressBarContent(getResources().getString(R.string.whole_view_loading));
      localCustomDialog4.setCancelable(false);
      localObject = localCustomDialog4;
      break;
    case 6:
      CustomDialog localCustomDialog3 = new CustomDialog(this, 0, new DetourSureDialogListener(this));
      localCustomDialog3.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));
      localCustomDialog3.setTextContent(Tool.getString(getApplicationContext(), R.string.whole_view_detour_message));
      localCustomDialog3.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
      localCustomDialog3.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
      localObject = localCustomDialog3;
      break;
    default:
      // Unknown ids go to the one-argument overload, so the bundle is dropped.
      localObject = super.onCreateDialog(paramInt);
      break;
    }
    return localObject;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (isNeedFinishAndReboot())
      return;
    // Shared state is reset only when the activity is really finishing; otherwise only the
    // countdown display and pending tick are cleared.
    if (isFinishing())
    {
      if (Tool.LOG)
        Tool.LOG_D("autonavi.dbg", "【isFinishing()() 】");
      if (MapLogicImpl.shareInstance() != null)
      {
        // After a route calculation started from this screen, the shared timer is left closed.
        if (!this.routeCalcPending)
          MapLogicImpl.shareInstance().setTimerClose(false);
        MapLogicImpl.shareInstance().setshouldCount(false);
        MapLogicImpl.shareInstance().setRouteManageCount(8);
      }
      if (TmcManager.getInstance() != null)
        TmcManager.getInstance().removeTmcListener(this.routeResultListener);
      this.countdownHandler.removeMessages(1);
      // show_list is reset so the next opening starts in map view.
      NaviApplication.cache_autonavi.edit().putBoolean("show_list", false).commit();
    }
    else
    {
      clearCountdown();
    }
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Back always cancels the countdown. Outside the navi menu it asks through
    // dialog 1. From the navi menu it restores city and route traffic display and starts guidance.
    // The key is consumed in both cases.
    if (paramInt == KeyEvent.KEYCODE_BACK)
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
      return super.onKeyDown(paramInt, paramKeyEvent);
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
    // Listener setup here is paired with clearRouteResulListener in onStop.
    initRouteResultListener();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    clearRouteResulListener();
  }

  public void startCountdown()
  {
    // The countdown runs only when counting was requested and the shared timer is open. It resumes
    // from the shared count instead of restarting at 8.
    if ((MapLogicImpl.shareInstance() != null) && (MapLogicImpl.shareInstance().getshouldCount()) && (!MapLogicImpl.shareInstance().isTimerClose()))
    {
      this.routeCountdown = MapLogicImpl.shareInstance().getRouteManagerCount();
      this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
    }
  }

  /**
   * Closes the shared timer, resets its count to 8, clears the countdown on the pages and drops
   * any pending tick.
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
