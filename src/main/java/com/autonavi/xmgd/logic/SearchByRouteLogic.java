/*
 * Searches for points of interest along the route for one category and hands the results to a
 * single registered ISearchByRoute listener. The search goes over the network when connected and
 * otherwise runs locally through PoiManager. getInstance(Context) creates the object lazily,
 * onDestory tears it down, and shareInstance returns the current instance or null. SearchByRoute
 * stores location, category, range and keyword in fields, because the local search and both
 * callbacks read them later. A network no-data reply falls back to the local search with those
 * same stored values, and both listeners forward results tagged with the stored mCategoryId.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.net.NetRouteSearch;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.net.NetRouteSearchListener;

/**
 * 途经搜索相关接口
 */
public class SearchByRouteLogic
{
    /**
     * 当前模块接口
     */
    private static SearchByRouteLogic instance;
    /**
     * 搜索接口
     */
    private NetRouteSearch mSearchByNet = new NetRouteSearch();
    /**
     * 当前位置
     */
    private GCoord mLocation;
    /**
     * 当前搜索项
     */
    int mCategoryId;
    /**
     * 当前搜索范围
     */
    private int mRange;
    /**
     * 当前搜索关键字
     */

    private String mKeyword;

    /**
     * Used for the connectivity check and for the system language passed to the local search.
     */
    private Context mContext;
    /**
     * 监听接口
     */
    SearchByRouteLogic.ISearchByRoute mListener;

    /**
     * Holds a back-reference to this object and is attached to mSearchByNet before each network
     * search.
     */
    private SearchByRouteLogic.NetSearchListener mNetSearchListener = new SearchByRouteLogic.NetSearchListener(this);

    public static SearchByRouteLogic getInstance(Context aContext)
    {
        // Only the first call's context is kept; later contexts are ignored until onDestory clears
        // the instance.
        if (instance == null)
        {
            instance = new SearchByRouteLogic(aContext);
        }
        return instance;
    }

    private SearchByRouteLogic(Context aContext)
    {
        mContext = aContext;
    }

    /**
     * 删除并退出
     */
    public static void onDestory()
    {
        if (instance != null)
        {
            instance.ondestory();
            // Cleared so the next getInstance builds a fresh object.
            instance = null;
        }
    }

    /**
     * 删除并退出
     */
    private void ondestory()
    {
        if (mSearchByNet != null)
        {
            // Cancels any pending network search, and the listener is cleared so late results are
            // not forwarded.
            mSearchByNet.cancel();
        }
        mListener = null;
        destory();
    }
    private void destory(){
        // Unregisters the local listener only when a PoiManager instance exists, then clears the
        // field.
        if(PoiManager.getInstance()!=null){
            PoiManager.getInstance().removeEntry(mLocalSearchListener);
            mLocalSearchListener = null;
        }
    }
    /**
     * 返回当前Logic对象
     */
    public static SearchByRouteLogic shareInstance()
    {
        return instance;
    }

