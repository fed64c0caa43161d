/*
 * Manages map layer plugins for a list screen: onCreate reads downloaded jar files from the plugin
 * directory into the local list and seeds the shown list with the same objects,
 * getPluginListFinish merges in a server list, and add and remove, addressed by index into the
 * shown list, switch layers through the bound service or ask the callback to download. Switching
 * needs connectService first; until then only entry flags change.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;

import com.autonavi.xmgd.maplayer.IMapLayerService;
import com.autonavi.xmgd.maplayer.MapLayerPluginData;
import com.autonavi.xmgd.maplayer.MapLayerService;
import com.autonavi.xmgd.maplayer.MapLayerStatus;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;

/**
 * 图层插件管理：合并服务端插件列表与本地已下载的插件（插件目录中的 serviceId.versionCode.jar），
 * 启用/停用、下载、删除插件，状态改变后经回调刷新界面。
 */
public class MapLayerManageLogicImpl extends LogicImpl implements IMapLayerManageLogic {

	private static final String TAG = "MapLayerManageLogic";

	/** 界面显示的插件列表 */
	private ArrayList<MapLayerPluginData> mapLayers = new ArrayList<MapLayerPluginData>();
	/** 本地已下载的插件 */
	private ArrayList<MapLayerPluginData> localLayers = new ArrayList<MapLayerPluginData>();

	/**
	 * Set only when the creating callback implements IMapLayerManageLogicCallback; while null,
	 * refreshes and download requests are skipped.
	 */
	private IMapLayerManageLogicCallback callback;
	private IMapLayerService service;

	private MapLayerManageLogicImpl() {
	}

	public static IMapLayerManageLogic createInstance() {
		return new MapLayerManageLogicImpl();
	}

	@Override
	public void onCreate(Application app, ILogicCallback ic) {
		super.onCreate(app, ic);
		if (ic instanceof IMapLayerManageLogicCallback) {
			callback = (IMapLayerManageLogicCallback) ic;
		}
		loadLocalLayers();
		mapLayers.addAll(localLayers);
	}

