/*
 * Base activity for navigation screens that starts route calculation and handles its outcome.
 * startRouteCalculation asks RouteManager for a multi-route calculation, shows a progress dialog
 * that cannot be cancelled and locks the orientation. onRouteCalculationResult undoes both, then
 * either starts guidance or opens the map's whole-route view, or reports a failure. On failure it
 * shows a toast or a dialog that offers to download data for the cities that lack it. The area
 * codes without data, held by RouteManager, feed the pass-city and related-city dialogs, whose
 * download buttons hand the codes to DataUpdate. Between onCreate and onDestroy it also keeps the
 * screen-on flag in step with the mapTheme setting and listens for settings, events and phone call
 * state.
 */
package com.autonavi.xmgd.controls;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.admin.AdminDistrict;
import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventManager2;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettingListener;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.RouteStatusListener;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.meltadex.tts.TtsEngine;

import java.util.ArrayList;
import java.util.List;

public class GDActivity extends BaseActivity implements NaviSettingListener, EventListener {
    /**
     * Set by onCreate when NaviLogic has no shared instance, in which case the activity finishes
     * at once; subclasses read it through isNeedFinishAndReboot.
     */
    private boolean needFinishAndReboot = false;
    /**
     * Only onCreate reads this, so a subclass must set it to false before calling super.onCreate
     * to skip syncing the engine and TTS language.
     */
    private boolean mIsCanSetLanguageToEngine = true;
    private TelephonyManager telephonyManager = null;
    /**
     * One instance per activity, so the same listener object goes to listen() in onCreate and to
     * LISTEN_NONE in onDestroy; a second instance would not stop the first.
     */
    private PhoneCallListener callStateListener = new PhoneCallListener();
    /**
     * Dialog ids. 200 and 201 are built in onCreateDialog(int), which is reached through the
     * default branch of onCreateDialog(int, Bundle); 216 and 217 are built directly in the Bundle
     * overload.
     */
    private final int DLG_ADVICE_LOAD_PASS_CITIES = 200;
    private final int DLG_DOWNLOAD_RELATED_CITIES = 201;
    protected final int ROUTE_CAL_DLG = 216;
    protected final int DIALOG_MAPDATA_NODATA = 217;
    /**
     * Keys in the args Bundle of DIALOG_MAPDATA_NODATA: the POI name as a string and its position
     * as a serialized GCoord.
     */
    protected static final String MAPDATA_NODATA_POI_NAME = "poiName";
    protected static final String MAPDATA_NODATA_POI_LATLNG = "latLng";
    /**
     * Key that ROUTE_CAL_DLG reads from its args for the destination name; startRouteCalculation
     * passes no args, so this is only used when a subclass shows the dialog with a Bundle.
     */
    protected final String DIALOG_PARAM_DEST_NAME = "dest_name";

    //--------------------- 资源文件更新提示begin ---------------------
    /**
     * 本方法将会在相应的图标上显示小红点
     */
    protected void updateRedPoints() {
    }

    /**
     * 获取城市名称
     * 详细城市名字 -> 城市名字
     * @param iAreaCode
     * @return String 城市名字
     */
    private String getCityName(int iAreaCode) {
        // Tries the level-2 area name first and falls back to level 1 only when that is null or
        // blank; the level-1 result is returned without a further check.
        String szCity = "";
        szCity = PoiManager.getInstance().getAreaName(iAreaCode, 2);
        if (szCity == null || szCity.trim().equals("")) {
            szCity = PoiManager.getInstance().getAreaName(iAreaCode, 1);
        }
        return szCity;
    }

    /**
     * 获取经过城市文件不匹配信息
     * @return 经过城市信息
     */
    private String getPassCityErrorInfo() {
        // Joins the city names of the no-data codes, then the partial codes, with commas. Each
        // name is written with a leading comma and the first one is stripped, so codes A,B give
        // ",A,B" and then "A,B". Empty lists give "", and a code in both lists appears twice.
        String szCity = "";
        StringBuffer buffer = new StringBuffer();
        int iAreaCode = 0;
        for (int i = 0; i < RouteManager.getInstance().getAdCodesNoData().size(); i++) {
            iAreaCode = RouteManager.getInstance().getAdCodesNoData().get(i);
            buffer.append(",").append(getCityName(iAreaCode));
        }
        for (int i = 0; i < RouteManager.getInstance().getAdCodesPartial().size(); i++) {
            iAreaCode = RouteManager.getInstance().getAdCodesPartial().get(i);
            buffer.append(",").append(getCityName(iAreaCode));
        }
        szCity = buffer.toString();
        if (szCity.startsWith(",")) {
            szCity = szCity.substring(",".length(), szCity.length());
        }
        return szCity;
    }

