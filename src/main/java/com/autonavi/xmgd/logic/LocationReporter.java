/*
 * Reports the location periodically. Each run first reschedules itself on mapLogic.locationTimer
 * for 15 seconds later, so the cycle continues even while no location is known. If
 * mapLogic.mLocation is set, it dispatches a NAV_LOCATION event with coordinates, altitude, speed,
 * bearing and accuracy, a duration fixed at "0", and isnav as 1 or 0 depending on whether a guide
 * route exists.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.event.EventDispatcher;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.Tool;

import java.util.HashMap;

/**
 * 定时发送定位信息
 */
class LocationReporter implements Runnable
{
	final MapLogicImpl mapLogic;
	LocationReporter(MapLogicImpl logic)
	{
		mapLogic = logic;
	};
	
	@Override
	public void run()
	{
		mapLogic.locationTimer.postDelayed(this, 15000);
		Tool.LOG_D("sdf", "[MapLogicImpl] locationRunnable : mLocation = "+mapLogic.mLocation);
		if (mapLogic.mLocation != null)
		{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("duration", "0");//本次驾车时长
			hashMap.put("longitude", Tool.locationFormat(mapLogic.mLocation.getLongitude()));
			hashMap.put("latitude", Tool.locationFormat(mapLogic.mLocation.getLatitude()));
			hashMap.put("height", "" + (mapLogic.mLocation.getAltitude()));
			hashMap.put("speed", "" + mapLogic.mLocation.getSpeed());
			hashMap.put("dir", "" + mapLogic.mLocation.getBearing());
			hashMap.put("accuracy", "" + mapLogic.mLocation.getAccuracy());
			hashMap.put("isnav", ""+(RouteManager.getInstance().hasGuideRoute()?1:0));
			EventDispatcher.getInstance().dispatch("NAV_LOCATION", hashMap);
		}
	}
	
}
