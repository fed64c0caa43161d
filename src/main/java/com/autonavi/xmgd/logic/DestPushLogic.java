/*
 * Finds parking lots near the route destination and reports up to DEST_PUSH_MAX of them, each with
 * its distance to the destination, through an IDestPushCallBack. A single shared instance holds
 * the destination, the listener and the screen state flags. getPark reads the destination from the
 * journey points, then starts a NetSearch when the device is online or a LocalSearch when it is
 * not. NetSearch falls back to a LocalSearch when the network returns nothing, so one getPark can
 * create both helpers. Both helpers read mDestCoord and mListener from the owning instance, so
 * getPark sets these before it starts any search.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.destpush.DestPushNetwork;
import com.autonavi.xmgd.destpush.NetSearchCallback;
import com.autonavi.xmgd.destpush.ParkPoi;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 目的地推停业务类<br>
 * 
 */
public class DestPushLogic {

    /**
     * Passed as resultType when the parks come from the network request.
     */
    public final static int GET_PARK_BY_NET = 1;// 网络请求返回

    /**
     * Passed as resultType when the parks come from the PoiManager around search.
     */
    public final static int GET_PARK_BY_LOCAL = 2;// 本地搜索返回

    /**
     * Upper bound on the number of parks either search hands to the listener.
     */
    public final static int DEST_PUSH_MAX = 5;

    /**
     * Each coordinate component is divided by this before the distance calculation, so a stored
     * 116397000 becomes about 116.397.
     */
    private final static int OFFSET = 1000000;
    
    // 周边搜索范围（米）
    static int RANGE = 1000;

    /**
     * Created lazily by getInstance and cleared by onDestroy.
     */
    private static DestPushLogic instance;

    /**
     * Stays -1 until setSelected is called; nothing in this class reads it except getSelected.
     */
    private int mSelected = -1;

    private boolean mIsDestPush = false;

    /**
     * Written only through setmDestParkPoi; the searches pass their results to the listener and do
     * not store them here.
     */
    private ParkPoi mDestParkPoi[];

    /**
     * 当前是否处于目的地推停状态
     */
    private boolean isNowPushPark = false;

    /**
     * 地图模式下进行目的地推停并展示到地图
     */
    private boolean isInDestPushShowMap = false;

    /**
     * 是否需要停车场导航
     */
    private boolean isSetDestParkNavi = false;
    /**
     * 目的地推停列表
     */
    ArrayList<PoiInfo> mDestPushPoiList = new ArrayList<PoiInfo>();
    
    /**
     * 目的地推停的停车场
     */
    private boolean isDestPushParkShow = false;

    /**
     * Context from the first getInstance call; used for the connectivity check, the network
     * request and the locale lookup.
     */
    Context mContext = null;

    // 目的地推停
    LocalSearch mLocalSearch;

    /**
     * Created by getPark only when online, and released by destroy or destroyObject.
     */
    private NetSearch mNetSearch;

    // 目的地坐标
    GCoord mDestCoord;

    // 目的地AdmincCode
    private int mAdminCode;

    // 回调接口
    IDestPushCallBack mListener;

    // 目的地POI
    PoiInfo mDestPoi;

    /** 指示命令是否启动 */
    private boolean isTimerStart = false;
    /** 指示打点时钟运行的秒数 */
    private int TimerAlreadyGone = 0;

    public DestPushLogic(Context c) {
        mContext = c;        
    }

    /**
     * Later calls return the existing instance and ignore c, so the first caller's context stays
     * in use until onDestroy.
     */
    public static DestPushLogic getInstance(Context c) {
        if (instance == null) {
            instance = new DestPushLogic(c);
        }
        return instance;
    }

    /**
     * Releases the searches and clears the singleton, so the next getInstance builds a fresh
     * object with every flag back at its default.
     */
    public static void onDestroy() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * Besides tearing down both searches, drops the listener, so a search callback that still
     * arrives finds mListener null and reports nothing.
     */
    private void destroy() {
        // 重置计时器相关变量
        isTimerStart = false;
        TimerAlreadyGone = 0;
        
        mIsDestPush = false;
        if (mLocalSearch != null) {
            mLocalSearch.destory();
            mLocalSearch = null;
        }
        if (mNetSearch != null) {
            mNetSearch.destory();
            mNetSearch = null;
        }
        mListener = null;
    }

