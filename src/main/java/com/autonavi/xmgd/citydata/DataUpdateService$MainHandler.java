package com.autonavi.xmgd.citydata;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;
import java.util.ArrayList;

/**
 * 说明：消息处理，所有从event handler发出的消息最终都在此处理。
 * 
 */
class DataUpdateService$MainHandler extends Handler {
    /**
     * Holds the service whose fields and notify methods every case below uses; msg.arg1 is the
     * task or data id everywhere except message 10.
     */
    final DataUpdateService      service;
    DataUpdateService$MainHandler(DataUpdateService service)
    {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: // 下载准备完成
            service.notifyDownloadPrepared(msg.arg1, msg.arg2);
            break;

        case 8: // 开始下载
            service.notifyDownloadStarted(msg.arg1);
            break;

        case 2: // 下载进度更新
            int id = msg.arg1;
            // obj must be a boxed Long: another type throws ClassCastException and null throws
            // NullPointerException on unboxing.
            long received = (Long) msg.obj;
            service.notifyDownloadProgressUpdate(id, received);
            break;

        case 3: // 下载并解压完成
            service.notifyDownloadCompletion(msg.arg1);
            break;

        case 5: // 文件下载完成
            int id_complete = msg.arg1;
            if (service.mFileDownloadListener != null && service.mFileDownloadListener.size() > 0) {
                for (DataUpdateService$IFileDownloadListener l : service.mFileDownloadListener)
                    l.onCompletion(id_complete);
            }
            break;

        case 9: // 下载停止
            service.notifyDownloadStopped(msg.arg1);
            break;

        case 4: // 下载出错
            service.notifyDownloadError(msg.arg1, msg.arg2);
            break;

        case 13: { // 校验MD5后解压
            // Unpacking waits for this check; results 1 and 2 are re-posted as error 4 with detail
            // 101 or 102 for the same id, and nothing is unpacked.
            int err = service.checkFileMD5(msg.arg1);

            switch (err) {
            case 1:
                service.mMainHandler.obtainMessage(4, msg.arg1, 101)
                        .sendToTarget();
                return;
            case 2:
                service.mMainHandler.obtainMessage(4, msg.arg1, 102).sendToTarget();
                return;
            default:
                break;
            }

            int id_unzip_update = msg.arg1;
            // arg2 travels on to unzip as isAll; 0 chooses the '.base_all' rename below, any other
            // value '.base_add'.
            int isAll = msg.arg2;
            // 压缩包是全国地图，导航引擎运行中
            if ((id_unzip_update == 6)
                    && (GlobalCity.isBaseResourceComplete(service.mNaviDataPath, service.mMapDataPath, service.mAssetsPath) == true)
                    && (NaviLogic.shareInstance() != null)) {
                // For id 6 with complete base resources and a running engine, the archive is not
                // unpacked now: it is renamed, all downloads stop, the task is removed and a
                // restart dialog is shown.
                DownloadItem item = service.getDownloadTaskItem(id_unzip_update);
                File zipFile = new File(item.saveFilePath);
                if (zipFile.exists()) {
                    File rename_zipFile = null;
                    if (isAll == 0) {
                        rename_zipFile = new File(item.saveFilePath + ".base_all");
                    } else {
                        rename_zipFile = new File(item.saveFilePath + ".base_add");
                    }
                    zipFile.renameTo(rename_zipFile);
                }
                service.stopAllDownloadTask();
                service.mDownloadManager.removeTask(id_unzip_update);
                service.updateBaseDataStatus(false);
                service.removeCompleteNotification(false);
                service.showUpdateDialog(DataUpdateService$UpdateType.REBOOT_TO_UNZIP);
            } else {
                // Every other case unpacks right away on an UnZipRunner.
                service.unzipData(id_unzip_update, isAll);
            }
        }
            break;

        case 14: { // 解压完成，更新城市数据到引擎
            // obj is the sub path built by UnZipRunner, such as 'chn/0101/' with its trailing
            // separator.
            String subPathName = (String) msg.obj;

            service.mDataUpdateer.updateCityToEngine(msg.arg1, service.mMapDataBaseDirPath, subPathName);
        }
            break;

        case 7: // 城市列表获取完成
            // Set before listeners run, so they already see the list as fetched.
            service.mIsGettedCityList = true;

            if (service.mOnGetDataListListener != null && service.mOnGetDataListListener.size() > 0) {
                for (DataUpdateService$IGetDataListListener io : service.mOnGetDataListListener)
                    io.onGetDataList();
            }
            break;

        case 10: // 城市列表获取失败
            int error_types = msg.arg1;
            if (service.mOnGetDataListListener != null && service.mOnGetDataListListener.size() > 0) {
                for (DataUpdateService$IGetDataListListener io : service.mOnGetDataListListener)
                    io.onError(error_types);
            }
            break;

        case 12: { // 处理城市列表
            if (service.mCityList == null || service.mCityList.list == null) {
                // An empty message leaves arg1 at 0, so listeners of message 10 receive error type
                // 0.
                service.mMainHandler.sendEmptyMessage(10);
                return;
            }

            service.refreshAllCityStatus();

            DataUpdateService$UpdateType type = service.getUpdateType(service.mCityList.isForceNoMatch, service.mCityList.isForceBase,
                    service.mCityList.baseUpdateType);
            // 如果是从定时器启动，则取到版本和更新信息以后判断是否需要弹出提示窗
            if (service.mIsStartWithAlarm && NaviLogic.shareInstance() == null) {
                // When started by the alarm with no engine running, only a notification is raised
                // and the service stops; message 7 is never sent on this path.
                GlobalCity.saveDataUpdateLog("UpdateType：" + type);
                if (type != DataUpdateService$UpdateType.NO_UPDATE)
                    AlarmUtil.showNotify(service.getApplicationContext());
                service.stopSelf();
            } else {
                if (type != DataUpdateService$UpdateType.NO_UPDATE)
                    service.showUpdateDialog(type);
                // Listeners hear that the list is ready only after any update dialog is requested.
                service.mMainHandler.sendEmptyMessage(7);
            }
        }
            break;
        case 6: // 数据删除完成
            // obj is cast without a check; any type other than ArrayList throws
            // ClassCastException.
            service.notifyDataRemoved((ArrayList) msg.obj);
            break;

        case 11: // 数据删除失败
            service.notifyDataRemoveFaild();
            break;

        default:
            break;
        }
    }
}
