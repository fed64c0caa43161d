package com.autonavi.xmgd.drivingrecord;

import java.math.BigDecimal;

/**
 * 
 * 功能描述：封装GpsInfo
 */
public class MyGpsInfo {

	/**
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 */
	public MyGpsInfo(double lon, double lat) {
		super();
		this.lon = lon;
		this.lat = lat;
	}

	/**
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @param alt
	 *            海拔
	 * @param bearing
	 *            方位角
	 * @param speed
	 *            时速
	 * @param time
	 *            系统时间
	 */
	public MyGpsInfo(double lon, double lat, double alt, float bearing,
			float speed, BigDecimal time) {
		super();
		this.lon = lon;
		this.lat = lat;
		this.alt = alt;
		this.bearing = bearing;
		this.speed = speed;
		this.time = time;
	}

	/**
	 * 
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @param alt
	 *            海拔
	 * @param bearing
	 *            方位角
	 * @param speed
	 *            时速
	 * @param time
	 *            系统时间
	 * @param limit_speed
	 *            当前可以规定行驶的最高车速（公里/小时）
	 * @param yaw
	 *            航向，陀螺仪相对于正北的角度
	 */
	public MyGpsInfo(double lon, double lat, double alt, float bearing,
			float speed, BigDecimal time, float limit_speed, int yaw) {
		this(lon, lat, alt, bearing, speed, time);
		this.limit_speed = limit_speed;
		this.yaw = yaw;
	}

	/**
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @param time
	 *            系统时间
	 */
	public MyGpsInfo(double lon, double lat, BigDecimal time) {
		super();
		this.lon = lon;
		this.lat = lat;
		this.time = time;
	}

	double lon; // 经度
	double lat; // 纬度
	double alt; // 海拔 单位：米
	float bearing; // 方位角 单位度
	float speed; // 时速 单位：公里/小时
	BigDecimal time; // 系统时间

	int index;
	float acceleration = 0.f; // 加速度
	float limit_speed = -1f; // 当前可以规定行驶的最高车速 单位 公里/小时
	int turn_score = 100; // 转弯评分，0为惯性转向，100为最佳转向。
	int yaw = 0; // 航向，陀螺仪相对于正北的角度
	public MyGpsInfo() {
		super();
	}

}
