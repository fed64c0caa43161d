/*
 * Resolves a resource by name and type through getIdentifier, looking in the plugin's Resources
 * and package first and then in the host's. find returns the Resources that holds the resource,
 * paired with its id. getColor, getDimension and getDrawable unpack that pair and read the value
 * from the same Resources.
 */
package com.autonavi.xmgd.plugin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 按名字查找资源：先在皮肤插件的资源中找，找不到再在宿主自己的资源中找；
 * 都没有时抛出 Resources.NotFoundException（调用者据此使用默认样式）。
 */
public class ResourceLookup {

	private final Resources pluginRes;
	private final String pluginPackage;
	private final Resources hostRes;
	private final String hostPackage;

	public ResourceLookup(Resources pluginRes, String pluginPackage, Resources hostRes, String hostPackage) {
		this.pluginRes = pluginRes;
		this.pluginPackage = pluginPackage;
		this.hostRes = hostRes;
		this.hostPackage = hostPackage;
	}

	/**
	 * @return 找到资源的 Resources 与 id；找不到时抛出 NotFoundException
	 */
	private Object[] find(String name, String type) {
		if (name == null || name.length() == 0) {
			throw new Resources.NotFoundException("no " + type + " name");
		}
		// A null plugin Resources or package skips straight to the host, so lookups still work
		// when no plugin is loaded.
		if (pluginRes != null && pluginPackage != null) {
			int id = pluginRes.getIdentifier(name, type, pluginPackage);
			// getIdentifier returns 0 for a missing name. An id is only valid in the Resources
			// that produced it, which is why find returns both together.
			if (id != 0) {
				return new Object[] { pluginRes, id };
			}
		}
		if (hostRes != null && hostPackage != null) {
			int id = hostRes.getIdentifier(name, type, hostPackage);
			if (id != 0) {
				return new Object[] { hostRes, id };
			}
		}
		throw new Resources.NotFoundException(type + "/" + name);
	}

	public int getColor(String name) {
		Object[] found = find(name, "color");
		return ((Resources) found[0]).getColor((Integer) found[1]);
	}

	public float getDimension(String name) {
		Object[] found = find(name, "dimen");
		return ((Resources) found[0]).getDimension((Integer) found[1]);
	}

	public Drawable getDrawable(String name, Resources.Theme theme) {
		Object[] found = find(name, "drawable");
		return ((Resources) found[0]).getDrawable((Integer) found[1], theme);
	}
}
