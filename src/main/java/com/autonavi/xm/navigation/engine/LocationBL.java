/*
 * Feeds fixes from the platform GPS provider into the navigation engine. GDBL_Startup obtains the
 * LocationManager, and GDBL_StartRequestGPS then registers for updates and builds a main-looper
 * LocationHandler, so Startup must come first. Each fix from onLocationChanged is queued in
 * gpsLocationList, and saveLocationInfo asks the shared Locker for the map-data lock;
 * MapDataUpdateLocker then posts DealSaveLocationProcess, which drains the queue through
 * saveLocationInfoToMid and the registered callbacks. mLocationStatus is driven by GPS status
 * events and by a gap check between fixes, and a drop to an unavailable state empties the queue.
 * GDBL_Cleanup undoes registration and returns to the unstarted state.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.dto.GGpsAlt;
import com.autonavi.xm.navigation.engine.dto.GGpsAzi;
import com.autonavi.xm.navigation.engine.dto.GGpsDate;
import com.autonavi.xm.navigation.engine.dto.GGpsDop;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGpsPos;
import com.autonavi.xm.navigation.engine.dto.GGpsSataNum;
import com.autonavi.xm.navigation.engine.dto.GGpsSpd;
import com.autonavi.xm.navigation.engine.dto.GGpsStatus;
import com.autonavi.xm.navigation.engine.dto.GPoint;
import com.autonavi.xm.navigation.engine.dto.GSatellite;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * @file LocationBL.java
 * @brief 定位代理
 * 通过内置GPS获取定位，并将定位数据写入导航引擎
 */
public class LocationBL implements GpsStatus.Listener, LocationListener, ILocationBL {

	/**
	 * Starts OUT_OF_SERVICE, so the first AVAILABLE from a first-fix event or the gap check counts
	 * as a change and reaches callbacks; it also picks 'A' or 'V' and the satellite floor in
	 * saveLocationInfoToMid.
	 */
	private int mLocationStatus = LocationProvider.OUT_OF_SERVICE;
	private boolean mIsLocationUpdating = false;
	private static final String EXTRA_SATELLITES = "satellites";
	private static final int UPDATE_LOCATION_MIN_INTERVAL = 0;
	static final int NOTIFY_UPDATE_LOCATION_INTERVAL = 257;

	/**
	 * Largest gap, in elapsedRealtime milliseconds, between two fixes for the provider to count as
	 * AVAILABLE in checkStatusChange.
	 */
	private static final int GPS_AVAILABLE_THRESHOLD_MILLIS = 5011;
	/**
	 * Receipt time of the latest fix from elapsedRealtime; the initial -1 keeps checkStatusChange
	 * inactive until the first fix arrives.
	 */
	private long mLastLocationTime = -1;
	
	private static final boolean USE_MAINLOOPER = true;
	

	/**
	 * Passed with every lock request in saveLocationInfo; its onLock posts the queue drain or
	 * schedules a retry.
	 */
	private Locker.OnLockListener mOnLock = new MapDataUpdateLocker(this);

	/**
	 * Null until the first GPS_EVENT_SATELLITE_STATUS, after which the same object is refilled on
	 * each such event; GDBL_GetSatelliteInfo reads it.
	 */
	private GpsStatus mGpsStatus;

	LocationManager mLocManager;

	INaviBL mNaviBL;

    List<IBLOnLocationCallback> mLocationCallbackList = new ArrayList<IBLOnLocationCallback>();

	private Calendar mCalendar;

	private boolean mIsStarted = false;

	private boolean mIsStartRequested = false;
	
	LocationHandler mLocationHandler;
	

	/**
	 * Posted to mLocationHandler once the map-data lock is granted; drains gpsLocationList.
	 */
	Runnable mDealSaveLocationProcess = new DealSaveLocationProcess(this);

	/**
	 * Posted with a delay when the lock is refused, to call saveLocationInfo again.
	 */
	Runnable mDelayDealSaveLocationProcess = new DelayDealSaveLocationProcess(this);
	

	/**
	 * FIFO of fixes waiting for the lock: filled by onLocationChanged, drained from the front by
	 * DealSaveLocationProcess, and emptied on cleanup or when the provider becomes unavailable.
	 * The clears synchronize on the list itself, the lock Collections.synchronizedList uses
	 * internally.
	 */
	List<Location> gpsLocationList = Collections.synchronizedList(new LinkedList<Location>());

