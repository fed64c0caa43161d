package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.poi.Poi;
import com.autonavi.xmgd.utility.Tool;

/**
 * 本地搜索监听事件
 */
class SearchByRouteLogic$LocalSearchListener implements SearchCallback
{
    final SearchByRouteLogic searchByRouteLogic;

    SearchByRouteLogic$LocalSearchListener(SearchByRouteLogic aSearchByRouteLogic)
    {
        searchByRouteLogic = aSearchByRouteLogic;
    }

    @Override
    public void onCallback(GStatus status, Poi[] pois, int searchresultId)
    {
        if(searchresultId==10004)
        {
            if(Tool.LOG)
            {
                Tool.LOG_D("autonavi.chz", "status = "+status+"   starus.ok = "+GStatus.GD_ERR_OK);
                Tool.LOG_D("autonavi.chz", "pois = "+pois.length);
            }
            if (searchByRouteLogic.mListener != null)
            {
                searchByRouteLogic.mListener.onResult(searchByRouteLogic.mCategoryId, pois);
            }
        }
    }
}
