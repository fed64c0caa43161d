/*
 * Forwards package-added and package-replaced broadcasts to MapLauncher.onPackageInstalled, which
 * checks the package name and cleans up. Any other action is ignored.
 */
package com.autonavi.xmgd.mapbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
	private MapLauncher launcher;

	PackageChangeReceiver(MapLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both actions take the same path, so a replace of the minimap package also deletes the
		// copied apk.
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			launcher.onPackageInstalled(intent);
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent
				.getAction())) {
			launcher.onPackageInstalled(intent);
		}
	}
}