    /**
     * Stops both searches but, unlike destroy, keeps the listener and every flag, so getPark can
     * be called again on the same instance.
     */
    public void destroyObject() {
        if (mLocalSearch != null) {
            mLocalSearch.destory();
            mLocalSearch = null;
        }
        if (mNetSearch != null) {
            mNetSearch.destory();
            mNetSearch = null;
        }
    }

    public ArrayList<PoiInfo> getDestPushPoiList() {
        return mDestPushPoiList;
    }

    public boolean getIsDestPush() {
        return mIsDestPush;
    }

    public boolean getIsSetDestParkNavi() {
        return isSetDestParkNavi;
    }

    /**
     * 外部调用进行目的地推停
     * 
     * @param destPushListener
     *            结果回调
     */
    public void getPark(IDestPushCallBack destPushListener) {// 启动目的地推停

        // Set before any search starts; only setNowPushPark clears it.
        isNowPushPark = true;

        mListener = destPushListener;

        // The journey point at index 6 is used as the destination; if that slot is null no search
        // starts and the listener is never called.
        PoiInfo[] eWayPoints = RouteManager.getInstance().getJourneyPoints();

        if (eWayPoints[6] != null) {
            if (eWayPoints[6].Coord != null) {// 初始化目的地推停的参数
                mDestCoord = eWayPoints[6].Coord;
            } 

            mAdminCode = eWayPoints[6].lAdminCode;

            mDestPoi = eWayPoints[6];

            // Online devices try the network first and offline ones go straight to the local
            // around search; either way the result reaches mListener from the helper's callback.
            if (Tool.getTool().isConnectInternet(mContext)) {
                mNetSearch = new NetSearch(this);
                mNetSearch.doNetSearch(mAdminCode);
            } else {
                mLocalSearch = new LocalSearch(this);
                mLocalSearch.aroundSearch();
            }
        }

    }

    public int getSelected() {
        return mSelected;
    }

    public int getTimerAlreadyGone() {
        return TimerAlreadyGone;
    }

    public ParkPoi[] getmDestParkPoi() {
        return mDestParkPoi;
    }

    public boolean isDestPushParkShow() {
        return isDestPushParkShow;
    }

    public boolean isDestPushShowMap() {
        return isInDestPushShowMap;
    }

    public boolean isNowPushPark() {
        return isNowPushPark;
    }

    public boolean isTimerStart() {
        return isTimerStart;
    }

    public void removeListener() {
        mListener = null;
    }

    public void setDestPushParkShow(boolean isDestPushParkShow) {
        this.isDestPushParkShow = isDestPushParkShow;
    }

    public void setDestPushPoiList(ArrayList<PoiInfo> destPushPoiList) {
        mDestPushPoiList = destPushPoiList;
    }

    public void setDestPushShowMap(boolean isInDestPushShowMap) {
        this.isInDestPushShowMap = isInDestPushShowMap;
    }

    public void setIsDestPush(boolean isDestPush) {
        mIsDestPush = isDestPush;
    }

    public void setIsSetDestParkNavi(boolean isSetDestParkNavi) {
        this.isSetDestParkNavi = isSetDestParkNavi;
    }

    public void setNowPushPark(boolean isNowPushPark) {
        this.isNowPushPark = isNowPushPark;
    }

    public void setSelected(int i) {
        mSelected = i;
    }

    public void setTimerAlreadyGone(int timerAlreadyGone) {
        TimerAlreadyGone = timerAlreadyGone;
    }

    public void setTimerStart(boolean isTimerStart) {
        this.isTimerStart = isTimerStart;
    }

    public void setmDestParkPoi(ParkPoi destParkPoi[]) {
        mDestParkPoi = destParkPoi;
    }
    
    /**
     * resultType is GET_PARK_BY_NET or GET_PARK_BY_LOCAL and list holds at most DEST_PUSH_MAX
     * entries; nothing in this class calls onTimeOut.
     */
    public interface IDestPushCallBack {

        void onResult(int resultType, ParkPoi[] list);
        
        void onTimeOut(); // for 网络超时

    }

    /**
     * 网络请求
     */
    static class NetSearch {
        final DestPushLogic logic;

