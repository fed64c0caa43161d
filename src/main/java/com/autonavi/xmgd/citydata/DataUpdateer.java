/*
 * Swaps a city's freshly unzipped "_new" data directory into place and reports the result to the
 * engine and a listener. updateCityToEngine runs doUpdate at once when no NaviLogic instance
 * exists; otherwise it first takes the route-calculation lock and retries every 500 ms until the
 * lock is granted. doUpdate renames the current directory to "_old" and the "_new" one to the
 * current name, between the engine's prepare and finished calls. realDeleteFile then removes
 * "_old" and reports success, with dataId and mOldPath carrying the state between these steps.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;

public class DataUpdateer {
    
    private Context context;
    /**
     * Created on the constructing thread, so delayed retries run on that thread's Looper.
     */
    Handler handler = new Handler();
    /**
     * City being updated; set by doUpdate after both prepare calls succeed, and 0 means nothing is
     * left to finish.
     */
    int dataId;
    /**
     * Path of the renamed "_old" directory still to be deleted, or null.
     */
    String mOldPath;
    
    private DataUpdateer.OnFileUpdateListener mOnFileUpdateListener;
    
    Locker.OnUnLockListener mOnUnLocker = new DataUpdateer.LockerOnUnLocker(this);
    
    public DataUpdateer(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * 
     * 更新数据接口
     * 
     * @param adminCode
     *            城市ID
     * @param mapPath
     *            城市的根目录
     * @param cityPath
     *            城市数据的相对路径
     */
    final void doUpdate(int adminCode, String mapPath, String cityPath) {
        int notifyFlag = 0;
        
        // Both databases must be prepared; if either fails, no directory is touched and the
        // finished calls are skipped.
        GStatus preStatus = GlobalCity.prepareUpdateCityDB(adminCode, GDbType.eDB_TYPE_ALL);
        GStatus preLocStatus = GlobalCity.locPrepareUpdateCityDB(adminCode, GDbType.eDB_TYPE_ALL);
        if((preStatus != GStatus.GD_ERR_OK) || (preLocStatus != GStatus.GD_ERR_OK)) {
            notifyFileUpdatedFaild(adminCode);
            return;
        }
        
        // 处理导航数据
        cityPath = cityPath.substring(0, cityPath.length() - 1);
        String curDataPath = mapPath + cityPath;// 当前数据
        String oldDataPath = mapPath + cityPath + "_old";
        String newDataPath = mapPath + cityPath + "_new";

        this.dataId = adminCode;

        File oldFile = new File(curDataPath);
        File oldFile2 = new File(oldDataPath);
        boolean moved = true;
        // No current directory means the city is new, so the map is told to add it afterwards.
        if (oldFile.exists()) {
            moved = oldFile.renameTo(oldFile2);
            if (moved) {
                mOldPath = oldDataPath;
            }
        } else {
            notifyFlag = 1;
        }

        File file1 = new File(newDataPath);
        File file2 = new File(curDataPath);
        // The new directory is moved in only if the old one was moved away; a missing "_new"
        // directory still counts as success.
        if (moved && file1.exists()) {
            moved = file1.renameTo(file2);
        }
        // The finished calls run whenever preparation succeeded, even after a failed rename, so
        // the engine is released before the failure is reported.
        GlobalCity.updateCityDBFinished(adminCode, GDbType.eDB_TYPE_ALL);
        GlobalCity.locUpdateCityDBFinished(adminCode, GDbType.eDB_TYPE_ALL);
        if (!moved) {
            notifyFileUpdatedFaild(adminCode);
            return;
        }
        // 如果是新下载的城市则需要告诉engine地图的几个action
        if (notifyFlag == 1) {
            this.notifyAddCityToMap(adminCode);
        }
    }
    
    /**
     * 说明：广播通知地图添加新城市
     */
    private void notifyAddCityToMap(int cityID) {
        if (GlobalCity.LOG)
            GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdeer] notifyAddCityToMap:" + cityID);
        // setPackage limits the broadcast to the navigator package.
        Intent intent = new Intent("com.autonavi.xmgd.citydata.ADD_CITY");
        intent.putExtra("adminCode", cityID);
        intent.setPackage("com.autonavi.xmgd.navigator");
        context.sendBroadcast(intent);
    }
    
    /**
     * 说明：通知文件更新完毕
     */
    final void notifyFileUpdated(int id) {
        // With no listener registered, dataId and mOldPath keep their values.
        if (mOnFileUpdateListener != null) {
            mOnFileUpdateListener.onDataUpdated(id);
            mOldPath = null;
            dataId = 0;
        }
    }
    
    private void notifyFileUpdatedFaild(int id) {
        if (mOnFileUpdateListener != null) {
            mOnFileUpdateListener.onDataUpdateFaild(id);
            mOldPath = null;
            dataId = 0;
        }
    }
    
    /**
     * 说明：更新完成也就是数据解压缩完成，更新新的文件目录
     */
    final void realDeleteFile() {
        // Without a pending old directory or city ID, success is reported at once on the calling
        // thread.
        if (!(mOldPath != null && mOldPath.length() > 0 && dataId != 0)) {
            this.notifyFileUpdated(dataId);
            return;
        }

        // Deletion runs on a new thread, and the listener is then called from that thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileUtils.deleteDir(new File(mOldPath));
                notifyFileUpdated(dataId);
            }

        }).start();
    }
    
    /**
     * 说明： 按照数据更新完成的接口
     * 
     * @param listener
     */
    void setOnFileUpdateListener(DataUpdateer.OnFileUpdateListener listener) {
        this.mOnFileUpdateListener = listener;
    }
    
    /**
     * 
     * 说明：删除引擎老数据，加载新数据
     * 
     * @param adminCode
     *            城市ID
     * @param mapPath
     *            城市的根目录
     * @param cityPath
     *            城市数据的相对路径，格式为 chn/数据包名/
     */
    public void updateCityToEngine(final int adminCode, final String mapPath, final String cityPath) {
        // 如果导航未开启
        // 直接把新数据放置到原来位置
        // 删除旧数据
        if (NaviLogic.shareInstance() == null) {
            doUpdate(adminCode, mapPath, cityPath);
            // Cleanup runs only while dataId is non-zero; a failure reported to a listener resets
            // it to 0.
            if (dataId != 0) {
                realDeleteFile();
            }
        } else { // 正在导航则需要等待锁
            Locker locker = Locker.shareInstance();
            if (null == locker) {
                return;
            }
            // If onLock reports isLock false, the whole update is retried after 500 ms.
            locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "updateCityToEngine", new Locker.OnLockListener() {

                @Override
                public void onLock(Locker.LockType lockType, boolean isLock) {
                    if (GlobalCity.LOG)
                        GlobalCity.LOG_I(GlobalCity.TAG, "[GlobalCity] updateCityToEngine lockType : " + lockType + ", isLock: " + isLock);
                    if (isLock) {
                        if (handler != null) {
                            doUpdate(adminCode, mapPath, cityPath);
                        }
                        Locker locker = Locker.shareInstance();
                        if(null == locker) {
                            return;
                        }
                        // Unlocking hands over to mOnUnLocker, which deletes the old directory and
                        // reports success.
                        locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, mOnUnLocker);
                    } else {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (GlobalCity.LOG)
                                        GlobalCity.LOG_I(GlobalCity.TAG, "[GlobalCity] updateCityToEngine delay!!");
                                    updateCityToEngine(adminCode, mapPath, cityPath);
                                }

                            }, 500);
                        }
                    }
                }
            });
        }
    }

    /**
     * onDataUpdated follows removal of the old directory; onDataUpdateFaild follows a failed
     * prepare or rename.
     */
    interface OnFileUpdateListener {

        public abstract void onDataUpdated(int id);
        public abstract void onDataUpdateFaild(int id);
    }

    /**
     * 
     * 更新数据过程中的锁回调。 1.删除原有老文件 2. 通知更新完毕
     * 
     */
    class LockerOnUnLocker implements Locker.OnUnLockListener {
        final DataUpdateer      updateer;
        LockerOnUnLocker(DataUpdateer updateer)
        {
            this.updateer = updateer;
        }

        @Override
        public void onUnLock(Locker.LockType lockType) {
            if (updateer.dataId != 0) {
                updateer.realDeleteFile();
            }
        }
    }
}