	/**
	 * 从插件目录读出已下载的插件（文件名 serviceId.versionCode.jar）
	 */
	private void loadLocalLayers() {
		localLayers.clear();
		String dir = MapLayerService.getPluginDir();
		if (dir == null) {
			return;
		}
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (!file.isFile() || !name.endsWith(".jar")) {
				continue;
			}
			// E.g. traffic.3.jar gives serviceId traffic and version 3, and a.b.12.jar gives id
			// a.b, since lastIndexOf lets the id hold dots. A base with no dot, or whose only dot
			// leads it, is skipped, as is a non-numeric version.
			String base = name.substring(0, name.length() - 4);
			int dot = base.lastIndexOf('.');
			if (dot <= 0) {
				continue;
			}
			MapLayerPluginData data = new MapLayerPluginData();
			data.serviceId = base.substring(0, dot);
			try {
				data.versionCode = Integer.parseInt(base.substring(dot + 1));
			} catch (NumberFormatException e) {
				Tool.LOG_E(TAG, "bad plugin file name " + name);
				continue;
			}
			data.size = (int) file.length();
			data.status = MapLayerStatus.stateDownloaded;
			data.enabled = true;
			localLayers.add(data);
		}
	}

	/**
	 * Ids match case-insensitively and the first match wins.
	 */
	private MapLayerPluginData findLocal(String serviceId) {
		for (MapLayerPluginData data : localLayers) {
			if (data.serviceId != null && data.serviceId.equalsIgnoreCase(serviceId)) {
				return data;
			}
		}
		return null;
	}

	private MapLayerPluginData findLayer(String serviceId) {
		for (MapLayerPluginData data : mapLayers) {
			if (data.serviceId != null && data.serviceId.equalsIgnoreCase(serviceId)) {
				return data;
			}
		}
		return null;
	}

	private MapLayerPluginData getLayer(int id) {
		// An index outside the shown list gives null, so add and remove then do nothing.
		if (id < 0 || id >= mapLayers.size()) {
			return null;
		}
		return mapLayers.get(id);
	}

	private void refresh() {
		if (callback != null) {
			callback.refreshPluginList();
		}
	}

	@Override
	public void addMapLayer(int id) {
		MapLayerPluginData item = getLayer(id);
		if (item == null) {
			return;
		}
		item.enabled = true;
		if (item.isLocal) {
			if (service != null) {
				service.setLocalLayerEnabled(item.order, true);
			}
		} else if (item.status == MapLayerStatus.stateDownloaded) {
			if (service != null) {
				service.setPluginLayerEnabled(item.serviceId, item.versionCode, true);
			}
		} else if (item.status != MapLayerStatus.stateDownloading
				&& item.status != MapLayerStatus.stateUnavailable) {
			// Set before the request, so a second tap during the download falls through the check
			// above; unavailable plugins never start one.
			item.status = MapLayerStatus.stateDownloading;
			if (callback != null) {
				callback.doDownload(item);
			}
		}
		refresh();
	}

	@Override
	public void removeMapLayer(int id) {
		MapLayerPluginData item = getLayer(id);
		if (item == null) {
			return;
		}
		item.enabled = false;
		// Local layers are only switched by their order; a server plugin is also removed from the
		// service, reset to not downloaded and dropped from the local list, yet stays in the shown
		// list.
		if (item.isLocal) {
			if (service != null) {
				service.setLocalLayerEnabled(item.order, false);
			}
		} else {
			if (service != null) {
				service.setPluginLayerEnabled(item.serviceId, item.versionCode, false);
				service.removePlugin(item.serviceId);
			}
			item.status = MapLayerStatus.stateNone;
			MapLayerPluginData local = findLocal(item.serviceId);
			if (local != null) {
				localLayers.remove(local);
			}
		}
		refresh();
	}

	@Override
	public ArrayList<MapLayerPluginData> getMapLayerList() {
		// Both getters return the live lists, not copies.
		return mapLayers;
	}

	@Override
	public ArrayList<MapLayerPluginData> getLocalMapLayerList() {
		return localLayers;
	}

	/**
	 * 服务端列表：已下载且版本不低于服务端的插件标为已下载，其余为未下载（可下载或更新）
	 */
	@Override
	public void getPluginListFinish(ArrayList<MapLayerPluginData> list) {
		ArrayList<MapLayerPluginData> merged = new ArrayList<MapLayerPluginData>();
		// Entries flagged isLocal are kept first, then server entries in server order; earlier
		// server entries are replaced.
		for (MapLayerPluginData data : mapLayers) {
			if (data.isLocal) {
				merged.add(data);
			}
		}
		if (list != null) {
			for (MapLayerPluginData data : list) {
				MapLayerPluginData local = findLocal(data.serviceId);
				if (data.status != MapLayerStatus.stateUnavailable) {
					// E.g. local version 3 against server 3 marks it downloaded with the local
					// enabled flag; against server 4 the server's status stands as an update,
					// unless the previous entry was downloading.
					if (local != null && local.versionCode >= data.versionCode) {
						data.status = MapLayerStatus.stateDownloaded;
						data.enabled = local.enabled;
					} else {
						MapLayerPluginData old = findLayer(data.serviceId);
						if (old != null && old.status == MapLayerStatus.stateDownloading) {
							data.status = MapLayerStatus.stateDownloading;
						}
					}
				}
				merged.add(data);
			}
		}
		// Assigned only after the loop so findLayer above still searches the previous list.
		mapLayers = merged;
	}

	@Override
	public void downloadPluginFinish(MapLayerPluginData data) {
		if (data == null) {
			return;
		}
		// An unknown id is appended; either way the entry replaces any local one with the same id,
		// so both lists share it. No refresh happens here.
		MapLayerPluginData item = findLayer(data.serviceId);
		if (item == null) {
			item = data;
			mapLayers.add(item);
		}
		item.status = MapLayerStatus.stateDownloaded;
		item.enabled = true;
		MapLayerPluginData local = findLocal(data.serviceId);
		if (local != null) {
			localLayers.remove(local);
		}
		localLayers.add(item);
	}

	@Override
	public void downloadPluginError(MapLayerPluginData data) {
		if (data == null) {
			return;
		}
		MapLayerPluginData item = findLayer(data.serviceId);
		if (item != null) {
			item.status = MapLayerStatus.stateError;
			item.enabled = false;
		}
	}

	@Override
	public void connectService(IBinder binder) {
		// A binder not implementing IMapLayerService leaves the previous service in place.
		if (binder instanceof IMapLayerService) {
			service = (IMapLayerService) binder;
		}
	}

	@Override
	public void disconnectService() {
		service = null;
	}

	@Override
	public void onDestory(Context act) {
		// Only the callback and service are dropped; both lists are kept.
		callback = null;
		service = null;
	}
}
