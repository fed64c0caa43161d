/*
 * Counts the distance a logged-in user drives from successive location fixes and adds it, in whole
 * kilometres, to that user's record for the day in MileageDao as mileage not yet uploaded. Once
 * started, it listens to NaviController for locations and keeps the last fix and the metres not
 * yet counted. The single instance exists between init() and destroy().
 */
package com.autonavi.xmgd.mileage;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.LocationListener2;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.utility.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 里程记账：登录用户行驶的距离按天累加为未上传里程（公里），存入本地里程表，待上传。
 */
public class AccountManager implements LocationListener2 {

	private static final String TAG = "AccountManager";
	/** 两个定位点之间超过此距离（米）视为跳点，不计入 */
	private static final float MAX_STEP = 1000f;

	private static AccountManager instance;

	private String userid = "";
	private MileageDao dao;
	private boolean started = false;
	private Location lastLocation;
	/** 尚不足一公里、未记入的距离（米） */
	private float pendingMeters = 0f;

	private AccountManager() {
	}

	public static synchronized void init() {
		if (instance == null) {
			instance = new AccountManager();
		}
	}

	public static AccountManager getInstance() {
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.stop();
		}
		instance = null;
	}

	/**
	 * @return 当天的日期，里程按它分条记录
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * 开始为当前登录用户记里程
	 */
	public void init(Application application, Context context) {
		if (userid == null || userid.length() == 0) {
			userid = NaviApplication.userid;
		}
		start();
	}

	private void start() {
		if (dao == null) {
			dao = new MileageDao();
		}
		if (!started && NaviController.getInstance() != null) {
			NaviController.getInstance().addLocationListener(this);
			started = true;
		}
	}

	/**
	 * 换用户（登录后）：之前用户不足一公里的距离不再计入，并开始为新用户记里程
	 */
	public void setUserid(String userid) {
		// Switching user drops the pending metres and the last fix, so metres driven under the
		// previous user are not credited to the new one.
		this.userid = userid == null ? "" : userid;
		pendingMeters = 0f;
		lastLocation = null;
		if (this.userid.length() > 0) {
			start();
		}
	}

	private void stop() {
		if (started && NaviController.getInstance() != null) {
			NaviController.getInstance().removeLocationListener(this);
		}
		started = false;
		lastLocation = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		if (lastLocation != null) {
			float step = lastLocation.distanceTo(location);
			// A step longer than MAX_STEP is dropped, but the fix still becomes the new start, so
			// a jump costs only that one step.
			if (step <= MAX_STEP) {
				pendingMeters += step;
			}
		}
		lastLocation = new Location(location);
		// Whole kilometres are split off and the rest is kept; for example, 2350 m gives km = 2
		// and leaves 350 m. Without a user id the metres keep adding up and are not written.
		if (pendingMeters >= 1000f && dao != null && userid != null && userid.length() > 0) {
			int km = (int) (pendingMeters / 1000f);
			pendingMeters -= km * 1000f;
			addMileage(km);
		}
	}

	@Override
	public void onLocationStatusChanged(int state, int type) {
		// 定位中断后重新开始量距离，中断期间的距离不计
		lastLocation = null;
	}

	private void addMileage(int km) {
		String today = getCurrentTime();
		// Each user has one record per day: the record is created when missing, and the kilometres
		// go to its not-uploaded mileage. If the insert fails, these kilometres are lost.
		MileageRecord record = dao.queryOne(userid, today);
		if (record == null) {
			record = new MileageRecord();
			record.setTime(today);
			if (!dao.insertOne(record, userid)) {
				Tool.LOG_E(TAG, "insert mileage of " + today + " failed");
				return;
			}
		}
		dao.addNotUploadMileage(record, km, userid);
	}
}
