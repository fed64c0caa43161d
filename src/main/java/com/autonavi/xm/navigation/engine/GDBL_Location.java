/*
 * Bridges the Android GPS provider to the native MID engine and reports location events to a
 * single GLocationCallback. Startup gets the LocationManager and starts a main-thread loop that,
 * every 239 ms under the LOCK_UPDATA_MAP_DATAS lock, passes the current time to MID, checks for
 * deviation and redraws the map. startRequest then starts a background HandlerThread that receives
 * GPS fixes and satellite status. Each fix is queued in gpsLocationList, taken out one at a time
 * under the same lock, converted to GGpsInfoEx and written to MID on a worker thread. Status
 * events set mLocationStatus, which starts or stops a 257 ms onLocationUpdate poll; the expected
 * call order is Startup, startRequest, then Clearup.
 */
package com.autonavi.xm.navigation.engine;

import android.app.Application;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.location.GGpsInfo;
import com.autonavi.xm.navigation.server.location.GGpsInfoEx;
import com.autonavi.xm.navigation.server.location.GGpsspd;
import com.autonavi.xm.navigation.server.location.GGyroData;
import com.autonavi.xm.navigation.server.location.GLocDataType;
import com.autonavi.xm.navigation.server.location.GPulseData;
import com.autonavi.xm.navigation.server.location.GSatellite;
import com.autonavi.xm.navigation.server.location.GSatelliteInfo;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnLockListener;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * 注册GPS数据并向MID提供GPS数据
 * 
 */
