/*
 * Declares a paged data source: callers refresh it or load the next page, query paging state and
 * total count, and register listeners for results.
 */
package com.autonavi.xmgd.search;

/**
 * 分页数据源
 */

public interface PagedDataSource<T> {
    public void refresh();

    public void loadNext();
    public boolean hasMore();
    public int getCurrentPage();
    public int getTotalCount();

    public void addListener(SearchDataListener<T> listener);
    public void removeListener(SearchDataListener<T> listener);

}