	/**
	 * Fix time (Location.getTime) of the last fix written to the engine, used to drop a repeat;
	 * distinct from mLastLocationTime, which is a receipt time.
	 */
	private long lastLocationTime=0; 

	public LocationBL(INaviBL naviBl) {
		mNaviBL = naviBl;		
	}

	/**
	 * Derives availability from the gap since the previous fix. Example: a fix received 3000 ms
	 * ago gives 3000 < 5011, so AVAILABLE; at 6000 ms it gives OUT_OF_SERVICE. Only a change is
	 * forwarded, through onStatusChanged with the GPS provider name so that setLocationStatus
	 * accepts it.
	 */
	private void checkStatusChange() {
		if (mLastLocationTime > 0) {
			final int currentStatus = (SystemClock.elapsedRealtime() - mLastLocationTime < GPS_AVAILABLE_THRESHOLD_MILLIS) ? LocationProvider.AVAILABLE : LocationProvider.OUT_OF_SERVICE;
			if (mLocationStatus != currentStatus) {
				onStatusChanged("gps", currentStatus, null);
			}
		}
	}

	/**
	 * Splits the fix time into byte fields in the GMT+08:00 zone, with the year as an offset from
	 * 2000 and the month shifted to 1..12; the calendar is created once and reused.
	 */
	private GGpsDate locationToGpsDate(Location location, int tickTime) {
		if (mCalendar == null) {
			mCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
		}
		mCalendar.setTimeInMillis(location.getTime());
		byte year = (byte) (mCalendar.get(Calendar.YEAR) - 2000);
		// calendar 月份从0开始,误解所以加上1,年月日，时分秒准确
		byte month = (byte) (mCalendar.get(Calendar.MONTH) + 1);
		byte day = (byte) (mCalendar.get(Calendar.DAY_OF_MONTH));
		byte hour = (byte) (mCalendar.get(Calendar.HOUR_OF_DAY));
		byte min = (byte) (mCalendar.get(Calendar.MINUTE));
		byte sec = (byte) (mCalendar.get(Calendar.SECOND));
		return new GGpsDate(GLocDataType.GLOC_DATA_TYPE_GPS_DATE.ordinal(),
				year, month, day, hour, min, sec, tickTime);
	}

	/**
	 * Approximates DOP as accuracy in metres divided by 5, clamped to 0.5..99.9. Example: 10 m
	 * gives 2.0, 1 m gives 0.2 raised to 0.5, and 600 m gives 120 lowered to 99.9.
	 */
	private GGpsDop locationToGpsDop(Location location, int tickTime) {
		double dop;
		float accuracy;
		accuracy = location.getAccuracy();
		dop = accuracy / 5.0f;
		dop = Math.max(dop, 0.5f);
		dop = Math.min(dop, 99.9f);
		return new GGpsDop(GLocDataType.GLOC_DATA_TYPE_GPS_DOP.ordinal(), dop,
				0, 0, tickTime);
	}

	/**
	 * Scales degrees to integer millionths, e.g. longitude 116.397 becomes 116397000, and
	 * truncates altitude to whole metres; the hemisphere fields are fixed at E and N and the
	 * second point is zeroed.
	 */
	private GGpsPos locationToGpsPos(Location location, int tickTime) {
		GPoint pt = new GPoint((int) (location.getLongitude() * 1000000),
				(int) (location.getLatitude() * 1000000), (int) location
						.getAltitude());
		GGpsPos gpsPos = new GGpsPos();
		gpsPos.euDataType = GLocDataType.GLOC_DATA_TYPE_GPS_POS;
		gpsPos.n8EW = 'E';// E or W 经度
		gpsPos.n8NS = 'N';// N or S 纬度
		gpsPos.stPtS = pt;
		gpsPos.stPt = new GPoint(0, 0, 0);
		gpsPos.unTickTime = tickTime;
		return gpsPos;
	}

