/*
 * Holds the map's current status as one of eleven integer codes and lets other code query and
 * change it. Access goes through a lazily created singleton. setMapStatus checks the code, records
 * it in a history list and synchronously tells every registered listener the old and new codes.
 * Static predicates classify any code, and the instance predicates apply them to the current
 * status. destroy() clears the listeners and drops the instance, and the next getManage() builds a
 * new one whose constructor resets the status to NoRoute_NoMove.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Iterator;

public class MapStatusManage {

	public static final int MapStatus_NoRoute_NoMove = 0;// 默认不动
	public static final int MapStatus_NoRoute_Move = 1;// 无路线 动地图
	public static final int MapStatus_NoRoute_ShowMap = 2;// 无路线 显示地图
	public static final int MapStatus_Route_NoMove = 3;// 没动地图
	public static final int MapStatus_Route_Move = 4;// 动地图
	public static final int MapStatus_Route_ShowMap = 5;// 动地图+显示地图
	public static final int MapStatus_Simulate = 6;// 模拟导航中
	public static final int MapStatus_Simulate_Pause = 7;// 模拟导航中 暂停
	public static final int MapStatus_Navi = 8;// 真实导航中
	public static final int MapStatus_Navi_Pause = 9;// 真实导航中 暂停
	public static final int MapStatus_Show_Cross = 10;// 地图正在显示放大图。
	public static final int MapStatus_Max = 11;

	private ArrayList<IMapStatusListener> mListeners = new ArrayList<IMapStatusListener>();

	private static MapStatusManage instance = null;
	/**
	 * Static, yet every read and write goes through the instance methods, and the constructor
	 * overwrites it.
	 */
	private static int mStatus = 0;

	private ArrayList<StatusData> mHistory = new ArrayList<StatusData>();

	class StatusData {
		public int mStatus;
		public String mMemo;

		public StatusData(int status, String memo) {
			mStatus = status;
			mMemo = memo;
		}
	}

	private MapStatusManage() {
		mStatus = MapStatusManage.MapStatus_NoRoute_NoMove;
	}

	public static void destroy() {
		if (instance != null) {
			removeAllListeners();
		}
		instance = null;
	}

	public static MapStatusManage getManage() {
		if (instance == null) {
			instance = new MapStatusManage();
		}
		return instance;
	}

	/**
	 * True for the six Route, Simulate and Navi codes and for Show_Cross, that is codes 3 through
	 * 10; false for the three NoRoute codes.
	 */
	public static boolean hasRoute(int status) {
		if (status == MapStatusManage.MapStatus_Route_ShowMap
				|| status == MapStatusManage.MapStatus_Route_Move
				|| status == MapStatusManage.MapStatus_Route_NoMove
				|| status == MapStatusManage.MapStatus_Simulate
				|| status == MapStatusManage.MapStatus_Simulate_Pause
				|| status == MapStatusManage.MapStatus_Navi
				|| status == MapStatusManage.MapStatus_Navi_Pause
				|| status == MapStatusManage.MapStatus_Show_Cross) {
			return true;
		}
		return false;
	}

	/**
	 * Counts both ShowMap codes as moved, as well as Navi_Pause. For example, code 2
	 * (NoRoute_ShowMap) returns true.
	 */
	public static boolean isMoved(int status) {
		if (status == MapStatusManage.MapStatus_NoRoute_Move
				|| status == MapStatusManage.MapStatus_Route_Move
				|| status == MapStatusManage.MapStatus_Navi_Pause
				|| isShowMap(status)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isShowCross(int status) {
		if (status == MapStatusManage.MapStatus_Show_Cross) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isShowMap(int status) {
		if (status == MapStatusManage.MapStatus_NoRoute_ShowMap
				|| status == MapStatusManage.MapStatus_Route_ShowMap) {
			return true;
		} else {
			return false;
		}
	}

	private static void removeAllListeners() {
		instance.mListeners.clear();
	}

	/**
	 * Compares by identity (==), so a listener that equals another but is a different object is
	 * still added.
	 */
	private boolean isExist(IMapStatusListener listener) {
		Iterator<IMapStatusListener> it = mListeners.iterator();
		while (it.hasNext()) {
			if (it.next() == listener)
				return true;
		}
		return false;
	}

	/**
	 * Ignores null and any listener already present, so each object is notified at most once per
	 * change.
	 */
	public final void addListener(IMapStatusListener listener) {
		if (listener != null && listener instanceof IMapStatusListener
				&& !isExist(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Returns the live list and not a copy; every accepted status change appends to it and nothing
	 * here removes entries.
	 */
	public ArrayList<StatusData> getHistory() {
		return mHistory;
	}

	public int getMapStatus() {
		return mStatus;
	}

	public boolean hasRoute() {
		return hasRoute(MapStatusManage.getManage().getMapStatus());
	}

	public boolean isMoved() {
		int status = MapStatusManage.getManage().getMapStatus();
		if (status == MapStatusManage.MapStatus_NoRoute_Move
				|| status == MapStatusManage.MapStatus_Route_Move
				|| status == MapStatusManage.MapStatus_Navi_Pause
				|| isShowMap()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike isMoved, this treats Route_Move and Route_NoMove as navigating, but not Simulate or
	 * Show_Cross.
	 */
	public boolean isNavi() {
		int status = MapStatusManage.getManage().getMapStatus();
		if (status == MapStatusManage.MapStatus_Navi_Pause
				|| status == MapStatusManage.MapStatus_Navi
				|| status == MapStatusManage.MapStatus_Route_Move
				|| (status == MapStatusManage.MapStatus_Route_NoMove))
			return true;
		else
			return false;
	}

	public boolean isShowCross() {
		return isShowCross(MapStatusManage.getManage().getMapStatus());
	}

	public boolean isShowMap() {
		return isShowMap(MapStatusManage.getManage().getMapStatus());
	}

	public boolean isSimulate() {
		int status = MapStatusManage.getManage().getMapStatus();
		if (status == MapStatusManage.MapStatus_Simulate)
			return true;
		else
			return false;
	}

	public boolean isSimulatePause() {
		int status = MapStatusManage.getManage().getMapStatus();
		if (status == MapStatusManage.MapStatus_Simulate_Pause)
			return true;
		else
			return false;
	}

	public final void removeListener(IMapStatusListener listener) {
		if (listener != null) {
			mListeners.remove(listener);
		}
	}

	public boolean setMapStatus(int status, String memo) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi60", "[MapStatusManage] MapStatusManage  "
					+ memo + "  status=" + status);
		}
		// Codes outside 0 to 10 are rejected with false, before the status, the history or the
		// listeners are touched.
		if (status >= MapStatusManage.MapStatus_Max || status < 0)
			return false;

		// Route_NoMove is never stored: setMapStatus(3, memo) records 8 (Navi), and listeners
		// receive 8 as the new status.
		if (status == MapStatusManage.MapStatus_Route_NoMove)
			status = MapStatusManage.MapStatus_Navi;

		int oldStatus = mStatus;
		mStatus = status;
		mHistory.add(new StatusData(mStatus, memo));

		// inform listeners
		Iterator<IMapStatusListener> it = mListeners.iterator();
		// Listeners are called in registration order on the caller's thread. They must not add or
		// remove listeners inside onMapStatusChanged, because changing the ArrayList during this
		// iteration makes the iterator throw ConcurrentModificationException.
		while (it.hasNext()) {
			IMapStatusListener listener = it.next();
			listener.onMapStatusChanged(oldStatus, mStatus);
		}
		return true;
	}

	public interface IMapStatusListener {

		/**
		 * Called once for every accepted setMapStatus call, even when the old and new codes are
		 * equal.
		 */
		void onMapStatusChanged(int oldStatus, int newStatus);
	}
}
