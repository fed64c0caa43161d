/*
 * Keeps the enabled and checked flags of local and plugin map layers in the "maplayer"
 * preferences. It fetches the list of layer plugins from the server, and downloads, installs and
 * removes layer plugins in the plugin folder. Bound clients reach it through LayerBinder, which it
 * also uses to report list results and finished downloads. The list request runs on its own
 * thread, parses the XML reply with LayerListXmlHandler and posts the outcome to the main thread.
 * A download runs in LayerDownloadTask and ends in handleDownloadFinish; a new download is refused
 * while the downloading flag is set.
 */
package com.autonavi.xmgd.maplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.utility.Tool;

import org.xml.sax.InputSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * 图层服务：本地图层与插件图层的可用/勾选状态（保存在偏好设置中），向服务端取图层插件列表，
 * 下载、安装与删除图层插件（插件目录与宿主的外挂插件目录相同），结果经 LayerBinder 通知注册的回调。
 */
public class MapLayerService extends Service {

	/**
	 * 下载事件（开始、进度、完成）
	 */
	public interface ServiceCallback {
		void onDownloadStart(MapLayerPluginData data);

		void onDownloadProgress(String pluginId, int curProgress, int totalProgress);

		void onDownloadComplete(MapLayerPluginData data);
	}

	private static final String TAG = "MapLayerService";
	private static final String PREFS_NAME = "maplayer";
	private static final int HTTP_TIME_OUT = 20000;

	/** 图层插件目录 */
	public static String pluginDir;

	/** 服务端与本地合并后的插件列表 */
	ArrayList<MapLayerPluginData> pluginList = new ArrayList<MapLayerPluginData>();
	/**
	 * Set by downloadPlugin; while it is true, further downloadPlugin calls return false.
	 */
	boolean downloading = false;
	MapLayerPluginData downloadingPlugin;
	long lastProgressTime = 0;
	ServiceCallback serviceCallback;

	private LayerBinder binder;
	private LayerDownloadTask downloadTask;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 当前下载的百分比 */
	private int downloadProgress = 0;
	/**
	 * True from the start of a list request until its result is posted back on the main thread; a
	 * second request in that time is dropped, not queued.
	 */
	private boolean requesting = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets up pluginDir, which the install and deletion steps read.
		initPluginDir(this);
		binder = new LayerBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// A running download is cancelled, with interruption allowed, when the service goes away.
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Computes the folder once: the navigation data root when NaviApplication.NAVIDATA is set,
	 * otherwise the app's files folder, followed by the resource's plugin subfolder, which mkdirs
	 * creates if it is missing. When neither root is known, pluginDir stays null and a later call
	 * tries again. Being synchronized on the class keeps two first calls from racing.
	 */
	private static synchronized void initPluginDir(Context context) {
		if (pluginDir != null) {
			return;
		}
		String base = NaviApplication.NAVIDATA;
		if (base == null && context != null) {
			base = context.getFilesDir().getAbsolutePath() + File.separator;
		}
		if (base == null) {
			return;
		}
		pluginDir = base + Resource.getResource().mPluginDir;
		new File(pluginDir).mkdirs();
	}

	/**
	 * @return 图层插件目录（服务尚未创建时也可用）
	 */
	public static String getPluginDir() {
		// Uses the application context, so the folder can be found without a running service.
		initPluginDir(Tool.getTool().getApplicationContext());
		return pluginDir;
	}

