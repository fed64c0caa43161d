/*
 * Turns map-engine navigation state into guidance for the UI and the voice. getRoadNode polls the
 * engine each cycle, filling the shared Global.m_RoadNode and Global.m_szSoundBuffer, and plays
 * pending prompts through TtsService, plus the dog prompts when Global.m_bSetAutoNaviSafe is set.
 * The WhenNavi getters format distance, arrival time, speed, road names and the turn icon from
 * that same Global.m_RoadNode, so they reflect the last poll. Prompt buffers count as empty when
 * their first byte is zero, and each play method zeroes that byte after a play attempt.
 */
package com.meltadex.middleware;

import android.graphics.Bitmap;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.dog.DSPSearch;
import com.meltadex.dog.DogEngine;
import com.meltadex.dog.wrapperDSPPOI;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVISOUND;
import com.meltadex.mek.ROADNODE;
import com.meltadex.mek.wrapperROADNODE;
import com.meltadex.tts.TtsService;

import java.text.DecimalFormat;

/**
 * 说明：导航提示类
 */
public final class NaviGuide {

    private NaviGuide() {

    }

    private static volatile NaviGuide instance = null;

    /**
     * Double-checked locking: once the instance exists, the unsynchronized null test skips the
     * lock, and the volatile field makes the fully built instance visible to other threads.
     */
    public static NaviGuide getInstance() {
        if (null == instance) {
            synchronized (NaviGuide.class) {
                if (null == instance) {
                    instance = new NaviGuide();
                }
            }
        }
        return instance;
    }
    
    /**
     * 模拟导航：0 开始，1 进行，2 结束
     */
    public boolean simulate(int nType) {
        // Returns true only when the matching engine call reports 1; an nType other than 0, 1 or 2
        // calls nothing and returns false.
        boolean bSuc = false;
        if (nType == 0) {
            if (MapEngine.MEK_StartSimulate() == 1) {
                bSuc = true;
            }
        } else if (nType == 1) {
            if (MapEngine.MEK_Simulating() == 1) {
                bSuc = true;
            }
        } else if (nType == 2) {
            if (MapEngine.MEK_EndSimulate() == 1) {
                bSuc = true;
            }
        }
        return bSuc;
    }

    /**
     * 获得当前道路名称和当前行政区域名称，结果存入 Global.curRoadName
     */
    public boolean getCurRoadName() {

        boolean bSuc = false, bRet = false;
        // The road name is fetched only above scale level 6; at level 6 or below bSuc is set, so
        // the town name is used instead. Matching the placeholder literal below or getting an
        // empty name also leads to the town-name fallback.
        if (MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL) > 6) {
            bRet = true;
        }

        if (bRet) {
            byte[] pszRoadName = new byte[200];
            MapEngine.MEK_GetCurRoadName(pszRoadName, 200, -1);
            Global.curRoadName = Tool.getString(pszRoadName);
            if (Global.curRoadName.equals("未命名道路")) {
                bSuc = true;
            }
        } else {
            bSuc = true;
        }