    /**
     * 获取相关城市文件不匹配信息
     * @return 相关城市信息
     */
    private String getRelatedCityErrorInfo() {
        // Same joining as getPassCityErrorInfo, but over the related-city lists; two empty lists
        // give "".
        String szCity = "";
        StringBuffer buffer = new StringBuffer();
        int iAreaCode = 0;
        for (int i = 0; i < RouteManager.getInstance().getRelatedAdCodesNoData().size(); i++) {
            iAreaCode = RouteManager.getInstance().getRelatedAdCodesNoData().get(i);
            buffer.append(",").append(getCityName(iAreaCode));
        }
        for (int i = 0; i < RouteManager.getInstance().getRelatedAdCodesPartial().size(); i++) {
            iAreaCode = RouteManager.getInstance().getRelatedAdCodesPartial().get(i);
            buffer.append(",").append(getCityName(iAreaCode));
        }
        szCity = buffer.toString();
        if (szCity.startsWith(",")) {
            szCity = szCity.substring(",".length(), szCity.length());
        }
        return szCity;
    }

    /**
     * 重新计算路线
     */
    protected void onCancelDownloadAdviceCityDatas() {
        // Dismissing the download advice still recalculates with the data already installed.
        startRouteCalculation();
    }
    /**
     * 下载经过城市数据
     */
    protected void onStartDownloadPassCityDatas() {
        // Deletes the current route before the download, then merges the no-data and partial codes
        // into one int array, no-data codes first, keeping duplicates.
        if (RouteManager.getInstance() != null) {
            RouteManager.getInstance().deleteRoute();
            List<Integer> tmpList = new ArrayList<Integer>();
            tmpList.addAll(RouteManager.getInstance().getAdCodesNoData());
            tmpList.addAll(RouteManager.getInstance().getAdCodesPartial());

            int[] m_CityCode = new int[tmpList.size()];
            for (int i = 0; i < tmpList.size(); i++) {
                m_CityCode[i] = tmpList.get(i);
            }
            onStartDownloadCityDatas(m_CityCode);
        }
    }

    /**
     * 下载相关城市数据
     */
    protected void onStartDownloadRelatedCityDatas() {

        // Unlike the pass-city variant, this neither deletes the route nor checks RouteManager for
        // null.
        List<Integer> tmpList = new ArrayList<Integer>();
        tmpList.addAll(RouteManager.getInstance().getRelatedAdCodesNoData());// 相关城市中没有数据的城市
        tmpList.addAll(RouteManager.getInstance().getRelatedAdCodesPartial());// 相关城市中部分没有数据的城市
        int[] m_CityCode = new int[tmpList.size()];
        for (int i = 0; i < tmpList.size(); i++) {
            m_CityCode[i] = tmpList.get(i).intValue();
        }
        onStartDownloadCityDatas(m_CityCode);
    }

    /**
     * 更新rom数据
     * @param ad_code
     */

    protected void onStartDownloadCityDatas(int[] ad_code) {
        // The code array is nested: the extra "bundle" holds a Bundle that has the array under
        // "admincode", so the receiving screen has to unwrap both levels.
        Intent intent = new Intent(getApplicationContext(), DataUpdate.class);
        Bundle bundle = new Bundle();
        bundle.putIntArray("admincode", ad_code);
        intent.putExtra("bundle", bundle);
        // 启动
        startActivity(intent);
    }
    //--------------------- 资源文件更新提示end ---------------------

