package com.autonavi.xmgd.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.autonavi.xmgd.plugin.interfaces.IPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * An IPlugin for a plugin class loaded from an installed package. That class is loaded by the
 * package's own class loader, so it does not implement the host's IPlugin type; each IPlugin call
 * is passed on by reflection to the target's public method of the same name and parameter types,
 * among the methods of the plugin's declared interfaces (addMethod).
 */
class PluginImp implements IPlugin {

	private final Context context;
	private final Object target;
	private final ArrayList<Method> methods = new ArrayList<Method>();
	private final ArrayList<String> interfaces = new ArrayList<String>();

	PluginImp(Context context, Object target) {
		this.context = context;
		this.target = target;
	}

	void addInterface(String intf) {
		if (!interfaces.contains(intf)) {
			interfaces.add(intf);
		}
	}

	void addMethod(Method[] range) {
		for (Method m : range) {
			methods.add(m);
		}
	}

	int getMethodCount() {
		return methods.size();
	}

	Object getTarget() {
		return target;
	}

	/**
	 * Calls the target's method with this name and these parameter types, if one of the
	 * declared interfaces has it.
	 */
	private Object invoke(String name, Class<?>[] types, Object[] args) {
		for (Method declared : methods) {
			if (declared.getName().equals(name)
					&& declared.getParameterTypes().length == types.length) {
				try {
					Method m = target.getClass().getMethod(name, types);
					return m.invoke(target, args);
				} catch (NoSuchMethodException e) {
					// the declared method takes other types; try the next one
				} catch (Exception e) {
					Log.e("plugin", "invoke " + name + " failed: " + e);
					return null;
				}
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public String getTitle(Locale locale) {
		return (String) invoke("getTitle", new Class<?>[] { Locale.class },
				new Object[] { locale });
	}

	@Override
	public String getDescription(Locale locale) {
		return (String) invoke("getDescription", new Class<?>[] { Locale.class },
				new Object[] { locale });
	}

	@Override
	@Deprecated
	public Bitmap getIcon(Locale locale) {
		return (Bitmap) invoke("getIcon", new Class<?>[] { Locale.class },
				new Object[] { locale });
	}

	@Override
	public String load(Context context, Resources res, String filterDirs, Bundle args) {
		return (String) invoke("load", new Class<?>[] { Context.class, Resources.class,
				String.class, Bundle.class }, new Object[] { context, res, filterDirs, args });
	}

	@Override
	public void updateResources(Context context, Resources res) {
		invoke("updateResources", new Class<?>[] { Context.class, Resources.class },
				new Object[] { context, res });
	}

	@Override
	public void onConfigChanged(Bundle args) {
		invoke("onConfigChanged", new Class<?>[] { Bundle.class }, new Object[] { args });
	}

	@Override
	public String unload() {
		return (String) invoke("unload", new Class<?>[0], new Object[0]);
	}

	@Override
	public boolean isLoad() {
		Object ret = invoke("isLoad", new Class<?>[0], new Object[0]);
		return ret instanceof Boolean && ((Boolean) ret).booleanValue();
	}

	@Override
	public void setLogFlag(boolean logFlag, String detailLogPath) {
		invoke("setLogFlag", new Class<?>[] { boolean.class, String.class },
				new Object[] { Boolean.valueOf(logFlag), detailLogPath });
	}

	@Override
	public boolean isBackgroundRunning() {
		Object ret = invoke("isBackgroundRunning", new Class<?>[0], new Object[0]);
		return ret instanceof Boolean && ((Boolean) ret).booleanValue();
	}
}
