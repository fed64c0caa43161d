/*
 * Declares the map operations the program calls: reading the car position, moving the map, setting
 * start and destination points, looking up areas, computing distances and adding favourites. A
 * concrete subclass must be registered with setServer before any call to getServer, which throws
 * IllegalAccessException while none is set. Each setServer call replaces the earlier instance.
 */
package com.autonavi.xmgd.util;

/**
 * 	地图服务接口
 */
public abstract class GDMapServer {
	
	/**
	 * CarInfo is an inner (non-static) class, so creating one needs an enclosing GDMapServer
	 * instance.
	 */
	public class CarInfo {
		public int lon, lat;
	    public int angle;	    
	    public CarInfo() {
	    	
	    }
	    public CarInfo(int lon, int lat, int angle) {
	    	this.lon = lon;
	    	this.lat = lat;
	    	this.angle = angle;
	    }
	}
	
	/**	当前车辆信息，包括经度/纬度/角度 */
	public abstract CarInfo getPresentCarInfo();
	
	/**	将mapview移动到经度lon纬度lat*/
	public abstract void moveTo(int lon, int lat, int type, String name, String town, 
								String addr, String tel, String adminCode);
	
	public abstract void moveTo(int lon, int lat, String name);
		
	public abstract void setStartPoint(int lon, int lat, int type, String name, 
			String town, String addr, String tel);
	
	public abstract void setStartPoint(int lon, int lat);
	
	public abstract void setDestination(int lon, int lat, int type, String name, 
			String town, String addr, String tel, String adminCode);
	
	public abstract void setDestination(int lon, int lat, String name);
		
	public abstract int getAdminCode(int lon, int lat);
		
	public abstract int calcDistance(int lon, int lat);
	
	public abstract boolean addFavorite(int lon, int lat, int type, String name, 
			String addr, String tel, String adminCode);
	
	/**	Singleton模式，全局唯一实例*/
	private static GDMapServer mService;
	
	public static void setServer(GDMapServer mapservice) {		
		mService = mapservice;
	}
	public static GDMapServer getServer() throws IllegalAccessException{
		if (mService == null)
			throw new IllegalAccessException("Service wasn't set before!");
		else
			return (mService);
	}
}