    //--------------------- 路线计算提示begin ---------------------
    public final void startRouteCalculation() {
        // showDialog(int) gives the progress dialog no args, so it shows the generic hint. The
        // orientation stays locked until onRouteCalculationResult unlocks it.
        if (RouteManager.getInstance() == null) {
            Log.e("autonavi70_hmi", this + " startRouteCalculation RouteManager is null");
        } else {
            RouteManager.getInstance().startMultiRouteCalc();
            showDialog(ROUTE_CAL_DLG);

            lockCurrentOrientation();
        }
    }

    /**
     * Undoes the lock and the dialog first. removeDialog discards the dialog object, so the next
     * showDialog builds it again. The route state is reset before branching, and every status
     * other than GD_ERR_OK takes the failure path.
     */
    final void onRouteCalculationResult(final GStatus status, final GCalRouteType calRouteType) {
        unlockCurrentOrientation();
        removeDialog(ROUTE_CAL_DLG);
        if (RouteManager.getInstance() != null) {
            RouteManager.getInstance().resetRouteState();
        }
        if (status == GStatus.GD_ERR_OK) {
            // The prompt is queued before the success handler, which may finish this activity.
            doPlayComPleteTTS(status, calRouteType);

            onRouteCalculationSuccess(calRouteType);
        } else {

            onRouteCalculationFail(status, calRouteType);
        }
    }

    /**
     * 增加途径点的结果回调
     * @param GStatus
     */
    public void doAfterAddJounryPoint(GStatus GStatus) {
        // The status argument is not consulted. Refreshing the no-data codes first means the check
        // below sees the cities the new waypoint added; partial codes do not trigger the dialog
        // here.
        if (RouteManager.getInstance() != null) {
            RouteManager.getInstance().loadNoDataAdCodes();

            if (RouteManager.getInstance().getAdCodesNoData().size() > 0) {
                showDialog(DLG_ADVICE_LOAD_PASS_CITIES);
            } else {
                startRouteCalculation();

            }
        }
    }

    //--------------------- 路线计算提示end ---------------------

    /**
     * 路线算路成功时调用
     */
    protected void onRouteCalculationSuccess(GCalRouteType calRouteType) {
        Tool.LOG_D("autonavi70_hmi", this + "  onRouteCalculationSuccess " + calRouteType);

        // With a route type that Tool.isRecCalRoute accepts, guidance starts and the screen stays.
        // Any other type starts car mode, finishes this screen and opens Map with
        // ACTION_VIEW_WHOLE and needCount=true.
        if (RouteManager.getInstance() == null || NaviLogic.shareInstance() == null) {
            // 业务未初始化,直接返回。
            return;

        } else if (Tool.isRecCalRoute(calRouteType)) // 在列表中的方式算路成功,则开始导航
        {
            RouteManager.getInstance().startGuide();

        } else // 没有在列表中的方式算路成功,则按默认方式算路成功
        {
            NaviLogic.shareInstance().goCar();

            // finish only schedules destruction, so the startActivity below still runs from this
            // instance.
            finish();
            Tool.LOG_D("autonavi70_hmi", " [Map] gotoWholeMapView");
            Intent naviActivityIntent = new Intent(this, Map.class);
            // 去地图
            naviActivityIntent.setPackage("com.autonavi.xmgd.navigator");
            naviActivityIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");

            naviActivityIntent.putExtra("needCount", true);
            startActivity(naviActivityIntent);
        }
    }

    /**
     * 展示路线计算失败的消息
     * @param status
     */
    protected void showRouteCalculationFail(final GStatus status) {
        // The order of checks matters. Pass cities with no data give a plain toast. Otherwise,
        // related cities with no or partial data open the download dialog, and anything else gives
        // the same toast. The status argument is not used.
        if (RouteManager.getInstance() != null) {
            if (RouteManager.getInstance().getAdCodesNoData().size() > 0) {
                // 路线计算失败
                Tool.getTool().showToast(R.string.dlg_route_calc_failed, GDActivity.this);
            } else {
                if (RouteManager.getInstance().getRelatedAdCodesNoData().size() > 0 || RouteManager.getInstance().getRelatedAdCodesPartial().size() > 0)
                {
                    showDialog(DLG_DOWNLOAD_RELATED_CITIES);

                } else {
                    Tool.getTool().showToast(R.string.dlg_route_calc_failed, GDActivity.this);
                }
            }
        }
    }

