/*
 * Listens to GPS, passes each fix to the traffic radar, and on a manual request either collects
 * route points or falls back to a query for surrounding traffic. startGps requests updates and
 * arms a 4-second timer. If no fix arrives before the timer fires, or the provider is disabled,
 * doGetRealTrafficAround asks the service for surrounding traffic. With a manual request pending,
 * the first four fixes fill mRoutePointlist and the fifth sends them in a front-traffic query.
 * isInOneMin is set after a query and cleared by the one-minute message from startCount; while it
 * is set, repeat queries are refused.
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

public class LocationService implements GpsStatus.Listener, LocationListener{
	private static final int MSG_ONE_MIN = 1;
	private static final int MSG_IS_LOCATING = 2;
	/**
	 * Holds 0 after GPS stops, 2 after the first fix, or a LocationProvider status computed from
	 * the age of the last fix.
	 */
	private int mLocationStatus = 0;
	/**
	 * Once the last fix is this many milliseconds old or older, the next satellite status event
	 * marks GPS as out of service.
	 */
	private static final int GPS_AVAILABLE_THRESHOLD_MILLIS = 5011;
	/**
	 * Stays -1 until the first fix; satellite status events skip the freshness check while it is
	 * not positive.
	 */
	private long mLastLocationTime = -1;
	private LocationManager mLocationManager;
	private GpsStatus mGpsStatus; 
	private NewRttcService mRealTrafficService;
	private boolean ifGetAround=true;
	private boolean ifManualGet=false;
	private TrafficRadar mTrafficRadar;
	private int num=0;
	private double lastLon=0;
	private double lastLat=0;
	/**
	 * Four longitude/latitude pairs, with longitude at each even index and latitude at the odd
	 * index after it.
	 */
	private double[] mRoutePointlist;
	/**
	 * Set after a traffic query; while it is true, new queries are refused with a too-close toast.
	 */
	boolean isInOneMin = false;
	
	public void setIfManualGet(boolean ifManualGet) {
		this.ifManualGet = ifManualGet;
	}
	public LocationService(TrafficRadar mTrafficRadar, NewRttcService mRealTrafficService) {
		this.mRealTrafficService=mRealTrafficService;
		this.mTrafficRadar=mTrafficRadar;
	}
	
	public void startCount() {
		if(!isInOneMin) {
			// Schedules the message that clears isInOneMin after 60 seconds, but only when it is
			// currently false.
			handler.sendEmptyMessageDelayed(MSG_ONE_MIN, 60*1000);
		}
	}
	
	public void startGps() {
		// If no fix arrives within 4 seconds, the handler falls back to doGetRealTrafficAround;
		// onLocationChanged cancels this message.
		handler.sendEmptyMessageDelayed(MSG_IS_LOCATING, 4000);
		mLocationManager = (LocationManager) mRealTrafficService.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Asks for GPS updates about every 1000 ms with no minimum distance; errors about
			// permission or the provider are only printed.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 0, this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Resets the point buffer on each start so that a new manual request collects four fresh
		// points.
		mRoutePointlist=new double[8];
		num=0;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
		Log.d("autonavi.chz", " event ＝＝＝＝ "+event);
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			mLocationStatus=2;
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			mLocationStatus=0;
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// The first event allocates the status object, and later events refill it in place.
			if (mGpsStatus == null) {
				mGpsStatus = mLocationManager.getGpsStatus(null);
			} else {
				mLocationManager.getGpsStatus(mGpsStatus);
			}
			// A fix 3000 ms old yields AVAILABLE and one 6000 ms old yields OUT_OF_SERVICE;
			// onStatusChanged is called only when the result differs from the stored status.
			if (mLastLocationTime > 0) {
				boolean timeWithinThreshold = SystemClock.elapsedRealtime() - mLastLocationTime < GPS_AVAILABLE_THRESHOLD_MILLIS;
				int location_status = timeWithinThreshold ? LocationProvider.AVAILABLE
						: LocationProvider.OUT_OF_SERVICE;
				if (mLocationStatus != location_status) {
					onStatusChanged("gps", location_status, null);
					mLocationStatus = location_status;
				}
			}
			break;
		}		
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Any fix cancels the 4-second fallback.
		handler.removeMessages(MSG_IS_LOCATING);
		mLastLocationTime=SystemClock.elapsedRealtime();
		long time = location.getTime();
		// The fix time is formatted in the default time zone and split into year, month, day,
		// hour, minute and second fields for the radar.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		String strDate = sdf.format(new Date(time));
		String[] times = strDate.split(" ");
		String[] times1 = times[0].split(":");
		String[] times2 = times[1].split(":");
		// Converts metres per second to kilometres per hour: 10 m/s becomes 36.
		double speed = (location.getSpeed() * 3.6);
		mTrafficRadar.setGPSInfor(1, location.getLongitude(), 
				location.getLatitude(), speed, location.getBearing(), 
				Integer.parseInt(times1[0]), Integer.parseInt(times1[1]), 
				Integer.parseInt(times1[2]), Integer.parseInt(times2[0]), 
				Integer.parseInt(times2[1]), Integer.parseInt(times2[2]));
		if(ifManualGet) {
			if(isInOneMin) {
				isInOneMin=true;
				// During the cooldown, a fix less than 500 from the last queried point by
				// Tool.getDistance cancels the manual request with a toast.
				if(Tool.getDistance(lastLat, lastLon, location.getLatitude(), location.getLongitude())<500) {
					ifManualGet=false;
					Tool tool=Tool.createTool();
					tool.showToast(mRealTrafficService.getResources().getString(R.string.rttc_location_too_close),mRealTrafficService.getApplicationContext());
					if(!NewRttcGlobal.createRealTrafficGlobal().isAutoState()) {
						removeLocationManage();
					}
					return;
				}
			}
			// The fifth fix sends the four buffered points; num is reset only by startGps, not
			// here.
			if(num==4) {
				ifManualGet=false;
				mRealTrafficService.getRealTrafficFront(4, mRoutePointlist);
				isInOneMin=true;
			    lastLat=location.getLatitude();
			    lastLon=location.getLongitude();
			    if(!NewRttcGlobal.createRealTrafficGlobal().isAutoState()) {
					removeLocationManage();
				}
			}
			else {
				// Fixes one to four are stored as longitude-then-latitude pairs.
				mRoutePointlist[num * 2]=location.getLongitude();
				mRoutePointlist[num * 2 + 1]=location.getLatitude();
				num++;

			}
		}
	}

	/**
	 * Does nothing while startGps has not yet obtained the location manager.
	 */
	public void removeLocationManage() {
		if (null != mLocationManager) {
			mLocationManager.removeUpdates(this);
			mLocationManager.removeGpsStatusListener(this);
		}
	}
	
	/**
	 * Losing the provider triggers the fallback at once instead of waiting for the timer.
	 */
	@Override
	public void onProviderDisabled(String arg0) {
		handler.removeMessages(MSG_IS_LOCATING);
		doGetRealTrafficAround();
	}

	@Override
	public void onProviderEnabled(String arg0) {
		Log.d("autonavi.chz", " onProviderEnabled ＝＝＝＝ "+arg0);
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		Log.d("autonavi.chz", " onStatusChanged ＝＝＝＝ "+arg0);		
	}
	
	
	/**
	 * Bound to the main looper, so the timer messages are handled on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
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
	 * With the cooldown active, shows the too-close toast and stops updates even in auto state.
	 * Otherwise a pending manual request queries surrounding traffic, starts the cooldown and
	 * stops updates unless auto state is on.
	 */
	final void doGetRealTrafficAround() {
		if (isInOneMin) {
			isInOneMin = true;
			Tool tool=Tool.createTool();
			tool.showToast(mRealTrafficService.getResources().getString(R.string.rttc_location_too_close),mRealTrafficService.getApplicationContext());
			removeLocationManage();
		}
		else {
			if(ifManualGet) {
				isInOneMin=true;
				ifManualGet = false;
				mRealTrafficService.getRealTrafficAround();
				if(!NewRttcGlobal.createRealTrafficGlobal().isAutoState()) {
					removeLocationManage();
				}
			}
		}
	}
	
}
