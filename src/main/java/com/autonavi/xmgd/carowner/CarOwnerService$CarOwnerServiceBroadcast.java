/*
 * Turns package broadcasts for packages whose names start with "com.plugin.installapk" into plugin
 * action codes for the service: 1 for removed, 0 for added, 2 for replaced. Across an upgrade the
 * receiver gets a removal, an addition and a replacement in turn, and only the replacement should
 * be reported. The isUpgrade and upgradePkgName fields carry that state between broadcasts. They
 * are set when a removed package is still installed and cleared when the replacement arrives.
 */
package com.autonavi.xmgd.carowner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

public class CarOwnerService$CarOwnerServiceBroadcast extends BroadcastReceiver {
	/**
	 * Kept on this receiver instance between broadcasts; only a replace broadcast clears it.
	 */
	boolean isUpgrade;
	String upgradePkgName;
	final CarOwnerService service;

	public CarOwnerService$CarOwnerServiceBroadcast(CarOwnerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Tool.LOG) {
		Tool.LOG_I("kestrel", "intent.getAction():" + intent.getAction());
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			Uri uri = intent.getData();
			String pkgName = uri.getSchemeSpecificPart();
			if (pkgName != null && pkgName.startsWith("com.plugin.installapk")) {
				final PackageManager pm = context.getPackageManager();
				List<PackageInfo> packages = pm
						.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
				// a removed package that is still listed is being upgraded
				for (PackageInfo info : packages) {
					if (info.packageName.equalsIgnoreCase(pkgName)) {
						isUpgrade = true;
						upgradePkgName = pkgName;
						break;
					}
				}

				// A removal during an upgrade is not reported, so the plugin is not uninstalled
				// from the local list.
				if (!isUpgrade) {
					service.mPluginActionListener.onPluginAction(pkgName, 1,
							PluginWrapper.PluginForm.APK_INSTALLED);
				}
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Uri uri = intent.getData();
			String pkgName = uri.getSchemeSpecificPart();
			// While isUpgrade is set, every add broadcast is ignored. For example, removing X
			// during an upgrade sets the flag, the add for X is skipped, and the replace for X
			// then reports action 2. upgradePkgName starts as null, and equalsIgnoreCase(null) is
			// false, so a first install is reported.
			if (pkgName != null && pkgName.startsWith("com.plugin.installapk")
					&& !isUpgrade && !pkgName.equalsIgnoreCase(upgradePkgName)) {
				service.mPluginActionListener.onPluginAction(pkgName, 0,
						PluginWrapper.PluginForm.APK_INSTALLED);
			}
		} else if	(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			Uri uri = intent.getData();
			String pkgName = uri.getSchemeSpecificPart();
			if (pkgName != null && pkgName.startsWith("com.plugin.installapk")) {
				// Clearing the upgrade state here lets the next removal or addition be reported
				// normally.
				isUpgrade = false;
				upgradePkgName = "";
				service.mPluginActionListener.onPluginAction(pkgName, 2,
						PluginWrapper.PluginForm.APK_INSTALLED);
			}
		}
	}
}