	/**
	 * Reads the count from the fix's extras under the satellites key; with no extras the count
	 * stays 0.
	 */
	private GGpsSataNum locationToGpsSataNum(Location location, int tickTime) {
		int satellites=0;
		
		Bundle bundle = location.getExtras();
		if (bundle != null) {
			satellites = bundle.getInt(EXTRA_SATELLITES);
		}
		Logger.LOG_D("[] locationToGpsSataNum satellites =" + satellites +",extras:" + bundle);

		return new GGpsSataNum(GLocDataType.GLOC_DATA_TYPE_GPS_SATANUM.ordinal(), satellites, tickTime);
	}

	/**
	 * Requests the map-data lock and returns at once; the queued fixes are written later, from
	 * mOnLock. Nothing is requested when Locker has no shared instance.
	 */
	final void saveLocationInfo() {		
		Locker locker = Locker.shareInstance();
		if (locker != null) {
			locker.lock(Locker.LockType.LOCK_UPDATA_MAP_DATAS, "saveLocationInfo", mOnLock);
		}
	}

	/**
	 * Pushes one fix into the engine as a series of typed records sharing one tick value from
	 * elapsedRealtime. A fix whose time equals the last one written is dropped before anything is
	 * sent. Called from DealSaveLocationProcess while the map-data lock is held.
	 */
	final void saveLocationInfoToMid(Location location) {  
	    long locationTime = location.getTime();
	    if (lastLocationTime==locationTime) {
	    	return;
	    }
	    lastLocationTime = locationTime;
		
		Logger.LOG_D("[LocationBL]wuxd saveLocationInfoToMid start ");
		int nTickTime = (int) SystemClock.elapsedRealtime();

		GGpsPos gpsPos = locationToGpsPos(location, nTickTime);
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_POS, gpsPos);