    public void removeListener()
    {
        mListener = null;
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setListener(SearchByRouteLogic.ISearchByRoute listener)
    {
        mListener = listener;
    }

    /**
     * 查询主接口
     */
    public void SearchByRoute(GCoord location, int CategoryID, int range,
            String searchName)
    {

        if (Tool.LOG)
        {
            Tool.LOG_D("autonavi.chz", "[SearchByRoute]");
        }
        // Kept in fields because getLocalSearch and the callbacks read these values instead of the
        // parameters.
        mLocation = location;
        mCategoryId = CategoryID;
        mRange = range;
        mKeyword = searchName;
        //判断是否有网络
        boolean bIsConnectInternet = Tool.getTool().isConnectInternet(mContext);
        // Connectivity alone picks the network or the local path.
        if (bIsConnectInternet)
        {
            // The network path searches around the car's current coordinate, not the location
            // argument; info_location stays null when the car has no coordinate.
            GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
            GCoord info_location = null;
            if(carInfo.Coord != null) {
                info_location = carInfo.Coord;
            }
            // The network search takes a category name, which RouteAroundHelper derives from the
            // numeric id.
            String routeArountName = RouteAroundHelper.getRouteAroundName(CategoryID);
            // Set before searching so both the results and the no-data reply reach
            // NetSearchListener.
            mSearchByNet.setListener(mNetSearchListener);
            mSearchByNet.searchByRoute(info_location, routeArountName, mRange);
        } else
        {
            // 调用本地
            getLocalSearch();
        }
    }

    /**
     * 本地搜索封装
     */
    final void getLocalSearch()
    {
        PoiManager.getInstance().getPoiCategoryList(0 );
        GPoiCategoryList mGPoiCategoryList;

        int []CategoryID = null;
        int nCategoryIndex = 0;
        // Each known category id selects a list through a fixed argument and takes entry 0, except
        // 150400, which takes entry 9; unknown ids use the same list as 10000.
        switch (mCategoryId) {
          case 10000 :
              mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(0x1000000 );
              CategoryID = mGPoiCategoryList. pCategory [0].pnCategoryID;
            break ;
          case 40000 :
              mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(0x3000000);
                CategoryID = mGPoiCategoryList .pCategory [0].pnCategoryID;
            break ;
          case 50000 :
              mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(0x4000000);
                CategoryID = mGPoiCategoryList .pCategory [0].pnCategoryID;
              break ;
          case 70000 :
              mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(0x5000000);

                CategoryID = mGPoiCategoryList .pCategory [0].pnCategoryID;
              break ;
          case 150400 :
              mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(0x8000000);

                CategoryID = mGPoiCategoryList .pCategory [9].pnCategoryID;
                // Must match the index read above, because searchRoutePoi reads the entry again
                // through nCategoryIndex.
                nCategoryIndex = 9;
              break ;

          default :
              mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(0x1000000);

                CategoryID = mGPoiCategoryList .pCategory [0].pnCategoryID;
            break ;
        }
        //添加监听接口，10004 为途经搜索结果标识
        PoiManager.getInstance().addEntry(mLocalSearchListener, 10004);

        if(Tool.LOG)
        {
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】mCategoryId = " + mCategoryId);
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】end = " + CategoryID);
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】mGPoiCategoryList.pCategory[0].pnCategoryID.length = " + CategoryID.length);
            for(int i=0;i<CategoryID.length;i++){
                Tool.LOG_D("autonavi.chz", "\tmGPoiCategoryList.pCategory[0].pnCategoryID");
                Tool.LOG_D("autonavi.chz", "\tmGPoiCategoryList.pCategory[0].pnCategoryID = " + CategoryID[i]);
            }
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】mRange = " + mRange);
        }
        //调用poiManger 本地查询数据
        PoiManager.getInstance().searchRoutePoi(mLocation,
                mGPoiCategoryList. pCategory [nCategoryIndex].nCategoryIDNum,
                mGPoiCategoryList. pCategory [nCategoryIndex].pnCategoryID,
                mRange,
                mKeyword,
                Tool.getSystemLanguage(mContext),
                10004);
    }

    /**
     * 本地搜索监听
     */
    private SearchByRouteLogic.LocalSearchListener mLocalSearchListener = new SearchByRouteLogic.LocalSearchListener(this);

/**
 * 途经点查询接口
 */
public static interface ISearchByRoute
{
    /**
     * 查询结果回调
     */
    public void onResult(int categoryId, Object aValue);
}

/**
 * 本地搜索监听事件
 */
static class LocalSearchListener implements SearchCallback
{
    /**
     * Back-reference used to read the listener and category when the callback arrives.
     */
    final SearchByRouteLogic searchByRouteLogic;

    LocalSearchListener(SearchByRouteLogic aSearchByRouteLogic)
    {
        searchByRouteLogic = aSearchByRouteLogic;
    }

    @Override
    public void onCallback(GStatus status, PoiInfo[] pois, int searchresultId)
    {
        // Acts only on 10004, the id given with the local search; status is logged, and the pois
        // are forwarded whatever the status.
        if(searchresultId==10004)
        {
            if(Tool.LOG)
            {
                Tool.LOG_D("autonavi.chz", "status = "+status+"   starus.ok = "+GStatus.GD_ERR_OK);
                Tool.LOG_D("autonavi.chz", "pois = "+pois.length);
            }
            // The listener may have been removed or destroyed while the search ran.
            if (searchByRouteLogic.mListener != null)
            {
                searchByRouteLogic.mListener.onResult(searchByRouteLogic.mCategoryId, pois);
            }
        }
    }
}

/**
 * 网络搜索监听
 */
static class NetSearchListener implements NetRouteSearchListener
{

    final SearchByRouteLogic searchByRouteLogic;

    NetSearchListener(SearchByRouteLogic aSearchByRouteLogic)
    {

        searchByRouteLogic = aSearchByRouteLogic;
    };
    /**
     * 网络无结果
     */
    @Override
    public void onNoData(int errCode)
    {
        // 调用本地
        if (Tool.LOG){Tool.LOG_D("autonavi.chz", "Get Local");}

        // Falls back to the local search using the parameters stored by the last SearchByRoute
        // call.
        searchByRouteLogic.getLocalSearch();
    }


    @Override
    public void onSearchByRouteResult(PoiInfo[] pois)
    {
        // Network results are forwarded the same way as local ones, tagged with the stored
        // category.
        if (searchByRouteLogic.mListener != null)
        {
            searchByRouteLogic.mListener.onResult(searchByRouteLogic.mCategoryId, pois);
        }
    }
};
}