        if (bSuc || Global.curRoadName.length() <= 0) {
            ADMININFOEX admininfo = new ADMININFOEX();
            // The admin code at Global.m_MapInfo's position supplies the town name that overwrites
            // Global.curRoadName. The method returns true on every path, so callers read the
            // result from Global.curRoadName.
            MapEngine.MEK_GetAdminInfo(
                    MapEngine
                            .MEK_GetAdmincode(Global.m_MapInfo.lLon, Global.m_MapInfo.lLat),
                    admininfo);
            Global.curRoadName = Tool.getString(admininfo.szTownName);
        }
        return true;
    }

    public int getNavigateInfo(ROADNODE pRoadNode, NAVISOUND pNaviSound,
            byte[] pszSound, int iAllSoundLen) {
        return MapEngine.MEK_GetNavigateInfo(pRoadNode, pNaviSound, pszSound,
                iAllSoundLen, 1);
    }

    /**
     * Returns 1 when the engine is pathing and the guidance read succeeds, and 0 otherwise. It
     * returns -1 when the node's sound type is 96, after notifying offsetRoute if one was given;
     * that early return also skips the safety-prompt block for the cycle.
     */
    public int getRoadNode(IOffsetRoute offsetRoute) {
        int ret = 0;
        if (MapEngine.MEK_GetParam(Const.GD_PATHING) != 0
                && 1 == getNavigateInfo(
                        Global.m_RoadNode, Global.m_NaviSound,
                        Global.m_szSoundBuffer, 500)) {

            // The prompt plays before the sound type is checked, so the 99 and 96 cases still have
            // their text spoken.
            playNaviSound();
            ret = 1;

            // Type 99 clears the route through Map.Self and saves the engine parameters; ret stays
            // 1.
            if (Global.m_RoadNode.cSoundType == 99) {
                Map.Self.deleteRoute(true, false);
                MapEngine.MEK_SaveParam();

            } else if (Global.m_RoadNode.cSoundType == 96) {
                // OffsetRoute
                if (offsetRoute != null) {
                    offsetRoute.onOffsetRoute();
                }
                return -1;
            }

        }

        // This block runs whether or not guidance was read, so dog prompts also play without a
        // route. naviSafeGetInfo runs first, and playDogSound then plays whatever is pending in
        // Global.m_szNaviSafeSound.
        if (Global.m_bSetAutoNaviSafe) {
            NaviSafe.getInstance().naviSafeGetInfo();
            playDogSound();
            // 自定义电子狗焦点信息
            playCustomDogSound();
        }

        return ret;
    }

    public void getRouteDetail() {

        wrapperROADNODE pathList = new wrapperROADNODE();
        // The global path list and count are replaced only for a positive count; a count of 0 or
        // less keeps the previous list.
        int num = MapEngine.MEK_GetPathList(pathList);
        if (num > 0) {
            Global.m_pPathList = new wrapperROADNODE();
            Global.m_pPathList = pathList;
            Global.m_iPathListNum = num;
        }
    }

    public void playNaviSound() {
        // When the voice status is not 1, nothing plays and the text stays in the buffer. If TTS
        // is already speaking or a call is ringing, the text goes to doLostSoundText instead of
        // interrupting.
        if (Global.m_szSoundBuffer[0] != '\0') {
            if (Global.m_iVoiceStatus == 1) {
                try {
                    if (TtsService.getService().isPlaying()
                            || Global.isCallRinging) {
                        doLostSoundText(Global.m_szSoundBuffer);
                    } else {
                        TtsService.getService().play(Global.m_szSoundBuffer);
                    }
                } catch (Exception ex) {
                    return;
                } finally {
                    // finally runs even after the catch returns, so a prompt whose playback threw
                    // is still cleared and never retried.
                    Global.m_szSoundBuffer[0] = '\0';
                }
            }
        }
    }

    public void playDogSound() {
        // Both the flag and the buffer are reset after the attempt, so one safety prompt plays at
        // most once.
        if (Global.m_bPlayWavSound && Global.m_szNaviSafeSound[0] != '\0') {// 播放电子狗提示音
            if (Global.m_iVoiceStatus == 1) {
                try {
                    if (TtsService.getService().isPlaying()
                            || Global.isCallRinging) {
                        doLostSoundText(Global.m_szNaviSafeSound);
                    } else {
                        TtsService.getService().play(Global.m_szNaviSafeSound);
                    }
                } catch (Exception ex) {
                    return;
                } finally {
                    Global.m_szNaviSafeSound[0] = '\0';
                    Global.m_bPlayWavSound = false;
                }
            }
        }
    }

    /**
     * Reused across calls as the output buffer for DSP_GetSoundPOI. Its first byte is zeroed after
     * each play attempt.
     */
    private final byte[] customDogSound = new byte[200];

    public void playCustomDogSound() {
        CARINFO pCarInfo = new CARINFO();

        DrawNaviMap.getInstance().getCarInfo(0, pCarInfo);

        DSPSearch info = new DSPSearch();
        info.usAngle = pCarInfo.lAngle;
        info.lLon = pCarInfo.lLon;
        info.lLat = pCarInfo.lLat;

        wrapperDSPPOI poiInfo = new wrapperDSPPOI();

        int ret = DogEngine.DSP_GetSoundPOI(info, poiInfo, customDogSound);
        // The query uses car slot 0's heading and position. A negative return skips playback;
        // otherwise the same busy and voice-status rules as playNaviSound apply.
        if (ret >= 0) {
            if (customDogSound[0] != '\0') {// 播放电子狗提示音
                if (Global.m_iVoiceStatus == 1) {
                    try {
                        if (TtsService.getService().isPlaying()
                                || Global.isCallRinging) {
                            doLostSoundText(customDogSound);
                        } else {
                            TtsService.getService().play(customDogSound);
                        }
                    } catch (Exception ex) {
                        return;
                    } finally {
                        customDogSound[0] = '\0';
                    }
                }
            }
        }
    }

    /**
     * 语音消失时的提示文本
     */
    private void doLostSoundText(byte[] soundBytes) {
    }
    
    /**
     * 下面是关于导航时的提示信息
     */
    public String getCurRoadNameWhenNavi() {
        // Both name getters return null when there is no road node or the name array is null.
        if (Global.m_RoadNode != null) {
            if (Global.m_RoadNode.szCurName != null) {
                return Tool.getString(Global.m_RoadNode.szCurName);
            }
        }
        return null;
    }

    public String getNextRoadNameWhenNavi() {
        if (Global.m_RoadNode != null) {
            if (Global.m_RoadNode.szNextName != null) {
                return Tool.getString(Global.m_RoadNode.szNextName);
            }
        }
        return null;
    }

    /**
     * Unit of the latest getRemainDisWhenNavi result. It starts as m and only that method changes
     * it, so read getRemainDisUnit after calling it.
     */
    private String remainDisUnit = "m";

    /**
     * Below 1000 m the value is whole metres, and negatives show "0". From 1000 m to below 10000 m
     * it is km with one decimal; from 10000 m it is km with no decimals. The patterns round
     * half-even, e.g. 12345 -> "12", 1500 -> "1.5", 12500 -> "12". From
     * 100000000 it is the fixed "99999.0". Returns null when there is no road node, and the unit
     * is then left unchanged.
     */
    public String getRemainDisWhenNavi() {
        String remainDis = null;

        if (Global.m_RoadNode != null) {
            if (Global.m_RoadNode.lRemainDis < 1000) {
                if (Global.m_RoadNode.lRemainDis >= 0) {
                    remainDis = String.valueOf(Global.m_RoadNode.lRemainDis);
                    remainDisUnit = "m";
                } else {
                    remainDis = "0";
                    remainDisUnit = "m";
                }
            } else if (Global.m_RoadNode.lRemainDis >= 1000) {
                if (Global.m_RoadNode.lRemainDis < 100000) {
                    if (Global.m_RoadNode.lRemainDis >= 10000) {
                        double i = (double) Global.m_RoadNode.lRemainDis / (double) 1000;
                        DecimalFormat df = new DecimalFormat("####");
                        remainDis = df.format(i);
                        remainDisUnit = "km";
                    } else {
                        double i = (double) Global.m_RoadNode.lRemainDis / (double) 1000;
                        DecimalFormat df = new DecimalFormat("0.0");
                        remainDis = df.format(i);
                        remainDisUnit = "km";
                    }
                } else {

                    if (Global.m_RoadNode.lRemainDis < 100000000) {
                        double i = (double) Global.m_RoadNode.lRemainDis / (double) 1000;
                        DecimalFormat df = new DecimalFormat("####");
                        remainDis = df.format(i);
                        remainDisUnit = "km";
                    } else {
                        remainDis = String.valueOf(99999.0);
                        remainDisUnit = "km";
                    }
                }
            }
        }
        return remainDis;
    }

    public String getRemainDisUnit() {
        return remainDisUnit;
    }

    public Bitmap getDestDirBitmapWhenNavi() {
        return getDirBitmap(Global.m_RoadNode);
    }

    public Bitmap getDirBitmap(ROADNODE roadNode) {
        Bitmap bitmap = null;
        if (roadNode == null) {
            return null;
        }
        short iDirID = roadNode.cSoundType;
        // Only sound types 0 to 99 map to an icon file; any other value returns null without
        // loading anything.
        if (iDirID < 0 || iDirID > 99) {
            return null;
        } else {
            boolean bHMT = false;
            // For types 47 to 58, and only with Global.sHMTAreaEnabled, the node's admin code is
            // rounded down to a multiple of 10000 (810123 becomes 810000). A result of 810000 or
            // 820000 selects the _L file.
            if (Global.sHMTAreaEnabled && iDirID >= 47 && iDirID <= 58) {
                int adminCode = MapEngine.MEK_GetAdmincode(roadNode.lLon,
                        roadNode.lLat);
                adminCode = (adminCode / 10000) * 10000;
                switch (adminCode) {
                case 810000:
                case 820000:
                    bHMT = true;
                    break;
                default:
                    break;
                }
            }
            // For example, type 52 loads dir/SOU52.PNG, or dir/SOU52_L.PNG for the variant, under
            // Global.NAVIDATA plus Global.ImageOnSDCard.
            String path = Global.NAVIDATA + Global.ImageOnSDCard + "dir/SOU"
                    + iDirID + (bHMT ? "_L" : "") + ".PNG";
            bitmap = Tool.loadImage(path);
        }
        return bitmap;
    }

    /**
     * 当前时速，单位公里每小时
     *
     * @param bDemoNavi 是否为模拟导航
     * @return 时速文本
     */
    public String getCurrentSpeedWhenNavi(boolean bDemoNavi) {
        // Demo mode maps GD_DEMO_SPEED levels 0 to 3 onto 60, 80, 100 or 160, and any other level
        // leaves 0. Live mode truncates the GPS speed, so 59.9 gives "59".
        int i = 0;

        if (bDemoNavi) {
            int nLevel = MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED);
            if (nLevel == 0) {
                i = 60;
            } else if (nLevel == 1) {
                i = 80;
            } else if (nLevel == 2) {
                i = 100;
            } else if (nLevel == 3) {
                i = 160;
            }
        } else {
            i = (int) Global.m_GpsDRInfo.Gps.dSpeed;
        }
        return "" + i;
    }

    /**
     * 到达时间的小时，分，秒
     *
     * @param bDemoNavi 是否为模拟导航
     * @return 剩余时间文本，格式 hh:mm:ss
     */
    public String getIntentTimeWhenNavi(boolean bDemoNavi) {
        // f is in metres per second. The demo levels use the same 60/80/100/160 km/h table as the
        // speed getter (level 0 gives about 16.67), and the live GPS speed is divided by 3.6.
        float f = 0.0f;

        if (bDemoNavi) {
            int nLevel = MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED);
            if (nLevel == 0) {
                f = 60000 / (3600 * 1.0f);
            } else if (nLevel == 1) {
                f = 80000 / (3600 * 1.0f);
            } else if (nLevel == 2) {
                f = 100000 / (3600 * 1.0f);
            } else if (nLevel == 3) {
                f = 160000 / (3600 * 1.0f);
            }
        } else {
            f = (float) (Global.m_GpsDRInfo.Gps.dSpeed / 3.6);
        }

        String strIntentTime = null;
        // At 5 m/s (18 km/h) or slower, "--:--:--" is returned and Global.m_RoadNode is not read.
        if (f > 5f) {

            // The seconds are truncated. For example, 5000 m at level 0 gives 300 s, shown as
            // 00:05:00, and 3725 s gives 01:02:05. Hours of 100 or more print with more than two
            // digits.
            int remainTime = (int) (Global.m_RoadNode.lRemainDis / f);
            int hour = remainTime / (60 * 60);
            int minute = (remainTime % (60 * 60)) / 60;
            int second = (remainTime % (60 * 60)) % 60;
            if (hour < 10) {
                strIntentTime = "0" + hour + ":";
            } else {
                strIntentTime = hour + ":";
            }
            if (minute < 10) {
                strIntentTime = strIntentTime + "0" + minute + ":";
            } else {
                strIntentTime += minute + ":";
            }
            if (second < 10) {
                strIntentTime = strIntentTime + "0" + second;
            } else {
                strIntentTime += second;
            }
        } else {
            strIntentTime = "--:--:--";
        }

        return strIntentTime;
    }

    /**
     * Implemented by callers of getRoadNode, which calls onOffsetRoute when the engine reports
     * sound type 96.
     */
    public interface IOffsetRoute {
        // 跑偏
        void onOffsetRoute();
    }
}
