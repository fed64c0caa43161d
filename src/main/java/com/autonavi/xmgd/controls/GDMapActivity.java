/*
 * Base for the map screens. Subclasses pass their buttons and labels in through the set...
 * methods, and most of those methods attach a click listener and paint the widget from the current
 * engine or settings state. onCreate takes the shared logic singletons (naviLogic, layerLogic,
 * mapLogic) and registers engine callbacks, listeners and a city-data receiver, and onDestroy
 * removes all of them again, so the two must stay paired. Day/night styling is applied on the
 * first onStart and whenever applyDayNightStyle is called. Route calculation results finish this
 * screen and start Map or MapViewMode with an action that selects the mode. The empty on...
 * methods are hooks for subclasses.
 */
package com.autonavi.xmgd.controls;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.GpiTM;
import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GSafeHintOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.asdl.NaviEventListener;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.event.CarLaneEvent;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.LocationListener2;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.ParallelRoadListener;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.MapGuideMode;
import com.autonavi.xmgd.navigator.MapTouchHandler;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.routecache.RouteCache;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDZoomButton;
import com.plugin.installapk.ar.MyCompass;
import com.autonavi.xmgd.view.RouteProcessBar;
import com.plugin.installapk.highwaymode.HighWayMode;

import java.util.ArrayList;

/**
 * 显示地图及导航信息的基类
 * 
 */
public class GDMapActivity extends GDActivity {
    /**
     * Maps an engine zoom level to the scale label shown on screen and sent to AsdlManager. Null,
     * or any level not listed, gives the empty string. For example, ZOOM_1_KM gives "1km" and
     * ZOOM_500_KM gives "500km".
     */
    private static final String zoomLevelToText(GZoomLevel zoomLevel) {
        if (zoomLevel == null) {
            return "";
        }

        if (zoomLevel == GZoomLevel.ZOOM_15_M) {
            return "15m";
        } else if (zoomLevel == GZoomLevel.ZOOM_25_M) {
            return "25m";
        } else if (zoomLevel == GZoomLevel.ZOOM_50_M) {
            return "50m";
        } else if (zoomLevel == GZoomLevel.ZOOM_100_M) {
            return "100m";
        } else if (zoomLevel == GZoomLevel.ZOOM_200_M) {
            return "200m";
        } else if (zoomLevel == GZoomLevel.ZOOM_500_M) {
            return "500m";
        } else if (zoomLevel == GZoomLevel.ZOOM_1_KM) {
            return "1km";
        } else if (zoomLevel == GZoomLevel.ZOOM_2_KM) {
            return "2km";
        } else if (zoomLevel == GZoomLevel.ZOOM_5_KM) {
            return "5km";
        } else if (zoomLevel == GZoomLevel.ZOOM_10_KM) {
            return "10km";
        } else if (zoomLevel == GZoomLevel.ZOOM_20_KM) {
            return "20km";
        } else if (zoomLevel == GZoomLevel.ZOOM_50_KM) {
            return "50km";
        } else if (zoomLevel == GZoomLevel.ZOOM_100_KM) {
            return "100km";
        } else if (zoomLevel == GZoomLevel.ZOOM_200_KM) {
            return "200km";
        } else if (zoomLevel == GZoomLevel.ZOOM_500_KM) {
            return "500km";
        }

        return "";
    }

    /**
     * 根据路况开关状态更新路况按钮的图标和背景
     */
    void updateTmcStatus(boolean nightMode) {

        // Without a TmcManager the button keeps whatever it already shows. Otherwise the image
        // follows the open state, and the flag picks between the btn_gd_day and btn_gd_night
        // backgrounds with their matching icon variants.
        if (TmcManager.getInstance() == null) {
            return;
        }

        if (tmcButton != null) {
            boolean isTmcOpen = TmcManager.getInstance().isTmcOpened();
            if (Tool.LOG) {
                Log.d("autonavi_wuxd", "updateTmcStatus isTmcOpen:" + isTmcOpen);
            }
            if (isTmcOpen == true) {

                if (nightMode) {
                    tmcButton.setImageResource(R.drawable.gd_icon_main_page_tmc_on);
                    tmcButton.setBackgroundResource(R.drawable.btn_gd_day);
                } else {
                    tmcButton.setImageResource(R.drawable.gd_icon_main_page_tmc_on_night);
                    tmcButton.setBackgroundResource(R.drawable.btn_gd_night);
                }

            } else {

                if (Tool.LOG) {
                    Log.d("autonavi_wuxd", "updateTmcStatus close");
                }

                if (nightMode) {
                    tmcButton.setImageResource(R.drawable.gd_icon_main_page_tmc_off);
                    tmcButton.setBackgroundResource(R.drawable.btn_gd_day);
                } else {
                    tmcButton.setImageResource(R.drawable.gd_icon_main_page_tmc_off_night);
                    tmcButton.setBackgroundResource(R.drawable.btn_gd_night);
                }
            }
        }
    }

    /**
     * Null until setZoomButton; every use in this class checks for null first.
     */
    protected GDZoomButton zoomButton;

    protected GDImageButton guideButton;
    /**
     * setSideButton(null) resets it to null, so users check it before touching it.
     */
    GDImageButton sideButton;

    GDImageButton tmcButton;
    protected GDImageButton highWayButton;

    /**
     * Registered with CarLaneEvent in onCreate and removed in onDestroy.
     */
    private MapEventListener dataListener;

    /**
     * Stays null unless AsdlManager existed and was visible while onCreate ran.
     */
    private NaviEventListener asdlListener;

    /**
     * updateNewRttcStatus dereferences it without a check, so that method must only run after
     * setRttcButton has stored a button.
     */
    private GDImageButton rttcButton;

    boolean pendingFlag = false;

    MyCompass compass;
    private RelativeLayout buttonContainer;

    /**
     * Inflated when dialog 112 is created. While it is null, updateLayerDialogLayout does nothing.
     */
    private View layerDialogView;

    /**
     * Created once with the application context and reused each time dialog 112 is created again;
     * only its layer list is swapped in.
     */
    public LayerListAdapter layerAdapter;