		// Converts metres per second to kilometres per hour, e.g. 10 m/s gives about 36.
		GGpsSpd gpsSpeed = new GGpsSpd(GLocDataType.GLOC_DATA_TYPE_GPS_SPD.ordinal(), location.getSpeed() * (double) 3.6f, nTickTime);

		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_SPD, gpsSpeed);

		GGpsAlt gpsAlt = new GGpsAlt(GLocDataType.GLOC_DATA_TYPE_GPS_ALT.ordinal(), location.getAltitude(), nTickTime);

		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_ALT, gpsAlt);

		GGpsDate gpsDate = locationToGpsDate(location, nTickTime);
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_DATE, gpsDate);
		
		GGpsSataNum gpsSataNum = locationToGpsSataNum(location, nTickTime);
		// While the provider is AVAILABLE the count is raised to at least 3, so a fix whose extras
		// give 0 still goes in as 3.
		if (mLocationStatus==LocationProvider.AVAILABLE&&gpsSataNum.nNum<3) {
			 gpsSataNum.nNum=3;
		}
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_SATANUM,gpsSataNum);

		GGpsAzi gpsBra = new GGpsAzi(GLocDataType.GLOC_DATA_TYPE_GPS_AZI.ordinal(), location.getBearing(), nTickTime);

		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_AZI, gpsBra);

		// 'A' while the provider is AVAILABLE, 'V' in any other state.
		byte status_cStatus;

		if (mLocationStatus == LocationProvider.AVAILABLE) {
			status_cStatus = 'A';

		} else {
			status_cStatus = 'V';
		}

		GGpsStatus gpsStatus = new GGpsStatus(GLocDataType.GLOC_DATA_TYPE_GPS_STATUS.ordinal(), status_cStatus, nTickTime);

		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_STATUS, gpsStatus);

		GGpsDop gpsDop = locationToGpsDop(location, nTickTime);

		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_DOP, gpsDop);
		
		Logger.LOG_D("[LocaitonBL] onLocationChanged GDBL_SetLocData nTickTime" + nTickTime);
		Logger.LOG_D("[gpsPos] n8EW :" + gpsPos.n8EW + " n8NS :" + gpsPos.n8NS + " stPtS.x :" + gpsPos.stPtS.x
				+ " stPtS.y :" + gpsPos.stPtS.y);

		Logger.LOG_D("[GGpsStatus] cStatus :" + gpsStatus.cStatus);
		

		// Debug-only read-back of the engine's GPS state; GDBL_GetGPSInfo fills element 0 of the
		// array, which is null-checked before its fields are logged.
		if (Logger.LOG) {
			GGpsInfo[] pGpsInfo = new GGpsInfo[1];
			Logger.LOG_D(" GDBL_GetGPSInfo :" + mNaviBL.GDBL_GetGPSInfo(pGpsInfo) +",pGpsInfo[0]=" +pGpsInfo[0]);
			if (pGpsInfo[0]!=null) {
				Logger.LOG_D(" GDBL_GetGPSInfo[GpsInfo] nSpeed:" + pGpsInfo[0].nSpeed + " nAltitude:" + pGpsInfo[0].nAltitude  
						+ " nMode:" + pGpsInfo[0].nMode + " nNumberOfSatellite:" + pGpsInfo[0].nNumberOfSatellite 
						+ " nAzimuth:" + pGpsInfo[0].nAzimuth + " nValid:" + pGpsInfo[0].nValid 
						+ " Reserved:" + pGpsInfo[0].Reserved);
			}
		}
		Logger.LOG_D("[LocationBL]wuxd saveLocationInfoToMid end ");
	}


	/**
	 * 更新定位状态并通知回调
	 */
	private void setLocationStatus(int status) {
		Logger.LOG_D("setLocationStatus status=" + status);

		// A repeated status is ignored, so callbacks hear only real transitions, with old and new
		// values.
		if (mLocationStatus != status) {

			int oldStatus = mLocationStatus;

			mLocationStatus = status;
			// On OUT_OF_SERVICE or TEMPORARILY_UNAVAILABLE, queued fixes are discarded and the
			// engine's GPS info is reset, so fixes queued before the outage are never written.
			if (mLocationStatus == LocationProvider.OUT_OF_SERVICE
					|| mLocationStatus == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				synchronized (gpsLocationList) {
					gpsLocationList.clear();
				}
				NativeNaviMid.GDMID_LocResetGpsInfo();
			}

			for (IBLOnLocationCallback llistener : mLocationCallbackList) {
				llistener.onLocationStatusChanged(oldStatus, mLocationStatus);
			}
		}
	}




	@Override
	public GStatus GDBL_Cleanup() {
		// Returns GD_ERR_NOT_START unless GDBL_Startup succeeded; otherwise unregisters both
		// listeners, drops every pending handler message and runnable, clears the start flags so
		// Startup and StartRequestGPS can run again, and destroys the shared Locker.
		if (!mIsStarted) {
			return GStatus.GD_ERR_NOT_START;
		}
		synchronized (gpsLocationList) {
			gpsLocationList.clear();
		}
		if (mLocManager!=null) {
			mLocManager.removeUpdates(this);
			mLocManager.removeGpsStatusListener(this);
		}
		if (mLocationHandler!=null) {
			mLocationHandler.removeCallbacksAndMessages(null);
		}
		mIsStarted = false;
		mIsStartRequested = false;
		mIsLocationUpdating = false;
		
		Locker.destroyInstance();

		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_GetSatelliteInfo(GSatelliteInfo[] pSatellite) {
		
		// pSatellite is an out parameter whose element 0 receives the result; GD_ERR_NO_DATA comes
		// back until a satellite-status event has filled mGpsStatus.
		if (pSatellite == null || pSatellite.length <= 0) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}

        if (mGpsStatus == null) {
            return GStatus.GD_ERR_NO_DATA;
        }

        
        // Elevation, azimuth and SNR are truncated to int, and usedInFix becomes 1 or 0.
        List<GSatellite> list = new ArrayList<GSatellite>();
        for (GpsSatellite satellite : mGpsStatus.getSatellites()) {
        	list.add(new GSatellite(satellite.getPrn(),
        			satellite.usedInFix() ? 1 : 0, (int)satellite.getElevation(),
        			(int)satellite.getAzimuth(),(int) satellite.getSnr()));
        }
        int nSatellites = list.size();
        GSatellite[] satellites = new GSatellite[nSatellites];
        
        GSatelliteInfo satelliteInfo;
        
        list.toArray(satellites);
        
        satelliteInfo = new GSatelliteInfo(nSatellites, satellites);
        pSatellite[0] = satelliteInfo;

        return GStatus.GD_ERR_OK;
    
	}

	@Override
	public void GDBL_StartRequestGPS() {
		Logger.LOG_D("[LocaitonBL] GDBL_StartRequestGPS ");

		// Once a request has been made, repeated calls do nothing; GDBL_Startup must have set
		// mLocManager first or a RuntimeException is thrown.
		if (!mIsStartRequested) {
			mNaviBL.GDBL_DumpNMEA(Logger.IS_LOG_GPS);

			if (mLocManager == null) {
				throw new RuntimeException("startRequest,mLocManager is null, need init first!");
			}
			// The handler runs on the main looper, so lock drains, lock retries, status listener
			// registration and GPS logging all run there.
			mLocationHandler = new LocationHandler(this, Looper.getMainLooper());
			
			// Minimum time and distance are both 0, so every fix is delivered; the null looper
			// makes the platform deliver on the calling thread's looper. A refused request is only
			// logged, and the start still counts as requested.
			try {
				// 请求GPS的定位
				mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_LOCATION_MIN_INTERVAL, 0, this, null);
			} catch (IllegalArgumentException e) {
				Logger.LOG_E("[LocaitonBL] GDBL_StartRequestGPS ",e);
			} catch (SecurityException e) {
				Logger.LOG_E("[LocaitonBL] GDBL_StartRequestGPS ",e);
			}
			// Registers the GPS status listener from the handler and starts the repeating GPS log
			// cycle.
			mLocationHandler.obtainMessage(LocationHandler.WHAT_ADD_GPS_STATUS_LISTENER).sendToTarget();
			mLocationHandler.obtainMessage(LocationHandler.WHAT_LOG_LOCATION_INFO).sendToTarget();
			mIsStartRequested = true;
		}
	}

	@Override
	public GStatus GDBL_Startup(Context context) {
		// A second call returns GD_ERR_RUNNING and a null context returns GD_ERR_INVALID_PARAM,
		// both leaving state unchanged.
		if (mIsStarted) {
			return GStatus.GD_ERR_RUNNING;
		}
		if (context == null) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}

		mLocManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (mLocManager == null) {
			throw new RuntimeException("GDBL_Location , Startup mLocManager! mLocManager is null");
		}

		mIsStarted = true;

		return GStatus.GD_ERR_OK;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		
		Logger.LOG_D("[LocaitonBL] onGpsStatusChanged " + event);
		
		switch (event) {
		// A first fix marks the provider AVAILABLE and a stop marks it OUT_OF_SERVICE; satellite
		// updates refresh mGpsStatus in place and rerun the gap check, which can flip the status
		// without a new fix.
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			setLocationStatus(LocationProvider.AVAILABLE);
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			if (mGpsStatus == null) {
				mGpsStatus = mLocManager.getGpsStatus(null);
			} else {
				mLocManager.getGpsStatus(mGpsStatus);
			}
			checkStatusChange();
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			setLocationStatus(LocationProvider.OUT_OF_SERVICE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// The gap check runs before the timestamp update, so it measures the time since the
		// previous fix.
		checkStatusChange();
		mLastLocationTime = SystemClock.elapsedRealtime();
		
		Logger.LOG_D("[LocaitonBL] onLocationChanged " + location);
		
		DrivingRecordLogic.getInstance().recordGpsInfo(location);// 将GPS数据记录到记录仪中
		
		// The fix is queued before the lock is requested, so the drain that the lock triggers
		// finds it.
		gpsLocationList.add(location);
		
	
		saveLocationInfo();
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		Logger.LOG_D("[LocaitonBL] onProviderDisabled " + provider );

		// Only the GPS provider affects the status; other providers are ignored here and in
		// onStatusChanged.
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			setLocationStatus(LocationProvider.OUT_OF_SERVICE);
		}
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		Logger.LOG_D("[LocaitonBL] onProviderEnabled " + provider );
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Logger.LOG_D("[LocaitonBL] onStatusChanged " + status);
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			setLocationStatus(status);
		}
	}


    @Override
    public void regiesterLocationCallback(IBLOnLocationCallback iBLOnLocationCallback) {
        // Null and already registered callbacks are ignored, so each callback is notified once per
        // event.
        if (iBLOnLocationCallback == null || mLocationCallbackList.contains(iBLOnLocationCallback)) {
            return;
        }
        mLocationCallbackList.add(iBLOnLocationCallback);
    }

    @Override
    public void unRegiesterLocationCallback(IBLOnLocationCallback iBLOnLocationCallback) {
        if (iBLOnLocationCallback != null && mLocationCallbackList.contains(iBLOnLocationCallback)) {
            mLocationCallbackList.remove(iBLOnLocationCallback);
        }
    }

		
}