    /**
     * 路线计算失败
     * @param status
     */
    protected void onRouteCalculationFail(final GStatus status, GCalRouteType nRouteType) {
        Tool.LOG_D("autonavi70_hmi", this + " onRouteCalculationFail " + nRouteType + ",status :" + status);

        // The guard keeps the failure UI from showing for GD_ERR_OK even when a subclass calls
        // this directly.
        if (status != GStatus.GD_ERR_OK) {
            showRouteCalculationFail(status);
        }
    }

    /**
     * 当当前城市没有数据时
     */
    public void onMissingCity() {

    }

    /**
     * 跳转到高德复杂路线规划
     */
    final void naviByAmap() {
        // With one cached point, that point is the destination and the start is the map-centre POI
        // under a fixed label; otherwise the first and last points are used and any points in
        // between are not passed on. The result is sent to MapLauncher as the "action_plan" extend
        // action.
        List<PoiInfo> points = RouteManager.getInstance().getCachedPoints();

        Bundle bundle = new Bundle();
        PoiInfo spInfo = null;
        double startLat = 0;
        double startLon = 0;
        //可能只设置了终点,没有设置起点
        if (points.size() == 1) {
            // 我的位置
            spInfo = NaviLogic.shareInstance().getMapCenterPoi();
            spInfo.szName = "我的位置";
        } else {
            spInfo = points.get(0);
        }

        // 起点
        if (spInfo.lNaviLat != 0) {
            startLat = spInfo.lNaviLat;
        } else {
            startLat = spInfo.Coord.y;
        }

        if (spInfo.lNaviLon != 0) {
            startLon = spInfo.lNaviLon;
        } else {
            startLon = spInfo.Coord.x;
        }

        bundle.putString("param_start_name", spInfo.getName());
        // startLon is a double, so the division keeps fractions: 116397000 becomes 116.397.
        bundle.putDouble("param_start_lon", startLon / 1000000);
        bundle.putDouble("param_start_lat", startLat / 1000000);

        // The last cached point is the destination; with a single point this is the same point
        // used before the start was replaced.
        spInfo = points.get(points.size() - 1);

        // 终点
        double endLat = 0;
        double endLon = 0;
        if (spInfo.lNaviLat != 0) {
            endLat = spInfo.lNaviLat;
        } else {
            endLat = spInfo.Coord.y;
        }

        if (spInfo.lNaviLon != 0) {
            endLon = spInfo.lNaviLon;
        } else {
            endLon = spInfo.Coord.x;
        }

        bundle.putString("param_dest_name", spInfo.getName());
        bundle.putDouble("param_dest_lon", endLon / 1000000);
        bundle.putDouble("param_dest_lat", endLat / 1000000);

        Bundle extendBundle = new Bundle();
        extendBundle.putString("extend_action_name", "action_plan");
        extendBundle.putBundle("extend_action_param", bundle);
        MapLauncher.getInstance().handleExtendAction(getApplicationContext(), extendBundle);
    }

    /**
     * 跳转到高德Poi展示
     */
    final void showPoiByAmap(GCoord mPos, String szPoiName) {

        // A null position does nothing. The divisor is written as 1000000.0 so the division is
        // done in floating point even if the GCoord fields are integers: 39908000 becomes 39.908.
        if (mPos != null) {

            Bundle bundle = new Bundle();
            bundle.putString("param_show_poi_name", szPoiName);
            bundle.putDouble("param_show_poi_lon", mPos.x / 1000000.0);
            bundle.putDouble("param_show_poi_lat", mPos.y / 1000000.0);

            Bundle extendBundle = new Bundle();
            extendBundle.putString("extend_action_name", "action_show_poi");
            extendBundle.putBundle("extend_action_param", bundle);
            MapLauncher.getInstance().handleExtendAction(getApplicationContext(), extendBundle);
        }
    }

