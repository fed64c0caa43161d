package com.autonavi.xmgd.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Collects the plugins the host can use and answers queries on them:
 * <ul>
 * <li>plugin files in a data folder (collectOutterPluginFromSDCard): each plugin is described by
 * an XML file in that folder, or by {@link #PLUGIN_XML} inside its archive, and loaded through a
 * DexClassLoader (PluginWrapper);</li>
 * <li>installed packages whose name starts with {@link #APK_NAME_PREFIX}
 * (collectOutterPluginFromInstallApk), described by {@link #PLUGIN_XML} in their assets and
 * loaded through createPackageContext;</li>
 * <li>web plugins unzipped into the host's private folder {@link #WEB_PLUGIN_DIR}
 * (collectWebPluginFromHostPrivateDir), one sub-folder each with its {@link #PLUGIN_XML}.</li>
 * </ul>
 * Only plugins whose key verifies are kept. sortPlugin orders them with PluginWrapper.comparator;
 * queryPlugin answers by interface (feature) name. Install, replace and uninstall tell the
 * registered IPluginListeners.
 */
public class PluginManager {

	private static final String TAG = "plugin";

	/** 插件描述文件名 */
	public static final String PLUGIN_XML = "plugin.xml";
	/** 已安装插件包名前缀 */
	public static final String APK_NAME_PREFIX = "com.plugin.installapk";
	/** 宿主私有目录下的网页插件目录（相对 files 目录） */
	public static final String WEB_PLUGIN_DIR = "plugins/web";
	/** 宿主支持的插件描述文件版本 */
	private static final int PLUGIN_XML_VERSION_CODE = 1;

	/**
	 * 插件安装、替换、卸载的监听
	 */
	public interface IPluginListener {
		public void onPluginInstall(PluginWrapper plugin);

		public void onPluginReplace(PluginWrapper plugin);

		public void onPluginUninstall(PluginWrapper plugin);
	}

	private static PluginManager instance;

	private Context context;
	private final ArrayList<PluginWrapper> plugins = new ArrayList<PluginWrapper>();
	private final ArrayList<IPluginListener> listeners = new ArrayList<IPluginListener>();

	private PluginManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	public static synchronized PluginManager getManager(Context context) {
		if (instance == null && context != null) {
			instance = new PluginManager(context);
		}
		return instance;
	}

	public static synchronized PluginManager shareInstance() {
		return instance;
	}

	/**
	 * Unloads every plugin and drops the manager.
	 */
	public static synchronized void freeManager() {
		if (instance != null) {
			synchronized (instance.plugins) {
				for (PluginWrapper plugin : instance.plugins) {
					plugin.unloadAll();
				}
				instance.plugins.clear();
			}
			instance.listeners.clear();
			instance = null;
		}
	}

	public int getPluginXmlVersionCode() {
		return PLUGIN_XML_VERSION_CODE;
	}

	public void addPluginListener(IPluginListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removePluginListener(IPluginListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Collects the plugins described in a data folder.
	 * @param dir the folder
	 * @param recursive also look into sub-folders
	 * @param feature only plugins with this feature (interface); null for all
	 * @param maxCount at most this many plugins; 0 for no limit
	 * @return the number of plugins added
	 */
	public int collectOutterPluginFromSDCard(String dir, boolean recursive, String feature,
			int maxCount) {
		if (dir == null) {
			return 0;
		}
		ArrayList<PluginWrapper> found = new ArrayList<PluginWrapper>();
		scanFolder(new File(dir), recursive, found);
		return addCollected(found, feature, maxCount);
	}

	/**
	 * Collects the installed packages that are plugins of this host.
	 * @param feature only plugins with this feature (interface); null for all
	 * @param maxCount at most this many plugins; 0 for no limit
	 * @return the number of plugins added
	 */
	public int collectOutterPluginFromInstallApk(String feature, int maxCount) {
		ArrayList<PluginWrapper> found = new ArrayList<PluginWrapper>();
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
		if (apps != null) {
			for (ApplicationInfo app : apps) {
				if (app.packageName != null && app.packageName.startsWith(APK_NAME_PREFIX)) {
					PluginWrapper wrapper = parseInstalled(app.packageName);
					if (wrapper != null) {
						found.add(wrapper);
					}
				}
			}
		}
		return addCollected(found, feature, maxCount);
	}

	/**
	 * Collects the web plugins unzipped into the host's private folder.
	 * @param feature only plugins with this feature (interface); null for all
	 * @param maxCount at most this many plugins; 0 for no limit
	 * @return the number of plugins added
	 */
	public int collectWebPluginFromHostPrivateDir(String feature, int maxCount) {
		ArrayList<PluginWrapper> found = new ArrayList<PluginWrapper>();
		File[] dirs = new File(context.getFilesDir(), WEB_PLUGIN_DIR).listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir.isDirectory()) {
					PluginWrapper wrapper = parseWebFolder(dir);
					if (wrapper != null) {
						found.add(wrapper);
					}
				}
			}
		}
		return addCollected(found, feature, maxCount);
	}

	@SuppressWarnings("unchecked")
	public void sortPlugin() {
		synchronized (plugins) {
			Collections.sort(plugins, PluginWrapper.comparator);
		}
	}

	/**
	 * @return every plugin, in sorted order
	 */
	public List<PluginWrapper> queryPlugin() {
		synchronized (plugins) {
			return new ArrayList<PluginWrapper>(plugins);
		}
	}

	/**
	 * @param feature interface (feature) name, e.g. a class name of plugin.interfaces
	 * @return the plugins that declare it, in sorted order (empty if none)
	 */
	public List<PluginWrapper> queryPlugin(String feature) {
		ArrayList<PluginWrapper> result = new ArrayList<PluginWrapper>();
		if (feature == null) {
			return result;
		}
		synchronized (plugins) {
			for (PluginWrapper plugin : plugins) {
				if (plugin.isInstanceOf(feature)) {
					result.add(plugin);
				}
			}
		}
		return result;
	}

	public PluginWrapper queryPluginWithPackageName(String packageName) {
		if (packageName == null) {
			return null;
		}
		synchronized (plugins) {
			for (PluginWrapper plugin : plugins) {
				if (packageName.equals(plugin.getPackageName())) {
					return plugin;
				}
			}
		}
		return null;
	}

	/**
	 * Installs a plugin that has been put in place (an installed package, or the files in path)
	 * and tells the listeners.
	 * @return the plugin, or null if it could not be read or did not verify
	 */
	public PluginWrapper installPlugin(String packageName, PluginForm form, String path) {
		return putPlugin(packageName, form, path, false);
	}

	/**
	 * Replaces a plugin by its new version and tells the listeners.
	 * @return the new plugin, or null if it could not be read or did not verify (the old one then
	 *         stays)
	 */
	public PluginWrapper replacePlugin(String packageName, PluginForm form, String path) {
		return putPlugin(packageName, form, path, true);
	}

	private PluginWrapper putPlugin(String packageName, PluginForm form, String path, boolean replace) {
		PluginWrapper wrapper = readPlugin(packageName, form, path);
		if (wrapper == null) {
			return null;
		}
		removePlugin(packageName);
		synchronized (plugins) {
			plugins.add(wrapper);
		}
		sortPlugin();
		for (IPluginListener listener : copyListeners()) {
			if (replace) {
				listener.onPluginReplace(wrapper);
			} else {
				listener.onPluginInstall(wrapper);
			}
		}
		return wrapper;
	}

	/**
	 * Removes a plugin, deletes the files the host keeps for it (data folder or web folder) and
	 * tells the listeners.
	 */
	public boolean uninstallPlugin(String packageName) {
		PluginWrapper wrapper = queryPluginWithPackageName(packageName);
		if (wrapper == null) {
			return false;
		}
		removePlugin(packageName);
		PluginForm form = wrapper.getPluginForm();
		if (form == PluginForm.APK_SDCARD && wrapper.getFullName() != null) {
			new File(wrapper.getFullName()).delete();
		} else if ((form == PluginForm.WEB_PRIVATE || form == PluginForm.WEB_ONLINE_PRIVATE)
				&& wrapper.basePath != null) {
			Tool.deleteFile(new File(wrapper.basePath));
		}
		for (IPluginListener listener : copyListeners()) {
			listener.onPluginUninstall(wrapper);
		}
		return true;
	}

	/**
	 * Unloads a plugin and drops it from the list (its files stay).
	 * @return whether it was in the list
	 */
	public boolean removePlugin(String packageName) {
		PluginWrapper wrapper = queryPluginWithPackageName(packageName);
		if (wrapper == null) {
			return false;
		}
		wrapper.unloadAll();
		synchronized (plugins) {
			plugins.remove(wrapper);
		}
		return true;
	}

	private ArrayList<IPluginListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<IPluginListener>(listeners);
		}
	}

	private int addCollected(ArrayList<PluginWrapper> found, String feature, int maxCount) {
		int added = 0;
		for (PluginWrapper wrapper : found) {
			if (maxCount > 0 && added >= maxCount) {
				break;
			}
			if (feature != null && !wrapper.isInstanceOf(feature)) {
				continue;
			}
			if (queryPluginWithPackageName(wrapper.getPackageName()) != null) {
				Log.i(TAG, "plugin already collected: " + wrapper.getPackageName());
				continue;
			}
			synchronized (plugins) {
				plugins.add(wrapper);
			}
			added++;
		}
		return added;
	}

	private PluginWrapper readPlugin(String packageName, PluginForm form, String path) {
		PluginWrapper wrapper = null;
		if (form == PluginForm.APK_INSTALLED) {
			wrapper = parseInstalled(packageName);
		} else if (form == PluginForm.WEB_PRIVATE || form == PluginForm.WEB_ONLINE_PRIVATE) {
			wrapper = parseWebFolder(new File(new File(context.getFilesDir(), WEB_PLUGIN_DIR),
					packageName));
		} else if (path != null) {
			ArrayList<PluginWrapper> found = new ArrayList<PluginWrapper>();
			scanFolder(new File(path), false, found);
			for (PluginWrapper w : found) {
				if (packageName != null && packageName.equals(w.getPackageName())) {
					wrapper = w;
				}
			}
		}
		if (wrapper != null && packageName != null
				&& !packageName.equals(wrapper.getPackageName())) {
			wrapper = null;
		}
		return wrapper;
	}

	/**
	 * A folder of the data card: every XML file is read as a plugin description (its file entry
	 * names the archive in the same folder); every archive without such a file is read from its
	 * own PLUGIN_XML.
	 */
	private void scanFolder(File dir, boolean recursive, ArrayList<PluginWrapper> found) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		ArrayList<String> described = new ArrayList<String>();
		for (File file : files) {
			if (file.isFile() && file.getName().toLowerCase().endsWith(".xml")) {
				PluginWrapper wrapper = new PluginXMLParser().parse(file.getAbsolutePath());
				if (wrapper != null) {
					described.add(wrapper.getName());
					wrapper = prepare(wrapper, dir.getAbsolutePath(), PluginForm.APK_SDCARD);
					if (wrapper != null) {
						found.add(wrapper);
					}
				}
			}
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				if (recursive) {
					scanFolder(file, true, found);
				}
			} else if ((name.endsWith(".jar") || name.endsWith(".apk"))
					&& !described.contains(name)) {
				PluginWrapper wrapper = parseArchive(file);
				if (wrapper != null) {
					if (wrapper.mName == null) {
						wrapper.mName = name;
					}
					wrapper = prepare(wrapper, dir.getAbsolutePath(), PluginForm.APK_SDCARD);
					if (wrapper != null) {
						found.add(wrapper);
					}
				}
			}
		}
	}

	private PluginWrapper parseArchive(File archive) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(archive);
			ZipEntry entry = zip.getEntry("assets/" + PLUGIN_XML);
			if (entry == null) {
				entry = zip.getEntry(PLUGIN_XML);
			}
			if (entry == null) {
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			try {
				return new PluginXMLParser().parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.i(TAG, "not a plugin archive: " + archive + " " + e);
			return null;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private PluginWrapper parseInstalled(String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			Context pluginContext = context.createPackageContext(packageName,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			InputStream in = pluginContext.getAssets().open(PLUGIN_XML);
			try {
				PluginWrapper wrapper = new PluginXMLParser().parse(in);
				if (wrapper == null) {
					return null;
				}
				String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0)
						.sourceDir;
				return prepare(wrapper, new File(sourceDir).getParent(), PluginForm.APK_INSTALLED);
			} finally {
				in.close();
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (Exception e) {
			Log.i(TAG, "no plugin description in " + packageName + " " + e);
			return null;
		}
	}

	private PluginWrapper parseWebFolder(File dir) {
		File xml = new File(dir, PLUGIN_XML);
		if (!xml.isFile()) {
			return null;
		}
		PluginWrapper wrapper = new PluginXMLParser().parse(xml.getAbsolutePath());
		if (wrapper == null) {
			return null;
		}
		PluginForm form = wrapper.getPluginForm() == PluginForm.WEB_ONLINE_PRIVATE
				? PluginForm.WEB_ONLINE_PRIVATE : PluginForm.WEB_PRIVATE;
		return prepare(wrapper, dir.getAbsolutePath(), form);
	}

	/**
	 * Sets where the plugin lives and how it is loaded, then checks its key.
	 * @return the plugin, or null if it has no package name or its key does not verify
	 */
	private PluginWrapper prepare(PluginWrapper wrapper, String basePath, PluginForm defaultForm) {
		if (wrapper.getPackageName() == null) {
			return null;
		}
		wrapper.basePath = basePath;
		PluginForm form = wrapper.getPluginForm();
		if (form == null || form == PluginForm.UNKNOWN) {
			wrapper.setPluginForm(defaultForm);
		} else if (defaultForm == PluginForm.APK_INSTALLED) {
			wrapper.setPluginForm(PluginForm.APK_INSTALLED);
		}
		if (wrapper.verify() == null) {
			Log.i(TAG, "plugin rejected: " + wrapper.getPackageName());
			return null;
		}
		return wrapper;
	}
}
