/*
 * Turns the first point of an operation parameter into a user safety-camera record, stores it for
 * the current user through PoiManager, and reports the start, a toast and the end with the result
 * code through the callback.
 */
package com.autonavi.xmgd.operation;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.data.SafeInfo;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * 在给定的点上添加一个用户电子眼（监控摄像头），存入当前用户的安全信息并交给引擎。
 */
public class CameraOperation extends Operation {

	/** 操作编号 */
	public static final int OPERA_ADD_CAMERA = 24;

	public CameraOperation() {
	}

	@Override
	public void execute(OperationParam param) {
		PoiInfo poi = param == null ? null : param.getPoi();
		// Without a point or a coordinate the method returns before onOperaStart, so the callback
		// gets neither a start nor an end.
		if (poi == null || poi.Coord == null) {
			return;
		}
		if (callback != null) {
			callback.onOperaStart(OPERA_ADD_CAMERA);
		}
		SafeInfo safe = new SafeInfo();
		safe.userSafeInfo = new GUserSafeInfo();
		safe.userSafeInfo.coord = new GCoord(poi.Coord.x, poi.Coord.y);
		safe.userSafeInfo.szName = poi.szName;
		safe.userSafeInfo.lAdminCode = poi.lAdminCode;
		safe.address = poi.szAddr;
		safe.language = poi.language;

		// A code of 1 means added and 2 means already stored; any other code, including 0 when
		// there is no PoiManager, shows the failure toast. onOperaEnd receives the same code.
		int ret;
		PoiManager manager = PoiManager.getInstance();
		if (manager == null) {
			ret = 0;
		} else if (manager.hasSafe(safe, NaviApplication.userid)) {
			ret = 2;
		} else {
			ret = manager.addSafe(safe, NaviApplication.userid);
		}
		if (callback != null) {
			if (ret == 1) {
				callback.showToast(R.string.add_safe_trip_success);
			} else if (ret == 2) {
				callback.showToast(R.string.setting_MySafe_exist_safe);
			} else {
				callback.showToast(R.string.add_safe_trip_fail);
			}
			callback.onOperaEnd(OPERA_ADD_CAMERA, ret);
		}
	}
}