    /**
     * Filled each time dialog 112 is prepared, using the admin code of the map center.
     */
    private TextView cityNameView;
    public IMapLayerLogic layerLogic;

    /**
     * All four view-mode icons are assigned together when dialog 112 is created, so a non-null
     * north icon means all four are set.
     */
    private ImageView viewModeNorthIcon;
    private ImageView viewModeCarIcon;
    private ImageView viewMode3DIcon;
    private ImageView viewModeArIcon;

    private TextView zoomLevelText;

    /**
     * Set in onCreate and also by setZoomLevelText. Most methods use it without a null check, so
     * they assume onCreate has already run.
     */
    INaviLogic naviLogic;

    /**
     * Both handlers run on the main looper. onDestroy drops their pending callbacks, so runnables
     * posted in onCreate never run on a destroyed screen.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 地图层Button
     */
    private GDImageButton mapModeButton;

    /**
     * Null when NaviController had no instance during onCreate.
     */
    private LocationListener2 routeListener = null;

    Handler delayHandler = new Handler(Looper.getMainLooper());

    private Button feedbackButton;

    /**
     * Created once by registerCityReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver cityDataReceiver;

    /**
     * Installed as the window callback in onCreate and released in onDestroy.
     */
    private WindowCallbackWrapper windowCallback;

    private RouteProcessBar routeProcessBar;

    IMapLogic mapLogic;

    private LifecycleHelper lifecycleListener;

    /**
     * Null until initTipPopup runs; until then dismissTipPopup does nothing.
     */
    private FloatPanelHelper tipPopup;

    /**
     * Makes onStart apply the day/night style only once per activity instance.
     */
    private boolean firstStart = true;

    private ParallelRoadListener mapStatusListener;

    private GpiMessageCallback gpiCallback;

    private INaviBL.IMapOperateCallback mapOperateCallback;

    /**
     * Built together with the instance and registered as a TmcManager listener in onCreate.
     */
    private NaviStatusListener guideListener = new NaviStatusListener(this);

    /**
     * elapsedRealtime of the last locate attempt that passed the 5000 ms throttle, or -1 before
     * any attempt.
     */
    private long lastLocateTime = -1;

    /* package */MapGestureListener navigationHelper;

    /**
     * Taken from the map view in onCreate, or null if there was no map view. onDestroy releases it
     * and clears the field.
     */
    public MapTouchHandler flingOperator;

    float touchSlop;

    float touchDownX = 0;
    float touchDownY = 0;

    public GDMapActivity() {
    }

    /**
     * Hook that refreshMapState runs before it clears the tip; the body is empty here.
     */
    protected void onRefreshMap() {

    }

