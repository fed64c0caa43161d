package com.autonavi.xmgd.naviservice;

/**
 * A search on the local map data started through {@link NaviBinder}: onWillStart before the
 * search is handed to the engine, onFinish with the found points (a PoiInfo[], null or empty for
 * none).
 */
public interface LocalSearchCallback {

	public void onWillStart();

	public void onOperaStart(int flags);

	public void onOperaEnd(int type, int step);

	public boolean onFinish(Object info);
}
