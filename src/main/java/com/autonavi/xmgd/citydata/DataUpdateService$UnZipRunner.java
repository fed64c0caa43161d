package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * 说明：开启解压的线程
 * 
 */
class DataUpdateService$UnZipRunner implements Runnable {
    /**
     * Runs off the main thread; success posts 3 for id 6 or 14 for other ids, and every failure
     * posts 4 with a detail code.
     */
    final DataUpdateService      service;
    DataUpdateService$UnZipRunner(DataUpdateService service, int id, int isAll)
    {
        this.service = service;
        this.id = id;
        this.isAll = isAll;
    }

    private final int id;
    private final int isAll;

    @Override
    public void run() {
        try {
            // Only for id 6 is the existing resource data deleted before unpacking; isAll 0 passes
            // false, any other value true.
            if (id == 6) {
                if (isAll == 0) {
                    DataRemover.deleteResData(service.mNaviDataPath, false);
                } else {
                    DataRemover.deleteResData(service.mNaviDataPath, true);
                }
            }

            DownloadItem download_item = service.getDownloadTaskItem(id);
            File zipFile = new File(download_item.saveFilePath);
            String subPathName = null;
            // mZipId marks the id being unpacked and returns to 0 after success or any caught
            // Exception or OutOfMemoryError.
            service.mZipId = id;

            if (id == 6) {
                DataUpdateZipUtils.upZipFile(id, zipFile, service.mDataBaseDirPath, subPathName);
                service.mMainHandler.obtainMessage(3, id, 0).sendToTarget();
            } else {
                // Sub path is taken from the file name before its first dot, e.g.
                // '/sdcard/x/0101.zip' gives 'chn/0101/' with '/' as separator.
                String[] split_s = download_item.saveFilePath.split("\\/");
                String cityNum = split_s[split_s.length - 1];
                String[] split_cityID = cityNum.split("\\.");
                subPathName = "chn" + File.separator + split_cityID[0] + File.separator;

                DataUpdateZipUtils.upZipFile(id, zipFile, service.mDataBaseDirPath, subPathName);
                service.mMainHandler.obtainMessage(14, id, 0, subPathName).sendToTarget();
            }
        } catch (ZipException ze) {
            ze.printStackTrace();
            service.mMainHandler.obtainMessage(4, id, 100).sendToTarget();
        } catch (IOException ex) {
            ex.printStackTrace();
            long size2 = GlobalCity.availableDiskSpace(service.mDownloadDirPath);
            // Under 1048576 bytes (1 MiB) free gives detail 104; -1 means free space is unknown
            // and falls back to 100.
            if (size2 != -1L && size2 < 1048576) {
                service.mMainHandler.obtainMessage(4, id, 104)
                        .sendToTarget();
            } else {
                service.mMainHandler.obtainMessage(4, id, 100)
                        .sendToTarget();
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            service.mMainHandler.obtainMessage(4, id, 100).sendToTarget();
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
            service.mMainHandler.obtainMessage(4, id, 100).sendToTarget();
        }
        service.mZipId = 0;
    }

}
