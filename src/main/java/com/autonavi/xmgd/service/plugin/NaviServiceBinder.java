package com.autonavi.xmgd.service.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;

/**
 * Service提供操作引擎的Binder接口类
 */
public class NaviServiceBinder extends Binder {
	private Context context;

	private INaviLogic naviLogic;

	public NaviServiceBinder(Context context) {
		Tool.LOG_D("autonavi70_hmi", "[StartBinder] start mNaviLogic:"
				+ naviLogic);
		this.context = context;

		// A shared engine logic instance is created here, and cleanUp destroys it again.
		naviLogic = NaviLogic.createInstance(context);
	}

	/**
	 * 导航启动引擎
	 */
	public GStatus startEngine() {
		// After release() the engine logic is made again, as the constructor does.
		if (naviLogic == null) {
			naviLogic = NaviLogic.createInstance(context);
		}

		// R.string.navi_resource_dir: 导航资源目录的字符串资源
		naviLogic.setNaviResouceDir(NaviApplication.NAVIDATA
				+ context.getResources().getString(R.string.navi_resource_dir));

		// The resource directory is NAVIDATA plus a string resource, and it is set before startUp
		// is called.
		return naviLogic.startUp(context.getApplicationContext());
	}

	
	/**
	 * 设置显示比例
	 * 
	 * @param numerator
	 *            分子
	 * @param denominator
	 *            分母
	 */
	public void setScaleRate(int numerator, int denominator) {
		naviLogic.setScaleRate(numerator, denominator);
	}
	
	//Service清理引擎
	public void cleanUp() {
		naviLogic.cleanUp();
		// The engine is cleaned up before the shared instance is released.
		NaviLogic.destroyInstance();
	}
	
	/**
	 * Releases the engine held by this binder: the service calls it on ACTION_CLEAN_UP and in
	 * onDestroy, Logo before it stops the service. Only the first call cleans up; later calls find
	 * no engine logic and return.
	 */
	public void release() {
		Tool.LOG_D("autonavi70_hmi", "[StartBinder] release mNaviLogic:" + naviLogic);
		if (naviLogic != null) {
			cleanUp();
			naviLogic = null;
		}
	}

	/**
	 * 获取引擎状态
	 */
	public GStatus getEngineStatus() {
		return naviLogic.getEngineInitStatus();
	}

	/**
	 * 获取Map版本号
	 */
	public GVersion getMapVersion2() {
		// The map version is read from the data subdirectory of NAVIDATA.
		return StaticNaviBL.getInstance().getMapVersion(
				NaviApplication.NAVIDATA + "data/");
	}

	/**
	 * 获取Engine版本号
	 */
	public GVersion getEngineVersion2() {
		return StaticNaviBL.getInstance().getEngineVersion();
	}
	
	/**
	 * 获取程序的PackageInfo
	 */
	public PackageInfo getPackageInfo2() {
		PackageInfo packageInfo = null;
		try {
			String packageName = context.getPackageName();
			// Returns null when the package is not found, so callers must handle null.
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo;
	}
}
