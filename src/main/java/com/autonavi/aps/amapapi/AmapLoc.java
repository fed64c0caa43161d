package com.autonavi.aps.amapapi;

import org.json.JSONObject;

/**
 * One location result: a network fix (from the location server), a gps fix or one read from
 * the offline data. Coordinates in degrees, accuracy in metres, speed in m/s.
 */
public class AmapLoc {
	private String provider = "network";
	private double lon = 0;
	private double lat = 0;
	private float accuracy = 0;
	private float speed = 0;
	private float bearing = 0;
	/** Coordinate system of lon/lat as the server gives it (0 WGS, 1 offset). */
	private int coord = 0;
	private String poiid = "";
	private String desc = "";
	private String retype = "0";
	private long time = 0;
	/** The fix of the main cell alone, when the server sends it beside the combined one. */
	private AmapLoc mcellLoc = null;

	public AmapLoc() {
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLon(String lon) {
		this.lon = Double.parseDouble(lon);
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLat(String lat) {
		this.lat = Double.parseDouble(lat);
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public int getCoord() {
		return coord;
	}

	public void setCoord(int coord) {
		this.coord = coord;
	}

	public String getPoiid() {
		return poiid;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid == null ? "" : poiid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc == null ? "" : desc;
	}

	public String getRetype() {
		return retype;
	}

	public void setRetype(String retype) {
		this.retype = retype;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public AmapLoc getMcellLoc() {
		return mcellLoc;
	}

	public void setMcellLoc(AmapLoc mcellLoc) {
		this.mcellLoc = mcellLoc;
	}

	/**
	 * The fix as JSON text; level 1 gives the position only, 2 adds accuracy, speed and time,
	 * 3 and more also the poi, description and coordinate system.
	 */
	public String toStr(int level) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("provider", provider);
			jo.put("lon", lon);
			jo.put("lat", lat);
			if (level >= 2) {
				jo.put("radius", accuracy);
				jo.put("speed", speed);
				jo.put("bearing", bearing);
				jo.put("time", time);
			}
			if (level >= 3) {
				jo.put("coord", coord);
				jo.put("poiid", poiid);
				jo.put("desc", desc);
				jo.put("retype", retype);
			}
		} catch (Exception e) {
			return null;
		}
		return jo.toString();
	}
}
