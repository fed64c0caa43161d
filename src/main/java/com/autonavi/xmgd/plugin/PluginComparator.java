package com.autonavi.xmgd.plugin;

import java.util.Comparator;

/**
 * Order of the plugins: by top (placement from the key), then grade, then the order given in the
 * description, then package name. Smaller values come first; unset values (9999) go last.
 */
class PluginComparator implements Comparator<PluginWrapper> {

	PluginComparator() {
	}

	@Override
	public int compare(PluginWrapper p1, PluginWrapper p2) {
		if (p1.top != p2.top) {
			return p1.top < p2.top ? -1 : 1;
		}
		if (p1.grade != p2.grade) {
			return p1.grade < p2.grade ? -1 : 1;
		}
		if (p1.order != p2.order) {
			return p1.order < p2.order ? -1 : 1;
		}
		String n1 = p1.packageName == null ? "" : p1.packageName;
		String n2 = p2.packageName == null ? "" : p2.packageName;
		return n1.compareTo(n2);
	}
}
