/*
 * Runs the route demo screen. While the engine simulates driving along the current route, each
 * demo step reaches NaviCallback, which moves to the UI thread and calls refreshManeuver.
 * refreshManeuver reads the engine's maneuver info and fills the road names, distance and turn
 * icon through updateManeuver, also passing them to AsdlManager when it runs. It then drives
 * highway mode, AR info and auto-zoom. The play and speed buttons and the dialogs steer the
 * DemoManager singleton; onCreate registers the demo callback that onDestroy removes.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GDemoMode;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.AutoZoomUtil;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDScrollText;
import com.autonavi.xmgd.view.GDZoomButton;

import java.text.DecimalFormat;

public class MapDemoMode extends GDMapActivity {

    /**
     * Gesture listener set on the map view by DelayedInitRunnable; it stays null if the map view
     * was not yet available when that runnable ran.
     */
    DemoHelper demoHelper;

    /**
     * Last turn icon built from the engine. It is shown in turnImage and also handed to
     * AsdlManager, so after a failed load both keep the previous icon.
     */
    private Bitmap turnBitmap;
    /**
     * Speed value picked in updateSpeedSelectText from the demo speed array; refreshManeuver
     * passes it to the AR update.
     */
    private int demoSpeed;
    private GDZoomButton demoZoomButton;
    private GDImageButton overviewButton;
    private RelativeLayout bottomBar;
    private GDImageButton demoHighWayButton;
    private GDImageButton trafficButton;
    private View closeView;
    private ImageView turnImage;
    private TextView distanceText;
    private TextView unitText;
    private TextView unitSuffixText;
    private View mapTouchView;
    private GDScrollText currentRoadView;
    private GDScrollText nextRoadNameView;
    private View panelView;
    private TextView demoToggleText;
    private Button speedSelectButton;
    private ImageView demoToggleIcon;
    private TextView hintText;

    private INaviLogic naviLogic;
    IMapLogic mapLogic;
    private INaviLogic.IDemoCallback demoCallback = null;
    private DemoManager demoController;
    private RouteManager naviSessionManager;

    /**
     * Turn id and flag of the bitmap now held in turnBitmap; -1 means no icon has been loaded yet.
     * loadTurnBitmap uses them to skip repeated engine requests for the same turn.
     */
    private int lastTurnId = -1;
    private boolean lastSimulateFlag = false;
    /**
     * Next-maneuver distance from the previous demo step, used to decide on auto-zoom. The -1
     * start value means the first step never zooms and only records its distance.
     */
    private int lastNextDis = -1;

    /**
     * Stops the demo and finishes this screen before asking the map screen for the whole-route
     * view. needCount is passed as false.
     */
    final void openWholeView() {
        demoController.stopDemo();
        finish();
        Intent intent = new Intent(this, Map.class);
        intent.setPackage("com.autonavi.xmgd.navigator");
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
        intent.putExtra("needCount", false);
        startActivity(intent);
    }

    /**
     * Unlike openWholeView, this also deletes the current route and does not call finish, so this
     * activity stays on the back stack.
     */
    final void openMapView() {
        demoController.stopDemo();
        naviSessionManager.deleteRoute();

        Intent intent = new Intent(this, Map.class);
        intent.setPackage("com.autonavi.xmgd.navigator");
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
        startActivity(intent);
    }

    /**
     * Shows a distance in metres. From 1000 up it divides by 1000, e.g. 12345 gives 12.345 and the
     * pattern shows "12.3" with unitText visible. Below 1000 the value is shown as is, e.g. 850
     * gives "850", and unitText is hidden. Negative values match no branch and leave all three
     * views unchanged.
     */
    private void updateDistance(float distance) {
        // Values of 100000000 or more are capped: the float 99999.0f concatenated to a string
        // displays as "99999.0".
        if (distance >= 100000000) {
            distanceText.setText(99999.0f + "");
            unitText.setVisibility(View.VISIBLE);
            unitSuffixText.setVisibility(View.VISIBLE);
        } else if (distance >= 1000) {
            DecimalFormat fmt = new DecimalFormat("####.#");
            double km = (double) distance / 1000.0;
            String s = "" + fmt.format((float) km);
            distanceText.setText(s);
            unitText.setVisibility(View.VISIBLE);
            unitSuffixText.setVisibility(View.VISIBLE);
        } else if (distance >= 0) {
            DecimalFormat fmt = new DecimalFormat("####.#");
            String s = "" + fmt.format((float) distance);
            distanceText.setText(s);
            unitText.setVisibility(View.GONE);
            unitSuffixText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a path statistic there is no active route, so the panel and AsdlManager keep their
     * last values.
     */
    private void updateManeuver(GManeuverInfo maneuverInfo) {
        if (RouteManager.getInstance().getCurrentPathStatistic() == null) {
            return;
        }

        int nextDis = maneuverInfo.nNextDis;
        String curName = Tool.replaceRoadName(this, maneuverInfo.szCurRoadName);
        String nextName = Tool.replaceRoadName(this,
                maneuverInfo.szNextRoadName);

        currentRoadView.setText(curName);
        nextRoadNameView.setText(nextName);

        updateDistance((float) nextDis);

        // A negative turn id loads no icon, so turnImage keeps whatever it showed before.
        int crossIndex = maneuverInfo.nTurnID;
        if (crossIndex >= 0) {
            // A false result means either the cached icon already matches or the engine failed. In
            // both cases the image view already shows turnBitmap, or keeps its old one.
            boolean success = loadTurnBitmap(crossIndex, false);
            if (success) {
                turnImage.setImageBitmap(turnBitmap);
            }
        }

        // The external guide display gets the same road name and icon as the panel, plus the
        // remaining distances and arrival times straight from the maneuver info.
        AsdlManager asdlManager = AsdlManager.peekInstance();
        if (asdlManager != null && asdlManager.isRunning()) {
            asdlManager.setRoadName(curName);
            asdlManager.updateGuideInfo(turnBitmap, maneuverInfo.nNextDis,
                    maneuverInfo.nNextArrivalTime, maneuverInfo.nTotalRemainDis,
                    maneuverInfo.nTotalArrivalTime, maneuverInfo.szNextRoadName);
        }
    }

    /**
     * Returns true only when a new bitmap was fetched and stored. The cache key is the turn id
     * plus the simulate flag, and it counts only once a bitmap exists. On engine failure the cache
     * fields stay unchanged, so the next call asks again.
     */
    private boolean loadTurnBitmap(int crossIndex, boolean simuTrack) {
        if (turnBitmap != null && crossIndex == lastTurnId
                && simuTrack == lastSimulateFlag) {
            return false;
        }

        // One-element array used as an out parameter; the engine fills slot 0 when it returns
        // GD_ERR_OK.
        GBitmap[] outBitmaps = new GBitmap[1];
        GStatus returnVal = naviLogic
                .getImage(new GImageParam(
                        GImageType.G_IMAGE_TYPE_TURN.ordinal(),
                        crossIndex, 1, new GObjectId()), outBitmaps);
        if (returnVal == GStatus.GD_ERR_OK) {
            turnBitmap = Tool.getBitmapFromGBitmap(outBitmaps[0]);
            lastTurnId = crossIndex;
            lastSimulateFlag = simuTrack;
            return true;
        }
        return false;
    }

    /**
     * Called once from onCreate with false and on every demo step with true; the flag is only
     * logged. Order matters: the panel is updated first, then highway, AR, the highway button and
     * auto-zoom. Last comes the end check, which can stop the demo inside this same step.
     */
    private void refreshManeuver(boolean doOnNaviOrDemo) {
        if (RouteManager.getInstance() == null) {
            return;
        }

        GManeuverInfo maneuverInfo = RouteManager.getInstance()
                .getManeuverInfo();
        if (Tool.LOG) {
            Tool.LOG_D("autonavi70_hmi",
                    "[MapDemoMode]doOnNaviOrDemo = " + doOnNaviOrDemo
                            + ",maneuverInfo:" + maneuverInfo);
        }

        if (null == maneuverInfo) {
            return;
        }

        updateManeuver(maneuverInfo);

        // 设置高速UI
        boolean isHightWayActivityed = false;
        // Highway activity is read before the auto-start below. A mode started in this step is
        // therefore sent as a bundle only on the next step.
        if (null != MapLogicImpl.shareInstance()) {
            isHightWayActivityed = MapLogicImpl.shareInstance().getmHighWay()
                    .isHightWayActivity();
        }

        // Highway mode is auto-started only when the lanes setting is 1 and no auto-start happened
        // before. The engine must also return highway info OK, the highway object must hold info,
        // and the demo interval must exceed 90.0.
        if (null != MapLogicImpl.shareInstance()
                && NaviSettings.getInstance().getSetting(NaviSettings.lanes) == 1
                && !MapLogicImpl.shareInstance().getmHighWay()
                        .isSimulateAutoStartHightWay()) {
            GHighWayManeuverInfo[] goutHighWayManeuverInfo = new GHighWayManeuverInfo[1];
            if (NaviLogic.shareInstance().getGHighWayManeuverInfo(
                    goutHighWayManeuverInfo) == GStatus.GD_ERR_OK) {
                if (MapLogicImpl.shareInstance().getmHighWay()
                        .haveHighWayInfo()) {
                    if (NaviSettings.getInstance().getDemoInterval() > 90.0) {
                        // Setting the flag before starting makes the outer condition false from
                        // now on, so the auto-start runs at most once until something clears the
                        // flag.
                        MapLogicImpl.shareInstance().getmHighWay()
                                .setSimulateAutoStartHightWay(true);
                        MapLogicImpl.shareInstance().getmHighWay()
                                .autoStartHightWay();
                    }
                }
            }
        }

        if (null != MapLogicImpl.shareInstance() && isHightWayActivityed) {
            MapLogicImpl.shareInstance().getmHighWay()
                    .sendHighWayModeBundle();
        }

        // AR实景
        IMapLogic mapLogic = MapLogicImpl.shareInstance();
        // The local mapLogic hides the field of the same name; both come from
        // MapLogicImpl.shareInstance.
        if (mapLogic != null && mapLogic.isAROpen()) {
            mapLogic.updateARInfo(maneuverInfo, demoSpeed);
        }

        // 高速UI
        if (null != MapLogicImpl.shareInstance() && null != demoHighWayButton
                && MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {
            // The highway button offers to open the highway panel, so it is hidden while that
            // panel is already visible and shown otherwise.
            if (MapLogicImpl.shareInstance().getmHighWay()
                    .isHighWayVisible()) {
                demoHighWayButton.setVisibility(View.INVISIBLE);
            } else {
                demoHighWayButton.setVisibility(View.VISIBLE);
            }
        } else {
            demoHighWayButton.setVisibility(View.INVISIBLE);
        }

        boolean isEndCrossId = false;
        int crossId = maneuverInfo.nTurnID;
        if (Tool.LOG) {
            Tool.LOG_D("autonavi70_hmi", "[MapDemoMode]doOnNaviOrDemo crossIndex= "
                    + crossId + ",canRepeatSimluate:"
                    + (FactoryMode.getInstance().canRepeatSimluate()));
        }
        // The code logs turn id 6 as the end. It ends the demo unless factory mode allows repeated
        // simulation. Steps with id 6 do not update lastNextDis.
        switch (crossId) {
        case 6:
            Tool.LOG_D("autonavi70_hmi", "[MapDemoMode]doOnNaviOrDemo  end");
            if (!FactoryMode.getInstance().canRepeatSimluate()) {
                isEndCrossId = true;
            }
            break;
        default:
            // Auto-zoom needs a previous distance and the passRoute setting at 1; AutoZoomUtil
            // decides from the old and new distances whether the level changes.
            if((-1 != lastNextDis)&&
               (NaviSettings.getInstance().getSetting(NaviSettings.passRoute)==1)) { 
                if(AutoZoomUtil.isNeedAutoZoom(lastNextDis, maneuverInfo.nNextDis)) {
                    GZoomLevel autoZoom = AutoZoomUtil.getAutoZoomLevel(maneuverInfo.nNextDis);
                    naviLogic.zoomToNoAnim(autoZoom);
                }
            }
            lastNextDis = maneuverInfo.nNextDis;
            break;
        }

        // After stopping the demo and returning the map to the car, the maneuver info is read
        // again so the panel shows the state after the stop rather than the last demo step.
        if (isEndCrossId) {
            demoController.stopDemo();
            naviLogic.goCar();

            maneuverInfo = RouteManager.getInstance().getManeuverInfo();
            if (Tool.LOG) {
                Tool.LOG_D("autonavi70_hmi",
                        "[MapDemoMode] doOnNaviOrDemo  end === " + maneuverInfo);
            }
            if (maneuverInfo != null) {
                updateManeuver(maneuverInfo);
            }

            // Brings the play control to its stopped look, since DemoManager no longer reports the
            // demo as running.
            updatePlayButton();
        }
    }

    /**
     * Binds the guide panel views and styles the two road name lines, one size and colour each.
     * The panel starts in metre form, with unitText hidden and the suffix shown, until the first
     * updateDistance.
     */
    private void initGuidePanel() {
        closeView = findViewById(R.id.gms_btn_close);
        closeView.setOnClickListener(new DemoModeNoopClickListener(this));

        turnImage = (ImageView) findViewById(R.id.gms_iv_turn);
        distanceText = (TextView) findViewById(R.id.gms_tv_distance);
        unitText = (TextView) findViewById(R.id.gms_tv_unit_km);
        unitSuffixText = (TextView) findViewById(R.id.gms_tv_unit_suffix);

        mapTouchView = findViewById(R.id.gms_iv_map_touch);
        mapTouchView.setOnTouchListener(new DemoModeNoopTouchListener(this));
        mapTouchView.setOnClickListener(new MapDemoNoopClickListener(this));

        currentRoadView = (GDScrollText) findViewById(R.id.gms_tv_now_road);
        nextRoadNameView = (GDScrollText) findViewById(R.id.gms_tv_next_road);
        nextRoadNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        currentRoadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.road_name_text_size));
        currentRoadView.setTextColor(getResources().getColor(
                R.color.cur_route_color));

        nextRoadNameView
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.ugc_text_size));
        nextRoadNameView.setTextColor(getResources().getColor(
                R.color.next_route_color));
        unitText.setVisibility(View.GONE);
        unitSuffixText.setVisibility(View.VISIBLE);
    }

    /**
     * Falls back to items[1] if the engine's demo mode cannot be read. Skip mode is matched as the
     * value 9999; otherwise the engine demo speed is looked up in the speed array, and a value not
     * in the array selects index 0. Example: with speeds 30, 60, 90 and an engine speed of 60, the
     * index is 1, so demoSpeed becomes 60 and the label items[1]. The label array must have at
     * least as many items as the speed array.
     */
    private void updateSpeedSelectText() {
        String items[] = getResources().getStringArray(R.array.str_demospeed);
        String content = items[1];

        Integer[] outValues = new Integer[1];
        int speedIndex = 0;
        if (NaviSettings.getInstance().getIntParam(GParam.G_DEMO_MODE,
                outValues) == GStatus.GD_ERR_OK) {
            int[] speeds = Tool.getTool().getDemoSpeedArray();
            int demoSpeedTemp = 0;
            if (outValues[0] == GDemoMode.GDEMO_NAVIMODE_SKIP.ordinal()) {
                demoSpeedTemp = 9999;
            } else {
                if (NaviSettings.getInstance().getIntParam(
                        GParam.G_DEMO_SPEED, outValues) == GStatus.GD_ERR_OK) {
                    demoSpeedTemp = outValues[0];
                }
            }

            for (int i = 0, len = speeds.length; i < len; i++) {
                if (demoSpeedTemp == speeds[i]) {
                    speedIndex = i;
                    break;
                }
            }

            demoSpeed = speeds[speedIndex];
            content = items[speedIndex];
        }

        speedSelectButton.setText(content);
    }

    /**
     * True only when this screen holds the process-wide NaviLogic instance; onLocateClicked passes
     * the click on to the base class only in that case.
     */
    private boolean isSharedNaviLogic() {
        boolean b;

        if (naviLogic == null) {
            b = false;
        } else {
            b = naviLogic.equals(NaviLogic.shareInstance());
        }

        return b;
    }

    @Override
    protected void onLocateClicked() {
        if (isSharedNaviLogic()) {
            super.onLocateClicked();
        }
    }

    final void showWholeView() {
        openWholeView();
    }

    /**
     * Stops the demo before real guidance starts on the same route, then finishes this screen and
     * opens the map screen in guide view.
     */
    final void startRealGuide() {
        demoController.stopDemo();
        naviSessionManager.startGuide();

        finish();
        Intent intent = new Intent(this, Map.class);
        intent.setPackage("com.autonavi.xmgd.navigator");
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
        startActivity(intent);
    }

    /**
     * Cycles through three states: stopped to running, running to paused, paused to running. The
     * button is refreshed afterwards to match the new state.
     */
    final void toggleDemo() {
        if (!demoController.isDemoRunning()) {
            demoController.startDemo();
        } else {
            if (demoController.isDemoPaused()) {
                demoController.resumeDemo();
            } else {
                demoController.pauseDemo();
            }
        }
        updatePlayButton();
    }

    private void updatePlayButton() {
        // When not running only the icon changes; the text keeps its last value.
        if (!demoController.isDemoRunning()) {
            demoToggleIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_photomag_random_off));
        } else if (demoController.isDemoPaused()) {
            demoToggleText.setText(R.string.startdemon);
            demoToggleIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_photomag_random_off));
        } else {
            demoToggleText.setText(R.string.pausedemon);
            demoToggleIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_photomag_random_on));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class asks for a restart, nothing is bound and no callback is registered.
        // onDestroy still runs, but naviLogic is null there, so no callback removal is attempted.
        if (isNeedFinishAndReboot()) {
            finish();
            return;
        }

        this.setContentView(R.layout.map_demo_layout);
        // Both logic objects are process-wide instances. mapLogic receives a listener that
        // forwards day/night and layer changes back to this screen.
        naviLogic = NaviLogic.shareInstance();

        mapLogic = MapLogicImpl.shareInstance();
        mapLogic.onCreate(this.getApplication(), new MapLogicListener(this));
        demoController = DemoManager.getInstance();
        naviSessionManager = RouteManager.getInstance();

        demoToggleIcon = (ImageView) findViewById(R.id.gms_iv_demo_toggle_icon);

        super.setZoomButton((GDZoomButton) findViewById(R.id.gms_iv_local));
        overviewButton = (GDImageButton) findViewById(R.id.gdms_btn_overview);
        super.setGuideButton(overviewButton);
        findViewById(R.id.gdms_ll_overview_layout);
        bottomBar = (RelativeLayout) findViewById(R.id.gdms_bottom_bar);
        super.setButtonContainer(bottomBar);
        demoHighWayButton = (GDImageButton) findViewById(R.id.gdms_btn_highway);
        demoHighWayButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ms_btn_highway2));
        super.setHighWayButton(demoHighWayButton);
        trafficButton = (GDImageButton) findViewById(R.id.gdms_btn_traffic);
        super.setTmcButton(trafficButton);

        // This must run before refreshManeuver below, which writes into the road, distance and
        // turn views bound here.
        initGuidePanel();

        panelView = findViewById(R.id.gms_tv_demo_toggle);
        demoToggleText = (TextView) findViewById(R.id.gms_tv_demo_toggle_text);
        panelView.setOnClickListener(new DemoModeClickListener(this));

        findViewById(R.id.gms_tv_map_return)
                .setOnClickListener(new MapDemoActionClickListener(this));
        findViewById(R.id.gms_ib_map_close_demo_mode)
                .setOnClickListener(new MapViewClickListener(this));

        updatePlayButton();

        speedSelectButton = (Button) findViewById(R.id.gms_bt_demo_speed_select);
        speedSelectButton.setOnClickListener(new SpeedClickListener(this));
        updateSpeedSelectText();

        View view = findViewById(R.id.gms_ib_map_view_mode);
        view.setOnClickListener(new ViewModeClickListener(
                this));

        hintText = (TextView) findViewById(R.id.gdms_tv_zoom_hint);
        super.setZoomLevelText(hintText);
        updateZoomLevelText();

        // Registered after every view used by refreshManeuver is bound; onDestroy removes it.
        demoCallback = new NaviCallback(this);
        naviLogic.addCallback(demoCallback);

        demoZoomButton = (GDZoomButton) findViewById(R.id.gms_iv_local);
        super.setZoomButton(demoZoomButton);

        // Posted so that it runs after onCreate returns, giving the map view time to be created
        // before the gesture listener is set on it.
        mainHandler.post(new DelayedInitRunnable(this));
        // Fills the panel immediately instead of waiting for the first demo step.
        refreshManeuver(false);
        if (AsdlManager.peekInstance() != null
                && AsdlManager.peekInstance().isRunning()) {
            // Move events of the external guide display are suppressed while this screen exists
            // and allowed again in onDestroy.
            AsdlManager.peekInstance().setSuppressMoveEvents(true);
            AsdlManager.peekInstance();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 1 confirms leaving the demo and dialog 2 confirms clearing the route; their
        // choices are handled by the two listener classes. Any other id, such as the 112 used by
        // the view-mode button, is left to the base class.
        Dialog dialog;

        switch (id) {
        case 1:
            dialog = new CustomDialog(MapDemoMode.this, 0,
                    new MapDemoExitDialogListener(this));
            ((CustomDialog) dialog).setTitleVisibility(false);

            ((CustomDialog) dialog).setTextContent(Tool
                    .getString(getApplicationContext(),
                            R.string.gdnavi_exit_demo_string));
            ((CustomDialog) dialog).setTextContentGravity(Gravity.CENTER_HORIZONTAL);
            ((CustomDialog) dialog).setBtnSureText(Tool.getString(
                    getApplicationContext(), R.string.gdnavi_yes_string));
            ((CustomDialog) dialog).setBtnCancelText(Tool.getString(
                    getApplicationContext(), R.string.gdnavi_no_string));
            break;
        case 2:
            dialog = new CustomDialog(MapDemoMode.this, 0,
                    new MapDemoClearDialogListener(this));
            ((CustomDialog) dialog).setTitleVisibility(false);

            ((CustomDialog) dialog).setTextContent(Tool
                    .getString(getApplicationContext(),
                            R.string.gdnavi_exit_route_string));
            ((CustomDialog) dialog).setTextContentGravity(Gravity.CENTER_HORIZONTAL);
            ((CustomDialog) dialog).setBtnSureText(Tool.getString(
                    getApplicationContext(), R.string.gdnavi_yes_string));
            ((CustomDialog) dialog).setBtnCancelText(Tool.getString(
                    getApplicationContext(), R.string.gdnavi_no_string));
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the callback stops demo steps from reaching a destroyed screen.
        if (naviLogic != null) {
            naviLogic.removeCallback(demoCallback);
        }
        if (AsdlManager.peekInstance() != null
                && AsdlManager.peekInstance().isRunning()) {
            AsdlManager.peekInstance().setSuppressMoveEvents(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly; it opens the exit confirmation and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The locate circle is hidden only while this screen is in front: disabled in onResume,
        // re-enabled in onPause, each time before the base class call.
        if (null != MapLogicImpl.shareInstance()) {
            MapLogicImpl.shareInstance().setLocateCircleEnable(true);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != MapLogicImpl.shareInstance()) {
            MapLogicImpl.shareInstance().setLocateCircleEnable(false);
        }

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity itself, so none is passed on.
        return true;
    }

    /**
     * Stores the next speed index, then re-reads the speed from the engine parameters to update
     * the label and demoSpeed.
     */
    public void switchDemoSpeed() {
        storeNextDemoSpeed();
        updateSpeedSelectText();
    }

    /**
     * Advances the stored speed index with wrap-around, after clamping indexes past the end. With
     * four speeds: 1 becomes 2, 3 becomes 0, and 7 is clamped to 3 and then becomes 0. Returns the
     * result of storing the setting.
     */
    public boolean storeNextDemoSpeed() {
        int currentSpeed = NaviSettings.getInstance().getSetting(
                NaviSettings.demoSpeed);
        int[] demoArray = Tool.getTool().getDemoSpeedArray();

        currentSpeed = (currentSpeed > (demoArray.length - 1)) ? (demoArray.length - 1)
                : currentSpeed;
        currentSpeed = (currentSpeed + 1) % demoArray.length;
        return NaviSettings.getInstance().setSetting(NaviSettings.demoSpeed,
                currentSpeed);
    }

    /** The map gestures of the demo: those of every map screen (tips, map moves). */
    static class DemoHelper extends com.autonavi.xmgd.controls.MapGestureListener {
        DemoHelper(MapDemoMode mode) {
            super(mode);
        }
    }

    /** Map logic callback of the demo: day/night and layer changes reach the screen. */
    static class MapLogicListener implements IMapLogic.IMapLogicCallback {
        private final MapDemoMode mode;

        MapLogicListener(MapDemoMode mode) {
            this.mode = mode;
        }

        @Override
        public void onDayNightChanged(boolean bNight) {
            mode.applyDayNightStyle(bNight);
        }

        @Override
        public void onMapLayerItemChanged() {
            // The layer list is refreshed only once both the adapter and the layer logic exist;
            // otherwise the change is dropped.
            if (mode.layerAdapter != null && mode.layerLogic != null) {
                mode.layerAdapter.setLayers(mode.layerLogic.getEnableLayerItems());
                mode.layerAdapter.notifyDataSetChanged();
            }
        }

        /** Tips and positioning have no effect while the demo runs. */
        @Override
        public void onAddPoiPop(com.autonavi.xmgd.poi.PoiInfo poi) {
        }

        @Override
        public void onAPSLocationChanged(android.location.Location lcn, boolean bFirstLocate,
                boolean bAutonaviCoord) {
        }

        @Override
        public void onAPSLocationFailed(int code) {
        }

        @Override
        public void onAPSLocationFailed(String error) {
        }
    }

    /** The close button asks, as the back key does, whether to leave the demo (dialog 1). */
    static class MapViewClickListener implements View.OnClickListener {
        private final MapDemoMode mode;
        /**
         * Id passed to showDialog; it defaults to 1 and subclasses pass their own.
         */
        private final int dialog;

        MapViewClickListener(MapDemoMode mode) {
            this(mode, 1);
        }

        MapViewClickListener(MapDemoMode mode, int dialog) {
            this.mode = mode;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            mode.showDialog(dialog);
        }
    }

    /** The speed button moves to the next demo speed and shows it. */
    static class SpeedClickListener implements View.OnClickListener {
        private final MapDemoMode mode;

        SpeedClickListener(MapDemoMode mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            mode.switchDemoSpeed();
        }
    }

    /** The view-mode button opens the view-mode dialog of the map screens (dialog 112). */
    static class ViewModeClickListener extends MapViewClickListener {
        ViewModeClickListener(MapDemoMode mode) {
            super(mode, 112);
        }
    }

    /** Each demo step refreshes the guidance views on the main thread. */
    static class NaviCallback implements INaviLogic.IDemoCallback {
        private final MapDemoMode mode;

        NaviCallback(MapDemoMode mode) {
            this.mode = mode;
        }

        @Override
        public void onDemoing(GStatus message) {
            mode.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The step may arrive after finish() but before onDestroy removes this
                    // callback; skipping it then avoids writing into a closing screen.
                    if (!mode.isFinishing()) {
                        mode.refreshManeuver(true);
                    }
                }
            });
        }
    }

    /** Once the map view exists, the demo's gesture listener is set on it. */
    static class DelayedInitRunnable implements Runnable {
        private final MapDemoMode mode;

        DelayedInitRunnable(MapDemoMode mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            IMapLogic.IMapView mapView = mode.mapLogic.getMapView();
            // If the map view is not ready yet, no gesture listener is set and this is not
            // retried.
            if (mapView != null) {
                mode.demoHelper = new DemoHelper(mode);
                mapView.setMapGestureListener(mode.demoHelper);
            }
        }
    }
}
