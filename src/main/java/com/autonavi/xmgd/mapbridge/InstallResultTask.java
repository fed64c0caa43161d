/*
 * Runs on the main thread after the asset copy. It hands the copy result to MapLauncher, then
 * clears the installing flag so a later request can copy again.
 */
package com.autonavi.xmgd.mapbridge;

class InstallResultTask implements Runnable{
	private MinimapInstallThread installThread;
	private boolean success;
	
	InstallResultTask(MinimapInstallThread installThread, boolean success) {
		this.installThread = installThread;
		this.success = success;
	}

	@Override
	public void run() {
		installThread.owner.handleDownloadResult(installThread.context, success);
		installThread.owner.installing = false;
	}	
}
