package com.autonavi.xmgd.application;

import java.io.File;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * Facts of the installed app that requests and folders are built from: its version, the assets
 * folder of the screen size in use and the plugin folder under the data folder. Made once, from the
 * first context handed in.
 */
public class Resource {

	private static Resource sResource;

	/** Version name of the app, e.g. "7.0". */
	public String mApkVersion;
	/** Version code of the app. */
	public int mVersionCode;
	/** Assets folder of the screen size: the long side, "x", the short side, e.g. "800x480". */
	public String mAssetsFolderName;
	/** That folder as a path prefix in the assets, e.g. "800x480/". */
	public String mAssetsDir;
	/** Folder of the around-search category icons in the assets. */
	public String mAroundIconPath;
	/** Folder of the plugins under the data folder. */
	public String mPluginDir = "plugins" + File.separator;
	/**
	 * Default value of each navigation setting, indexed by the NaviSettings keys: font size, POI
	 * density, day/night mode (2 automatic), demo speed (index into Tool's demo speeds), route mode,
	 * speaker, prompt sound, voice, palette, map theme, safety prompts, GPS log (0 off), scale,
	 * map content, traffic display, whole route line, zoom window, compass, current road highlight,
	 * car symbol, lanes, POI detail data, electronic compass, reserved, automatic highway mode,
	 * automatic zoom at turns.
	 */
	public int[] mPreferenceDefault = { 1, 1, 2, 1, 0, 1, 1, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, 1, 1, 0,
			1, 0, 0, 0, 1, 1 };

	private Resource(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			mApkVersion = info.versionName;
			mVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			mApkVersion = "";
			mVersionCode = 0;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		mAssetsFolderName = longSide + "x" + shortSide;
		mAssetsDir = mAssetsFolderName + "/";
		mAroundIconPath = mAssetsDir;
	}

	public static synchronized Resource getResource(Context context) {
		if (sResource == null) {
			sResource = new Resource(context.getApplicationContext() != null ? context
					.getApplicationContext() : context);
		}
		return sResource;
	}

	/**
	 * The Resource made by getResource(Context) before; made from the application when no one
	 * has yet.
	 */
	public static synchronized Resource getResource() {
		if (sResource == null) {
			sResource = new Resource(com.autonavi.xmgd.utility.Tool.getTool().getApplicationContext());
		}
		return sResource;
	}
}
