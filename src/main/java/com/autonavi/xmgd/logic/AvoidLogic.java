/*
 * Keeps the cloud route-avoidance data current and passes it to the navigation engine.
 * requestTheLatest starts an update check whose answer AvoidListener reports back. A needed
 * download ends in DataDownLoadListener, which calls setAvoidPathToEngine. That method picks the
 * newest file under AVOID_ROUTE_PATH and gives it to the navigation logic. For each listed city
 * whose map version differs from the installed one, it asks for a reload through updateEngine and
 * doUpdate. The in-progress and up-to-date flags are written by those listeners and read through
 * the public getters.
 */
package com.autonavi.xmgd.logic;

import static com.autonavi.xmgd.application.NaviApplication.NAVIDATA;
import static com.autonavi.xmgd.utility.Tool.LOG;
import static com.autonavi.xmgd.utility.Tool.LOG_D;

import android.os.Handler;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadCityInfo;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnUnLockListener;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.http.DataDownloader;
import com.autonavi.xmgd.update.AvoidRouteRequester;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvoidLogic {

	/**
	 * Supplies the contexts for the connectivity check and the update request, and the navigation
	 * logic used for engine calls.
	 */
	final MapLogicImpl mapLogic;

	/**
	 * 云避让下载临时存放的路径
	 */
	public String AVOID_ROUTE_LOAD_PATH = null;
	/**
	 * 云避让路径
	 */
	public String AVOID_ROUTE_PATH = null;

	public AvoidLogic(MapLogicImpl m) {
		mapLogic = m;
		AVOID_ROUTE_LOAD_PATH = NaviApplication.NAVIDATA + "avoiddownload";
		// The trailing slash matters because file names are appended directly to this path when
		// building the engine path.
		AVOID_ROUTE_PATH = NaviApplication.NAVIDATA + "avoidinfo/";
		mOnUnLocker = new LockerOnUnLocker(this);
	}

	/**
	 * 是否正在获取避让信息
	 */
	boolean isGettingAvoid = false;

	/**
	 * 云避让检查升级对象
	 */
	private AvoidRouteRequester mAvoidRoute;

	Handler handler = new Handler();
	OnUnLockListener mOnUnLocker;
	/**
	 * 避让信息是否是最新
	 */
	private boolean isChectedAvoidVersion = false;
	/**
	 * 检查升级事件监听
	 */
	private AvoidListener mAvoidListener;

	/**
	 * 城市数据下载监听
	 */
	DataDownLoadListener mDataDownLoadListener;
	
	/**
	 * 通知引擎重新加载指定城市的数据
	 */
	final void doUpdate(int cid) {
		// Both the regular and the loc side of the city database are prepared before either is
		// marked finished, and every database type is covered.
		GlobalCity.prepareUpdateCityDB(cid, GDbType.eDB_TYPE_ALL);
		GlobalCity.locPrepareUpdateCityDB(cid, GDbType.eDB_TYPE_ALL);
		GlobalCity.updateCityDBFinished(cid, GDbType.eDB_TYPE_ALL);
		GlobalCity.locUpdateCityDBFinished(cid, GDbType.eDB_TYPE_ALL);
	}

	
	/**
	 * 取得或事件中的避让文件
	 * 
	 * @return
	 */
	private List<String[]> parseVersion() {
		// Splits every entry name in the avoidance directory on underscores and keeps only those
		// with at least three parts, so avoidinfo_a_12.dat gives [avoidinfo, a, 12.dat]. A missing
		// directory or a null listing yields an empty list, never null.
		ArrayList<String[]> listName = new ArrayList<String[]>();
		String[] tempName;

		if (LOG) {
			LOG_D("autonavi.chz", "AVOID_ROUTE_PATH = " + AVOID_ROUTE_PATH);
		}

		File file = new File(AVOID_ROUTE_PATH);
		if (LOG) {
			LOG_D("autonavi.chz", "file.exists() = " + file.exists());
		}
		if (file.exists()) {
			String[] list = file.list();

			if (list != null) {
				for (String name : list) {
					if (name != null) {
						tempName = name.split("_");
						if (tempName != null && tempName.length >= 3) {
							listName.add(tempName);
						}
					}
				}
			}
		}

		return listName;
	}
	
	/**
	 * The reload is not done here. doUpdate runs from the lock listener once the
	 * route-calculation lock is granted, and nothing happens when there is no Locker instance.
	 */
	final void updateEngine(final int cityCode) {
		Locker l = Locker.shareInstance();
		if (l != null) {
			AvoidLockListener task = new AvoidLockListener(this, cityCode);
			l.lock(LockType.LOCK_CALCULATE_ROUTE, "updateEngine", task);
		}
	}

	public void destory() {
		if (null != mAvoidRoute) {
			// The pending check is cancelled before the requester is released. The shared
			// downloader is released even if no check ever ran.
			mAvoidRoute.cancel();
			mAvoidRoute.release();
		}
		
		DataDownloader.release();
	}
	
	/**
	 * 取得最新的避让信息
	 * 
	 * @return
	 */
	public String getAvoidVersion() {
		// The version is the third part up to its first dot, so 12.dat counts as 12, and the
		// largest wins. A part that fails to parse counts as 0, and null is returned when there
		// are no files or the best version is 0.
		int oldVersion = 0;
		int newVersion = 0;
		ArrayList<String[]> listName = new ArrayList<String[]>();
		listName = (ArrayList<String[]>) parseVersion();

		if (LOG) {
			LOG_D("autonavi.chz", "listName.size() = " + listName.size());
		}

		if (listName.size() >= 1) {
			try {
				oldVersion = Integer.parseInt(
						listName.get(0)[2].substring(0, listName.get(0)[2]
								.indexOf(".")));
			} catch (NumberFormatException e) {
				oldVersion = 0;
				e.printStackTrace();
			}
			// Only a strictly larger version replaces the current best, so on ties the earlier
			// entry wins, and File.list guarantees no order.
			for (int i = 1; i < listName.size(); i++) {
				try {
					newVersion = Integer.parseInt(
							listName.get(i)[2].substring(0, listName.get(i)[2]
									.indexOf(".")));
				} catch (NumberFormatException e) {
					newVersion = 0;
					e.printStackTrace();
				}
				if (newVersion > oldVersion) {
					oldVersion = newVersion;
				}
			}

			return oldVersion == 0 ? null : oldVersion + "";
		}
		return null;
	}

	/**
	 * 取得最新的避让信息
	 * 
	 * @return
	 */
	public String[] getAvoidVersionArray() {
		if (LOG) {
			LOG_D("autonavi.chz", "[getAvoidVersionArray]");
		}
		int oldVersion = 0;
		int newVersion = 0;
		// offSet stays 0 unless a strictly larger version appears. When every version is 0 or
		// unparsable, the first listed entry is returned rather than null.
		int offSet = 0;
		ArrayList<String[]> listName = new ArrayList<String[]>();
		listName = (ArrayList<String[]>) parseVersion();
		if (listName.size() >= 1) {
			try {
				oldVersion = Integer.parseInt(
						listName.get(0)[2].substring(0, listName.get(0)[2]
								.indexOf(".")));
			} catch (NumberFormatException e) {
				oldVersion = 0;
				e.printStackTrace();
			}
			for (int i = 1; i < listName.size(); i++) {
				try {
					newVersion = Integer.parseInt(
							listName.get(i)[2].substring(0, listName.get(i)[2]
									.indexOf(".")));
				} catch (NumberFormatException e) {
					newVersion = 0;
					e.printStackTrace();
				}
				if (newVersion > oldVersion) {
					oldVersion = newVersion;
					offSet = i;
				}
			}
			return listName.get(offSet);
		}
		return null;
	}

	/**
	 * 返回避让信息是否是最新
	 * 
	 * @return
	 */
	public boolean isChectedAvoidVersion() {

		return isChectedAvoidVersion;
	}

	/**
	 * 返回是否正在获取避让信息
	 * 
	 */
	public boolean isGettingAvoid() {
		return isGettingAvoid;
	}

	/**
	 * 检查并下载最新的避让信息
	 * 
	 */
	public void requestTheLatest() {
		if (LOG) {
			LOG_D("autonavi.chz", "[isTheLatest]");
		}
		
		// With no connection nothing starts, and both flags keep their previous values.
		if (Tool.getTool().isConnectInternet(mapLogic.mAppContext)) {
			isGettingAvoid = true;
			// The requester and listener are created once and reused for later checks.
			if (mAvoidRoute == null) {
				mAvoidRoute = new AvoidRouteRequester();
			}
			if (mAvoidListener == null) {
				mAvoidListener = new AvoidListener(this);
			}
			mAvoidRoute.setListener(mAvoidListener);
			mAvoidRoute.start(this.mapLogic.mContext);
		}
	}

	public void setAvoidPathToEngine() {
		if (LOG) {
			LOG_D("autonavi.chz", "[setAvoidPathToEngine]");
		}

		String[] str = getAvoidVersionArray();

		if (null != str) {
			if (LOG) {
				LOG_D("autonavi.chz", "[setAvoidPathToEngine] = "
						+ AVOID_ROUTE_PATH + "avoidinfo_" + str[1] + "_"
						+ str[2]);
			}

			// The path is rebuilt with a fixed avoidinfo_ prefix from parts 1 and 2, so the file's
			// first part and any parts after the third are not used.
			this.mapLogic.mNaviLogic.updateCloudAvoidInfo(AVOID_ROUTE_PATH
					+ "avoidinfo_" + str[1] + "_" + str[2]);

			GDetourRoadCityInfo[] cityInfos = this.mapLogic.mNaviLogic
					.getDetourRoadCityInfo(AVOID_ROUTE_PATH + "avoidinfo_"
							+ str[1] + "_" + str[2]);

			if (cityInfos != null) {
				for (int i = 0; i < cityInfos.length; i++) {
					String mapPath = null;
					int data1 = -1;
					int data4 = -1;
					mapPath = StaticNaviBL.getInstance().getCityMapVersionWithoutV(
							NAVIDATA + "data/", cityInfos[i].admincode.nAdCode);

					if ((mapPath != null) && (mapPath.trim().length() != 0)) {
						data1 = Integer.parseInt(mapPath.substring(0,
								mapPath.indexOf(".")));
						data4 = Integer.parseInt(mapPath.substring(
								mapPath.lastIndexOf(".") + 1,
								mapPath.length()));
					}

					// A missing or blank installed version leaves both values at -1, so the city
					// is reloaded unless the detour record also holds -1.
					if (data1 != cityInfos[i].version.nData1
							|| data4 != cityInfos[i].version.nData4) {
						updateEngine(cityInfos[i].admincode.nAdCode);
					}
				}
			}
		}
	}

	/**
	 * @param isChectedAvoidVersion
	 *            the isChectedAvoidVersion to set
	 */
	public void setChectedAvoidVersion(boolean isChectedAvoidVersion) {
		this.isChectedAvoidVersion = isChectedAvoidVersion;
	}


	/**
	 * @param isGettingAvoid
	 *            the isGettingAvoid to set
	 */
	public void setGettingAvoid(boolean isGettingAvoid) {
		this.isGettingAvoid = isGettingAvoid;
	}

}