        private DestPushListener listener;

        private DestPushNetwork mDestPushNetwork;

        /**
         * doNetSearch sets this false just before sending the request; setmIsNetSearchFinish is
         * the only other writer.
         */
        private boolean mIsNetSearchFinish; // 判断网络请求是否停止

        /**
         * Routes DestPushNetwork callbacks back to the owning DestPushLogic through search.logic.
         */
        static class DestPushListener implements NetSearchCallback {
            final NetSearch search;

            DestPushListener(NetSearch search) {
                this.search = search;
            }

            @Override
            public void onCallBack(List<ParkPoi> parkList) {// 目的地推停网络回调
                if (Tool.LOG) {
                    Tool.LOG_D("DestPushLogic", "onCallBack");
                }

                ParkPoi[] parkPoi = null;

                // A null or empty answer falls back to the local around search, which later
                // reports with GET_PARK_BY_LOCAL; parkPoi stays null, so nothing is reported from
                // here.
                if (parkList == null || parkList.size() == 0) {// 本地搜索
                    search.logic.mLocalSearch = new LocalSearch(search.logic);
                    search.logic.mLocalSearch.aroundSearch();
                } else {
                    // 从list 拷贝到数组 并算出到目的地的距离

                    int parkLength = 0;

                    // Keeps only the first DEST_PUSH_MAX entries: 8 parks returned give 5, and 3
                    // give all 3.
                    if (parkList.size() > DEST_PUSH_MAX) {
                        parkLength = DEST_PUSH_MAX;
                    } else {
                        parkLength = parkList.size();
                    }

                    parkPoi = new ParkPoi[parkLength];

                    for (int i = 0; i < parkLength; i++) {
                        // The network's own ParkPoi objects go into the array, so the distance
                        // written below lands on those same objects.
                        parkPoi[i] = parkList.get(i);
                        GCoord coord = parkPoi[i].poi.Coord;

                        // Passes the destination and then the park, y before x and each scaled by
                        // OFFSET; the int cast drops the fraction, so 412.8 becomes 412.
                        int distance = (int) Tool
                                .calAccuracyDistance(
                                        search.logic.mDestCoord.y / (float) OFFSET,
                                        search.logic.mDestCoord.x / (float) OFFSET,
                                        coord.y / (float) OFFSET, coord.x / (float) OFFSET);

                        parkPoi[i].distance = distance;
                    }
                }

                // The listener is checked again because removeListener or destroy may have cleared
                // it while the request ran.
                if (parkPoi != null) {// 网络请求成功
                    // 间接回调调用者
                    if (search.logic.mListener != null) {
                        search.logic.mListener.onResult(GET_PARK_BY_NET, parkPoi);
                    }
                }
            }

            @Override
            public void onRequestNoDate() {// 无数据时调用本地搜索

                if (Tool.LOG) {
                    Tool.LOG_D("DestPushLogic", "[onRequestNoDate]");
                }

                // Same fallback as an empty list: a new LocalSearch is stored in mLocalSearch and
                // starts searching around the destination.
                search.logic.mLocalSearch = new LocalSearch(search.logic);
                search.logic.mLocalSearch.aroundSearch();
            }
        }

        NetSearch(DestPushLogic destPushLogic) {
            this.logic = destPushLogic;
            mIsNetSearchFinish = true;// 默认是停止的
        }

        /**
         * Does nothing when doNetSearch was never called, because mDestPushNetwork is still null.
         */
        public void destory() {

            if (mDestPushNetwork != null) {
                mDestPushNetwork.stop();
                listener = null;
                mDestPushNetwork = null;
            }
        }

        /**
         * Each call builds a new listener and network client, registers the callback before the
         * request is sent, and asks for parks around mDestPoi.
         */
        public void doNetSearch(int adminCode) {
            // 网络指令的监听
            listener = new DestPushListener(this);

            // 请求停车场接口
            mDestPushNetwork = new DestPushNetwork(logic.mContext);
            mDestPushNetwork.setCallback(listener);
            mIsNetSearchFinish = false;
            mDestPushNetwork.request(logic.mDestPoi);
        }

        public boolean ismIsNetSearchFinish() {
            return mIsNetSearchFinish;
        }