    /**
     * 更新新的大车按钮状态
     */
    protected void updateNewRttcStatus() {

        // The button is shown only when the ecompass setting is 2 or 3. Any other value, such as 0
        // or 1, hides it with INVISIBLE rather than GONE, so its layout space is kept.
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "[updateNewRttc]");
        }

        int ecomStatus = NaviSettings.getInstance().getSetting(NaviSettings.ecompass);

        if (ecomStatus != 2 && ecomStatus != 3) {

            rttcButton.setVisibility(View.INVISIBLE);

        } else {

            rttcButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A null argument leaves the stored button unchanged. Otherwise the button gets its click
     * listener and its visibility is set at once from the ecompass setting.
     */
    protected void setRttcButton(GDImageButton rttcButton) {
        if (rttcButton != null) {
            this.rttcButton = rttcButton;
            this.rttcButton.setOnClickListener(new RealTrafficClickListener(this));
            updateNewRttcStatus();
        }
    }

    /**
     * Null is ignored. The fixed background set first is replaced right away by updateTmcStatus,
     * which picks the image and background from the TmcManager state and the current night flag.
     */
    protected void setTmcButton(GDImageButton tmcButton) {
        if (tmcButton != null) {
            this.tmcButton = tmcButton;
            // 塞车提醒
            this.tmcButton.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.btn_gd_day));
            boolean flag2 = NaviSettings.getInstance().isNightMode();
            updateTmcStatus(flag2);

            this.tmcButton.setOnClickListener(new TmcToggleClickListener(this));
        }

    }

    /**
     * Unlike most setters, this one also stores null. The button starts hidden and is shown only
     * if NaviController exists and reports a parallel road at this moment.
     */
    protected void setSideButton(GDImageButton sideButton) {

        this.sideButton = sideButton;
        if (this.sideButton != null) {
            NaviController nc = NaviController.getInstance();
            this.sideButton.setVisibility(View.INVISIBLE);
            if (nc != null && nc.isOnParallelRoad()) {
                this.sideButton.setVisibility(View.VISIBLE);
            }
            this.sideButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.gd_icon_sideroad));
            this.sideButton.setOnClickListener(new ParallelRoadClickListener(this));
        }

    }

    /**
     * Null is ignored. bringToFront keeps the compass drawn above its siblings in the parent.
     */
    protected void setCompass(MyCompass compass) {
        if (compass != null) {
            this.compass = compass;
            this.compass.bringToFront();
            this.compass.setOnClickListener(new NorthArrowClickListener(this));
        }
    }

    /**
     * onPause and onResume drive this helper's pause and resume, but only while the mapScale
     * setting is 1.
     */
    protected void setLifecycleHelper(LifecycleHelper l) {
        this.lifecycleListener = l;
    }

    /**
     * 设置显示当前比例尺的控件。
     * 
     * @param zoomLevelText 显示当前比例尺的控件
     */
    protected void setZoomLevelText(TextView zoomLevelText) {

        // Storing null simply disables updateZoomLevelText. A non-null view also refreshes
        // naviLogic, so updateZoomLevelText has an engine to read from.
        this.zoomLevelText = zoomLevelText;
        if (this.zoomLevelText != null) {
            naviLogic = NaviLogic.shareInstance();
        }
    }

    /**
     * 设置地图层按钮所在的容器，并从中取出地图层按钮
     * 
     * @param buttonContainer 按钮容器
     */
    protected void setButtonContainer(RelativeLayout buttonContainer) {
        // The container must not be null, because it is searched for map_maplayerdrawer right
        // away. If that button is absent, no listener or layout is attached.
        this.buttonContainer = buttonContainer;
        mapModeButton = (GDImageButton) buttonContainer.findViewById(R.id.map_maplayerdrawer);
        if (mapModeButton != null) {
            mapModeButton.setOnClickListener(new LayerButtonClickListener(this));
            updateButtonLayout();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onEnterMap() {

    }

    protected void onLeaveMap() {

    }

    /**
     * 显示服务点Tip
     * 
     * @param poi 要显示的服务点信息
     */
    public void showTipInfo(PoiInfo poi) {
        // Mutates the given PoiInfo. A blank name is filled with the nearest POI name, but only
        // when both coordinates are non-zero; for example, Coord (0, 5) skips the lookup. The name
        // and the map-moved state go to AsdlManager only while it runs and a guide route exists. A
        // null poi clears the tip, the same as clearTip.
        if (poi != null) {
            if (PoiManager.getInstance() != null) {
                if ((poi.szName == null || poi.szName.length() == 0)
                        && poi.Coord != null && poi.Coord.x != 0 && poi.Coord.y != 0) {
                    poi.szName = PoiManager.getInstance().getNearestPoiName(poi.Coord);
                }
            }
            if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isRunning()
                    && RouteManager.getInstance() != null && RouteManager.getInstance().hasGuideRoute()) {
                AsdlManager.peekInstance().setRoadName(poi.szName);
                AsdlManager.peekInstance().notifyMapMoved(naviLogic.isMapMoved());
            }
        }

        mapLogic.setShowingTip(poi);
    }

    /**
     * 隐藏Tip
     */
    public void clearTip() {
        mapLogic.setShowingTip(null);
    }

    /**
     * 将指定的Panel附加到布局中
     * 
     * @param infoLayout 要显示的面板
     * @param infoLayoutParams 该面板的布局参数
     */
    protected void initTipPopup(
            RelativeLayout infoLayout, RelativeLayout.LayoutParams infoLayoutParams) {
        // Wraps the panel in a FloatPanelHelper, then runs dismissTipPopup once so the panel's
        // visibility matches the current state from the start.
        tipPopup = new FloatPanelHelper(this);
        tipPopup.attachPanel(infoLayout, infoLayoutParams);
        dismissTipPopup();
    }

    /**
     * 更新提示信息Panel的可见性
     */
    public void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.updatePanel();
        }
    }

    /**
     * 上报当前地图状态信息
     * 
     * @param mapStatusClass 当前地图状态对应的类
     */
    protected void updateMapStatus(Class mapStatusClass) {
        // onLocateClicked compares the recorded class with MapGuideMode. onCreate passes
        // getClass(), so the concrete subclass is what gets stored.
        Tool.LOG_D("autonavi70_hmi", this + " updateMapStatus :" + mapStatusClass);
        ((NaviApplication) getApplication()).setMapStatus(mapStatusClass);
    }

    protected void onPrepareMap() {

    }

    /**
     * The button and the highway view are shown alternately. The button is visible only when
     * highway info exists and the view is hidden; otherwise it is invisible. Null is ignored.
     */
    public void setHighWayButton(GDImageButton highWayButton) {
        if (highWayButton != null) {
            this.highWayButton = highWayButton;
            this.highWayButton.setOnClickListener(new ShowHighWayClickListener(this));

            if (MapLogicImpl.shareInstance() != null && MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {
                if (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()) {
                    this.highWayButton.setVisibility(View.INVISIBLE);
                } else {
                    this.highWayButton.setVisibility(View.VISIBLE);
                }

            } else {
                this.highWayButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills in a missing name the same way showTipInfo does, but without the AsdlManager update.
     * Always returns false.
     */
    public boolean onShowTipRequested(PoiInfo poi) {
        if (poi != null) {
            if (PoiManager.getInstance() != null) {
                if ((poi.szName == null || poi.szName.length() == 0)
                        && poi.Coord != null && poi.Coord.x != 0 && poi.Coord.y != 0) {
                    poi.szName = PoiManager.getInstance().getNearestPoiName(poi.Coord);
                }
            }
        }

        mapLogic.setShowingTip(poi);

        return false;
    }

    /**
     * 在屏幕中显示地图，模式为浏览模式
     */
    public void gotoMapViewMode() {
        // The three goto methods start Map explicitly, pinned to this package, and differ mainly
        // by the action string, so Map tells the modes apart by action. This method does not
        // finish the current screen.
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.wuxd", " [Map] gotoMapViewMode");
        }

        Intent newIntent = new Intent(this, Map.class);
        newIntent.setPackage("com.autonavi.xmgd.navigator");
        newIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
        startActivity(newIntent);
    }

    /**
     * 在屏幕中显示地图，模式为行车模式
     */
    protected void gotoGuideMapView() {
        // G_MAP_SHOW_CURSOR is set after startActivity returns. The launch is carried out
        // asynchronously, so this still comes before the new screen's onCreate.
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", " [Map] gotiGuideMapView");
        }

        Intent newIntent = new Intent(this, Map.class);
        newIntent.setPackage("com.autonavi.xmgd.navigator");
        newIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
        startActivity(newIntent);

        NaviSettings.getInstance().setParam(
                GParam.G_MAP_SHOW_CURSOR, 1);

    }

    /**
     * Calls the subclass hook first, then clears any tip.
     */
    void refreshMapState() {
        onRefreshMap();
        clearTip();
    }

    /**
     * onPrepareMap runs before the layer request so subclasses can set up the map first. The
     * request is made with false.
     */
    void startAutoRequest() {
        onPrepareMap();

        layerLogic.doAutoRequest(false);
    }

    /**
     * Needs both the label and naviLogic. The same text goes to AsdlManager while it runs, so both
     * show, for example, "200m" for ZOOM_200_M, or an empty string for a level not listed.
     */
    public void updateZoomLevelText() {

        if (this.zoomLevelText != null && this.naviLogic != null) {
            GZoomLevel level = naviLogic.getZoomLevel();

            this.zoomLevelText.setText(zoomLevelToText(level));

            if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isRunning()) {
                AsdlManager.peekInstance().setMapZoomLevel(zoomLevelToText(level));
            }

        }

    }

    /**
     * Differs from the other goto methods only by the whole-view action and the needCount extra,
     * which is set to true.
     */
    protected void gotoWholeMapView() {
        Tool.LOG_D("autonavi70_hmi", " [Map] gotoWholeMapView");

        Intent newIntent = new Intent(this, Map.class);
        newIntent.setPackage("com.autonavi.xmgd.navigator");
        newIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
        newIntent.putExtra("needCount", true);
        startActivity(newIntent);

    }

    /**
     * 将缩放按钮添加到页面中。
     * <p>
     * 必须在 onCreate() 之后调用
     * 
     * @param zoomButton 显示缩放按钮的控件实例
     */
    protected void setZoomButton(GDZoomButton zoomButton) {
        // onCreate must have run first, because updateZoomButtons reads naviLogic and onCreate
        // sets it. Passing null stores null and skips the wiring.
        this.zoomButton = zoomButton;
        if (this.zoomButton != null) {
            ZoomButtonListener listener = new ZoomButtonListener(this);
            this.zoomButton.setIZBClickListener(listener);
            updateZoomButtons();
        }
    }

    /**
     * Reads the scale level once and asks the map operator about both directions with that same
     * level. If no view info comes back, both buttons keep their previous state.
     */
    void updateZoomButtons() {
        if (zoomButton != null) {
            GMapViewInfo info = naviLogic.GetMapViewInfo();
            if (info != null) {
                GZoomLevel zoom = info.eScaleLevel;
                zoomButton.setPlusEnable(naviLogic.getMapOperator().canZoomIn(zoom));
                zoomButton.setSubEnable(naviLogic.getMapOperator().canZoomOut(zoom));
            }
        }
    }

    /**
     * Throttled to one attempt per 5000 ms of elapsedRealtime. After an attempt at 10000, a click
     * at 13000 (gap 3000) returns at once, and a click at 15000 proceeds. The stamp is taken
     * before branching, so an offline attempt also starts a new window.
     */
    private void locateMyPosition() {
        long now = SystemClock.elapsedRealtime();
        if ((now - lastLocateTime) < 5000) {
            return;
        }
        lastLocateTime = now;
        // While the controller reports isLocated() (a GPS fix), the map goes back to the car, the
        // waiting prompt is spoken and fling is re-enabled. No new position request is made.
        if (NaviController.getInstance() != null && NaviController.getInstance().isLocated()) {
            naviLogic.goCar();
            // 正在定位中
            String strTTS = Tool.getString(this, R.string.tts_locate_waiting);
            MessageInfo msg = new MessageInfo();
            msg.priority = 0;
            msg.content = strTTS;
            msg.type = MessageInfo.TYPE_NORMAL;
            TtsManager.getInstance().enqueue(msg);

            if (canRequestLocation()) {
                flingOperator.setFlingEnabled(true);
            }
        } else if (Tool.isNetworkAvailable(getApplicationContext()) != true) {
            Tool.getTool().showToast(R.string.service_offline, getApplicationContext());
            String strTTS = Tool.getString(getApplicationContext(),
                    R.string.tts_service_offline);
            MessageInfo msg = new MessageInfo();
            msg.priority = 0;
            msg.content = strTTS;
            msg.type = MessageInfo.TYPE_NORMAL;
            TtsManager.getInstance().enqueue(msg);
        } else {
            // A position request goes through mapLogic only when there is no fix and the network
            // is up.
            mapLogic.getMyPosition();
        }
    }

    /**
     * Hook that decides whether fling is enabled again after the map goes back to the car. A
     * subclass can return false to leave fling as it is.
     */
    protected boolean canRequestLocation() {
        return true;
    }

    /**
     * Degrees added to the engine's map angle before the compass needle is turned (see
     * MapRotationUpdater). The needle and the map share the view's coordinates, so the base adds
     * none; a screen whose compass image is drawn turned returns that angle.
     */
    protected float getMapAngleOffset() {
        return 0f;
    }

    /**
     * 将定位按钮添加到页面中。
     * 
     * @param button 实现定位功能的按钮
     */
    protected void setGuideButton(GDImageButton button) {
        // Also stores null, in which case no listeners are attached. A click locates; a long click
        // goes to MapLongClickListener.
        this.guideButton = button;
        if (this.guideButton != null) {
            this.guideButton.setOnClickListener(new LocateClickListener(this));
            this.guideButton.setOnLongClickListener(new MapLongClickListener(this));
        }
    }

    /**
     * getMapStatus() is dereferenced here, so a status must have been recorded, which onCreate
     * does. Fling is stopped, the map rotated and the tip cleared before the throttled locate.
     * These steps therefore happen on every click, even when locateMyPosition returns early.
     */
    protected void onLocateClicked() {
        NaviApplication app = (NaviApplication) getApplicationContext();
        if (app != null && app.getMapStatus().equals(MapGuideMode.class)) {
            ThirdPartyStastics.onEvent("Navigation_Manual_Locating");
        }

        flingOperator.stopFling();

        naviLogic.getMapOperator().rotateStandardMap();

        clearTip();

        locateMyPosition();

    }

    /**
     * Pauses the lifecycle helper only when mapScale is 1, the same check onResume makes, so pause
     * and resume stay paired. Also removes the zoom button's click repeater.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (NaviSettings.getInstance() != null && lifecycleListener != null) {
            int scaleInNavi = NaviSettings.getInstance()
                    .getSetting(NaviSettings.mapScale);

            if (scaleInNavi == 1) {
                lifecycleListener.pause();
            }
        }

        if (zoomButton != null) {
            zoomButton.removeClickRepeater();
        }
    }

    /**
     * Restyles each stored widget from the flag. Every widget is checked for null, so this can run
     * before all setters have been called. The TMC button is handled by updateTmcStatus with the
     * same flag.
     */
    public void applyDayNightStyle(boolean nightMode) {

        if (zoomButton != null) {
            zoomButton.onDayNightChanged(nightMode);
        }

        int orientation = getResources().getConfiguration().orientation;

        updateTmcStatus(nightMode);

        if (nightMode) {
            if (sideButton != null) {
                sideButton.setBackgroundResource(R.drawable.btn_gd_day);
            }
            if (rttcButton != null) {
                // 大车模式
                rttcButton.setBackgroundResource(R.drawable.btn_big_rtt_day);
                rttcButton.setImageResource(R.drawable.ic_rttc_day);
            }

            if (zoomLevelText != null) {
                zoomLevelText.setTextColor(getResources().getColor(
                        R.color.gd_light_blue));
            }

            if (guideButton != null) {
                guideButton.setBackgroundResource(R.drawable.btn_big_rtt_day);
                guideButton.setImageResource(R.drawable.gd_btn_location_day);
            }
            if (mapModeButton != null) {
                mapModeButton.setBackgroundResource(R.drawable.btn_gd_day);
                mapModeButton.setImageResource(R.drawable.gd_btn_layer_day);
            }
        } else {
            if (sideButton != null) {
                sideButton.setBackgroundResource(R.drawable.btn_gd_night);
            }
            if (rttcButton != null) {
                // 大车模式
                rttcButton.setBackgroundResource(R.drawable.btn_big_rtt_night);
                rttcButton.setImageResource(R.drawable.ic_rttc_night);
            }

            if (zoomLevelText != null) {
                zoomLevelText.setTextColor(getResources().getColor(
                        R.color.gd_light_blue_night));

            }

            if (guideButton != null) {
                guideButton.setBackgroundResource(R.drawable.btn_big_rtt_night);
                guideButton.setImageResource(R.drawable.gd_btn_location_night);
            }
            if (mapModeButton != null) {
                mapModeButton.setBackgroundResource(R.drawable.btn_gd_night);
                mapModeButton.setImageResource(R.drawable.gd_btn_layer_night);
            }
        }

    }

    /**
     * The same mapScale check as in onPause gates the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NaviSettings.getInstance() != null && lifecycleListener != null) {
            int scaleInNavi = NaviSettings.getInstance()
                    .getSetting(NaviSettings.mapScale);

            if (scaleInNavi == 1) {
                lifecycleListener.resume();
            }
        }

    }

    /**
     * Runs only on the first start; style changes after that rely on applyDayNightStyle being
     * called directly.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (firstStart == true && NaviSettings.getInstance() != null) {
            applyDayNightStyle(NaviSettings.getInstance().isNightMode());
            firstStart = false;
        }

    }

    /**
     * All four icons are reset to unselected, then only the current mode's icon is highlighted, so
     * two icons never stay selected. Does nothing before dialog 112 has been created.
     */
    void updateViewModeIcons() {
        if (viewModeNorthIcon != null) {
            viewModeNorthIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_n);
            viewModeCarIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_2d);
            viewMode3DIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_3d);
            viewModeArIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_ar);

            IMapLayerLogic.ViewMode mode = layerLogic.getCurrentViewMode();
            switch (mode) {
                case MapLayer_VM_NORTH:
                    viewModeNorthIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_n_selected);
                    break;
                case MapLayer_VM_CAR:
                    viewModeCarIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_2d_selected);
                    break;
                case MapLayer_VM_3D:
                    viewMode3DIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_3d_selected);
                    break;
                case MapLayer_VM_AR:
                    viewModeArIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_ar_selected);
                    break;
            }
        }
    }

    /**
     * Passes the dialog layout, its done button, the portrait and landscape gap sizes and the
     * type_layer tag to PluginUsageStats.
     */
    private void updateLayerDialogLayout() {
        if (layerDialogView != null) {
            int backId = R.id.layer_dialog_done_button;
            View parent = layerDialogView.findViewById(R.id.layer_dialog_layout);

            int gapId = R.dimen.gd_gap_layer_dialog;
            int gapLand = R.dimen.gd_gap_layer_dialog_land;

            PluginUsageStats.getInstance().attachView((ViewGroup) parent,
                    layerDialogView.findViewById(backId), getResources()
                            .getDimensionPixelSize(gapId), getResources()
                            .getDimensionPixelSize(gapLand),
                    "type_layer");
        }
    }

    /**
     * Does the same for the layer button inside its container, using the button-specific gap
     * dimensions.
     */
    private void updateButtonLayout() {
        if (mapModeButton != null) { // 地图层Button
            int gapId = R.dimen.gd_gap_guide_button;
            int gapLand = R.dimen.gd_gap_button_land;

            PluginUsageStats.getInstance().attachView(buttonContainer,
                    mapModeButton, getResources().getDimensionPixelSize(gapId),
                    getResources().getDimensionPixelSize(gapLand),
                    "type_layer");
        }
    }

    /**
     * Attaches the dialog and the layer button again after the base class has refreshed.
     */
    @Override
    protected void updateRedPoints() {
        super.updateRedPoints();
        updateLayerDialogLayout();
        updateButtonLayout();
    }

    /**
     * Only ids 112 and 114 are built here. Any other id falls through to the base class, which is
     * the only path where dlgConfirm is still null.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dlgConfirm = null;
        switch (id) {
            case 112: {
                layerDialogView = LayoutInflater.from(this).inflate(
                        R.layout.map_layer_view, null, false);
                cityNameView = (TextView) layerDialogView
                        .findViewById(R.id.layer_dialog_cur_city_text);
                View cityImg = layerDialogView.findViewById(R.id.layer_dialog_cur_city);

                // The four rows reuse the same child ids, so each icon and label is looked up
                // inside its own row view.
                View northLayout = layerDialogView.findViewById(R.id.layer_dialog_view_mode_north);
                viewModeNorthIcon = (ImageView) northLayout
                        .findViewById(R.id.layer_dialog_view_mode_icon);
                viewModeNorthIcon.setClickable(true);

                viewModeNorthIcon.setOnClickListener(new NorthViewClickListener(this));

                TextView northText = (TextView) northLayout
                        .findViewById(R.id.layer_dialog_view_mode_text);
                northText.setText(R.string.layer_view_mode_north);

                View carLayout = layerDialogView.findViewById(R.id.layer_dialog_view_mode_car);
                viewModeCarIcon = (ImageView) carLayout
                        .findViewById(R.id.layer_dialog_view_mode_icon);
                viewModeCarIcon.setClickable(true);
                viewModeCarIcon.setOnClickListener(new CarViewClickListener(this));

                TextView carText = (TextView) carLayout
                        .findViewById(R.id.layer_dialog_view_mode_text);
                carText.setText(R.string.layer_view_mode_car);

                View threeDLayout = layerDialogView.findViewById(R.id.layer_dialog_view_mode_3d);
                viewMode3DIcon = (ImageView) threeDLayout
                        .findViewById(R.id.layer_dialog_view_mode_icon);
                viewMode3DIcon.setClickable(true);
                viewMode3DIcon.setOnClickListener(new View3DClickListener(this));

                TextView threeDText = (TextView) threeDLayout
                        .findViewById(R.id.layer_dialog_view_mode_text);
                threeDText.setText(R.string.layer_view_mode_3d);

                View arLayout = layerDialogView.findViewById(R.id.layer_dialog_view_mode_ar);
                viewModeArIcon = (ImageView) arLayout
                        .findViewById(R.id.layer_dialog_view_mode_icon);
                viewModeArIcon.setClickable(true);
                viewModeArIcon.setOnClickListener(new ArViewClickListener(this));

                TextView arText = (TextView) arLayout.findViewById(R.id.layer_dialog_view_mode_text);
                arText.setText(R.string.layer_view_mode_ar);

                GridView layerList = (GridView) layerDialogView
                        .findViewById(R.id.layer_dialog_layer_list);

                // The adapter survives dialog recreation; only its layer list is replaced.
                if (layerAdapter == null) {
                    layerAdapter = new LayerListAdapter(getApplicationContext());
                }

                ArrayList<IMapLayerLogic.MapLayerItem> layers = layerLogic.getEnableLayerItems();

                layerAdapter.setLayers(layers);
                layerList.setAdapter(layerAdapter);
                layerList.setScrollbarFadingEnabled(false);
                layerList.setSelector(new ColorDrawable(Color.TRANSPARENT));
                layerList.setOnItemClickListener(new MapLayerItemClickListener(this));

                Button doneButton = (Button) layerDialogView
                        .findViewById(R.id.layer_dialog_done_button);
                doneButton.setOnClickListener(new MapLayerButtonListener(this));

                layerDialogView.setBackgroundResource(R.drawable.gd_bg_map_layer);
                cityNameView.setBackgroundResource(R.drawable.gd_bg_layer_city);
                cityImg.setBackgroundResource(R.drawable.gd_icon_layer_city);

                viewModeNorthIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_n);
                viewModeCarIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_2d);
                viewMode3DIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_3d);
                viewModeArIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_ar);

                IMapLayerLogic.ViewMode mode = layerLogic.getCurrentViewMode();
                switch (mode) {
                    case MapLayer_VM_NORTH:
                        viewModeNorthIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_n_selected);
                        break;
                    case MapLayer_VM_CAR:
                        viewModeCarIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_2d_selected);
                        break;
                    case MapLayer_VM_3D:
                        viewMode3DIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_3d_selected);
                        break;
                    case MapLayer_VM_AR:
                        viewModeArIcon.setBackgroundResource(R.drawable.gd_sign_layer_theme_ar_selected);
                        break;
                }
                doneButton.setBackgroundResource(R.drawable.btn_gd_back_main_selector);
                doneButton.setTextColor(getResources().getColor(R.color.gd_black));

                Dialog dlg = new Dialog(this);
                Window window = dlg.getWindow();
                // Android requires window features to be requested before setContentView, so this
                // order must stay.
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(android.R.color.transparent);

                dlg.setContentView(layerDialogView);

                // Back and touches outside the dialog both dismiss it.
                dlg.setCancelable(true);
                dlg.setCanceledOnTouchOutside(true);
                updateLayerDialogLayout();
                return dlg;
            }

            // Confirmation dialog whose buttons are handled by DismissDialogListener; its title,
            // message and button texts come from string resources.
            case 114: {
                DismissDialogListener listener = new DismissDialogListener(this);
                dlgConfirm = new CustomDialog(this, 0, listener);
                ((CustomDialog) dlgConfirm).setTitleName(Tool.getString(getApplicationContext(),
                        R.string.tip_title));
                ((CustomDialog) dlgConfirm).setTextContent(Tool.getString(
                        getApplicationContext(),
                        R.string.dialog_confirm_message));
                ((CustomDialog) dlgConfirm).setBtnSureText(Tool.getString(
                        getApplicationContext(), R.string.ok));
                ((CustomDialog) dlgConfirm).setBtnCancelText(Tool.getString(
                        getApplicationContext(), R.string.cancel));
                return dlgConfirm;
            }
            default:
                break;
        }

        if (dlgConfirm == null) {
            dlgConfirm = super.onCreateDialog(id, args);
        }

        return dlgConfirm;
    }

    /**
     * Android calls this before each show of a managed dialog, so the city name and the selected
     * view mode are refreshed every time, not only at creation.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case 112:
                if (cityNameView != null && PoiManager.getInstance() != null) {
                    int citycode = naviLogic.getMapCenterAdmincode();
                    String name = PoiManager.getInstance().getCityName(citycode);
                    cityNameView.setText(name);
                }

                updateViewModeIcons();
                break;
            default:
                super.onPrepareDialog(id, dialog, args);
                break;
        }
    }

    /**
     * Returns the root view set by setContentView, which is the first child of the content frame;
     * returns null if no content has been set.
     */
    protected View getContentView() {
        return ((ViewGroup) getWindow().getDecorView().findViewById(
                android.R.id.content)).getChildAt(0);
    }

    /**
     * Order matters: the map status is recorded first, and the shared logic singletons are fetched
     * before anything uses them. If the app needs a restart, the screen finishes before any
     * registration, and onDestroy skips cleanup under the same check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (isNeedFinishAndReboot()) {
            finish();
            return;
        }
        updateMapStatus(this.getClass());

        // 设置音频输出流
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Callback id 1025 must match the id used for removal in onDestroy.
        gpiCallback = new GpiMessageCallback(this);

        GpiTM.addGPICallback(1025,
                gpiCallback);

        mapOperateCallback = new MapOperateCallback(this);
        naviLogic = NaviLogic.shareInstance();
        if (mapOperateCallback != null && naviLogic != null) {
            naviLogic.addMapOperateCallback(mapOperateCallback);
        }

        // The shared layer logic is created on demand when none exists yet.
        layerLogic = MapLayerLogicImpl.shareInstance();
        if (layerLogic == null) {
            layerLogic = MapLayerLogicImpl.createInstance();
        }

        // mapLogic is dereferenced directly here, so it must already exist.
        mapLogic = MapLogicImpl.shareInstance();

        IMapLogic.IMapView mapView = mapLogic.getMapView();

        if (mapView != null) {
            flingOperator = mapView.getMapFlingOperator();
        }

        if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isVisible()) {
            asdlListener = new NaviStateCallback(this);
            AsdlManager.peekInstance().addListener(asdlListener);
        }

        // Gesture setup and the tip display are posted rather than run inline, so they happen
        // after onCreate returns. onDestroy cancels them if they are still queued.
        mainHandler.post(new MapGestureInitializer(this));

        windowCallback = new WindowCallbackWrapper();
        windowCallback.attach(this);
        getWindow().setCallback(windowCallback);
        windowCallback.setTouchListener(new WindowTouchListener(this));

        mapStatusListener = new ButtonVisibilityListener(this);
        NaviController.getInstance().addParallelRoadListener(mapStatusListener);

        if (TmcManager.getInstance() != null) {
            TmcManager.getInstance().addTmcListener(guideListener);
        }

        registerCityReceiver();

        if (NaviController.getInstance() != null) {
            routeListener = new LocationStatusListener(this);
            NaviController.getInstance().addLocationListener(routeListener);
        }

        mainHandler.post(new ShowTipRunnable(this));

        // Rotation updates are scheduled only when Tool.isSDKAbove(HONEYCOMB) holds.
        if (Tool.isSDKAbove(Build.VERSION_CODES.HONEYCOMB)) {
            delayHandler.post(new MapRotationUpdater(this));
        }

        if (NaviSettings.getInstance() != null) {
            // Subclasses choose which safety hints the engine gives by overriding
            // getSafeHintOption.
            NaviSettings.getInstance().setParam(GParam.G_SAFE_HINT_OPTION, getSafeHintOption());
        }

        dataListener = new MapEventListener(this);
        CarLaneEvent.getInstance().addListener(dataListener);

    }

    /**
     * The default enables all safety hints; subclasses override this to narrow them.
     */
    protected int getSafeHintOption() {
        return GSafeHintOption.GSAFE_HINT_ALL.nativeValue;
    }

    /**
     * Skips cleanup under the same restart check that made onCreate return early, since nothing
     * was registered in that case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNeedFinishAndReboot()) {
            return;
        }
        // The fling operator is released before the handler queues are cleared.
        if (flingOperator != null) {
            flingOperator.release();
            flingOperator = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);

        if (TmcManager.getInstance() != null) {
            TmcManager.getInstance().removeTmcListener(guideListener);
        }

        if (windowCallback != null) {
            windowCallback.release();
        }

        if (cityDataReceiver != null) {
            unregisterReceiver(cityDataReceiver);
        }

        if (NaviController.getInstance() != null) {
            NaviController.getInstance().removeParallelRoadListener(mapStatusListener);
        }

        naviLogic.removeMapOperateCallback(mapOperateCallback);

        GpiTM.removeGPICallback(
                1025,
                gpiCallback);
        if (NaviController.getInstance() != null) {
            NaviController.getInstance()
                    .removeLocationListener(routeListener);

        }

        CarLaneEvent.getInstance().removeListener(dataListener);

        // The ASDL listener is removed whenever onCreate added it.
        if (AsdlManager.peekInstance() != null && asdlListener != null) {
            AsdlManager.peekInstance().removeListener(asdlListener);
        }
    }

    /**
     * Returns early when finishing, or when naviLogic or RouteManager is missing. A recalculated
     * route moves to guide view unless this screen already is MapGuideMode. Otherwise there are
     * three cases: a pending park-destination flag is cleared and guidance starts in place; a
     * continuing cached route is cleared, guided and shown in guide view; any other route finishes
     * here and opens the whole-route view.
     */
    @Override
    protected void onRouteCalculationSuccess(GCalRouteType calRouteType) {
        if (isFinishing() || naviLogic == null || RouteManager.getInstance() == null) {
            return;
        }

        naviLogic.goCar();

        if (Tool.isRecCalRoute(calRouteType)) {
            // 当前Activity非行车时才转入行车
            if (!(this instanceof MapGuideMode)) {
                // finish() only marks this screen for closing, so the startActivity that follows
                // still runs.
                finish();
                gotoGuideMapView();
            }

        } else {
            // getIsSetDestParkNavi() != false is true only when the flag is set; guidance then
            // starts without leaving this screen.
            if (DestPushLogic.getInstance(getApplicationContext()).getIsSetDestParkNavi() != false) {
                DestPushLogic.getInstance(getApplicationContext())
                        .setIsSetDestParkNavi(false);// 清除设置目的地停车点标记
                RouteManager.getInstance().startGuide();

            } else if (RouteCache.getInstance() != null
                    && RouteCache.getInstance().isContinuing()) {
                RouteCache.getInstance().setContinuing(false);
                RouteManager.getInstance().startGuide();
                finish();
                gotoGuideMapView();
            } else {
                finish();
                gotoWholeMapView();
            }
        }
    }

    /**
     * The history stack is corrected before the launch: Map is popped and MapViewMode pushed.
     * calRouteType is sent as its ordinal, so reordering GCalRouteType's constants changes what
     * the receiver reads.
     */
    @Override
    protected void onRouteCalculationFail(GStatus routeStatus,
            GCalRouteType calRouteType) {
        if (naviLogic != null) {
            naviLogic.repaintMap();
        }
        finish();

        IntentHistoryStack.getInstance().popClass(Map.class.getName());
        IntentHistoryStack.getInstance().pushClass(MapViewMode.class.getName());

        Intent intent = new Intent(this, MapViewMode.class);
        intent.setPackage("com.autonavi.xmgd.navigator");
        intent.setAction("com.autonavi.xmgd.navigator.MapViewMode.ACTION_VIEW_MAP_ROUTE_ERROR");
        intent.putExtra("routeStatus", routeStatus.nativeValue);
        intent.putExtra("calRouteType", calRouteType.ordinal());
        NaviApplication.setExtraItent(intent);
        startActivity(intent);
    }

    /**
     * Closes this screen and opens browse view before the base class handles the download.
     */
    @Override
    protected void onStartDownloadCityDatas(int[] cityIds) {
        finish();

        gotoMapViewMode();

        super.onStartDownloadCityDatas(cityIds);
    }

    /**
     * Touches are forwarded to the map view. Without one, false is returned and the event is not
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IMapLogic.IMapView mapView = mapLogic.getMapView();
        return mapView != null ? mapView.onMotionEvent(event) : false;
    }

    /**
     * Also stores null; a non-null bar is redrawn right away.
     */
    protected void setRouteProcessBar(RouteProcessBar routeProcessBar) {
        this.routeProcessBar = routeProcessBar;
        if (this.routeProcessBar != null) {
            this.routeProcessBar.invalidate();
        }
    }

    /**
     * The null check keeps the receiver from being registered twice. It listens for city add and
     * delete broadcasts and is unregistered in onDestroy.
     */
    private void registerCityReceiver() {
        if (cityDataReceiver == null) {
            cityDataReceiver = new MapDataChangeReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.autonavi.xmgd.citydata.DEL_CITY");
            filter.addAction("com.autonavi.xmgd.citydata.ADD_CITY");
            registerReceiver(cityDataReceiver, filter);
        }
    }

    /**
     * The button is wired and styled but starts GONE, taking no layout space until something shows
     * it.
     */
    protected void setFeedbackButton(Button btnFeedback) {
        if (btnFeedback != null) {
            this.feedbackButton = btnFeedback;
            this.feedbackButton.setOnClickListener(new FeedbackClickListener(this));
            this.feedbackButton.setText("\u53cd\u9988");
            this.feedbackButton.setBackgroundColor(Color.YELLOW);
            this.feedbackButton.setVisibility(View.GONE);
        }
    }

    /**
     * 处理对地图上指定坐标的触摸事件
     * 
     * @param x 点击地图上的X坐标
     * @param y 点击地图上的Y坐标
     */
    public void handleGuidepostTouch(int x, int y) {

        // The guidepost rectangle for the current orientation is read into a one-element out
        // array. Rect.contains is half-open and returns false for an empty rect. With rect
        // (0,0,100,50), a touch at (99,10) opens highway mode, while a touch at (100,10) closes
        // the highway view.
        int orientation = getResources().getConfiguration().orientation;

        GRect[] pRect = new GRect[1];

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            naviLogic.configsGetRect(
                    GParam.G_H_GUIDEPOST_VIEW_RECT,
                    pRect);

        } else {

            naviLogic.configsGetRect(
                    GParam.G_V_GUIDEPOST_VIEW_RECT,
                    pRect);
        }

        GRect rect = pRect[0];

        Rect r = new Rect(rect.left, rect.top, rect.right, rect.bottom);

        if (r.contains(x, y)) {
            // 打开高速模式
            openHighWayMode();
        } else {
            // 关闭高速地图
            closeHighWayView();
        }
    }

    /**
     * Refused with a toast while AsdlManager runs. Highway mode starts only when highway info
     * exists and the maneuver query returns GD_ERR_OK. Both auto-start flags, guide and simulate,
     * are set to true before HighWayMode is launched.
     */
    public void openHighWayMode() {
        if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isRunning()) {

            Tool.getTool().showToast(
                    getString(R.string.asdl_highway_guide_error),
                    getApplicationContext());

            return;
        }

        GHighWayManeuverInfo countInfo[] = new GHighWayManeuverInfo[1];

        GStatus status = NaviLogic.shareInstance().getGHighWayManeuverInfo(countInfo);

        if (MapLogicImpl.shareInstance() != null
                && MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()
                && status == GStatus.GD_ERR_OK) {

            MapLogicImpl.shareInstance().getmHighWay()
                    .setGuideAutoStartHightWay(true);

            MapLogicImpl.shareInstance().getmHighWay()
                    .setSimulateAutoStartHightWay(true);
            ThirdPartyStastics.onEvent("Navigation_high_mode");
            Intent i = new Intent(this, HighWayMode.class);
            startActivity(i);

        } else {
            Tool.getTool().showToast(R.string.ashw_no_information, getApplicationContext());
        }
    }

    /**
     * Hides the highway view and shows the highway button again, the reverse of setHighWayButton's
     * rule. The config is then saved and the map repainted.
     */
    public void closeHighWayView() {

        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【doOutsideHighWayViewClicked】");
        }

        if (MapLogicImpl.shareInstance() != null
                && MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {

            if (Tool.LOG) {
                Tool.LOG_D("autonavi.chz", "【MapLogicImpl.shareInstance() != null】");
            }

            MapLogicImpl.shareInstance().getmHighWay().setHighWayVisiblity(false);

            highWayButton.setVisibility(View.VISIBLE);

            NaviSettings.getInstance().saveConfig();

            NaviLogic.shareInstance().repaintMap();
        } else {
            Tool.getTool().showToast("当前无高速信息, 无法缩小高速模式!", getApplicationContext());
        }

    }

}
