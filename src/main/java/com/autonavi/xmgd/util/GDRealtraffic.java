/*
 * Declares real-time traffic operations: requesting and cancelling traffic data, looking up and
 * selecting a city, logging on, registering a listener, and releasing the service.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.interfaces.IRealTrafficListener;

public abstract class GDRealtraffic {
	
	public abstract void getRealTraffic();
	
	public abstract void cancelRequest();
	
	public abstract int getCityIndex(int adminCode);
	
	public abstract void setCurCity(int city);
	
	public abstract void setListener(IRealTrafficListener listener);
	
	public abstract void logon();
	
	public abstract void freeService();
	
}
