package com.autonavi.xmgd.logic;

/**
 * 途经点查询接口
 */
public interface SearchByRouteLogic$ISearchByRoute
{
    /**
     * 查询结果回调
     */
    public void onResult(int categoryId, Object aValue);
}
