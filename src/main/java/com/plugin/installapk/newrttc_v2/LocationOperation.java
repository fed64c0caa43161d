/*
 * Feeds GPS fixes to the traffic radar engine, with each fix time split into date and clock
 * fields. While a manual fetch is armed, the first POINT_NUM fixes are stored as
 * longitude/latitude pairs, and then the callback asks for traffic ahead. If no fix arrives within
 * 4 seconds of startGps, or the provider is disabled, it asks for traffic around instead. A
 * one-minute window, ended by a delayed main-thread message, stops a repeat fetch when the device
 * has barely moved. startGps must run before fixes arrive, since it creates the location manager
 * and the point buffer.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.autonavi.trafficradar.TrafficRadar;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LocationOperation implements GpsStatus.Listener, LocationListener {
	private LocationOperationCallback listener;
	private TrafficRadar mTrafficRadar;
	private int mLocationStatus = LocationProvider.OUT_OF_SERVICE;
	private LocationManager mLocationManager;
	private Context mContext;

	/**
	 * A fix older than this many milliseconds makes the satellite status report OUT_OF_SERVICE.
	 */
	private static final int GPS_AVAILABLE_THRESHOLD_MILLIS = 5011;
	private GpsStatus mGpsStatus;
	/**
	 * Stays -1 until the first fix, then holds the elapsedRealtime of the latest fix.
	 */
	private long mLastLocationTime = -1;
	private static final int MSG_IS_LOCATING = 2;// 判断是否已定位
	private static final int MSG_ONE_MIN = 1;// 判断1分钟

	private double[] mRoutePointlist;

	private boolean ifGetAround = true;
	/**
	 * Armed by setIfManualGet, and cleared once a fetch is sent or refused.
	 */
	private boolean ifManualGet = false;
	/**
	 * When true, location updates keep running after a manual fetch ends.
	 */
	private boolean isAutoState;
	/**
	 * Counts the points stored in mRoutePointlist; startGps resets it.
	 */
	private int num = 0;

	public LocationOperation(TrafficRadar mTrafficRadar,
			LocationOperationCallback listener, Context mContext) {
		this.listener = listener;
		this.mTrafficRadar = mTrafficRadar;
		this.mContext = mContext;
	}

	/**
	 * Drops pending timer messages and the callback so later timeouts cannot reach it. Location
	 * updates stay registered until removeLocationManage.
	 */
	public void destory() {
		handler.removeCallbacksAndMessages(null);
		if (listener != null) {
			listener = null;
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
		Log.d("autonavi.chz", " event =＝＝＝＝ " + event);
		switch (event) {
		case GpsStatus.GPS_EVENT_STOPPED:
			mLocationStatus = LocationProvider.OUT_OF_SERVICE;
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			mLocationStatus = LocationProvider.AVAILABLE;
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			if (mGpsStatus == null) {
				mGpsStatus = mLocationManager.getGpsStatus(null);
			} else {
				mLocationManager.getGpsStatus(mGpsStatus);
			}
			// Runs only after a first fix. A fix 3000 ms old gives AVAILABLE and one 6000 ms old
			// gives OUT_OF_SERVICE. A change is passed to onStatusChanged and then remembered.
			if (mLastLocationTime > 0) {

				int status = SystemClock.elapsedRealtime() - mLastLocationTime < GPS_AVAILABLE_THRESHOLD_MILLIS ? LocationProvider.AVAILABLE
						: LocationProvider.OUT_OF_SERVICE;
				if (mLocationStatus != status) {

					onStatusChanged("gps", status, null);
					mLocationStatus = status;
				}
			}
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {

		// A fix arrived, so the 4-second no-fix fallback is cancelled.
		handler.removeMessages(MSG_IS_LOCATING);
		mLastLocationTime = SystemClock.elapsedRealtime();
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		// Speed in metres per second times 3.6 gives km/h, and that value is sent as altitude; 10
		// m/s becomes 36.
		double altitude = location.getSpeed() * 3.6;
		float prec = location.getBearing();
		long time = location.getTime();
		// Formats the fix time in the default time zone, then splits it on the space and the
		// colons into year, month, day, hour, minute and second for setGPSInfor.
		String timeString = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
				.format(new java.sql.Date(time));
		String[] fs = timeString.split(" ");
		String[] ts = fs[0].split(":");
		String[] gs = fs[1].split(":");
		mTrafficRadar.setGPSInfor(1, longitude, latitude, altitude, prec,
				Integer.parseInt(ts[0]), Integer.parseInt(ts[1]),
				Integer.parseInt(ts[2]), Integer.parseInt(gs[0]),
				Integer.parseInt(gs[1]), Integer.parseInt(gs[2]));
		if (ifManualGet) {
			// Inside the one-minute window, a fix closer than 500 to the last fetch position
			// cancels this manual fetch with a toast. A larger move lets collection go on.
			if (isInOneMin) {
				isInOneMin = true;
				if (newRttcTool.getDistance(lastLat, lastLon,
						location.getLatitude(), location.getLongitude()) < 500) {
					ifManualGet = false;
					newRttcTool.createTool().showToast(
							mContext.getResources().getString(
									R.string.ToastInMinutesMovementState),
							mContext.getApplicationContext());

					if (!isAutoState) {
						removeLocationManage();
					}

					return;
				}
			}
			// The first four fixes fill slots 0 to 7 as lon/lat pairs. The fifth finds num equal
			// to POINT_NUM, sends the pairs, and records its own position for the next one-minute
			// check.
			if (num == NewRttcGlobal.POINT_NUM) {
				// 通知取前方实况
				ifManualGet = false;
				if (listener != null)
					listener.getRealTrafficFront(NewRttcGlobal.POINT_NUM, mRoutePointlist);
				isInOneMin = true;
				lastLat = location.getLatitude();
				lastLon = location.getLongitude();

				if (!isAutoState) {
					removeLocationManage();
				}
			} else {
				mRoutePointlist[num * 2] = location.getLongitude();
				mRoutePointlist[num * 2 + 1] = location.getLatitude();
				num++;

			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		handler.removeMessages(MSG_IS_LOCATING);
		// Losing the provider is handled like the 4-second timeout.
		doGetRealTrafficAround();
	}

	/**
	 * Inside the window it shows a toast and stops updates, whatever the mode. Outside it, an
	 * armed manual fetch asks for traffic around, sets the window flag and disarms itself.
	 */
	final void doGetRealTrafficAround() {
		if (isInOneMin) {// 1分钟内
			isInOneMin = true;
			newRttcTool.createTool().showToast(
					mContext.getResources().getString(
							R.string.ToastInMinutesMovementState), mContext);
			removeLocationManage();
		} else {// 1分钟外
			if (ifManualGet) {// 在手动获取阶段

				isInOneMin = true;
				ifManualGet = false;
				if (listener != null)
					listener.getRealTrafficAround();
				if (!isAutoState)
					removeLocationManage();
			}
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("autonavi.chz", " onProviderEnabled =＝＝＝＝ " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("autonavi.chz", " onStatusChanged =＝＝＝＝ " + provider);
	}

	/**
	 * Bound to the main looper, so the window reset and the timeout fallback both run on the main
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ONE_MIN:
				isInOneMin = false;
				break;
			case MSG_IS_LOCATING:
				doGetRealTrafficAround();
				break;
			}
		}
	};
	/**
	 * Set when a fetch is sent or refused; only MSG_ONE_MIN clears it.
	 */
	boolean isInOneMin = false;
	private double lastLat = 0;
	private double lastLon = 0;

	/**
	 * 开始计时
	 */
	public void startCount() {
		// Queues the window end 60000 ms ahead, but only while the flag is false.
		if (!isInOneMin) {// 初始状态为不在1分钟的间隔中
			handler.sendEmptyMessageDelayed(MSG_ONE_MIN, 1 * 60 * 1000);
		}
	}

	/**
	 * Does nothing until startGps has set the manager.
	 */
	public void removeLocationManage() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
			mLocationManager.removeGpsStatusListener(this);
		}
	}

	public void setIfManualGet(boolean flag) {
		ifManualGet = flag;
	}

	/**
	 * 开始定位取点
	 */
	public void startGps(boolean isAutoState) {
		this.isAutoState = isAutoState;
		// Unless a fix cancels it within 4000 ms, the handler runs the around-traffic fallback.
		handler.sendEmptyMessageDelayed(MSG_IS_LOCATING, 4 * 1000);
		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Requests fixes at most every 1000 ms with no minimum distance. A missing provider or
			// permission is only logged, which leaves the timeout to run the fallback.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 0, this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Holds POINT_NUM lon/lat pairs, which is 8 doubles when POINT_NUM is 4.
		mRoutePointlist = new double[NewRttcGlobal.POINT_NUM * 2];
		num = 0;

	}

	public interface LocationOperationCallback {
		void getRealTrafficFront(int pointCount, double[] routePoints);

		void getRealTrafficAround();
	}

}