        public void setmIsNetSearchFinish(boolean mIsNetSearchFinish) {
            this.mIsNetSearchFinish = mIsNetSearchFinish;
        }

    }

    /**
     * Searches PoiManager for parking around mDestCoord and wraps the hits as ParkPoi results for
     * the listener.
     */
    static class LocalSearch {
        final DestPushLogic logic;

        private LoaclSearchListener listener;

        /**
         * 通过本地搜索查找停车场
         */
        public void aroundSearch() {// 通过本地搜索查找停车场

            String str = ""; // "停车场"为搜索的名称

            listener = new LoaclSearchListener(this);
            Locale locale = (logic.mContext).getResources().getConfiguration().locale;
            // The keyword follows the device locale: the Chinese keyword for zh_CN, zh_TW or
            // zh_HK, and "Parking" for any other locale.
            if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                str = "停车场";
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE) || locale.toString().equals("zh_HK")) {// 繁体
                str = "停车场";
            } else {
                str = "Parking";
            }

            // The listener is registered under 10005 before the search starts, and the same value
            // goes to searchAround so the callback can match it.
            PoiManager.getInstance().addEntry(listener, 10005);
            // The radius is RANGE, 1000 metres unless changed; search type 0 and a null city name
            // are passed as they stand.
            PoiManager.getInstance().searchAround( logic.mDestCoord, RANGE, // 范围
                    0, // 搜索类型
                    null, // 城市名
                    str, // 关键字
                    Tool.getSystemLanguage(logic.mContext),
                    10005);

        }

        LocalSearch(DestPushLogic destPushLogic) {
            logic = destPushLogic;
        }

        /**
         * Removes the listener from PoiManager; a second call does nothing, since listener is then
         * null.
         */
        public void destory() {
            if (listener != null) {
                PoiManager.getInstance().removeEntry(listener);
                listener = null;
            }
        }

        /**
         * 当本地搜索模块返回的时候
         * 
         */
        static class LoaclSearchListener implements SearchCallback {
            final LocalSearch search;

            LoaclSearchListener(LocalSearch search) {
            	this.search = search;
            }

            @Override
            public void onCallback(GStatus status, PoiInfo[] POIList, int errorcode) {// : 本地搜索回调
                // Only callbacks carrying 10005, the value aroundSearch registers with, are
                // handled; any other code is ignored.
                if (errorcode == 10005) {
                    
                    ParkPoi[] parkPoi = null;
                    
                    // A null list reports nothing, while an empty array reaches the listener as a
                    // zero-length result.
                    if (POIList != null) {
                        // Both branches wrap each PoiInfo in a new ParkPoi and compute its
                        // truncated distance; they differ only in the cap, so 12 hits give 5
                        // entries and 4 hits give 4.
                        if (POIList.length > DEST_PUSH_MAX) {
                            parkPoi = new ParkPoi[DEST_PUSH_MAX];
                            for (int i = 0; i < DEST_PUSH_MAX; i++) {
                                parkPoi[i] = new ParkPoi();
                                parkPoi[i].poi = POIList[i];
                                GCoord coord = parkPoi[i].poi.Coord;
                                int distance = (int) Tool
                                        .calAccuracyDistance(
                                                search.logic.mDestCoord.y / (float) OFFSET,
                                                search.logic.mDestCoord.x / (float) OFFSET,
                                                coord.y / (float) OFFSET, coord.x / (float) OFFSET);
                                parkPoi[i].distance = distance;
                            }
                        } else {
                            parkPoi = new ParkPoi[POIList.length];
                            for (int i = 0; i < POIList.length; i++) {
                                parkPoi[i] = new ParkPoi();
                                parkPoi[i].poi = POIList[i];
                                GCoord coord = parkPoi[i].poi.Coord;
                                int distance = (int) Tool
                                        .calAccuracyDistance(
                                                search.logic.mDestCoord.y / (float) OFFSET,
                                                search.logic.mDestCoord.x / (float) OFFSET,
                                                coord.y / (float) OFFSET, coord.x / (float) OFFSET);
                                parkPoi[i].distance = distance;
                            }
                        }
                        
                        if (search.logic.mListener != null) {
                            search.logic.mListener.onResult(GET_PARK_BY_LOCAL, parkPoi);
                        }
                    }
                }
            }
        }
    }

}
