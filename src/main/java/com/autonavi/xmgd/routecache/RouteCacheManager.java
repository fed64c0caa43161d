/*
 * Keeps the route of a successful route calculation in two places: it is added to the per-user
 * route history through RouteRecordManager, and it is written alone to a private file as the route
 * to continue. resumeContinueRoute reads that file back, gives its waypoints to RouteManager and
 * starts a calculation with RouteCache marked as continuing. clearContinueRoute deletes the file.
 * createInstance must run before getInstance returns anything but null, and it also creates the
 * history manager and sets its user.
 */
package com.autonavi.xmgd.routecache;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 路线缓存：算路成功后记录当前路线（写入路线历史，并保存为“继续导航”路线）；
 * 导航结束时清除继续导航路线；下次启动时可恢复该路线重新算路并直接开始导航。
 * 由 NaviLogic.startUp 创建。
 */
public class RouteCacheManager {

	private static final String CONTINUE_FILE = "continue_route.dat";

	private static RouteCacheManager instance;

	private File continueFile;

	private RouteCacheManager(Context context) {
		continueFile = new File(context.getFilesDir(), CONTINUE_FILE);
		// The history manager is created here, so RouteRecordManager.getInstance is non-null while
		// this singleton exists, until release clears both.
		RouteRecordManager.createInstance(context).setCurrentUser(NaviApplication.userid);
	}

	/**
	 * Later calls return the first instance and ignore their context.
	 */
	public static synchronized RouteCacheManager createInstance(Context context) {
		if (instance == null) {
			instance = new RouteCacheManager(context);
		}
		return instance;
	}

	public static synchronized RouteCacheManager getInstance() {
		return instance;
	}

	public static synchronized void release() {
		RouteRecordManager.release();
		instance = null;
	}

	/**
	 * 记录当前算路成功的路线
	 */
	public void recordCurrentRoute() {
		RouteManager rm = RouteManager.getInstance();
		if (rm == null || rm.getJourneyPoints() == null) {
			return;
		}
		// The array is copied so the record does not share it with RouteManager, but the PoiInfo
		// objects in it are shared.
		PoiInfo[] points = rm.getJourneyPoints().clone();
		// Index 0 is the start and index 6 the destination; a route missing either one is not
		// recorded.
		if (points[0] == null || points[6] == null) {
			return;
		}
		// Rule 0 is kept when there is no route list; otherwise the rule of the first route is
		// used.
		int rule = 0;
		List<RouteItem> routes = rm.getRouteList();
		if (routes != null && !routes.isEmpty()) {
			rule = routes.get(0).routeRule;
		}
		// Locale.US keeps the digits of the second-precision timestamp in ASCII whatever the
		// device locale is.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		RouteRecord record = new RouteRecord(UUID.randomUUID().toString(), time,
				RouteRecord.OPERATE_ADD, rule, points, NaviApplication.userid);
		if (RouteRecordManager.getInstance() != null) {
			RouteRecordManager.getInstance().addRoute(record);
		}
		// Each recorded route overwrites the continue file, so the file holds the most recent one
		// written.
		saveContinueRoute(record);
	}

	/**
	 * 是否有上次未结束的导航路线
	 */
	public boolean hasContinueRoute() {
		// Deserializes the file on each call; a missing or unreadable file, or one holding another
		// type, counts as no route.
		return readContinueRoute() != null;
	}

	/**
	 * 清除继续导航路线（导航正常结束或用户放弃继续）
	 */
	public void clearContinueRoute() {
		if (continueFile.exists()) {
			continueFile.delete();
		}
	}

	/**
	 * 用上次未结束的路线重新算路；算路成功后直接开始导航。
	 * @return 算路请求的状态，无可继续路线时为 GD_ERR_FAILED
	 */
	public GStatus resumeContinueRoute() {
		RouteRecord record = readContinueRoute();
		RouteManager rm = RouteManager.getInstance();
		if (record == null || rm == null) {
			return GStatus.GD_ERR_FAILED;
		}
		// A calculation is started only when the waypoints are accepted; otherwise that status is
		// returned as it is.
		GStatus status = rm.setRoutePointArray(record.getWaypoints());
		if (status == GStatus.GD_ERR_OK) {
			// The continuing flag is set before the calculation request and cleared again if the
			// request is refused, so it is left true only after a request that the route manager
			// accepted.
			RouteCache.getInstance().setContinuing(true);
			status = rm.startMultiRouteCalc();
			if (status != GStatus.GD_ERR_OK) {
				RouteCache.getInstance().setContinuing(false);
			}
		}
		return status;
	}

	/**
	 * 用户取消了退出：导航仍在进行，当前路线保留为继续导航路线。
	 */
	public void onExitCancelled() {
		RouteManager rm = RouteManager.getInstance();
		// Records again only when a guide route exists and no continue route is stored, so an
		// existing continue route is not overwritten.
		if (rm != null && rm.hasGuideRoute() && !hasContinueRoute()) {
			recordCurrentRoute();
		}
	}

	/**
	 * 登录后合并未登录时记录的路线
	 */
	public void mergeUserRoutes(String userId) {
		if (RouteRecordManager.getInstance() != null) {
			RouteRecordManager.getInstance().mergeUserRoutes(userId);
		}
	}

	private void saveContinueRoute(RouteRecord record) {
		RouteRecordManager.writeObject(continueFile, record);
	}

	private RouteRecord readContinueRoute() {
		Object read = RouteRecordManager.readObject(continueFile);
		return read instanceof RouteRecord ? (RouteRecord) read : null;
	}
}
