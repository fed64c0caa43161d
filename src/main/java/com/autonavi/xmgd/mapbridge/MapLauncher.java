package com.autonavi.xmgd.mapbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MapLauncher {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MapLauncher instance = null;
	/**
	 * Set by installMinimap before the copy thread starts; read by that thread, by
	 * handleDownloadResult and by onPackageInstalled.
	 */
	static String apkPath;
	/**
	 * True from the start of a copy until InstallResultTask runs; while it is set, installMinimap
	 * starts no second copy.
	 */
	boolean installing = false;
	/**
	 * Bound to the main looper, so results posted from the copy thread run on the UI thread, where
	 * the toasts and startActivity calls happen.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private PackageChangeReceiver packageReceiver = new PackageChangeReceiver(
			this);
	/**
	 * Holds the context the receiver was registered with; it is non-null while the receiver is
	 * registered and is used to unregister it.
	 */
	private Context context;

	private MapLauncher() {
	}

	public static MapLauncher getInstance() {
		if (null == instance) {
			instance = new MapLauncher();
		}
		return instance;
	}

	private void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	void handleDownloadResult(Context context, boolean result) {
		if (result) {
			// Registered before the installer starts, so the broadcast for the new install can be
			// received.
			registerReceiver(context);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			showToast(context, R.string.minimap_apk_not_found);
		}
	}

	void onPackageInstalled(Intent intent) {
		// For package broadcasts the data URI is package:<name>, so the scheme-specific part is
		// the package name.
		String pkgName = intent.getData().getSchemeSpecificPart();
		// Broadcasts for other packages leave the apk in place and the receiver registered.
		if ("com.autonavi.minimap".equals(pkgName)) {
			Tool.deleteFile(new File(apkPath));
			unregisterReceiver();
		}
	}

	final boolean copyAsset(Context context, String filename, String outPath) {
		InputStream is = null;
		FileOutputStream fos = null;
		boolean result = false;
		try {
			is = context.getAssets().open(filename);
			File output = new File(outPath);
			// The FileOutputStream truncates any existing file. setReadable(true, false) makes the
			// file readable by every app, because the installer reads it by path from this app's
			// private directory.
			output.createNewFile();
			output.setReadable(true, false);
			fos = new FileOutputStream(output);
			byte[] buf = new byte[1024];
			int readLen;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((readLen = is.read(buf)) > 0) {
				fos.write(buf, 0, readLen);
			}
			// Any IOException leaves the result false, and both streams are still closed in
			// finally.
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private void planRoute(Context context, Bundle params) {
		// A null bundle does nothing, and missing coordinate keys read as 0.0.
		if (null != params) {
			String start = params.getString("param_start_name");
			double longitude = params.getDouble("param_start_lon");
			double latitude = params.getDouble("param_start_lat");
			String end = params.getString("param_dest_name");
			double destLongitude = params.getDouble("param_dest_lon");
			double destLatitude = params.getDouble("param_dest_lat");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setPackage("com.autonavi.minimap");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String uri = "androidamap://route?sourceApplication=autonavi&"
					+ "slat=" + latitude + "&" + "slon=" + longitude + "&"
					+ "sname=" + Uri.encode(start) + "&" + "dlat=" + destLatitude + "&"
					+ "dlon=" + destLongitude + "&" + "dname=" + Uri.encode(end) + "&"
					+ "dev=0&m=0&" + "t=2";
			Tool.LOG_D("autonavi70_hmi", "doPlanRoute : " + uri);
			intent.setData(Uri.parse(uri));
			// Thrown when no activity in the minimap package handles the URI; the user is shown a
			// toast instead.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException exp) {
				exp.printStackTrace();
				showToast(context, R.string.minimap_start_failed);
			}
		}
	}

	private void openMinimapUri(Context context, final String uri) {
		if (null != uri) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setPackage("com.autonavi.minimap");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(uri));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException exp) {
				exp.printStackTrace();
				showToast(context, R.string.minimap_start_failed);
			}
		}
	}

	private void unregisterReceiver() {
		// Does nothing when no receiver is registered, so registerReceiver can call it every time.
		if (null != context) {
			context.unregisterReceiver(packageReceiver);
			context = null;
		}
	}

	private void openRootMap(Context context) {
		String uri = "androidamap://rootmap?sourceApplication=autonavi";
		openMinimapUri(context, uri);
	}

	private void showPoi(Context context, Bundle params) {
		if (null != params) {
			String destName = params.getString("param_show_poi_name");
			double longitude = params.getDouble("param_show_poi_lon");
			double latitude = params.getDouble("param_show_poi_lat");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setPackage("com.autonavi.minimap");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String uri = "androidamap://viewMap?sourceApplication=autonavi&"
					+ "poiname=" + Uri.encode(destName) + "&" + "lat=" + latitude + "&"
					+ "lon=" + longitude + "&" + "dev=0";
			Tool.LOG_D("autonavi70_hmi", "doShowPoi : " + uri);
			intent.setData(Uri.parse(uri));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException exp) {
				exp.printStackTrace();
				showToast(context, R.string.minimap_start_failed);
			}
		}
	}

	private void installMinimap(Context context) {
		int version = android.os.Build.VERSION.SDK_INT;
		if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			showToast(context, R.string.minimap_install_unsupported);
		} else {
			showToast(context, R.string.minimap_installing);
			// The toast appears on every call, but a call made while a copy is running starts
			// nothing.
			if (!installing) {
				installing = true;
				// Uses a fixed name in the app's files directory, so each install overwrites the
				// previous copy.
				apkPath = context.getFileStreamPath("temp.apk").getAbsolutePath();
				new MinimapInstallThread(this, context).start();
			}
		}
	}

	private void showMinimap(final Context context, Bundle params) {
		if(null != params) {
			String uri = params.getString("param_show_minimap_uri");
			openMinimapUri(context, uri);
		}
	}

	private void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		filter.addDataScheme("package");
		// Removing any earlier registration first keeps at most one registration of the shared
		// receiver.
		unregisterReceiver();
		this.context = context;
		context.registerReceiver(packageReceiver, filter);
	}

	/**
	 * 打开高德地图程序，如果没有安装程序自动安装
	 * 
	 * @param context
	 */
	public void launchMinimap(Context context) {
		if (isMinimapInstalled(context)) {
			openRootMap(context);
		} else {
			installMinimap(context);
		}
	}

	/**
	 * 执行扩展指令，如果没有高德地图程序自动安装
	 * 
	 * @param context
	 * @param params
	 */
	public void handleExtendAction(Context context, Bundle params) {
		// A null params bundle, a null action or an unknown action does nothing. A missing inner
		// bundle is passed as null, and the helpers ignore it.
		if(isMinimapInstalled(context)) {
			if (null != params) {
				String action = params.getString("extend_action_name");
				if (null != action) {
					if("action_plan".equals(action)) {
						planRoute(context, params.getBundle("extend_action_param"));
					} else if("action_show_poi".equals(action)) {
						showPoi(context, params.getBundle("extend_action_param"));
					} else if("action_show_minimap".equals(action)) {
						showMinimap(context, params.getBundle("extend_action_param"));
					}
				}
			}
		} else {
			installMinimap(context);
		}
	}

    /**
     * 打开指定的URI
     * @param context
     * @param uri
     */
	public void openUri(Context context, final String uri) {
		if(null != uri) {
			// Unlike the minimap helpers, this intent names no package, so any app that handles
			// the URI may open it; failures are only logged.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(uri));
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        try {
	        	context.startActivity(i);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
	}

	/**
	 * 检测是否安装了高德程序的辅助函数
	 * 
	 * @param context
	 * @return 安装了返回true
	 */
	public boolean isMinimapInstalled(Context context) {
		// Flag 0 asks for basic PackageInfo only. The package names are collected and then
		// searched for the minimap package.
		List<PackageInfo> pkgInfoList = context.getPackageManager()
				.getInstalledPackages(0);
		List<String> packages = new ArrayList<String>();
		if (null != pkgInfoList) {
			for (int i = 0; i < pkgInfoList.size(); ++i) {
				packages.add(pkgInfoList.get(i).packageName);
			}
		}
		return packages.contains("com.autonavi.minimap");
	}
}
