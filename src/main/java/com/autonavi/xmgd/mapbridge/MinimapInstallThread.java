/*
 * Copies the bundled system.dat asset to MapLauncher.apkPath off the main thread, then posts the
 * result to the owner's main-looper handler as an InstallResultTask.
 */
package com.autonavi.xmgd.mapbridge;

import android.content.Context;

class MinimapInstallThread extends Thread {
	final MapLauncher owner;
	final Context context;

	MinimapInstallThread(MapLauncher owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		boolean result = owner.copyAsset(context, "system.dat", MapLauncher.apkPath);
		owner.handler.post(new InstallResultTask(this, result));
	}
}
