/*
 * Contract for a paging data loader, using the observer pattern. Callers start a search with
 * service ids and page with getNext. Registered callbacks receive each result through
 * notifyObservers, with a completion flag and an error code.
 */
package com.autonavi.xmgd.carowner;

import java.util.ArrayList;

/**
 * 插件数据获取
 */

public interface IPluginLoaderHandler<T> {
    public interface IPluginLoadedCallback<T> {
        /**
         * complete false marks a failed load, and errorCode carries the reason to show.
         */
        void dataLoaded(ArrayList<T> result, boolean complete, String errorCode);

        void dataChange(ArrayList<T> mServiceDTOs);
    }

    public void getNext();

    public int getMaxItems();

    public int getCurItems();

    public void registerObserver(IPluginLoadedCallback<T> o);

    public void removeObserver(IPluginLoadedCallback<T> o);

    public void removeAll();

    public void notifyObservers(ArrayList<T> result, boolean completed,
            String errorCode);

    public void startSearch(ArrayList<String> serviceIdList);

    public boolean isLoading();
}
