/*
 * Handles the install prompt. Confirming starts the APK install through SoftUpdateManager and then
 * closes the SoftUpdate host, and cancelling calls cancelUpdate instead.
 */
package com.autonavi.xmgd.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 软件升级提示安装对话框监听器
 * 
 */
class UpdateInstallListener extends ADialogListener {
	
	private SoftUpdate softUpdate = null;
	
	UpdateInstallListener(SoftUpdate host){
		softUpdate = host;
	}
	@Override
	public void onSureClicked(List<String> videos) {
		SoftUpdateManager.getInstance().installApk();

		// With status 0, the new apkVersion is stored under update_apk_version in the private
		// autonavi preferences; the shared cache_autonavi object is created first if it is still
		// null.
		if (softUpdate.updateInfo.status == 0) {
			if (NaviApplication.cache_autonavi == null) {
				NaviApplication.cache_autonavi = softUpdate
						.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
			}
			Editor e = NaviApplication.cache_autonavi.edit();
			e.putInt("update_apk_version",
					softUpdate.updateInfo.apkVersion);
			e.commit();
			softUpdate.finish();
		} else {
			/* 退出导航 */
			softUpdate.finish();
			// For any other status the host is finished and an exit action is broadcast, limited
			// to the navigator package so only its receivers get it.
			Intent tempintent = new Intent(
					"com.plugin.action.exit_app");
			tempintent.setPackage("com.autonavi.xmgd.navigator");
			softUpdate.sendBroadcast(tempintent);
		}
	}

	@Override
	public void onCancelClicked() {
		softUpdate.cancelUpdate();
	}

}
