package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.poi.Poi;

/**
 * 途径搜索
 */
class MapLogicImpl$RouteSearchListener implements SearchByRouteLogic$ISearchByRoute
{
    final MapLogicImpl mapLogic;

    MapLogicImpl$RouteSearchListener(MapLogicImpl aMapLogic)
    {
        mapLogic = aMapLogic;
    }

    @Override
    public void onResult(int status, Object aValue)
    {
        if (mapLogic.isSearchRoute)
        {
            mapLogic.isSearchRoute = false;
            Poi[] searchRouteResult = (Poi[]) aValue;
            mapLogic.searchRouteResult = searchRouteResult;
            int search_route_category_id = RouteAroundHelper
                    .getRouteAroundCode(MapLogicImpl.shareInstance() != null ? MapLogicImpl
                            .shareInstance().getSearchRouteType()
                            : 10000);
            for (int index = 0; index < searchRouteResult.length; index++)
            {
                searchRouteResult[index].lCategoryID = search_route_category_id;
                mapLogic.routeSearchResult.add(searchRouteResult[index]);
            }
            if (mapLogic.mISearchRoute != null)
            {
                mapLogic.mISearchRoute.onRouteSearchResult(
                        mapLogic.searchRouteType, searchRouteResult);
            }
        }
    }
}
