package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 说明：监听设备网络变化的广播接收者
 * 
 */
class DataUpdateService$NetworkChangesReceiver extends BroadcastReceiver {
    final DataUpdateService      service;
    DataUpdateService$NetworkChangesReceiver(DataUpdateService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GlobalCity.LOG)
            GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdateService] NetworkChangesReceiver onReceive");
        // Network changes are acted on only while the service is in the background.
        if (!service.mIsInBackground)
            return;
        int type = GlobalCity.getNetWorkType(context);

        // Repeated broadcasts for the same type do nothing; only a change of type acts.
        if (type == service.mLastNetType)
            return;

        service.mLastNetType = type;
        switch (type) {
        case ConnectivityManager.TYPE_WIFI:
            // Downloads resume only on Wi-Fi, and only if an earlier change stopped them.
            if (service.mIsNeedStartDownloadWhenHaveNet) {
                service.mIsNeedStartDownloadWhenHaveNet = false;
                service.restoreTaskStatus();
                service.startDownloadTask(false);
            }
            break;

        // Both -1 and 0 (TYPE_MOBILE) save task state, stop running tasks and mark them to resume
        // on Wi-Fi.
        case -1:
            if (service.mDownloadManager.isAnyTaskRunning()) {
                service.mIsNeedStartDownloadWhenHaveNet = true;
                service.saveTaskStatus();
                service.stopAllDownloadTask();
            }
            break;
        case 0:
            if (service.mDownloadManager.isAnyTaskRunning()) {
                service.mIsNeedStartDownloadWhenHaveNet = true;
                service.saveTaskStatus();
                service.stopAllDownloadTask();
            }
            break;
        }
    }
}
