/*
 * Holds one plugin's metadata and manages its live instance. verify checks the decrypted key
 * against the wrapper's vendor, package, file and entry. createPlugin instantiates the entry class
 * in the way chosen by PluginForm. load and unload count holders with lock ids, so the plugin is
 * unloaded only when the last holder releases it. Resources are built from the plugin file through
 * a reflected AssetManager and cached. Installed-APK plugins are reached through a package context
 * and wrapped by reflection over the listed interface names.
 */
package com.autonavi.xmgd.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.autonavi.xmgd.plugin.interfaces.IPlugin;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public final class PluginWrapper {

	public static final Comparator comparator = new PluginComparator();

	public enum PluginForm {
		APK_SDCARD, APK_HOST_ASSETS, APK_INSTALLED, JAR_HOST, WEB_PRIVATE, WEB_HOST_ASSETS, WEB_ONLINE_PRIVATE, WEB_ONLINE_HOST_ASSETS, UNKNOWN
	};

	public static enum PluginState {
		STATE_UNLOAD, STATE_LOAD
	};

	String mName;
	private String fullName;
	String desc;

	int grade = 9999;
	int top = 9999;
	int order = 0;
	// 二级标题, 0, 简体; 1, 外文; 2, 繁体
	String[] titles = { "title", "title", "title" };
	byte[] appIcon;

	String key;
	int versionCode;
	String versionName;
	int versionSdkMin;
	/**
	 * Fully qualified interface names; addInterface skips duplicates, and wrapPlugin and
	 * isInstanceOf read the list.
	 */
	ArrayList interfaces = new ArrayList();
	String action;
	String category;

	String packageName;
	String entry;
	PluginForm form;

	String basePath;

	private Resources resources;

	String extra;
	
	// 机型
	String models[];
	
	// 城市
	String adcodes[];
	
	// 驾厂
	String vendors[] = { "vendor", "vendor", "vendor" };
		
	int rank;
	
	public int getVersionSDKMin(){
		return versionSdkMin;
	}

	// version-host-min is parsed into rank
	public int getVersionHostMin(){
		return rank;
	}

	// 当前状态
	private PluginState state = PluginState.STATE_UNLOAD;

	/**
	 * Last lock id handed out; it only grows, so ids are unique within this wrapper and start at
	 * 1.
	 */
	private int lockCount;
	/**
	 * Ids of current holders; the plugin is released only when this list empties.
	 */
	private final ArrayList lockIds = new ArrayList();

	public PluginState getState() {
		return state;
	}

	public boolean isLoad() {
		return state == PluginState.STATE_LOAD;
	}

	public void queryUpdate() {

	}

	public void download() {

	}

	public void update() {

	}

	public boolean same(PluginWrapper plugin) {
		if (this.packageName.equals(plugin.packageName)) {
			return true;
		} else {
			return false;
		}
	}

	public PluginWrapper verify() {
		PluginWrapper ret = null;
		// Both checks must succeed for the wrapper itself to come back; null means failure.
		if (verifyKey() != null && markApkSdcard() != null) {
			ret = this;
		}
		return ret;
	}

	private PluginWrapper verifyKey() {
		PluginWrapper ret = this;
		// Every decrypted field must match: vendor against vendors[1], package exactly, file
		// against mName except for JAR_HOST, and entry exactly, or as a suffix for WEB_HOST_ASSETS
		// and WEB_PRIVATE (entry "www/index.html" passes with entryName "index.html"); a null on
		// either side fails.
		PluginKey pk = new PluginKey(key);
		String vendor = pk.getVendor();
		String pkgName = pk.getPkgName();
		String fileName = pk.getFileName();
		String entryName = pk.getEntryName();
		// 校验驾厂
		if (vendor == null || vendors[1] == null
				|| !vendor.equals(vendors[1])
				// 校验包名
				|| pkgName == null || packageName == null
				|| !pkgName.equals(packageName)
				// 校验文件名
				|| ( (form !=PluginForm.JAR_HOST) && (fileName == null || mName == null || !fileName.equals(mName) ))
				// 校验类名
				|| entryName == null || entry == null
				|| ( (form == PluginForm.WEB_HOST_ASSETS || form == PluginForm.WEB_PRIVATE) ? !entry.endsWith(entryName) : !entryName.equals(entry))
				) {
			Log.i("plugin", "verify key fail..." + mName);
			ret = null;
		}
		return ret;
	}

	private PluginWrapper markApkSdcard() {
		PluginWrapper ret = this;
		PluginForm form = PluginForm.APK_SDCARD;
		return ret;
	}

	public IPlugin getPlugin() {
		return mPlugin;
	}

	public IPlugin mPlugin;

	private IPlugin createPlugin(Context context) {
		try {
			// Created once; later calls return the cached mPlugin until an unload clears it.
			if (mPlugin == null) {
				if (form == PluginForm.APK_SDCARD
						|| form == PluginForm.APK_HOST_ASSETS) {
					File dexFile = new File(getFullName());
					if (dexFile.exists()) {
						// Optimized dex goes to the app's private "dex" directory, and the host
						// class loader is the parent so plugin code resolves host classes such as
						// IPlugin.
						DexClassLoader classLoader = new DexClassLoader(dexFile.getAbsolutePath(),
								context.getDir("dex", 0).toString(), null, context.getClassLoader());
						mPlugin = (IPlugin) classLoader.loadClass(entry).newInstance();
					}
				} else if (form == PluginForm.JAR_HOST) {
					// JAR_HOST entries load through the host's own class path.
					mPlugin = (IPlugin) Class.forName(entry).newInstance();
				} else if (form == PluginForm.APK_INSTALLED) {
					// CONTEXT_INCLUDE_CODE is what lets this context's class loader load the other
					// package's classes.
					Context pluginContext = context.createPackageContext(
							packageName, Context.CONTEXT_INCLUDE_CODE
									| Context.CONTEXT_IGNORE_SECURITY);
					ClassLoader pluginLoader = pluginContext.getClassLoader();
					Object target = pluginLoader.loadClass(entry).newInstance();
					// The installed object is not cast to IPlugin; wrapPlugin adapts it and yields
					// null when none of the listed interfaces load.
					mPlugin = wrapPlugin(pluginContext, target);
				}
			}
		} catch (java.lang.IllegalAccessError e) {
			// Errors go to PluginErrorManager with a distinct code for each catch site (5 and 6
			// here, 1 to 4 in load and unload) and are printed; mPlugin is returned as it stands.
			PluginErrorManager.getInstance().setError(
					5, "createPlugin\n" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			PluginErrorManager.getInstance().setError(
					6, "createPlugin\n" + e.toString());
			e.printStackTrace();
		}
		return mPlugin;
	}

	boolean addInterface(String intfic) {
		if (interfaces == null) {
			interfaces = new ArrayList();
		}
		for (String i : (ArrayList<String>) interfaces) {
			if (i.equals(intfic)) {
				return true;
			}
		}
		return interfaces.add(intfic);
	}

	public int load(Context context, Bundle param) {
		// A loaded plugin is not loaded again; each extra caller gets a new lock id, so two loads
		// return 1 and then 2.
		if (state == PluginState.STATE_LOAD) {
			lockIds.add(++lockCount);
			Log.i("plugin", "lock(" + lockCount + ") by " + entry);
			return lockCount;
		}
		createPlugin(context);
		if (mPlugin != null) {
			try {
				// The plugin signals success by returning null; any other value leaves it unloaded
				// and the method returns 0, which is never a lock id.
				Object ret = mPlugin.load(createContext(context, context),
						getResources(context), packageName, param);
				if (ret == null) {
					state = PluginState.STATE_LOAD;
					lockIds.add(++lockCount);
					Log.i("plugin", "lock(" + lockCount + ") by " + entry);
					return lockCount;
				}
			}
			catch (java.lang.AbstractMethodError e) {
				PluginErrorManager.getInstance().setError(1, "load\n" + e.toString());
				e.printStackTrace();
			}
			catch (Exception e) {
				PluginErrorManager.getInstance().setError(
						2, "load\n" + e.toString());
				e.printStackTrace();
			}
		}
		return 0;
	}

	public boolean unload(int id) {
		// 未加载时视为已卸载
		if (state == PluginState.STATE_UNLOAD) {
			return true;
		}
		if (mPlugin != null) {
			// id is boxed for indexOf; removing by the found position sidesteps
			// List.remove(Object) versus remove(int).
			int index = lockIds.indexOf(id);
			if (index != -1) {
				lockIds.remove(index);
				// Example: with ids [1, 2], unload(1) leaves [2] and returns false; unload(2) then
				// reaches mPlugin.unload().
				if (!lockIds.isEmpty()) {
					return false;
				}
				try {
					if (mPlugin.unload() == null) {
						mPlugin = null;
						state = PluginState.STATE_UNLOAD;
						Log.i("plugin", "unlock(" + lockCount + ") by " + entry);
						return true;
					}
					else {
						// On refusal or error the id is restored, so the same holder can try
						// again.
						lockIds.add(id);
					}
				} catch (java.lang.AbstractMethodError e) {
					lockIds.add(id);
					PluginErrorManager.getInstance().setError(
							3, "unload\n" + e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					lockIds.add(id);
					PluginErrorManager.getInstance().setError(
							4, "unload\n" + e.toString());
					e.printStackTrace();
				}
			}
		}
		// Also reached for an id that was never issued or is already released.
		return false;
	}

	boolean unloadAll() {
		// Drops all locks at once regardless of holders; if the plugin refuses, state and locks
		// stay as they were.
		if (state != PluginState.STATE_UNLOAD) {
			if (mPlugin != null && mPlugin.unload() == null) {
				mPlugin = null;
				state = PluginState.STATE_UNLOAD;
				lockIds.clear();
				return true;
			}
			return false;
		}
		return true;
	}

	public String getFullName() {
		if (basePath == null || mName == null) {
			return null;
		}
		// Cached after the first call, so later changes to basePath or mName are not reflected.
		if (fullName == null) {
			fullName = basePath + File.separator + mName;
		}
		return fullName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getEntry() {
		return entry;
	}

	public void setPluginForm(PluginForm form) {
		this.form = form;
	}

	public PluginForm getPluginForm() {
		return form;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return mName;
	}

	public String getTitle(Locale language) {
		// Locale.equals compares language, country and variant, so a bare "zh" locale falls
		// through to titles[1].
		if (Locale.SIMPLIFIED_CHINESE.equals(language)) {
			return titles[0];
		} else if (Locale.TRADITIONAL_CHINESE.equals(language)) {
			return titles[2];
		}
		return titles[1];
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public ArrayList getInterfaceList() {
		return interfaces;
	}

	public byte[] getAppIcon() {
		return appIcon;
	}

	public String getAction() {
		return action;
	}

	public String getCategory() {
		return category;
	}

	public Resources getResources(Context context) {
		return getResources(context, getFullName());
	}

	public Resources getResources(Context context, String file) {
		// Cached with whichever file the first call passes; later calls return that Resources even
		// for another file, while createResources always builds a new one.
		if (resources == null) {
			resources = loadResources(context, file);
		}
		return resources;
	}

	public Resources createResources(Context context) {
		return loadResources(context, getFullName());
	}

	Resources loadResources(Context context, String file) {
		Resources r = null;
		if (file != null) {
			try {
				Class<?> assetManagerClazz = Class
						.forName("android.content.res.AssetManager");
				// The AssetManager constructor and addAssetPath are hidden platform APIs reached
				// by reflection; addAssetPath exposes the plugin file's resources.
				Object assetManager = assetManagerClazz.newInstance();
				Method addAssetPath = assetManagerClazz.getDeclaredMethod(
						"addAssetPath", String.class);
				addAssetPath.invoke(assetManager, file);
				// r already holds the host's Resources, so if the constructor call below fails the
				// host's Resources are returned; a failure before this line returns null.
				r = context.getResources();
				Constructor con = Resources.class.getConstructor(
						assetManager.getClass(),
						r.getDisplayMetrics().getClass(),
						r.getConfiguration().getClass());
				// Reusing the host's display metrics and configuration makes plugin resources
				// resolve for the same screen and locale.
				r = (Resources) con.newInstance(assetManager,
						r.getDisplayMetrics(), r.getConfiguration());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	public boolean isInstanceOf(Class clazz) {
		return isInstanceOf(clazz.getName());
	}

	public boolean isInstanceOf(String intf) {
		// Matches the stored names exactly, so the Class overload works only when getName() equals
		// the listed fully qualified name.
		for (String itf : (ArrayList<String>) interfaces) {
			if (intf.equals(itf)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 机型过滤
	 */
	public boolean modelFilter(String model) {
		if (models == null) {
			return true;
		}
		else {
			return true;
		}
	}
	
	/**
	 * 城市编码过滤
	 */
	public boolean adcodeFilter(String adcode) {
		if (adcodes == null) {
			return true;
		}
		else {
			return true;
		}
	}
	
	public Context createContext(Context context, Context rt) {
		Context c = null;
		try {
			// Only APK_INSTALLED gets its own package context; other forms, or a failed lookup,
			// fall back to rt, which load passes as the host context.
			if (form == PluginForm.APK_INSTALLED) {
				c = context.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE
								| Context.CONTEXT_IGNORE_SECURITY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return c != null ? c : rt;
	}

	private IPlugin wrapPlugin(Context context, Object target) {
		PluginImp plugin = new PluginImp(context, target);
		// Each name is loaded through the plugin's own class loader; getMethods includes inherited
		// public methods, and names that fail to load are skipped.
		for (Object o : interfaces) {
			String intf = (String) o;
			Method[] rangeIn = loadMethods(context, intf);
			if (rangeIn != null) {
				plugin.addMethod(rangeIn);
				plugin.addInterface(intf);
			}
		}
		// No bound methods means nothing usable, so null is returned and createPlugin leaves
		// mPlugin null.
		if (plugin.getMethodCount() > 0) {
			return plugin;
		}
		return null;
	}

	private Method[] loadMethods(Context context, String intf) {
		Method[] methods = null;
		try {
			methods = context.getClassLoader().loadClass(intf).getMethods();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return methods;
	}

}
