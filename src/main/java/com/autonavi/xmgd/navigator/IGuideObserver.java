package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.dto.GPoint;
import com.autonavi.xm.navigation.server.GStatus;

/**
 * What a screen hears from the navigation service (naviservice.NaviBinder.addObserver): the
 * engine's start, route results and guidance events.
 */
public interface IGuideObserver {

	public void onBootComplete();

	public void onGuideRouteStoped();

	public int onGetData(int nStatusCode, byte[] pData);

	public void onTripRecord();

	public void onRecalcRoute(int nStatusCode);

	public void onRouteResult(int nStatusCode, GStatus status);

	public int onRequestBackDrivingPlan(int bBackgroundRun, int nRouteType);

	public int onRequestExitDrivingPlan(int bBackgroundRun, int nRouteType);

	public void onLocationChanged(int nLocationMode, GPoint ptMapCenter);

	public void onMapChanged(int nMapIndex, int nLevel, GPoint ptMapCenter);
}
