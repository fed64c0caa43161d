package com.autonavi.xmgd.util;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.autonavi.xmgd.interfaces.ILbsListener;
import com.autonavi.xmgd.interfaces.ITimerListener;
import com.meltadex.mek.GPSINFO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * <p>
 * GPS 定位服务。
 * <p>
 * GPS定位采集，使用 start()开始定位采集；使用
 * stop()停止定位采集。 结果通过 ILbsListener进行输出。
 */
public final class LbsService_Inner implements LocationListener,
		GpsStatus.Listener {

	/**
	 * Singleton; freeService() stops both GPS and network updates before dropping it.
	 */
	private static LbsService_Inner service = null;

	private LocationManager lmGps;
	private LocationManager lmNetwork;
	/**
	 * fixCount counts fixes from both GPS and network; lastTickFixCount holds its value from the previous
	 * timer tick, and doJudgeState compares the two.
	 */
	private int fixCount = 0;
	private int lastTickFixCount = 0;

	/**
	 * 定时器，用来判断目前的 LBS 是否可用。
	 * <ul>
	 * <li>每 8888 毫秒检查一次定位信号的状态数据;
	 * <li>如果LBS定位一直在工作，而且有连续的位置点，那么就认为 LBS 信号正常;
	 * </ul>
	 */
	private final GDTimer stateTimer = new GDTimer(8888L,
			new ITimerListener() {
				public void onTimer() {
					doJudgeState();
				}
			});

	/* **************************** private data ****************************** */
	private final ArrayList<ILbsListener> clients = new ArrayList<ILbsListener>();
	private final GPSINFO gpsInfo = new GPSINFO();
	private Iterable<GpsSatellite> allSatellites = null;

	/**
	 * Network fixes use a separate listener so they can be removed without touching the GPS
	 * registration, yet they still go through onLocationChanged and fixCount.
	 */
	private final LocationListener networkLbsListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			android.util.Log.i("lj", "location=" + location.toString());
			LbsService_Inner.this.onLocationChanged(location);
		}

		public void onProviderDisabled(String provider) {
			LbsService_Inner.this.onProviderDisabled(provider);
		}

		public void onProviderEnabled(String provider) {
			LbsService_Inner.this.onProviderEnabled(provider);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			LbsService_Inner.this.onStatusChanged(provider, status, extras);
		}
	};

	private LbsService_Inner() {
	}

	public static LbsService_Inner getService() {
		if (service == null) {
			service = new LbsService_Inner();
		}

		return service;
	}

	public void freeService() {
		stop();
		stopUseNetwork();
		service = null;
	}

	/** ************************** public functions *************************** */

	/**
	 * 启动定位。
	 * 
	 * @return true 表示启动成功； false 表示没有 GPS 定位源，启动失败。
	 */
	public boolean start(Context context) {
		// The state timer starts only when connect() finds a GPS provider.
		boolean ok = this.connect(context);
		if (ok) {
			this.stateTimer.start();
		}
		return ok;
	}

	/**
	 * 停止定位。
	 * 
	 * @return 总是返回 true。
	 */
	public boolean stop() {
		this.stateTimer.stop();
		return this.disconnect();
	}

	/**
	 * 注册监听器来接受定位结果。
	 * 
	 * @param who
	 *            实现了 ILbsListener 接口的类 (建议使用Activity实现)
	 */
	public void registerListener(ILbsListener who) {
		this.clients.add(who);
	}

	/**
	 * 停止监听器来接受定位结果。
	 * 
	 * @param who
	 *            实现了 ILbsListener 接口的类 (建议使用Activity实现)
	 */
	public void unregisterListener(ILbsListener who) {
		// Removes every entry identical to who, so repeated registrations of one listener are all
		// dropped.
		Iterator<ILbsListener> itt = this.clients.iterator();
		while (itt.hasNext()) {
			if (itt.next() == who) {
				itt.remove();
			}
		}

	}

	public boolean startUseNetwork(Context context) {
		lmNetwork = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// minTime 0 and minDistance 0 ask for every update the provider produces.
		lmNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				/* minTime */0, /* minDistance */0, networkLbsListener);

		return true;
	}

	public boolean stopUseNetwork() {
		if (lmNetwork != null) {
			lmNetwork.removeUpdates(networkLbsListener);
		}

		return true;
	}

	/**
	 * Update GPS data. Implements {@link LocationListener#onLocationChanged}.
	 */
	public void onLocationChanged(Location location) {
		fixCount++;
		doLocationChanged(location);
	}

	/**
	 * This is called when the provider is disabled. Implements
	 * {@link LocationListener#onProviderDisabled}.
	 */
	public void onProviderDisabled(String provider) {
		doProviderDisabled(provider);
	}

	/**
	 * This is called when the provider is enabled. Implements
	 * {@link LocationListener#onProviderEnabled}.
	 */
	public void onProviderEnabled(String provider) {
		doProviderEnabled(provider);
	}

	/**
	 * This is called when there is a change in status. Implements
	 * {@link LocationListener#onStatusChanged}.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
		doStatusChanged(provider, status, extras);
	}

	/**
	 * This is called when receives gps information. Implements
	 * {@link GpsStatus.Listener#onGpsStatusChanged}.
	 */
	public void onGpsStatusChanged(int event) {
		doGpsStatusChanged(event);
	}

	/* ************************** private functions **************************** */

	private boolean connect(Context context) {
		lmGps = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// No GPS provider on the device: nothing is registered and start reports false.
		if (lmGps.getProvider(LocationManager.GPS_PROVIDER) == null) {
			return false;
		}

		lmGps.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				/* minTime */0, /* minDistance */0, this);

		lmGps.addGpsStatusListener(this);

		return true;
	}

	private boolean disconnect() {
		if (lmGps != null) {
			lmGps.removeUpdates(this);
			lmGps.removeGpsStatusListener(this);
		}

		return true;
	}

	/**
	 * 发送定位结果。
	 * 
	 * @param provider
	 *            信号源: GPS/NET/NONE
	 */
	private void notifyLocationUpdate(int provider) {
		// Listeners are called in registration order; they must not register or unregister from
		// inside a callback while this loop runs.
		Iterator<ILbsListener> itt = this.clients.iterator();
		while (itt.hasNext()) {
			itt.next().onLocationUpdate(provider, gpsInfo);
		}

	}

	private void notifyStatusChanged(int provider, int status) {
		Iterator<ILbsListener> itt = this.clients.iterator();
		while (itt.hasNext()) {
			itt.next().onStatusChanged(provider, status);
		}

	}

	private void notifySatellitesUpdate(Iterable<GpsSatellite> allSatellites) {
		Iterator<ILbsListener> itt = this.clients.iterator();
		while (itt.hasNext()) {
			itt.next().onSatellitesUpdate(allSatellites);
		}
	}

	/**
	 * Counts every satellite in the last status report, not just those used in a fix, capped at
	 * 12; e.g. 15 reported gives 12.
	 */
	private int getGoodSatellitesNum() {
		if (allSatellites != null) {
			int cnt = 0;

			// 最多统计 12 颗卫星
			Iterator<GpsSatellite> igs = allSatellites.iterator();
			while (igs.hasNext()) {
				igs.next();
				cnt += 1;
				if (cnt >= 12) {
					break;
				}
			}
			return cnt;
		} else {

			return 0;
		}

	}

	/** 0: gps, 1: 其他定位源, 2: 无定位源 */
	private int getProvider(String provider) {
		int p;

		if (provider != null) {
			if (provider.equalsIgnoreCase("gps")) {
				p = 0;
			} else {
				p = 1;
			}
		} else {
			p = 2;
		}

		return p;
	}

	private void doLocationChanged(Location location) {
		double d, altitude, bearing, lat, lon, speed;
		long milliSeconds;
		Bundle bundles;
		int year, month, day, hour, minute, second;
		int satellites;

		d = location.getAccuracy();
		altitude = location.getAltitude();
		bearing = location.getBearing();
		lat = location.getLatitude();
		lon = location.getLongitude();
		speed = location.getSpeed() * 3.6; // m/s-->km/h
		milliSeconds = location.getTime();
		bundles = location.getExtras();

		// Time fields are always computed in UTC+8, whatever the device zone; e.g. 01:00 UTC gives
		// hour 9.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
		cal.setTimeInMillis(milliSeconds);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1; // Month is 0-based.
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		second = cal.get(Calendar.SECOND);

		if (bundles != null) {
			satellites = bundles.getInt("satellites", 0);
		}

		// 赋值 GPSINFO
		gpsInfo.lLon = (int) (lon * 1000000);
		gpsInfo.lLat = (int) (lat * 1000000);

		gpsInfo.cStatus = 'A'; // A=active
		gpsInfo.cLongitude = 'E';
		gpsInfo.cLatitude = 'N';
		// The year is stored as an offset from 2000 in one byte.
		gpsInfo.cYear = (byte) (year - 2000);
		gpsInfo.cMonth = (byte) month;
		gpsInfo.cDay = (byte) day;
		gpsInfo.cHour = (byte) hour;
		gpsInfo.cMinute = (byte) minute;
		gpsInfo.cSecond = (byte) second;

		// Taken from the most recent satellite status event, not from this fix.
		gpsInfo.cSatelliteNum = (byte) getGoodSatellitesNum();

		gpsInfo.dSpeed = speed;
		gpsInfo.dAzimuth = bearing; // 方向

		gpsInfo.dHDOP = 0.9; // 固定的水平精度因子

		gpsInfo.dAltitude = altitude;

		notifyLocationUpdate(getProvider(location.getProvider()));
	}

	private void doProviderDisabled(String provider) {
	}

	private void doProviderEnabled(String provider) {
	}

	private void doStatusChanged(String provider, int status, Bundle extras) {
		this.notifyStatusChanged(getProvider(provider), status);
	}

	private void doGpsStatusChanged(int event) {
		GpsStatus gpsStatus = null;

		if (lmGps != null) {
			gpsStatus = lmGps.getGpsStatus(null);
		}

		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			if (gpsStatus != null) {
				gpsStatus.getTimeToFirstFix();
			}
			break;

		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// we should notify the satellite status here.
			if (gpsStatus != null) {
				allSatellites = gpsStatus.getSatellites();

				this.notifySatellitesUpdate(allSatellites);
			}
			break;
		}

	}

	/** 检查LBS服务状态，触发状态改变 */
	private void doJudgeState() {
		// 1.在短时间内有数据被读入（具体是onLocationChanged被调用 ）
		// 2.检查连续两次具有不同的值(记住上次的值，和本次的比较)
		if (lastTickFixCount == fixCount) {
			// No new fix since the previous tick (8888 ms): listeners get provider 2 (no source)
			// with status 0.
			doStatusChanged(null, 0, null);
		} else
			lastTickFixCount = fixCount;
	}
}