    /**
     * 路线计算完成后播放提示语
     */
    protected void doPlayComPleteTTS(final GStatus status, GCalRouteType nRouteType) {
        // Only a successful multi-route calculation speaks. The queue is cleared and current
        // speech stopped first, so this prompt is not heard after older messages.
        if (status == GStatus.GD_ERR_OK && nRouteType == GCalRouteType.GROU_CAL_MULTI) {
            String strTTS = getResources().getString(R.string.route_calc_complete_tts);
            // 首先清空消息队列并停止当前播报
            TtsManager.getInstance().clearQueue();
            TtsManager.getInstance().stopSpeaking();

            MessageInfo info = new MessageInfo();
            info.type = MessageInfo.TYPE_DEFAULT;
            info.priority = 0;
            info.text = strTTS;
            // 播放提示语
            TtsManager.getInstance().enqueue(info);
        }
    }

    /**
     * Only the mapTheme section matters and key is ignored; a value of 1 keeps the screen on, and
     * any other value releases it.
     */
    public void onNaviSettingChanged(int section, int key, int value) {
        if (section == NaviSettings.mapTheme) {
            if (value == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void onNaviDayNightChanged(int mapthemeflag) {

    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Stays null for DIALOG_MAPDATA_NODATA when no admin region is found; in that case a toast
        // is shown instead of a dialog.
        Dialog dlg = null;

        switch (id) {

            case ROUTE_CAL_DLG: {
                CustomDialog customDlg = new CustomDialog(this, 2, null);

                dlg = customDlg;
                customDlg.setTitleVisibility(false);
                customDlg.setButtonVisibility(false);

                if (args != null) {
                    // The two-argument Bundle.getString with a default exists only on newer SDKs,
                    // so older ones show the generic hint without the name. The name is appended
                    // after the hint and followed by a tab.
                    if (Tool.isSDKAbove(Build.VERSION_CODES.HONEYCOMB_MR1)) {
                        String szItemName = args.getString(DIALOG_PARAM_DEST_NAME, "\u672a\u77e5\u6ef4\u9053\u8def");
                        String szHint = getResources().getString(R.string.amap_planroute_dlg_hint_with_param);
                        customDlg.setProgressBarContent(szHint + szItemName + "\t");
                    } else {
                        customDlg.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.hmi_amap_planroute_dlg_hint));
                    }

                } else {
                    customDlg.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.hmi_amap_planroute_dlg_hint));
                }
                customDlg.setCancelable(false);
            }
            break;

            case DIALOG_MAPDATA_NODATA: {

                // 弹出提示，告知在此点附近没有相关数据，是否跳转到高德地图进行路线规划
                // 查询行政区列表
                GCoord latLng = (GCoord) args.getSerializable(MAPDATA_NODATA_POI_LATLNG);
                String poiPoiName = args.getString(MAPDATA_NODATA_POI_NAME);

                // Looks up the admin regions that contain the point; a null or empty list leads to
                // the toast branch below.
                final List<AdminDistrict> admins = PoiManager.getInstance().getAdminRegions(latLng);

                if (admins != null && admins.size() > 0) {
                    int count = admins.size();

                    CustomDialog mCustomDlg = new CustomDialog(this, 3, new PoiChoiceDialogListener(this));

                    mCustomDlg.setTitleVisibility(false);
                    mCustomDlg.setButtonVisibility(false);

                    View pushview = null;

                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    pushview = inflater.inflate(R.layout.custom_dlg_tips, null);

                    TextView msg = (TextView) pushview.findViewById(R.id.alert_msg1);
                    // With several regions, the first two names and the total count are
                    // highlighted in red through HTML; for example, regions A, B and C give "A,B"
                    // and "3". A single region shows just its name.
                    if (count > 1) {
                        String citys = (admins.get(0).name + "," + admins.get(1).name);
                        String m = getString(R.string.amap_poiAt, "<font color='red'>" + citys
                            + "</font>", "<font color='red'>" + count
                            + "</font>");
                        msg.setText(Html.fromHtml(m));
                    } else {
                        String m = getString(R.string.amap_poiin, "<font color='red'>" + admins.get(0).name
                            + "</font>");
                        msg.setText(Html.fromHtml(m));
                    }
                    TextView detailButton = (TextView) pushview.findViewById(R.id.alert_btn1);
                    detailButton.setText(R.string.amap_jump_to_poi_detail);
                    // The detail button gets the position and name of the POI; the list button
                    // gets the count and the full region list.
                    detailButton.setOnClickListener(new PoiDetailClickListener(this, latLng, poiPoiName));
                    TextView listButton = (TextView) pushview.findViewById(R.id.alert_btn2);
                    listButton.setText(R.string.amap_jump_poi_list);
                    listButton.setOnClickListener(new PoiListClickListener2(this, count, admins));

                    TextView cancelButton = (TextView) pushview.findViewById(R.id.alert_btn3);
                    cancelButton.setOnClickListener(new PoiCancelClickListener(this));

                    mCustomDlg.setPushCustomView(pushview);
                    mCustomDlg.setCancelable(true);

                    dlg = mCustomDlg;

                } else {
                    Tool.getTool().showToast(R.string.amap_nodata_nofindlink,
                                                       getApplicationContext());
                }
            }
            break;
            default:
                dlg = super.onCreateDialog(id, args);
                break;
        }

