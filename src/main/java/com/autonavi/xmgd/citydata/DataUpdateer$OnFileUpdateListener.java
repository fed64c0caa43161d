package com.autonavi.xmgd.citydata;

/**
 * Called with the city id after an update completes or fails.
 */
interface DataUpdateer$OnFileUpdateListener {

    public abstract void onDataUpdated(int id);
    public abstract void onDataUpdateFaild(int id);
}
