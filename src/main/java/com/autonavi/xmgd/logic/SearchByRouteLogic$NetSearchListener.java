package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.net.NetRouteSearchListener;
import com.autonavi.xmgd.poi.Poi;
import com.autonavi.xmgd.utility.Tool;

/**
 * 网络搜索监听
 */
class SearchByRouteLogic$NetSearchListener implements NetRouteSearchListener
{

    final SearchByRouteLogic searchByRouteLogic;

    SearchByRouteLogic$NetSearchListener(SearchByRouteLogic aSearchByRouteLogic)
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

        searchByRouteLogic.getLocalSearch();
    }


    @Override
    public void onSearchByRouteResult(Poi[] pois)
    {
        if (searchByRouteLogic.mListener != null)
        {
            searchByRouteLogic.mListener.onResult(searchByRouteLogic.mCategoryId, pois);
        }
    }
};