        return dlg;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        CustomDialog mCustomDlg = null;
        switch (id) {
            // 路线建议加载经过城市数据
            case DLG_ADVICE_LOAD_PASS_CITIES:

                // Three buttons: download, cancel and retry. A back-press cancel goes to
                // PassCityCancelListener, which is set only on this dialog.
                mCustomDlg = new CustomDialog(this, 3, new PassCityDialogListener(this));

                mCustomDlg.setTitleVisibility(false);
                mCustomDlg.setButtonVisibility(false);

                View pushview = null;

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                pushview = inflater.inflate(R.layout.custom_dlg_tips, null);

                TextView msg = (TextView) pushview.findViewById(R.id.alert_msg1);
                msg.setText(R.string.routecalc_dlg_passcities_hint);
                TextView downloadButton = (TextView) pushview.findViewById(R.id.alert_btn1);
                downloadButton.setOnClickListener(new PassCityDownloadClickListener(this));
                TextView cancelButton = (TextView) pushview.findViewById(R.id.alert_btn2);
                cancelButton.setOnClickListener(new PassCityCancelClickListener(this));
                TextView retryButton = (TextView) pushview.findViewById(R.id.alert_btn3);
                retryButton.setOnClickListener(new PassCityRetryClickListener(this));

                mCustomDlg.setPushCustomView(pushview);
                mCustomDlg.setCancelable(true);
                mCustomDlg.setOnCancelListener(new PassCityCancelListener(this));

                return mCustomDlg;

                // 路线建议加载相关城市数据
            case DLG_DOWNLOAD_RELATED_CITIES:

                // The second button is relabelled to open the map but is wired to
                // RelatedCityRetryClickListener; the third button closes the dialog.
                mCustomDlg = new CustomDialog(this, 3, new RelatedCityDialogListener(this));

                mCustomDlg.setTitleVisibility(false);
                mCustomDlg.setButtonVisibility(false);

                LayoutInflater inflater1 = LayoutInflater.from(getApplicationContext());
                View pushview1 = inflater1.inflate(R.layout.custom_dlg_tips, null);

                TextView msg2 = (TextView) pushview1.findViewById(R.id.alert_msg1);
                msg2.setText(R.string.routecalc_dlg_relatedcities_hint);

                TextView relatedDownloadButton = (TextView) pushview1.findViewById(R.id.alert_btn1);
                relatedDownloadButton.setOnClickListener(new RelatedCityDownloadClickListener(this));
                TextView openMapButton = (TextView) pushview1.findViewById(R.id.alert_btn2);
                openMapButton.setOnClickListener(new RelatedCityRetryClickListener(this));
                openMapButton.setText(R.string.routecalc_dlg_open_map);
                TextView quitButton = (TextView) pushview1.findViewById(R.id.alert_btn3);
                quitButton.setOnClickListener(new DialogQuitClickListener(this));

                mCustomDlg.setPushCustomView(pushview1);

                mCustomDlg.setCancelable(true);

                return mCustomDlg;

            default:
                break;

        }
        return super.onCreateDialog(id);
    }

    /**
     * The callback is created once and reused, so repeated calls hand RouteManager the same object
     * that clearRouteResulListener later removes. postResultIfEnded runs after registration, so
     * any result it posts reaches this listener.
     */
    protected void initRouteResultListener() {
        if (RouteManager.getInstance() == null) {
            return;
        } else {
            RouteManager rManager = RouteManager.getInstance();

            if (mOnRouteCallback == null) {
                mOnRouteCallback = new RouteCalcCallback(GDActivity.this);
            }
            rManager.addResultListener(mOnRouteCallback);
            rManager.postResultIfEnded();
        }
    }

    /**
     * Does nothing when initRouteResultListener never created the callback.
     */
    protected void clearRouteResulListener() {
        if (RouteManager.getInstance() == null) {
            return;
        } else {
            RouteManager rManager = RouteManager.getInstance();
            if (rManager != null && mOnRouteCallback != null) {
                rManager.removeResultListener(mOnRouteCallback);
            }
        }
    }

    /**
     * 路线请求回调
     */
    private RouteStatusListener mOnRouteCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without NaviLogic, the rest of the setup, including the listener registrations, is
        // skipped and the activity finishes.
        if (NaviLogic.shareInstance() == null) {
            needFinishAndReboot = true;
            finish();
            return;
        }
        Tool.LOG_D("navi_debug", this + " onCreate");
        if (NaviSettings.getInstance() != null) {
            if (NaviSettings.getInstance().getSetting(NaviSettings.mapTheme) == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            NaviSettings.getInstance().addListener(this);
        }
        // The engine language is read into a one-element array and written back only when its
        // ordinal differs from the system language; the TTS language is set each time, whatever
        // the read returned.
        if (mIsCanSetLanguageToEngine) {
	        if (NaviSettings.getInstance() != null) {
	            GLanguage currentLang = Tool.getSystemLanguage(this);
	            //获得引擎设置的语言
	            Integer[] nLang = new Integer[1];
	            if (GStatus.GD_ERR_OK == NaviSettings.getInstance().getIntParam(GParam.G_LANGUAGE, nLang)) {
	                //如果不一致，更新引擎的语言
	                if (nLang[0].intValue() != currentLang.ordinal()) {
	                    //语言设置到引擎
	                    NaviSettings.getInstance().setParam(GParam.G_LANGUAGE, currentLang.ordinal());
	                }
	            }
	            TtsEngine.getInstance().setLanguage(currentLang);
	        }
        }
        //数据回调
        EventManager2.getInstance().register(this);
        // Call-state listening starts here and is turned off with LISTEN_NONE in onDestroy.
        telephonyManager = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // telephonyManager is still null when onCreate returned early, hence the check.
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (NaviSettings.getInstance() != null) {
            NaviSettings.getInstance().removeListener(this);
        }

        clearRouteResulListener();

        EventManager2.getInstance().unregister(this);

        super.onDestroy();
    }

    protected boolean isNeedFinishAndReboot() {
        return needFinishAndReboot;
    }

    /**
     * Launches Warn in a new task, then records "already_restart" in the "autonavi" preferences;
     * commit writes synchronously.
     */
    protected void sendRestartIntent() {
        Intent mapIntent = new Intent();
        ComponentName mapComponentName = new ComponentName("com.autonavi.xmgd.navigator", Warn.class.getName());
        mapIntent.setComponent(mapComponentName);
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mapIntent);
        // 标记已经重启
        SharedPreferences sp = getSharedPreferences("autonavi", MODE_PRIVATE);
        sp.edit().putBoolean("already_restart", true).commit();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void setIsCanSetLanguageToEngine(boolean mIsCanSetLanguageToEngine) {
        this.mIsCanSetLanguageToEngine = mIsCanSetLanguageToEngine;
    }

    protected void setDrawable(View view, String szContentName) {
    }

    /**
     * Hook for the screens that restyle their views from the current skin; they call it themselves
     * after binding their views.
     */
    protected void updateSkins() {
    }

    /**
     * The root view given to setContentView (the first child of android.R.id.content), or null.
     */
    protected View getContentView() {
        // The content frame's first child is the view passed to setContentView; getChildAt returns
        // null when nothing has been set.
        return ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Null events are ignored, and only an event that is itself an EventManager2 triggers
     * updateRedPoints, which is empty here unless a subclass overrides it.
     */
    public void onEventOccured(NaviEvent mEvent, Object object) {
        if (mEvent == null) {
            return;
        }
        if (mEvent instanceof EventManager2) {
            updateRedPoints();
        }
    }
}
