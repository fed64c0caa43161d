package com.autonavi.xmgd.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.poi.Poi;
import com.autonavi.xmgd.poi.UserPoi;
import com.autonavi.xmgd.scene.SceneManager;
import com.autonavi.xmgd.search.MapCenterSearch;
import com.autonavi.xmgd.search.PoiSearch;
import com.autonavi.xmgd.search.PoiSearchParam;
import com.autonavi.xmgd.search.SelectedPointSearch;
import com.autonavi.xmgd.search.ZoomInPointSearch;
import com.autonavi.xmgd.search.ZoomOutPointSearch;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

/**
 * 插件广播接收者
 */
public class MapLogicImpl$PluginBroadCastReceiver extends BroadcastReceiver
{
    final MapLogicImpl mapLogic;

    public MapLogicImpl$PluginBroadCastReceiver(MapLogicImpl aMapLogic)
    {
        mapLogic = aMapLogic;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (null == intent)
        {
            return;
        }
        String action = intent.getAction();
        if ("com.plugin.action.exit_app"
                .equalsIgnoreCase(action))
        {
            // 退出
            Intent intent1 = new Intent();
            intent1
                    .setPackage("com.autonavi.xmgd.navigator");
            intent1.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String startActivityName = intent
                    .getStringExtra("start_activity");
            if (startActivityName != null)
            {
                // 设置返回的 Activity 名称
                intent1.putExtra("start_activity",
                        startActivityName);
            }
            intent1.putExtra("play_exitvoice", intent.getBooleanExtra("play_exitvoice", true));
            context.startActivity(intent1);
        }
        else if ("com.plugin.action.restart_app"
                .equalsIgnoreCase(action))
        {
            // 重启
            Intent intent1 = new Intent();
            intent1
                    .setPackage("com.autonavi.xmgd.navigator");
            intent1.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);

        }
        else if ("com.plugin.installapk.speechcommand.sendaction".equals(action))
        {
            int id = intent.getIntExtra("id", 100);
            Tool.LOG_I("autonavi70_hmi", "map reveiver id = " + id);
            mapLogic.mSpeechCommandId = id;
            // 未找到对应点时返回 2
            int isDone = 2;
            switch (id)
            {
            case 1:
                doPOIVoiceCommand(id,ZoomInPointSearch.class);
                break;

            case 2:
                doPOIVoiceCommand(id,ZoomOutPointSearch.class);
                break;

            case 3:
                doPOIVoiceCommand(id,MapCenterSearch.class);
                break;

            case 4:
                UserPoi item = PoiManager.getInstance().getHomePoi(NaviApplication.userid);
                if (item != null) {
                    GStatus status = GStatus.GD_ERR_FAILED;
                    if (RouteManager.getInstance() != null) {
                        RouteManager.getInstance().setDestination(item);
                        status = RouteManager.getInstance().planRoute();
                    }
                    isDone = (GStatus.GD_ERR_OK == status) ? 1 : 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;

            case 5:
                // 设置目标点
                Bundle bundle = intent.getBundleExtra("bundle");
                int lon = bundle.getInt("lon");
                int lat = bundle.getInt("lat");
                GCoord coord = new GCoord(lon, lat);
                Poi destPoi = new Poi(coord, Tool.getSystemLanguage(mapLogic.mAppContext));
                destPoi.szName = bundle.getString("name");
                destPoi.szAddr = bundle.getString("address");
                destPoi.szTel = bundle.getString("tel");
                destPoi.guid = bundle.getString("pguid");
                GStatus status = GStatus.GD_ERR_FAILED;
                if (RouteManager.getInstance() != null) {
                    RouteManager.getInstance().setDestination(destPoi);
                    status = RouteManager.getInstance().planRoute();
                }
                //语音设置目的地
                ThirdPartyStastics.onEvent("Set_Destination_VoiceSearch_SetDest");
                isDone = (GStatus.GD_ERR_OK == status) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;

            case 6:
                doPOIVoiceCommand(id,SelectedPointSearch.class);
                break;
            case 7:
                UserPoi item1 = PoiManager.getInstance().getCompanyPoi(NaviApplication.userid);
                if (item1 != null) {
                    GStatus reStatus = GStatus.GD_ERR_FAILED;
                    if (RouteManager.getInstance() != null) {
                        RouteManager.getInstance().setDestination(item1);
                        reStatus = RouteManager.getInstance().planRoute();
                    }
                    isDone = (GStatus.GD_ERR_OK == reStatus) ? 1 : 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 8:
                // 打开TMC
                int acode = mapLogic.mNaviLogic.getMapCenterAdmincode();
                GStatus status_tmc = TmcManager.getInstance().prepare(acode);
                isDone = (GStatus.GD_ERR_OK == status_tmc || GStatus.GD_ERR_RUNNING == status_tmc) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 9:
                // 关闭TMC
                GStatus close_tmc = TmcManager.getInstance().close();
                isDone = (GStatus.GD_ERR_OK == close_tmc) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 10:
                // 视图放大
                GStatus mStatus = mapLogic.mNaviLogic.getMapOperator().zoomIn();
                isDone = (GStatus.GD_ERR_OK == mStatus) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 11:
                // 视图缩小
                GStatus g_status = mapLogic.mNaviLogic.getMapOperator().zoomOut();
                isDone = (GStatus.GD_ERR_OK == g_status) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 12:
                // 切换2D、3D
                if (MapLayerLogicImpl.shareInstance() != null) {
                    MapLayerLogicImpl.shareInstance().goNextViewMode();
                }
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            case 13:
                mapLogic.mAPSLogic.startIAPS(false, true);
                break;
            case 14:
                NaviSettings settigns = NaviSettings.getInstance();
                if (settigns.setParam(NaviSettings.speakerMode, 0)) {
                    isDone = 1;
                } else {
                    isDone = 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 15:
                NaviSettings settigns2 = NaviSettings.getInstance();
                if (settigns2.setParam(NaviSettings.speakerMode, 1)) {
                    isDone = 1;
                } else {
                    isDone = 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 16:
                Intent intent1 = new Intent();
                intent1.setPackage("com.autonavi.xmgd.navigator");
                intent1.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapLogic.mAppContext.startActivity(intent1);
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            case 33:// 视图切换--车模式
                SceneManager.getInstance().switchToCarMode();
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            case 34:// 视图切换--情景模式
                SceneManager.getInstance().switchToSceneMode();
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            }
        }
        return;
    }
    private <T> void doPOIVoiceCommand(final int id, Class<T> aType)
    {
        try {
            final PoiSearch t = (PoiSearch) aType.newInstance();
            final Poi centerPoi = mapLogic.mNaviLogic.getMapCenterPoi();
            if (centerPoi == null)
            {
                // 返回失败
                mapLogic.speechCommandTransmitter(id, 0, null);
            }
            else
            {
                t.setListener(new ISearch() {

                    public void onSearchResult(int status, Object aValue)
                    {
                        int isDone = 0;
                        Bundle bundle = null;
                        if (null != aValue)
                        {
                            PoiSearchParam poiUnion = (PoiSearchParam) aValue;
                            Poi[] pois = poiUnion.getPois();
                            if (pois != null
                                    && pois.length != 0)
                            {
                                // 可能有多个，取最近的那个即可
                                for (int i = 0; i < pois.length; i++)
                                {
                                    if (pois[i].Coord != null)
                                    {
                                        pois[i].lDistance = (int) BaseMap
                                                .getDistByMapCoord(
                                                        pois[i].Coord,
                                                        centerPoi.Coord)
                                                .ui();
                                        break;
                                    }
                                }
                                bundle = new Bundle();
                                Poi poi = pois[0];
                                bundle.putString("name", poi.szName);
                                bundle.putString("adderss", poi.szAddr);
                                bundle.putString("tel", poi.szTel);
                                bundle.putInt("distance", poi.lDistance);
                                bundle.putInt("lon", poi.Coord.lon);
                                bundle.putInt("lat", poi.Coord.lat);
                                bundle.putString("nameid", poi.guid);
                                isDone = 1;
                            }
                        }
                        else
                        {
                            isDone = 0;
                        }
                        mapLogic.speechCommandTransmitter(id, isDone, bundle);
                    }

                });
                PoiSearchParam param = new PoiSearchParam();// 本次只搜索中心点
                param.setPois(new Poi[] {centerPoi});
                param.setSearchType(0);
                t.search(param);
            }
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }
}
