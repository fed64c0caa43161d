/*
 * Loads the engine's native libraries in the order of LIB_NAMES. For each library it tries three
 * sources in turn: a debug copy, then a file under a fixed app data path, then the system library
 * path. Through load, the only entry point, a debug copy is tried only when both the context and
 * debugLibsPath are non-null, and it is first copied into the app's internal storage. A library
 * that fails from every source does not stop the loop. It does keep isLibsLoaded false, so the
 * next load call retries the whole list.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.content.pm.PackageManager;

import com.autonavi.xmgd.utility.Tool;

import java.io.File;

/**
 * 用于加载引擎依赖的库的类
 */
class EngineLibsLoader {

	private final static String LIB_DIR = "lib";

	/**
	 * Loaded front to back in this order during one pass of load.
	 */
	private final static String[] LIB_NAMES = { "Aisound", "GNaviGPI",
			"GNaviNet", "ANE70", "GNaviGGL", "GNaviGGI", "GNaviMid",
			"NativeNaviMid" };

	/**
	 * Set only after a pass in which every library loaded from some source, so later load calls do
	 * nothing.
	 */
	private boolean isLibsLoaded = false;

	/**
	 * 获取app内部存放目录
	 * 
	 * @param context
	 * @return app内部存放目录
	 */
	private String getInnerDir(Context context) {
		// Prefers the files directory, falls back to the package's dataDir, and yields null when
		// the context is null or the package lookup fails (that exception is swallowed).
		String dataDir = null;
		File dataDirFile = null;
		if (context != null) {
			dataDirFile = context.getFilesDir();
			if (dataDirFile != null) {
				dataDir = dataDirFile.getAbsolutePath();
			} else {
				try {
					dataDir = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), 0).dataDir;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}

		}
		return dataDir;
	}

	/**
	 * 加载app内部的库
	 * 
	 * @param libName
	 *            不带前缀的库名
	 */
	private void loadApkLib(String libName) {

		   // The directory is fixed instead of being taken from the context; for example, libName
		   // "GNaviGPI" resolves to that folder plus lib/libGNaviGPI.so.
		   String apkLibPath = "/data/data/com.autonavi.xmgd.navigator/" + LIB_DIR; 
		   String libFileName = "lib" + libName + ".so";
		   File libFile = new File(apkLibPath, libFileName);
		   String apkLibFileName = libFile.getAbsolutePath();
		  
		
		Tool.LOG_D("autonavi70_hmi","[EngineLibsLoader] start load apkLib: "
				+ apkLibFileName);
		// Throws UnsatisfiedLinkError when the file is absent or fails to link, which load catches
		// to fall back to the system path.
		System.load(apkLibFileName);
		Tool.LOG_D("autonavi70_hmi","[EngineLibsLoader] load apkLib success: "
				+ libName);
	}

	private boolean loadDebug(Context context, String debugLibsPath,
			String libName) {
		boolean loadSuccess = false;
		String libFileName = "lib" + libName + ".so";
		// Expects the file at debugLibsPath/lib/lib<name>.so; if it is absent, nothing is copied
		// and false sends load on to the other sources.
		File libFile = new File(debugLibsPath, "lib" + File.separator + libFileName);
		if (libFile.exists()) {
			String newLibPath = getInnerDir(context);
			context.getDir(libFileName, 0);
			File newLibFile = new File(newLibPath, "lib" + File.separator
					+ libFileName);
			Tool.copyFile(libFile, newLibFile);
			try {
				System.load(newLibFile.getAbsolutePath());
				loadSuccess = true;

				Tool.LOG_D("autonavi70_hmi","[StaticNaviBL] EngineLibsLoader load debug lib success : "
						+ libName);
			} catch (UnsatisfiedLinkError e1) {
				Tool.LOG_D("autonavi70_hmi","[StaticNaviBL] EngineLibsLoader debug lib  successfalse : "
						+ libName);
			}

		}

		return loadSuccess;
	}

	/**
	 * 加载系统的库
	 * 
	 * @param libName
	 *            不带前缀的库文件名
	 */
	private void loadSystemLib(String libName) {
		// Logged as an error because this is reached only after the apk path failed; loadLibrary
		// maps the bare name to lib<name>.so on the search path.
		Tool.LOG_E("autonavi70_hmi","[EngineLibsLoader] load apkLib  fail: " + libName);
		System.loadLibrary(libName);
	}

	/**
	 * 加载引擎依赖的库
	 * 
	 * @param context
	 *            联系上下文
	 * @param debugLibsPath
	 *            调试引入的外部库路径,可以为null
	 */
	public void load(Context context, String debugLibsPath) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi","[StaticNaviBL] EngineLibsLoader  load context : "
					+ context + ",debugLibsPath :" + debugLibsPath);
		}
		if (!isLibsLoaded) {
			boolean babort = false;
			for (String libName : LIB_NAMES) {
				// Short-circuit order means loadDebug runs only when both the path and the context
				// are non-null.
				if ((null == debugLibsPath) || (null == context)
						|| (!loadDebug(context, debugLibsPath, libName))) {
					try {
						loadApkLib(libName);
					} catch (UnsatisfiedLinkError e) {
						try {
							loadSystemLib(libName);
						} catch (UnsatisfiedLinkError e2) {
							// The loop goes on with the remaining libraries; the flag only keeps
							// isLibsLoaded false.
							babort = true;
						}
					}
				}
			}
			if (!babort) {
				isLibsLoaded = true;
			}
		}
	}
}