public class GDBL_Location implements
		GpsStatus.Listener,
		LocationListener {
	// -------------------- static fields --------------------
	/** 更新定位位置的时间间隔。以毫秒为单位 */
	private static final int NOTIFY_UPDATE_LOCATION_INTERVAL = 257;
	
	/** 更新地图数据的时间间隔。以毫秒为单位 */
	private static final int UPDATE_MAP_DATA_INTERVAL = 239;

	/**
	 * Bundle key for the satellite count in a Location's extras; toGpsInfo reads it and uses 0
	 * when the extras are absent.
	 */
	private static final String EXTRA_SATELLITES = "satellites";

	/** 更新定位最小时间间隔 */
	private static final int UPDATE_LOCATION_MIN_INTERVAL = 0;
	
	/** GPS有效与无效的间隔, 以毫秒为单位 */
	private static final int GPS_AVAILABLE_THRESHOLD_MILLIS = 5011;
	
	/** handler消息: 添加GPS状态监听器 */
	private static final int WHAT_ADD_GPS_STATUS_LISTENER = 1;
	
	/** handler消息: 更新位置信息 */
	private static final int WHAT_UPDATE_LOCATION = 2;
	
	/**
	 * Lazily created singleton; Clearup sets it back to null, so the next getInstance call builds
	 * a fresh, unstarted object.
	 */
	private static GDBL_Location mGDBL_Location = null;
	
	// -------------------- public methods --------------------
	/**
	 * 返回GDBL_Location中唯一的一个实例
	 * @return 本类的唯一实例
	 */
	public final static synchronized GDBL_Location getInstance() {
		if (mGDBL_Location == null) {
			mGDBL_Location = new GDBL_Location();
		}
		return mGDBL_Location;
	}
	
	// -------------------- public interfaces --------------------
	/**
	 * 用于传递GPS状态产生的事件
	 */
	public interface GLocationCallback {
		/** 定位位置更新 */
		public void onLocationUpdate();
		
		/** 通知偏离 */
		public void onDeviate();
		
		/** 获得GPS返回的位置 */
		public void onLocationChanged(Location location);
		
		/** 定位状态改变
		 * 
		 * @see android.location.LocationProvider#AVAILABLE
		 * 
		 * @param lastStatus	上一状态,从0开始递增
		 * @param currStatus	当前状态,从0开始递增
		 */
		public void onStatusChanged(int lastStatus, int currStatus);
	}
	// -------------------- public interfaces --------------------
	// -------------------- fields --------------------
	LocationManager mLocManager;

	/** 当前定位的状态 */
	private int mLocationStatus;

	/**
	 * Status and update callbacks are posted to the main thread, but onLocationChanged is invoked
	 * directly from the Locker callback in updateMidGpsInfo(Location, LockType).
	 */
	GLocationCallback mLocationCallback;
	
	/** 内部handler */
	LocationHandler mLocationHandler;

	/** 上次GPS刷新的时间戳, 以毫秒为单位*/
	private long mLastLocationTime;

	/** GPS状态描述 */
	private GpsStatus mGpsStatus;
	
	/** 记录历史gps传过来的数据*/
	List<Location> gpsLocationList = Collections
	.synchronizedList(new LinkedList<Location>());
	/** GDBL_Location是否已经初始化 */
	private boolean mIsStarted = false;

	/** 是否已启动更新动作 */
	private boolean mIsStartRequested = false;

	/** 定位是否已经启动 */
	boolean mIsLocationUpdating = false;

	/**
	 * A last fix time of -1 means no fix has been received yet; onGpsStatusChanged skips its
	 * timeout check until a fix has set it to a positive value.
	 */
	private GDBL_Location() {
		mLocationStatus = 0;
		mLastLocationTime = -1;
	}
	
	/**
	 * 设置当前的定位状态
	 * @param status    上述的整数值
	 * 
	 */
	private void setLocationStatus(int status) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi60", "setLocationStatus status=" + status);
		}
		
		// Only real transitions are reported. The old value is captured before the field is
		// overwritten, so the posted callback gets, for example, (AVAILABLE, OUT_OF_SERVICE) and
		// not the new status twice. mMainHandler must already exist, which requires Startup to
		// have run.
		if (mLocationStatus != status) {
			// 调用接口回调
			final int lastStatus = mLocationStatus;
			mMainHandler.post(new Runnable() {
				public void run() {
					if (mLocationCallback != null) {
						mLocationCallback.onStatusChanged(lastStatus, status);
					}
				}
			});
			
			mLocationStatus = status;
			// 根据状态进行线程的开关
			switch (status) {
			// Losing the fix discards queued fixes, resets MID's GPS info, posts one last
			// onLocationUpdate while polling is still on, and only then stops the poll. Calling
			// stopLocationUpdating first would make updateLocation return early.
			case LocationProvider.OUT_OF_SERVICE:
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				//清空记录
				synchronized (gpsLocationList) {
					gpsLocationList.clear();
				}		
				NativeNaviMid.GDMID_LocResetGpsInfo();
				updateLocation();
				stopLocationUpdating();
				break;
			case LocationProvider.AVAILABLE:
				startLocationUpdating();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 启动刷新位置信息的轮询 
	 */
	private void startLocationUpdating() {
		// The flag keeps a second start from adding another self-rescheduling chain; removing
		// pending messages first leaves at most one WHAT_UPDATE_LOCATION in the queue.
		if (!mIsLocationUpdating) {
			mIsLocationUpdating = true;
			mLocationHandler.removeMessages(WHAT_UPDATE_LOCATION);
			mLocationHandler.obtainMessage(WHAT_UPDATE_LOCATION).sendToTarget();
		}
	}

	/**
	 * 停止刷新位置信息的轮询
	 */
	private void stopLocationUpdating() {
		if (mIsLocationUpdating) {
			mIsLocationUpdating = false;
			// Removing the pending message breaks the chain, because LocationHandler only re-sends
			// WHAT_UPDATE_LOCATION after it handles one.
			mLocationHandler.removeMessages(WHAT_UPDATE_LOCATION);
		}
	}

	/**
	 * Fills pOut in place; a null location or output leaves pOut unchanged. Time fields are taken
	 * in the GMT+08:00 zone, with the year as an offset from 2000 and the month shifted from
	 * Calendar's 0-based value (January becomes 1).
	 */
	private void toGpsInfo(GGpsInfoEx pOut, Location location, int locationStatus) {
		if (location == null || pOut == null) {
			return;
		}
		
		if (mCalendar == null) {
			mCalendar = new GregorianCalendar(
					TimeZone.getTimeZone("GMT+08:00"));
		}
		mCalendar.setTimeInMillis(location.getTime());
		
		Bundle extras = location.getExtras();
		int satelliteNum = 0;
		if (extras != null) {
			satelliteNum = extras.getInt(EXTRA_SATELLITES);
		}
		
		// Degrees are scaled to integer millionths and truncated, e.g. 116.3974 becomes 116397400.
		pOut.lLon          = (int) (location.getLongitude() * 1000000);
		pOut.lLat          = (int) (location.getLatitude() * 1000000);
		// 'A' is written only when the status passed in is AVAILABLE; every other status gives
		// 'V'.
		pOut.cStatus       = (byte) ((locationStatus == LocationProvider.AVAILABLE) ? 'A' : 'V');
		pOut.cLongitude    = 'E';
		pOut.cLatitude     = 'N';
		pOut.cYear         = (byte) (mCalendar.get(GregorianCalendar.YEAR) - 2000);
		pOut.cMonth        = (byte) (mCalendar.get(GregorianCalendar.MONTH) + 1);
		pOut.cDay          = (byte) (mCalendar.get(GregorianCalendar.DAY_OF_MONTH));
		pOut.cHour         = (byte) mCalendar.get(GregorianCalendar.HOUR_OF_DAY);
		pOut.cMinute       = (byte) (mCalendar.get(GregorianCalendar.MINUTE));
		pOut.cSecond       = (byte) (mCalendar.get(GregorianCalendar.SECOND));
		pOut.cSatelliteNum = (byte) satelliteNum;
		
		// Location: m/s	MID: km/h
		pOut.dSpeed        = location.getSpeed() * 3.6f;
		pOut.dAzimuth      = location.getBearing();
		pOut.dAltitude     = location.getAltitude();
		// 获取像素精度, HDOP = precision / 5, [0.5, 99.9]
		pOut.dHDOP         = Math.min(Math.max(location.getAccuracy()/5, 0.5f), 99.9f);
	}

	/** 日历 */
	private GregorianCalendar mCalendar;
	
	/** GPS数据 */
	private GGpsInfoEx mGpsInfoEx;
	
	/**
	 * 从GPS获得的数据刷新
	 */
	final void updateLocation() {
		// Callers such as setLocationStatus and the poll loop may call this after polling stopped;
		// the flag is checked again on the main thread because it can change before the posted
		// runnable runs.
		if (!mIsLocationUpdating) {
			return;
		}

		mMainHandler.post(new Runnable() {
			public void run() {
				if (mIsLocationUpdating && mLocationCallback != null) {
					mLocationCallback.onLocationUpdate();
				}
			}
		});
	}

	/**
	 * 从缓存列表中取出一个位置, 加锁后交给MID处理; 未能加锁时稍后重试
	 */
	final void updateLocationInfo(){
		// Each call removes at most one queued fix, and onLocationChanged makes one call per fix
		// it adds, so the queue is drained first in, first out.
		if (Locker.shareInstance() != null) {
		Locker.shareInstance().lock(LockType.LOCK_UPDATA_MAP_DATAS,
				"UPDATE_GPS_LOCATION", new OnLockListener() {

					@Override
					public void onLock(final LockType type, boolean isLocked) {
						if (isLocked) {
							final Location location;
							synchronized (gpsLocationList) {
								if (gpsLocationList.size() > 0) {
									location = gpsLocationList.remove(0);
								} else {
									location = null;
								}
							}

							// The lock was granted but another call already took the last fix, so
							// it is released here; otherwise updateMidGpsInfo releases it after
							// the MID write.
							if (location == null) {
								if (Locker.shareInstance() != null) {
									Locker.shareInstance().unlock(type, null);
								}
							} else {
								updateMidGpsInfo(location, type);
							}
						} else {
							// If the lock is refused, the same attempt is repeated on the location
							// thread 101 ms later, so the queued fix is not dropped.
							if(mLocationHandler != null)
							mLocationHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									updateLocationInfo();
								}
							}, 101);
						}
					}
				});
		}
	}
	/**
	 * 将位置转换为GPS数据并传给MID
	 */
	final void updateMidGpsInfo(final Location location) {

		// A single GGpsInfoEx is reused for every conversion; it is overwritten on each call.
		if (mGpsInfoEx == null) {
			mGpsInfoEx = new GGpsInfoEx();
		}
		toGpsInfo(mGpsInfoEx, location,
				mLocationStatus);
		// Logging and dispatch happen only when MID accepted the data. The log copies up to 4096
		// bytes of MID's location log string, and dispatch is stamped with the monotonic
		// elapsedRealtime clock.
		if (NativeNaviMid.GDMID_SetGpsInfo(mGpsInfoEx) == GStatus.GD_ERR_OK) {
			// GPS的信息写入日志
			if (FactoryMode.getInstance().isGPSLogRunning()) {
				byte[] data = new byte[4096];
				GDBL_GetLocLogString(data, data.length);
				Tool.writeLog(GDBL_Global.LOG_GPS_FILENAME, Tool
						.getString(data));
			}
			// 通知MID分发GPS数据
			NativeNaviMid.GDMID_DispatchGps(SystemClock.elapsedRealtime());
		}
	}

	/**
	 * 通知回调后在新线程中更新MID的GPS数据, 完成后解锁
	 */
	final void updateMidGpsInfo(final Location location, final LockType type) {

		if (mLocationCallback != null) {
			mLocationCallback.onLocationChanged(location);
		}

		// The conversion and MID write run off the calling thread. The lock taken in
		// updateLocationInfo stays held until this worker finishes, so the write does not overlap
		// the main thread's SetLocInfo and map-draw step, which uses the same lock type.
		new Thread(new Runnable() {
			public void run() {
				updateMidGpsInfo(location);
				if (Locker.shareInstance() != null) {
					Locker.shareInstance().unlock(type, null);
				}
			}
		}).start();// 启动
	}

	// -------------------- inner classes --------------------
	/**
	 * 用于处理本模块的事件
	 * 
	 */
	class LocationHandler extends Handler {
		public LocationHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_ADD_GPS_STATUS_LISTENER:
				try {
					// Registering here puts the status listener call on the location thread; a
					// SecurityException is swallowed, which leaves mGpsStatus null and
					// GDBL_GetSatelliteInfo returning GD_ERR_NO_DATA.
					mLocManager.addGpsStatusListener(GDBL_Location.this);
				} catch (SecurityException e) {
				}
				break;
			case WHAT_UPDATE_LOCATION:				
				// Each handled message schedules the next one 257 ms later, so onLocationUpdate
				// repeats until stopLocationUpdating removes the pending message.
				updateLocation();
				mLocationHandler.removeMessages(WHAT_UPDATE_LOCATION);
				mLocationHandler.sendEmptyMessageDelayed(WHAT_UPDATE_LOCATION,
						NOTIFY_UPDATE_LOCATION_INTERVAL);
				break;
			default:
				break;
			}
		}
	}

	
	private MainHandler mMainHandler;
	/**
	 * 主线程的handler, 用来通知更新地图等刷新界面的动作
	 */
	class MainHandler extends Handler {
		/** handler 消息: 设置定位信息 */
		private static final int WHAT_SET_LOC_INFO = 1;
		
		public MainHandler() {
			super(Looper.getMainLooper());
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SET_LOC_INFO:
				if (Locker.shareInstance() != null) {
					// Each tick sends MID the current elapsedRealtime. When MID accepts it and
					// reports both that the map needs updating and that the vehicle deviated, the
					// callback hears onDeviate and a route recalculation starts. The map is
					// redrawn whenever MID accepts the time, and the lock is always released
					// afterwards.
					Locker.shareInstance().lock(LockType.LOCK_UPDATA_MAP_DATAS,
							"UPDATE_SET_LOC_INFO_AND_MAPVIEW", new OnLockListener() {

								@Override
								public void onLock(final LockType type, boolean isLocked) {
									if (isLocked) {
										// 把时间传入到MID
										GStatus status = NativeNaviMid.GDMID_SetLocInfo(SystemClock.elapsedRealtime());
										if(status == GStatus.GD_ERR_OK){
											if(NativeNaviMid.GDMID_LOC_IsNeedUpdateMap() && NativeNaviMid.GDMID_CheckDeviate()){	
												if(mLocationCallback!=null){
													mLocationCallback.onDeviate();
												}
												GDBL_Guide.getInstance().GDBL_RECALCULATE();	
											}
										}
										if(status == GStatus.GD_ERR_OK){
											GDBL_Map.getInstance().drawMapView();	
										}
										if (Locker.shareInstance() != null) {
											Locker.shareInstance().unlock(type, null);
										}
									}
								}
							});
					// The next tick is scheduled whether or not the lock was granted, but only
					// while a Locker instance exists; once shareInstance returns null the 239 ms
					// loop stops.
					sendMessageDelayed(obtainMessage(WHAT_SET_LOC_INFO), UPDATE_MAP_DATA_INTERVAL);
				}
				break;
			default:
				break;
			}
		}
	}
	
	// -------------------- inner classes --------------------
	// -------------------- on LocationListener callback --------------------
	/*
	 * @see
	 * android.location.LocationListener#onLocationChanged(android.location.Location
	 * )
	 */
	public void onLocationChanged(Location location) {		
			// The monotonic receive time, not the fix's own timestamp, is what onGpsStatusChanged
			// compares against its 5011 ms threshold.
			mLastLocationTime = SystemClock.elapsedRealtime();
			
		// 临界区准备
			synchronized (gpsLocationList) {
				gpsLocationList.add(location);
			}
		updateLocationInfo();
	
	}

	/*
	 * @see
	 * android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			setLocationStatus(LocationProvider.OUT_OF_SERVICE);
		}
		
	}

	/*
	 * @see
	 * android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	public void onProviderEnabled(String provider) {
		// 暂不处理
	}

	/*
	 * @see android.location.LocationListener#onStatusChanged(java.lang.String,
	 * int, android.os.Bundle)
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Provider status codes are passed through unchanged, so they must be LocationProvider
		// constants for setLocationStatus to start or stop polling.
		setLocationStatus(status);
	}

	// -------------------- on LocationListener callback --------------------
	// -------------------- on Listener callback --------------------
	/*
	 * @see android.location.GpsStatus.Listener#onGpsStatusChanged(int)
	 */
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			setLocationStatus(LocationProvider.AVAILABLE);
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			setLocationStatus(LocationProvider.OUT_OF_SERVICE);
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// The first status event allocates mGpsStatus and later events refill that same
			// object; GDBL_GetSatelliteInfo reads it.
			if (mGpsStatus == null) {
				mGpsStatus = mLocManager.getGpsStatus(null);
			} else {
				mLocManager.getGpsStatus(mGpsStatus);
			}
			// Availability is inferred from fix age. With the last fix 3000 ms ago the status is
			// AVAILABLE; at 6000 ms it is OUT_OF_SERVICE. The change goes through onStatusChanged
			// and on to setLocationStatus.
			if (mLastLocationTime > 0) {
				boolean available = SystemClock.elapsedRealtime()
						- mLastLocationTime < GPS_AVAILABLE_THRESHOLD_MILLIS;
				final int status = available ? LocationProvider.AVAILABLE
						: LocationProvider.OUT_OF_SERVICE;
				if (mLocationStatus != status) {
					onStatusChanged(LocationManager.GPS_PROVIDER, status, null);
				}
			}
			break;
		default:
			break;
		}

	}

	// -------------------- on Listener callback --------------------
	// -------------------- methods --------------------
	/**
	 * 开始请求位置数据
	 */
	public void startRequest() {
		// Startup must run first, because a null mLocManager throws. Fixes and status events are
		// delivered on the new HandlerThread's looper, with no minimum time or distance between
		// updates.
		if (!mIsStartRequested) {
			HandlerThread handlerThread = new HandlerThread(
					GDBL_Location.class.getSimpleName());
			handlerThread.start();
			
			Looper looper = handlerThread.getLooper();
			mLocationHandler = new LocationHandler(looper);
			
			if (mLocManager != null) {
				try {				
				mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						UPDATE_LOCATION_MIN_INTERVAL, 0.0f, this, looper);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// On failure the new thread is ended and mIsStartRequested stays false, so a
					// later call can try again.
					looper.quit();
					return;
				}catch(SecurityException e){
					e.printStackTrace();
					looper.quit();
					return;
				}

			} else {
				throw new RuntimeException(
						"startRequest,mLocManager is null, need init first!");
			}	
					
			mLocationHandler.obtainMessage(WHAT_ADD_GPS_STATUS_LISTENER)
					.sendToTarget();
			mIsStartRequested = true;
		}
	}
	
	/**
	 * Returns GD_ERR_NOT_START if Startup has not succeeded. Otherwise it unregisters from the
	 * LocationManager, stops polling, quits the location thread, drops pending main-thread work
	 * (which ends the map loop), and destroys the Locker.
	 */
	GStatus Clearup() {
		GStatus status;
		
		if (!mIsStarted) {
			status = GStatus.GD_ERR_NOT_START;
		} else {
			//清空记录
			synchronized (gpsLocationList) {
				gpsLocationList.clear();
			}
			if (mLocManager != null) {
				mLocManager.removeUpdates(this);
				mLocManager.removeGpsStatusListener(this);
			}
			if (mLocationHandler != null){
				stopLocationUpdating();
				mLocationHandler.removeCallbacksAndMessages(null);
				mLocationHandler.getLooper().quit();			
			}
			if (mMainHandler != null)
				mMainHandler.removeCallbacksAndMessages(null);
			
			mIsStarted = false;
			mIsLocationUpdating = false;			
			mGDBL_Location = null;	
			Locker.destroyInstance();
			status = GStatus.GD_ERR_OK;
		}
		
		return status;
	}

	/**
	 * Returns GD_ERR_RUNNING if already started and GD_ERR_INVALID_PARAM for a null app. The main
	 * handler and its first tick are created before the LocationManager lookup, so a null service
	 * throws after the loop has already been scheduled.
	 */
	GStatus Startup(Application app, Looper looper) {
		GStatus status;
		
		if (mIsStarted) {
			status = GStatus.GD_ERR_RUNNING;
		} else if (app == null) {
			status = GStatus.GD_ERR_INVALID_PARAM;
		} else {
			mMainHandler = new MainHandler();
			mMainHandler.sendEmptyMessageDelayed(MainHandler.WHAT_SET_LOC_INFO,
					UPDATE_MAP_DATA_INTERVAL);
			
			mLocManager = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
			
			if (mLocManager == null) {
				throw new RuntimeException("GDBL_Location , Startup mLocManager! mLocManager is null");
			}
			mIsStarted = true;
			// Paired with Locker.destroyInstance in Clearup.
			Locker.getInstance();
			status = GStatus.GD_ERR_OK;
		}
		
		return status;
	}
	
	
	/**
	 * 返回最新的GPS数据。
	 * @param ppInfo	指定的位置数据
	 * @return MID返回的状态
	 */
	public GStatus GDBL_GetGPSInfo(GGpsInfo[] ppInfo) {
		return NativeNaviMid.GDMID_GetGpsInfo(ppInfo);
	}

	/**
	 * 返回日志字符串。
	 * @param pLog	指定的日志字符串
	 * @param buf_size	指定的日志大小
	 * @return MID返回的结果
	 */
	public int GDBL_GetLocLogString(byte[] pLog, int buf_size) {
		return NativeNaviMid.GDMID_GetLocLogString(pLog, buf_size);
	}


	/**
	 * 设置回调接口
	 * @param callback	回调接口的引用
	 * @return {@link GStatus#GD_ERR_OK} 正确获得
	 */
	public GStatus GDBL_SetCallback(GLocationCallback callback) {
		mLocationCallback = callback;
		return GStatus.GD_ERR_OK;
	}

	/**
	 * 获取GPS星信息，返回成功时pInfo为最新一次的GPS星信息.通过该函数可以方便得到目前可见卫星列表
	 * @param pInfo 指定的卫星信息
	 * @return {@link GStatus#GD_ERR_OK}
	 * {@link GStatus#GD_ERR_NO_DATA} 卫星数据不存在
	 * {@link GStatus#GD_ERR_INVALID_PARAM} 参数为空
	 */
	public GStatus GDBL_GetSatelliteInfo(GSatelliteInfo[] pInfo) {
		GStatus ret = GStatus.GD_ERR_OK;
		// A null or empty array is rejected; on success only pInfo[0] is written.
		if (pInfo == null || pInfo.length <= 0) {
			ret = GStatus.GD_ERR_INVALID_PARAM;
		} else {
			if (mGpsStatus == null) {
				ret = GStatus.GD_ERR_NO_DATA;
			} else {
				final ArrayList<GSatellite> sats = new ArrayList<GSatellite>();
				final Iterable<GpsSatellite> satelliteList = mGpsStatus.getSatellites();
				// Each GpsSatellite becomes a GSatellite with usedInFix mapped to 1 or 0, and
				// elevation, azimuth and SNR truncated to int, e.g. an SNR of 37.8 becomes 37.
				for (GpsSatellite satellite : satelliteList) {
					sats.add(new GSatellite(satellite.getPrn(), satellite
							.usedInFix() ? 1 : 0, (int) satellite
							.getElevation(), (int) satellite.getAzimuth(),
							(int) satellite.getSnr()));
				}
				
				final int size = sats.size();
				final GSatellite[] satBuf = new GSatellite[size];
				sats.toArray(satBuf);
				
				pInfo[0] = new GSatelliteInfo(size, satBuf);
			}// end of else
		}// end of else
		
		return ret;
	}// end of GDBL_GetSatelliteInfo()

	/**
	 * 设置陀螺仪数据，用于推算。
	 * @param gyroData 陀螺数据对象
	 * @return MID返回的状态
	 */
	public GStatus GDBL_SetGyroData(GGyroData gyroData) {
		// Gyro samples are stamped with elapsedRealtime, the same clock used for GPS dispatch and
		// SetLocInfo; gyroData must be non-null.
		return NativeNaviMid.GDMID_SetGyroData(gyroData.nCount,
				gyroData.nInterval, gyroData.Value, SystemClock.elapsedRealtime());
	}

	/**
	 * 注册定位数据。
	 * @param dataType 惯导数据类型
	 * @param info 惯导数据
	 * @param size 惯导数据大小
	 * @return {@link GStatus#GD_ERR_OK}
	 */	
	public GStatus GDBL_SetLocData(GLocDataType dataType, Object info, int size) {
		return GStatus.GD_ERR_OK;
	}	

	/**
	 * 设置速度数据
	 * 
	 * @param gpsSpd
	 *            ，位置信息对象
	 * @return MID返回的状态
	 */
	public GStatus GDBL_SetLocDataSPD( GGpsspd gpsSpd )
	{
		return NativeNaviMid.GDMID_SetLocDataSPD( gpsSpd );
	}
	
	/**
	 * 向MID设置定位信息
	 * @param lInterValue 时间值
	 * @return MID返回的状态
	 */
	public GStatus GDBL_SetLocInfo(long lInterValue) {
		return NativeNaviMid.GDMID_SetLocInfo(lInterValue);
	}

	/**
	 * 设置脉冲数据
	 * @param pulseData 脉冲数据对象
	 * @return MID返回的状态
	 */
	public GStatus GDBL_SetPulseData(GPulseData pulseData) {
		// Pulse data uses the same elapsedRealtime timestamp as the other inertial inputs.
		return NativeNaviMid.GDMID_SetPulseData(pulseData.nCount,
				pulseData.nInterval, SystemClock.elapsedRealtime());
	}
	
	/**
	 * 设置是否开启二维数据, 当前不做处理.
	 * 
	 * @param isEnabledO2	是否启动二维数据
	 * 
	 * @return {@link GStatus#GD_ERR_OK} 成功
	 */
	public GStatus GDBL_EnableO2(boolean isEnabledO2) {
		return GStatus.GD_ERR_OK;
	}
	// -------------------- methods --------------------
}
