/*
 * Receives DownloadTask events on the UI thread and applies them to its SoftUpdateManager:
 * starting, throttling and removing the shared progress notification, clearing downloading, and
 * installing the package on result 1 or showing a mapped failure toast otherwise. A finished
 * download always destroys the manager singleton.
 */
package com.autonavi.xmgd.update;

import android.os.SystemClock;

import com.autonavi.xmgd.utility.Tool;

public class UpdateCallback {
    final SoftUpdateManager owner;

    UpdateCallback(SoftUpdateManager owner) {
        this.owner = owner;
    }

    public void onDownloadCancelled() {
        owner.downloading = false;
    }

    /**
     * Result codes without a mapped string leave fail empty, so no toast is shown for them.
     */
    public void onDownloadFinished(int result) {
        owner.downloading = false;
        owner.notificationManager.cancel(14123);
        owner.notificationBuilder = null;
        if (result == 1) {
            // 安装
            owner.installApk();
        } else {
            // 失败通知
            String fail = "";
            if (result == 23401) {
            	fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_unzip_exception);
			}else if (result == 23402) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_unzip_ioexception);
			}else if (result == 23403) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_no_memory);
			}else if (result == 23404) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_download_exception);
			}else if (result == 23408) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_download_filelength_exception);
			}else if (result == 23409) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_download_md_error);
			}else if (result == 23410) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.plugin_download_md5_different);
			}else if (result == 23411) {
				fail = "autonavi.apk" + ":" + owner.context.getString(R.string.update_apk_install_failed);
			}
            if (fail.length() > 0) {
            	Tool.getTool().showToast(fail, owner.context);
            }
        }
        SoftUpdateManager.destroyInstance();
    }

    public void onProgressChanged(int progress, int size) {

        long now = SystemClock.elapsedRealtime();
        // Refreshes at most once a second unless this chunk completes the file; e.g. 2560 of 10240
        // bytes gives 100 * 2560 / 10240 = 25. The float multiplication keeps progress * 100 from
        // overflowing int on large files.
        if (now - owner.lastProgressTime > 1 * 1000 || progress == size) {
            owner.lastProgressTime = now;
            owner.updateDownloadProgress((int) (100.0f * progress / size));
        }
    }

    public void onDownloadStarted() {
        // Max 100 matches the percentages later passed to updateDownloadProgress.
        owner.showDownloadNotification(100, 0);
    }
}