	private static SharedPreferences prefs() {
		Context context = Tool.getTool().getApplicationContext();
		// With no context there are no preferences; getFlag then returns its default and putFlag
		// drops the write.
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static boolean getFlag(String key, boolean def) {
		SharedPreferences p = prefs();
		return p == null ? def : p.getBoolean(key, def);
	}

	private static void putFlag(String key, boolean value) {
		SharedPreferences p = prefs();
		if (p != null) {
			// commit writes to storage before returning.
			p.edit().putBoolean(key, value).commit();
		}
	}

	/** 本地图层是否可用（默认可用） */
	public static boolean isLocalLayerEnabled(int layerId) {
		// Keys are a prefix plus the id; for example, layer 3 is stored under local_enabled_3 and
		// local_checked_3.
		return getFlag("local_enabled_" + layerId, true);
	}

	/** 本地图层是否勾选显示 */
	public static boolean isLocalLayerChecked(int layerId) {
		return getFlag("local_checked_" + layerId, false);
	}

	/** 插件图层是否勾选显示 */
	public static boolean isPluginLayerChecked(String packageName) {
		return getFlag("plugin_checked_" + packageName, false);
	}

	public static void saveLocalLayerStatus(int layerId, boolean checked) {
		putFlag("local_checked_" + layerId, checked);
	}

	public static void savePluginLayerStatus(String packageName, boolean checked) {
		putFlag("plugin_checked_" + packageName, checked);
	}

	/**
	 * 删除插件目录中该插件的各个版本（serviceId.versionCode.jar）
	 */
	public static void deleteOldPlugin(String serviceId) {
		initPluginDir(Tool.getTool().getApplicationContext());
		if (pluginDir == null || serviceId == null) {
			return;
		}
		File[] files = new File(pluginDir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName();
			// Matches every version file of the plugin. For serviceId abc, both abc.12.jar and
			// abc.13.jar are deleted, while abcd.1.jar is kept because of the trailing dot in the
			// prefix.
			if (f.isFile() && name.startsWith(serviceId + ".") && name.endsWith(".jar")) {
				f.delete();
			}
		}
	}

	/**
	 * @return 可用状态改变了
	 */
	boolean setLocalLayerEnabled(int layerId, boolean enable) {
		// Returns false without writing when the stored flag already equals the requested one.
		if (isLocalLayerEnabled(layerId) == enable) {
			return false;
		}
		putFlag("local_enabled_" + layerId, enable);
		// Disabling also unchecks the layer; enabling leaves the checked flag as it was.
		if (!enable) {
			saveLocalLayerStatus(layerId, false);
		}
		return true;
	}

	/**
	 * 插件图层可用/停用；停用的插件不再勾选
	 * @return 已改变
	 */
	boolean setPluginLayerEnabled(String serviceId, int versionCode, boolean enable) {
		// The in-memory entry is updated only when one exists; disabling clears the checked flag
		// either way, and true is returned in every case.
		MapLayerPluginData data = findPlugin(serviceId);
		if (data != null) {
			data.enabled = enable;
		}
		if (!enable) {
			savePluginLayerStatus(serviceId, false);
		}
		return true;
	}

	private MapLayerPluginData findPlugin(String serviceId) {
		if (serviceId == null) {
			return null;
		}
		for (MapLayerPluginData data : pluginList) {
			// Ids are compared ignoring case, and the first matching entry wins.
			if (serviceId.equalsIgnoreCase(data.serviceId)) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 以本地插件为底向服务端取插件列表；结果经 binder 回调
	 */
	void setPluginList(ArrayList<MapLayerPluginData> localPlugins) {
		ArrayList<MapLayerPluginData> list = new ArrayList<MapLayerPluginData>();
		if (localPlugins != null) {
			for (MapLayerPluginData local : localPlugins) {
				// The caller's entries are copied, so later status changes in pluginList leave the
				// caller's objects alone; enabled and isLocal are set on each copy explicitly.
				MapLayerPluginData copy = new MapLayerPluginData();
				MapLayerPluginData.copyFrom(copy, local);
				copy.enabled = local.enabled;
				copy.isLocal = local.isLocal;
				list.add(copy);
			}
		}
		pluginList = list;
		requestPluginList();
	}

	/**
	 * 按当前插件列表重新向服务端取列表（检查更新）
	 */
	void refreshLayers() {
		requestPluginList();
	}

	private void requestPluginList() {
		if (requesting) {
			return;
		}
		requesting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				String error = null;
				String code = null;
				LayerListXmlHandler parser = new LayerListXmlHandler(MapLayerService.this);
				try {
					// The request carries the layer type and the app's system code as query
					// parameters.
					String url = ServerUrls.serviceItemUrl + "?type=maplayer&syscode=" + RouteAroundHelper.sdkVersion;
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(HTTP_TIME_OUT);
					conn.setReadTimeout(HTTP_TIME_OUT);
					InputStream in = conn.getInputStream();
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					synchronized (MapLayerService.this) {
						factory.newSAXParser().parse(new InputSource(in), parser);
					}
					in.close();
					// A reply without rspCode counts as success, and so does "0000"; any other
					// code becomes the error code with repDesc as its message. Network or parse
					// failures become code "-1" with the exception text.
					if (parser.rspCode != null && !"0000".equals(parser.rspCode)) {
						code = parser.rspCode;
						error = parser.repDesc;
					}
				} catch (Exception e) {
					Tool.LOG_E(TAG, "plugin list", e);
					code = "-1";
					error = e.toString();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String errCode = code;
				final String errMsg = error;
				// Posting to the main looper makes the reset of requesting and the binder call
				// happen on the main thread; a null errCode selects notifyRequestFinish.
				handler.post(new Runnable() {
					@Override
					public void run() {
						requesting = false;
						if (errCode == null) {
							binder.notifyRequestFinish(pluginList);
						} else {
							binder.notifyRequestError(errCode, errMsg);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 开始下载插件；已有下载进行时不接受
	 */
	boolean downloadPlugin(MapLayerPluginData data) {
		// Null data or a download already under way is refused with false, and nothing is changed.
		if (data == null || downloading) {
			return false;
		}
		initPluginDir(this);
		downloading = true;
		downloadingPlugin = data;
		downloadProgress = 0;
		data.status = MapLayerStatus.stateDownloading;
		downloadTask = new LayerDownloadTask(data);
		downloadTask.setListener(new ServiceNotifier(this));
		// The cast to Object[] makes the array itself the varargs array, not its single element.
		downloadTask.execute((Object[]) new MapLayerPluginData[] { data }); // doInBackground reads the array as MapLayerPluginData[]
		return true;
	}

	/**
	 * 下载结束：成功（1）则把插件装入插件管理，否则标为下载出错；再通知回调
	 */
	void handleDownloadFinish(MapLayerPluginData data, int statusCode) {
		// downloadTask is dropped first in both cases.
		downloadTask = null;
		// Status 1 means success: the plugin is marked downloaded and installed from pluginDir. An
		// install that returns null is only logged, and the plugin keeps the downloaded state. Any
		// other status marks the plugin as in error.
		if (statusCode == 1) {
			data.status = MapLayerStatus.stateDownloaded;
			PluginManager pm = PluginManager.shareInstance();
			if (pm != null && pm.installPlugin(data.serviceId, PluginForm.APK_SDCARD, pluginDir) == null) {
				Tool.LOG_E(TAG, "install " + data.serviceId + " failed");
			}
		} else {
			data.status = MapLayerStatus.stateError;
		}
		binder.notifyDownloadFinish(data, statusCode);
	}

	/**
	 * 下载进度（百分比）
	 */
	void notifyProgress(int percent) {
		// Stores the percent for getDownloadProgress and leaves the plugin status alone, unlike
		// updateDownloadStatus.
		downloadProgress = percent;
		Tool.LOG_D(TAG, "download " + (downloadingPlugin == null ? "" : downloadingPlugin.serviceId) + " "
				+ percent + "%");
	}

	/**
	 * @param progress 百分比
	 * @param errorCode 0 表示正常
	 */
	void updateDownloadStatus(MapLayerPluginData data, int progress, int errorCode) {
		downloadProgress = progress;
		if (data != null) {
			// Any non-zero errorCode moves the plugin to the error state; 0 keeps it downloading.
			data.status = errorCode == 0 ? MapLayerStatus.stateDownloading : MapLayerStatus.stateError;
		}
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	/**
	 * 删除插件：卸载并删除插件文件
	 */
	boolean removePlugin(String serviceId) {
		if (serviceId == null) {
			return false;
		}
		// Uninstalls before deleting the jar files, then unchecks the layer and resets the
		// in-memory entry to no status and disabled. Returns true whenever serviceId is given,
		// even if no entry or file was found.
		PluginManager pm = PluginManager.shareInstance();
		if (pm != null) {
			pm.uninstallPlugin(serviceId);
		}
		deleteOldPlugin(serviceId);
		savePluginLayerStatus(serviceId, false);
		MapLayerPluginData data = findPlugin(serviceId);
		if (data != null) {
			data.status = MapLayerStatus.stateNone;
			data.enabled = false;
		}
		return true;
	}
}
