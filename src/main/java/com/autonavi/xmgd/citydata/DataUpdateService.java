/*
 * Runs an Android service that keeps a queue of map-data downloads, checks each finished archive
 * against its MD5, unpacks it and hands city data to the engine, and keeps the server's city list
 * with per-city downloaded, downloading and update flags. Download, unzip and list-request threads
 * report back through numbered messages to MainHandler. MainHandler passes results to registered
 * listeners, or to a progress notification while mIsInBackground is set. Clients bind with one of
 * two actions: one binder forwards queue and list operations, the other unpacks archives left for
 * later. onStartCommand must first run initPreferences and then initService before the queue,
 * remover and list fields can be used. A network receiver and a broadcast receiver pause and
 * resume downloads, request the list or stop the service.
 */
package com.autonavi.xmgd.citydata;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据更新服务
 * 
 * @note 通知经过两个部分，下载和解压完成
 * 
 */
public class DataUpdateService extends Service {

    /**
     * Message codes. MainHandler's switch and the worker threads use the literal values, not these
     * names: 1 prepared, 2 progress, 3 download and unzip done, 4 error, 5 file done, 6 removed, 7
     * list ready, 8 started, 9 stopped, 10 list failed, 11 remove failed, 12 check update, 13
     * check MD5 then unzip, 14 hand city to engine. Changing a value here does not change the
     * switch.
     */
    private final int WHAT_ON_DOWNLOAD_PREPARED = 1;
    private final int WHAT_ON_DOWNLOAD_PROGRESS_UPDATE = WHAT_ON_DOWNLOAD_PREPARED + 1;
    private final int WHAT_ON_DOWNLOAD_COMPLETION = WHAT_ON_DOWNLOAD_PROGRESS_UPDATE + 1;
    private final int WHAT_ON_DOWNLOAD_ERROR = WHAT_ON_DOWNLOAD_COMPLETION + 1;
    private final int WHAT_ON_COMPLETION = WHAT_ON_DOWNLOAD_ERROR + 1;
    private final int WHAT_ON_DATA_REMOVED = WHAT_ON_COMPLETION + 1;
    private final int WHAT_ON_DATA_LIST_GETTED = WHAT_ON_DATA_REMOVED + 1;
    private final int WHAT_ON_DOWNLOAD_STARTED = WHAT_ON_DATA_LIST_GETTED + 1;
    private final int WHAT_ON_DOWNLOAD_STOPPED = WHAT_ON_DOWNLOAD_STARTED + 1;
    private final int WHAT_ON_DATA_LIST_GETERROR = WHAT_ON_DOWNLOAD_STOPPED + 1;
    private final int WHAT_ON_DATA_REMOVE_FAILD = WHAT_ON_DATA_LIST_GETERROR + 1;
    private final int WHAT_ON_CHECK_UPDATE = WHAT_ON_DATA_REMOVE_FAILD + 1;
    private final int WHAT_ON_DOWNLOAD_TO_UNZIP = WHAT_ON_CHECK_UPDATE + 1;
    private final int WHAT_ON_DOWNLOAD_NOTIFY_ENGINE = WHAT_ON_DOWNLOAD_TO_UNZIP + 1;

    /**
     * 更新类型
     */
    public enum UpdateType {
        /**
         * showUpdateDialog sends the ordinal of the chosen value as the dialog_type extra, so
         * reordering these constants changes the number the dialog receives.
         */
        NO_UPDATE,
        SIMPLE_UPDATE,
        SIMPLE_BASE_UPDATE,
        FORCE_UPDATE_ALL,
        FORCE_UPDATE_BASE_ALL,
        FORCE_UPDATE_BASE_ADD,
        NO_MATCH,
        REBOOT_TO_UNZIP
    }

    /**
     * 说明：消息处理，所有从event handler发出的消息最终都在此处理。
     * 
     */
    class MainHandler extends Handler {
        final DataUpdateService      service;
        MainHandler(DataUpdateService service)
        {
            this.service = service;
        }

        /**
         * MainHandler is built by a field initializer with the no-argument Handler constructor, so
         * it is bound to the looper of the thread that constructs the service. Messages posted
         * from unzip and list threads are therefore handled on that thread.
         */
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
                // The progress value travels boxed in obj as a Long because a byte count may not
                // fit an int arg. The cast throws if anything else is posted with code 2.
                long received = (Long) msg.obj;
                service.notifyDownloadProgressUpdate(id, received);
                break;

            case 3: // 下载并解压完成
                service.notifyDownloadCompletion(msg.arg1);
                break;

            // Unlike code 3, this only passes onCompletion to the listeners. The task stays in the
            // queue and no next task is picked.
            case 5: // 文件下载完成
                int id_complete = msg.arg1;
                if (service.mFileDownloadListener != null && service.mFileDownloadListener.size() > 0) {
                    for (DataUpdateService.IFileDownloadListener l : service.mFileDownloadListener)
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
                // A checkFileMD5 result of 1 is reposted as error 101 and a result of 2 as error
                // 102, both as code 4, so notifyDownloadError handles them. The return skips the
                // unzip.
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
                // arg2 tells which package was fetched. 0 leads to deleteResData with false before
                // unpacking base data, and any other value leads to deleteResData with true.
                int isAll = msg.arg2;
                // 压缩包是全国地图，导航引擎运行中
                if ((id_unzip_update == 6)
                        && (GlobalCity.isBaseResourceComplete(service.mNaviDataPath, service.mMapDataPath, service.mAssetsPath) == true)
                        && (NaviLogic.shareInstance() != null)) {
                    // Base data arriving while base resources are complete and a NaviLogic
                    // instance exists is not unpacked now. The archive is renamed with a .base_all
                    // suffix (arg2 0) or a .base_add suffix (otherwise), the suffixes
                    // AutoUnzipBinder.doUnzipRun tests for. Then downloads stop, the task is
                    // removed, the base item's flags are cleared, the notification is removed
                    // without stopping the service, and the reboot dialog is shown.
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
                    service.showUpdateDialog(DataUpdateService.UpdateType.REBOOT_TO_UNZIP);
                } else {
                    // In all other cases unpacking runs on a UnZipRunner thread, which reports
                    // back with code 3, 14 or 4.
                    service.unzipData(id_unzip_update, isAll);
                }
            }
                break;

            case 14: { // 解压完成，更新城市数据到引擎
                String subPathName = (String) msg.obj;

                // Passes the city id, the map data directory and the sub path built by UnZipRunner
                // to DataUpdateer, on which initService registered mFileUpdateListener.
                service.mDataUpdateer.updateCityToEngine(msg.arg1, service.mMapDataBaseDirPath, subPathName);
            }
                break;

            case 7: // 城市列表获取完成
                // The flag is set before listeners run, so a reqDataList made from inside a
                // callback answers at once with code 7 instead of posting a new request.
                service.mIsGettedCityList = true;

                if (service.mOnGetDataListListener != null && service.mOnGetDataListListener.size() > 0) {
                    for (DataUpdateService.IGetDataListListener io : service.mOnGetDataListListener)
                        io.onGetDataList();
                }
                break;

            case 10: // 城市列表获取失败
                int error_types = msg.arg1;
                if (service.mOnGetDataListListener != null && service.mOnGetDataListListener.size() > 0) {
                    for (DataUpdateService.IGetDataListListener io : service.mOnGetDataListListener)
                        io.onError(error_types);
                }
                break;

            case 12: { // 处理城市列表
                // A missing list or list body becomes code 10 sent with sendEmptyMessage, so arg1
                // is 0 and listeners receive onError(0).
                if (service.mCityList == null || service.mCityList.list == null) {
                    service.mMainHandler.sendEmptyMessage(10);
                    return;
                }

                // Flags are refreshed first because getUpdateType reads isDownloaded, isUpdate and
                // isDownloading through getUpdateDataList and checkNoMatchData.
                service.refreshAllCityStatus();

                DataUpdateService.UpdateType type = service.getUpdateType(service.mCityList.isForceNoMatch, service.mCityList.isForceBase,
                        service.mCityList.baseUpdateType);
                // 如果是从定时器启动，则取到版本和更新信息以后判断是否需要弹出提示窗
                if (service.mIsStartWithAlarm && NaviLogic.shareInstance() == null) {
                    // When the service was started by the alarm and no NaviLogic instance exists,
                    // the type is only logged, the notification is posted if an update exists, and
                    // the service stops itself. No dialog is shown and no list listener is called.
                    GlobalCity.saveDataUpdateLog("UpdateType：" + type);
                    if (type != DataUpdateService.UpdateType.NO_UPDATE)
                        AlarmUtil.showNotify(service.getApplicationContext());
                    service.stopSelf();
                } else {
                    // Otherwise the dialog is shown for every type but NO_UPDATE, and list
                    // listeners are told through code 7, which also sets mIsGettedCityList.
                    if (type != DataUpdateService.UpdateType.NO_UPDATE)
                        service.showUpdateDialog(type);
                    service.mMainHandler.sendEmptyMessage(7);
                }
            }
                break;
            case 6: // 数据删除完成
                // obj carries the removed ids. The raw ArrayList is passed on as
                // ArrayList<Integer>.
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

    /**
     * These paths are relative to mDataBaseDirPath. initService joins them to it to build
     * mDownloadListFile, mDataListFile and mDownloadDirPath.
     */
    private static final String STORE_DOWNLOAD_TASKS_FILE_NAME = "download/downloadtasks_dtl";
    private static final String STORE_DATA_LIST_NAME = "download/datalist_lst";
    public static final String STORE_DOWNLOAD_FILE = "download/";

    /**
     * 返回接口错误码的基准值
     */
    public static final int BASE_ERRORCODE = 10000;

    /**
     * Set by the ENTER_DATAUPDATE broadcast and cleared by EXIT_DATAUPDATE. While it is true,
     * stopService refuses to stop the service.
     */
    boolean mIsDataUpdateRunning = false;

    private DataRemover mDataRemover;
    DataUpdateer mDataUpdateer;
    public static SharedPreferences mCache_dataupdate = null;

    /**
     * Created in initService and null until then. isAnyTaskPause, isAnyTaskRunning,
     * isAnyTaskUnzip, restoreTaskStatus, saveTaskStatus and stopService test it for null; many
     * other methods use it directly and need onStartCommand to have run.
     */
    DownloadManager mDownloadManager;
    /** 是否有数据下载完成 */
    boolean mIsDownloadBaseData = false;

    /**
     * Server city list. Each top-level item is either a city of its own or a group whose children
     * are cities. refreshAllCityStatus, updateCityChanageStatus and updateDownloadListChangeStatus
     * keep its flags in step with the queue and with the disk.
     */
    public CityList mCityList;
    /**
     * Set by onStartCommand from the start action. True makes initService request the list at
     * once, and makes code 12 end with a notification and stopSelf instead of a dialog.
     */
    boolean mIsStartWithAlarm = false;
    /** 服务是否在后台 */
    boolean mIsInBackground = false;
    /** 状态/进度 通知界面 */
    private NotificationManager mNotificationManager;
    /** 是否正在上传ID,获取dataList */
    boolean mIsGettingCityList = false;
    /**
     * True once a list has arrived through code 7, after which reqDataList answers from memory.
     * stopService clears it, and so does each archive handled by AutoUnzipBinder.
     */
    boolean mIsGettedCityList = false;
    /** 非法数据 */
    private ArrayList<DataItem> mNoMatch;

    /** 下载数据文件的Id，用于处理文件解压 */
    int mZipId = 0;

    /**
     * Worker threads post here with obtainMessage(...).sendToTarget(), so every listener call,
     * except the auto-unzip ones, happens on the handler's thread.
     */
    DataUpdateService.MainHandler mMainHandler = new MainHandler(this);

    /**
     * initPreferences fills these from the plugin provider row. Without a row they keep their
     * empty strings. A null column value is caught only for mNaviDataPath and mAssetsPath, by the
     * checks in initService.
     */
    String mHttpurl = "";
    String mAssetsPath = "";
    String mNaviDataPath = "";
    String mMapDataPath = "";
    private String mEngineVersion = "";
    String mApkVersion = "";
    String mUserId = "";
    String mSessionid = "";
    int mSyscode;
    /**
     * Last network type seen by NetworkChangesReceiver, -1 at start. A broadcast reporting the
     * same type again is ignored.
     */
    int mLastNetType = -1;
    /**
     * Set when the network receiver paused running downloads on losing Wi-Fi. The next Wi-Fi
     * broadcast restores the saved statuses and restarts the queue; alloWwifionlyStart(true)
     * clears it instead.
     */
    boolean mIsNeedStartDownloadWhenHaveNet = false;

    /**
     * These callbacks run on MainHandler's thread and are skipped in background, except
     * onCompletion for code 5. In the code here, 101 and 102 come from the MD5 check, and 100 and
     * 104 come from UnZipRunner.
     */
    public interface IFileDownloadListener {
    	public static final int ERROR_DOWNLOAD_IOEXCEPTION = 5;
    	public static final int ERROR_DOWNLOAD_NOSPACE = 6;
    	public static final int ERROR_DOWNLOAD_UNKNOWN_EXCEPTION = 4;
    	public static final int ERROR_EXTRACT_FAILED = 100;
    	public static final int ERROR_EXTRACT_NOSPACE = 104;
    	public static final int ERROR_MD5_DIFFERENT = 102;
    	public static final int ERROR_MD5_EXCEPTION = 101;
    	public static final int ERROR_UPDATE_EXCEPTION = 103;

    	void onCompletion(int cityId);
    	void onError(int cityId, int errorCode);
    	void onPrepared(int cityId, int fileSize);
    	void onProgressUpdate(int cityId, long downSize);
    	void onStarted(int cityId);
    	void onStopped(int cityId);
    }

    /**
     * 下载监听列表
     */
    ArrayList<IFileDownloadListener> mFileDownloadListener = new ArrayList<DataUpdateService.IFileDownloadListener>();

    /**
     * 所有文件完成监听接口
     * 
     */
    public interface IAllCompletionListener {
        void onAllCompletion();
    }

    /**
     * 所有文件完成监听列表
     */
    private ArrayList<IAllCompletionListener> mOnAllCompletionListener = new ArrayList<DataUpdateService.IAllCompletionListener>();

    /**
     * 文件删除完成接口
     * 
     */
    public interface IFileRemovedListener {
        void onDataRemoved();

        void onDataRemoveFaild();
    }

    /**
     * 删除监听完成列表
     */
    private ArrayList<IFileRemovedListener> mOnFileRemovedListener = new ArrayList<DataUpdateService.IFileRemovedListener>();

    /**
     * onError receives arg1 of code 10. When code 12 finds no list, it sends that arg1 as 0.
     */
    public interface IGetDataListListener {
    	public static final int ERROR_EXCEPTION1 = 10008;
    	public static final int ERROR_EXCEPTION3 = 10010;
    	public static final int ERROR_EXCEPTION4 = 10011;
    	public static final int ERROR_EXCEPTION5 = 10012;
    	public static final int ERROR_EXCEPTION6 = 10013;
    	public static final int ERROR_EXCEPTION7 = 10014;
    	public static final int ERROR_IOEXCEPTION = 10018;
    	public static final int ERROR_MAX = 40000;
    	public static final int ERROR_NETERROR = 30000;
    	public static final int ERROR_NOEXISTDATA = 10016;
    	public static final int ERROR_OUTOFMEMORY = 10019;
    	public static final int ERROR_PARAMETER = 10015;
    	public static final int ERROR_SERVICEEXCEPTION = 20000;

    	void onError(int errorCode);
    	void onGetDataList();
    }

    /**
     * 列表监听数据列表
     */
    ArrayList<IGetDataListListener> mOnGetDataListListener = new ArrayList<DataUpdateService.IGetDataListListener>();

    /**
     * 自动解压监听列表
     */
    ArrayList<IAutoUnzipListener> mAutoUnzipListeners = new ArrayList<IAutoUnzipListener>();

    /**
     * A null listener is ignored. The same listener can be added twice and is then called twice;
     * each remove drops one entry.
     */
    final void addAutoUnzipListener(IAutoUnzipListener l) {
        if (l != null) {
            mAutoUnzipListeners.add(l);
        }
    }

    /**
     * 移除自动解压监听
     * 
     * @param l
     */
    final void removeAutoUnzipListener(IAutoUnzipListener l) {
        if (l != null && mAutoUnzipListeners != null
                && mAutoUnzipListeners.size() > 0) {
            mAutoUnzipListeners.remove(l);
        }
    }

    /**
     * logo界面绑定
     */
    private AutoUnzipBinder mAutoUnzipBinder = new AutoUnzipBinder(this);

    /**
     * 数据更新绑定
     */
    private DataUpdateServiceBinder mDataBinder = new DataUpdateServiceBinder(this);

    /**
     * Returned by onBind for the logo bind action. isAutoUnziping keeps a second doUnzip call from
     * starting while a batch runs, and the worker thread clears it when the batch ends.
     */
    public class AutoUnzipBinder extends Binder {
    	final DataUpdateService service;
    	boolean isAutoUnziping = false;

    	public AutoUnzipBinder(DataUpdateService service) {
    		this.service = service;
    	}

    	/**
    	 * Unpacks the archives one after another on a new thread into mDataBaseDirPath. A missing
    	 * file counts as done. A .base_all or .base_add file first clears base resources, calling
    	 * deleteResData with false or true. Whatever the outcome, the matching queue task is
    	 * removed and the archive deleted, so a failed archive is not retried.
    	 */
    	final void doUnzipRun(final File[] zipFiles) {
    		if (GlobalCity.LOG) {
    			GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] doUnzipRun");
    		}

    		new Thread (new Runnable() {
    			public void run() {
    				// counts unzipped files and files that no longer exist
    				int doneCount = 0;
    				for (File zipFile : zipFiles) {
    					if (GlobalCity.LOG) {
    						GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] zipFile:" + zipFile.getAbsolutePath());
    					}
    					if (!zipFile.exists()) {
    						doneCount ++;
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] zipFile：not exist");
    						}
    						continue ;
    					}
    					// The name is lowercased so the suffix tests match any case; the same
    					// lowercased name is then used to find the queue task.
    					String zipFileName = zipFile.getName().toLowerCase();
    					if (GlobalCity.LOG) {
    						GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] zipFileName:" + zipFileName);
    					}

    					if (zipFileName.endsWith(".base_all")) {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] BASE_ALL_TAG");
    						}
    						DataRemover.deleteResData(service.mNaviDataPath, false);
    					} else if (zipFileName.endsWith(".base_add")) {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] BASE_ADD_TAG");
    						}
    						DataRemover.deleteResData(service.mNaviDataPath, true);
    					} else {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] ZIP_TAG");
    						}
    					}

    					try {
    						// A file counts as done only if upZipFile returns. Each listed
    						// exception or error is logged, and the loop goes on to the next
    						// archive.
    						ZipUtils.upZipFile(zipFile, service.mDataBaseDirPath);
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] upZipFile success:" + zipFile.getAbsolutePath());
    						}
    						doneCount ++;
    					} catch (ZipException e) {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] upZipFile ZipException");
    						}
    						e.printStackTrace();
    					} catch (OutOfMemoryError e) {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] upZipFile OutOfMemoryError");
    						}
    						e.printStackTrace();
    					} catch (IOException e) {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] upZipFile IOException");
    						}
    						e.printStackTrace();
    					} catch (Exception e) {
    						if (GlobalCity.LOG) {
    							GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] upZipFile Exception");
    						}
    						e.printStackTrace();
    					} finally {
    						if (zipFile != null) {
    							DownloadItem[] itemArray = service.getDownloadTaskItemList();
    							if (itemArray != null && itemArray.length > 0) {
    								for(DownloadItem item : itemArray) {
    									// A task matches when its saveFilePath ends with the
    									// separator plus the lowercased archive name. Only the
    									// first match is removed.
    									if(item.saveFilePath.endsWith(File.separator + zipFileName)) {
    										service.removeDownloadTaskById(item.id);
    										break;
    									}
    								}
    							}

    							zipFile.delete();
    							if (GlobalCity.LOG) {
    								GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] zipFile.delete()");
    							}
    						}
    						// Cleared after each file, so the next reqDataList fetches a fresh
    						// list instead of answering from memory.
    						service.mIsDownloadBaseData = false;
    						service.mIsGettedCityList = false;
    					}
    				}
    				// Cleared on the worker thread before listeners are told, so a listener may
    				// start another batch.
    				isAutoUnziping = false;

    				// Example: with three archives, one missing and one unpacked give doneCount 2,
    				// so failCount is 1 and onUnzipError(3, 1) is sent. When all three are done,
    				// onUnzipCompletion is sent instead.
    				int failCount = zipFiles.length - doneCount;
    				if (failCount <= 0) {
    					notifyAutoUnzipSuccess();
    				} else {
    					notifyAutoUnzipFailed(zipFiles.length, failCount);
    				}
    			}
    		}).start();
    	}

    	/**
    	 * Called from the unzip thread, so listeners run off MainHandler's thread and must post to
    	 * their own thread before touching views.
    	 */
    	final void notifyAutoUnzipFailed(int allCount, int failCount) {
    		if (GlobalCity.LOG) {
    			GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] notifyAutoUnzipFailed: allCount:" + allCount + " failCount:" + failCount);
    		}
    		if (service.mAutoUnzipListeners != null && service.mAutoUnzipListeners.size() > 0) {
    			for (IAutoUnzipListener listener : service.mAutoUnzipListeners) {
    				listener.onUnzipError(allCount, failCount);
    			}
    		}
    	}

    	final void notifyAutoUnzipSuccess() {
    		if (GlobalCity.LOG) {
    			GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] notifyAutoUnzipSuccess");
    		}
    		if (service.mAutoUnzipListeners != null && service.mAutoUnzipListeners.size() > 0) {
    			for (IAutoUnzipListener listener : service.mAutoUnzipListeners) {
    				listener.onUnzipCompletion();
    			}
    		}
    	}

    	public void addAutoUnzipListener(IAutoUnzipListener listener) {
    		service.addAutoUnzipListener(listener);
    	}

    	/**
    	 * Before the batch starts, all downloads stop and the foreground notification is removed
    	 * without stopping the service. The Handler is made on the calling thread, which therefore
    	 * needs a looper. The posted AutoUnzipRunnable receives this binder, the files and that
    	 * handler.
    	 */
    	public void doUnzip(File[] zipFiles) {
    		if (GlobalCity.LOG) {
    			GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] doUnzip isAutoUnziping:" + isAutoUnziping);
    		}

    		if (!isAutoUnziping) {
    			isAutoUnziping = true;
    			service.stopAllDownloadTask();
    			service.removeCompleteNotification(false);
    			Handler handler = new Handler();
    			handler.post(new AutoUnzipRunnable(this, zipFiles, handler));
    		}
    	}

    	public void removeAutoUnzipListener(IAutoUnzipListener listener) {
    		service.removeAutoUnzipListener(listener);
    	}
    }

    /**
     * Returned by onBind for the data update bind action. Its methods forward to the service, so
     * they need onStartCommand to have initialised it. getIsDownloadBaseData,
     * setIsDownloadBaseData, getIsInitService and getNaviPath read or write service fields
     * directly.
     */
    public class DataUpdateServiceBinder extends Binder {
    	final DataUpdateService service;

    	public DataUpdateServiceBinder(DataUpdateService service) {
            this.service = service;
        }

    	/**
    	 * addDownloadTaskList also appends the base item to the passed list when that item needs
    	 * updating, so the caller's list is changed.
    	 */
    	public boolean addDownloadTaskList(ArrayList<DataItem> dataList) {
    		return service.addDownloadTaskList(dataList);
        }

    	public void addTaskToRemove(int cityId) {
    		service.addTaskToRemove(cityId);
        }

    	public void addTaskToRemove(DataItem dataItem) {
    		service.addTaskToRemove(dataItem);
        }

    	public ArrayList<DataItem> checkNoMatchData() {
    		return service.checkNoMatchData();
        }

    	public void clearDownloadTasks() {
    		service.clearDownloadTasks();
        }

    	public void clearRemoveTasks() {
    		service.clearRemoveTasks();
        }

    	public void forceStartTaskById(int cityId) {
    		service.forceStartTaskById(cityId);
        }

    	public long getAddDownloadTaskNeedSpace(ArrayList<DataItem> dataList) {
    		return service.getAddDownloadTaskNeedSpace(dataList);
        }

    	public DataItem getDataItemBasiconId(int cityId) {
    		return service.getDataItemBasiconId(cityId);
        }

    	public long getDownloadListNeedSpace() {
    		return service.getDownloadListNeedSpace();
        }

    	public ArrayList<DataItem> getDownloadTaskByAdCodeList(int[] adCodeArray) {
    		return service.getDownloadTaskByAdCodeList(adCodeArray);
        }

    	public int getDownloadTaskCount() {
    		return service.getDownloadTaskCount();
        }

    	public long getDownloadTaskDownloadedSize(int cityId) {
    		return service.getDownloadTaskDownloadedSize(cityId);
        }

    	public DownloadItem getDownloadTaskItem(int cityId) {
    		return service.getDownloadTaskItem(cityId);
        }

    	public DownloadItem[] getDownloadTaskItemList() {
    		return service.getDownloadTaskItemList();
        }

    	public long getDownloadTaskTotalSize(int cityId) {
    		return service.getDownloadTaskTotalSize(cityId);
        }

    	public ArrayList<DataItem> getDownloadedDataList() {
    		return service.getDownloadedDataList();
        }

    	public ArrayList<DataItem> getDownloadedDataListFromLocal() {
    		return service.getDownloadedDataListFromLocal();
        }

    	public boolean getIsDownloadBaseData() {
    		return service.mIsDownloadBaseData;
        }

    	public boolean getIsInBackground() {
    		return service.getIsInBackground();
        }

    	public boolean getIsInitService() {
    		return service.mIsInitService;
        }

    	public String getNaviPath() {
    		return service.mNaviDataPath;
        }

    	public int getRemoveListSize() {
    		return service.getRemoveListSize();
        }

    	public ArrayList<DataItem> getUnDownloadDataList() {
    		return service.getUnDownloadDataList();
        }

    	public ArrayList<DataItem> getUpdateDataList() {
    		return service.getUpdateDataList();
        }

    	public boolean hasTaskToRun() {
    		return service.hasTaskToRun();
        }

    	public boolean isAnyTaskHaveUpdate() {
    		return service.isAnyTaskHaveUpdate();
        }

    	public boolean isAnyTaskPause() {
    		return service.isAnyTaskPause();
        }

    	public boolean isAnyTaskRunning() {
    		return service.isAnyTaskRunning();
        }

    	public boolean isAnyTaskUnDownload() {
    		return service.isAnyTaskUnDownload();
        }

    	public boolean isAnyTaskUnzip() {
    		return service.isAnyTaskUnzip();
        }

    	public boolean isDownloadTaskStarted(int cityId) {
    		return service.isDownloadTaskStarted(cityId);
        }

    	public boolean isInDownloadingList(int cityId) {
    		return service.isInDownloadingList(cityId);
        }

    	/**
    	 * Returns false when the city is not queued, is not found in the list, or cannot be queued
    	 * again.
    	 */
    	public boolean reDownloadTask(int cityId) {
    		return service.reDownloadTask(cityId);
        }

    	public DownloadItem removeDownloadTaskById(int cityId) {
    		return service.removeDownloadTaskById(cityId);
        }

    	public void removeFileDownloadListener(DataUpdateService.IFileDownloadListener listener) {
    		service.removeFileDownloadListener(listener);
        }

    	public void removeOnAllCompletionListener(DataUpdateService.IAllCompletionListener listener) {
    		service.removeOnAllCompletionListener(listener);
        }

    	public void removeOnFileRemovedListener(DataUpdateService.IFileRemovedListener listener) {
    		service.removeOnFileRemovedListener(listener);
        }

    	public void removeOnGetDataListListener(DataUpdateService.IGetDataListListener listener) {
    		service.removeOnGetDataListListener(listener);
        }

    	public boolean reqDataList() {
    		return service.reqDataList();
        }

    	public void restoreTaskStatus() {
    		service.restoreTaskStatus();
        }

    	public void saveTaskStatus() {
    		service.saveTaskStatus();
        }

    	public void setAllDownlaodTaskToWait() {
    		service.setAllDownlaodTaskToWait();
        }

    	public void setDownlaodTaskToWait(int cityId) {
    		service.setDownlaodTaskToWait(cityId);
        }

    	public void setFileDownloadListener(DataUpdateService.IFileDownloadListener listener) {
    		service.setFileDownloadListener(listener);
        }

    	public void setInBackground(boolean isInBackground) {
    		service.setInBackground(isInBackground);
        }

    	public void setIsDownloadBaseData(boolean isDownloadBaseData) {
    		service.mIsDownloadBaseData = isDownloadBaseData;
        }

    	public void setOnAllCompletionListener(DataUpdateService.IAllCompletionListener listener) {
    		service.setOnAllCompletionListener(listener);
        }

    	public void setOnFileRemovedListener(DataUpdateService.IFileRemovedListener listener) {
    		service.setOnFileRemovedListener(listener);
        }

    	public void setOnGetDataListListener(DataUpdateService.IGetDataListListener listener) {
    		service.setOnGetDataListListener(listener);
        }

    	public boolean sortDownloadTaskById(int cityId, int toIndex) {
    		return service.sortDownloadTaskById(cityId, toIndex);
        }

    	public boolean startDownloadTask(boolean isAutoStart) {
    		return service.startDownloadTask(isAutoStart);
        }

    	public boolean startRemoveDataTask() {
    		return service.startRemoveDataTask();
        }

    	public void stopAllDownloadTask() {
    		service.stopAllDownloadTask();
        }

    	public void stopDownloadTaskById(int cityId) {
    		service.stopDownloadTaskById(cityId);
        }

    	public void stopRemoveTask() {
    		service.stopRemoveTask();
        }

    	DataUpdateService getService() {
    		return service;
    	}

    	/**
    	 * Paused tasks become waiting, then the queue is started as startDownloadTask does.
    	 */
    	public boolean startAllDownloadTask(boolean isCheckDownloadStatus) {
    		service.setAllDownlaodTaskToWait();
    		return service.startDownloadTask(isCheckDownloadStatus);
    	}

    	/**
    	 * The statuses saved when the network was lost come back, so only the tasks that were
    	 * running go on.
    	 */
    	public boolean resumeAllDownloadTask(boolean isCheckDownloadStatus) {
    		service.restoreTaskStatus();
    		return service.startDownloadTask(isCheckDownloadStatus);
    	}

    	/**
    	 * A task that the queue would start but whose download is not started: waiting, or marked
    	 * downloading with no running download.
    	 */
    	public boolean isAnyTaskUnStart() {
    		DownloadItem[] items = service.getDownloadTaskItemList();
    		if (items != null) {
    			for (DownloadItem item : items) {
    				// Example: a WAIT item gives true, and so does a DOWNLOADING item that
    				// DownloadManager has not started. A queue holding only PAUSE or UNZIP items
    				// gives false.
    				if (item.status == DownLoadStatus.WAIT
    						|| (item.status == DownLoadStatus.DOWNLOADING && !service.isDownloadTaskStarted(item.id))) {
    					return true;
    				}
    			}
    		}
    		return false;
    	}

    	/**
    	 * Returns the task the queue starts next. When none is waiting, the first paused task is
    	 * set to wait and returned. Null when the queue is empty.
    	 */
    	public DownloadItem ensureTaskToStart() {
    		DownloadItem[] items = service.getDownloadTaskItemList();
    		if (items == null || items.length == 0) {
    			return null;
    		}
    		// A running or unzipping task is returned first and a waiting one next, the order
    		// pickNextDownloadTask uses. Only the paused fallback changes a status.
    		for (DownloadItem item : items) {
    			if (item.status == DownLoadStatus.DOWNLOADING || item.status == DownLoadStatus.UNZIP) {
    				return item;
    			}
    		}
    		for (DownloadItem item : items) {
    			if (item.status == DownLoadStatus.WAIT) {
    				return item;
    			}
    		}
    		for (DownloadItem item : items) {
    			if (item.status == DownLoadStatus.PAUSE) {
    				service.setDownlaodTaskToWait(item.id);
    				return item;
    			}
    		}
    		return null;
    	}

    	/**
    	 * true lets every paused task start again: they are set to wait.
    	 */
    	public void allowAnyTaskStart(boolean isAllow) {
    		// false leaves all statuses as they are; nothing here puts tasks back into pause.
    		if (isAllow) {
    			service.setAllDownlaodTaskToWait();
    		}
    	}

    	/**
    	 * true lets the tasks held back for Wi-Fi start on the present network, so the service no
    	 * longer waits for Wi-Fi to start them.
    	 */
    	public void alloWwifionlyStart(boolean isAllow) {
    		if (isAllow) {
    			service.mIsNeedStartDownloadWhenHaveNet = false;
    		}
    	}

    	/**
    	 * The service checks only top-level item ids, so a child city's id gives false.
    	 */
    	public boolean isCityDataDownloaded(int cityId) {
    		return service.isCityDataDownloaded(cityId);
    	}
    }

    /**
     * 检查下载任务是否已经开始
     * 
     * @param id
     * @return
     */
    boolean isDownloadTaskStarted(int id) {
        return mDownloadManager.isTaskStarted(id);
    }

    /**
     * 获取下载列表所需要的空间，不包括资源目录中已经存在的数据
     * 
     * @return
     */
    final long getDownloadListNeedSpace() {
        // Passing 0 as the first size makes only the queued tasks count.
        // getAddDownloadTaskNeedSpace passes its largest archive instead.
        long lNeedSpace = getDownloadTaskTotalSizes(0);
        return lNeedSpace;
    }

    private Notification.Builder mBuilder;
    private int progressMax;
    private BroadcastReceiver mDataUpdateReciver;

    /**
     * 删除指定id文件
     * 
     * @param id
     */
    private void addTaskToRemove(int id) {
        // Only queues the id; startRemoveDataTask starts the remover.
        mDataRemover.addTask(id);
    }

    private void addTaskToRemove(DataItem item) {
        addTaskToRemove(item.id);
    }

    /**
     * 向下载任务中添加下载任务
     * 
     * @param id
     *            任务id
     * @param name_zh
     *            任务名称中文
     * @param name_en
     *            任务名称拼音
     * @param save_path
     *            任务保存路径
     * @param url
     *            任务下载资源文件链接
     * @param file_size
     *            任务总体积
     * @return 任务在哪个位置添加成功
     */
    private int addTaskToManage(int id, String name_zh, String name_en,
            String name_ft, String url, String save_path, long file_size,
            long unzip_size, String md5, int download_type) {
        // Id 6, the item the code treats as base data, goes through insertTask with an extra 0
        // argument; other ids are appended with addTask. Only a positive returned position marks
        // the city as downloading. addDownloadTaskList treats -1 as failure.
        int pos = -1;
        if (id == 6) {
            pos = mDownloadManager.insertTask(id, name_zh, name_en, name_ft,
                    url, save_path, file_size, unzip_size, md5, 0, download_type);
        } else {
            pos = mDownloadManager.addTask(id, name_zh, name_en, name_ft, url,
                    save_path, file_size, unzip_size, md5, download_type);
        }
        if (pos > 0) {
            updateDownloadListChangeStatus(id, true);
        }
        return pos;
    }

    /**
     * 获取添加任务需要的空间
     * 
     * @param downloadTask
     * @return
     */
    final long getAddDownloadTaskNeedSpace(ArrayList<DataItem> downloadTask) {
        // The set drops repeated items as DataItem's equals and hashCode judge them.
        HashSet<DataItem> nowDowithSet = new HashSet<DataItem>();
        for (DataItem item : downloadTask) {
            nowDowithSet.add(item);
        }
        long fileSize = 0;
        long unzipSize = 0;
        Iterator<DataItem> itr = nowDowithSet.iterator();
        while (itr.hasNext()) {
            DataItem now = itr.next();
            // Download type 0 reads the all_ size fields and type 1 the add_ fields. Any other
            // type adds nothing.
            switch (GlobalCity.getDownloadType(now)) {
            case 0:
                if (fileSize < now.all_size) {
                    fileSize = now.all_size;
                }
                unzipSize += now.all_unzipsize;
                break;
            case 1:
                if (fileSize < now.add_size) {
                    fileSize = now.add_size;
                }
                unzipSize += now.add_unzipsize;
                break;
            default:
                break;

            }
        }
        // Example: two type-0 items with all_size 30 and 50 and all_unzipsize 80 and 120 give
        // fileSize 50 and unzipSize 200, so the result is 200 plus getDownloadTaskTotalSizes(50).
        // Only the largest archive is passed on, not the sum of the archives.
        return unzipSize + getDownloadTaskTotalSizes(fileSize);
    }

    /**
     * 向下载任务中添加下载任务
     * 
     * @param item
     *            数据条目
     * @return 添加的任务在哪个位置
     */
    private int addDownloadTask(DataItem item) {
        // A null item returns 0, which is not -1, so addDownloadTaskList does not count it as a
        // failure.
        if (item == null) {
            return 0;
        }
        int pos = 0;
        // Tasks of either type are saved under mDownloadDirPath and keep their type for the later
        // unzip. Any other type queues nothing and returns 0.
        switch (GlobalCity.getDownloadType(item)) {
        case 0:
            pos = addTaskToManage(item.id, item.name_zh, item.name_en,
                    item.name_ft, item.all_url, mDownloadDirPath,
                    item.all_size, item.all_unzipsize, item.all_md5,
                    0);
            break;
        case 1:
            pos = addTaskToManage(item.id, item.name_zh, item.name_en,
                    item.name_ft, item.add_url, mDownloadDirPath,
                    item.add_size, item.add_unzipsize, item.add_md5,
                    1);
            break;
        default:
            break;
        }
        return pos;
    }

    /**
     * 向下载任务中添加下载任务列表
     * 
     * @param list
     *            任务条目:
     * @return 任务是否添加成功
     * @note 基础数据强制添加并放到第一位
     */
    final boolean addDownloadTaskList(ArrayList<DataItem> list) {
        boolean result = true;
        // The base item is appended to the caller's list when it is downloaded, has an update and
        // is not downloading. Every add therefore also refreshes base data.
        DataItem baseDataItem = getDataItemBasiconId(6);
        if (baseDataItem != null) {
            if (baseDataItem.isDownloaded && baseDataItem.isUpdate) {
                if (!baseDataItem.isDownloading) {
                    list.add(baseDataItem);
                }
            }
        }
        // Space is checked for the whole list before any task is added. On a shortage nothing is
        // queued or stored, and false is returned.
        result = checkAvailableSpace(list);
        if (!result) {
            return result;
        }
        Iterator<DataItem> itr = list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            // The loop stops at the first -1. Tasks added before it stay queued, and store() still
            // saves them.
            if (addDownloadTask(item) == -1) {
                result = false;
                break;
            }
        }
        mDownloadManager.store();
        return result;
    }

    private boolean checkAvailableSpace(ArrayList<DataItem> list) {
        // When availableDiskSpace returns -1 the comparison is skipped and the list is accepted.
        long lAvailable = GlobalCity.availableDiskSpace(mDownloadDirPath);
        long lNeedSpace = getAddDownloadTaskNeedSpace(list);
        if (lAvailable != -1) {
            if (lAvailable < lNeedSpace) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检验下载完成的文件MD5是否正确
     * 
     * @param taskId
     * @return 0 校验正确或没有校验串，1 任务不存在或文件MD5为null，2 校验不正确
     */
    final int checkFileMD5(int taskId) {
        // MainHandler code 13 turns result 1 into error 101 and result 2 into error 102. A
        // computed MD5 of null with an expected value present gives 1, not 2.
        int code = 1;
        DownloadItem item = getDownloadTaskItem(taskId);
        if (item == null) {
            if (Tool.LOG) {
                Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] md5 == null");
            }
            return code;
        }
        File mD5Path = new File(item.saveFilePath);
        String fileMD5 = MD5.getFileMD5(mD5Path);
        if (Tool.LOG) {
            Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] getFileMD5 md5:"
                    + fileMD5);
        }
        if (Tool.LOG) {
            Tool.LOG_I(GlobalCity.TAG,
                    "[DateUpdateService] DownloadItem md5:" + item.md5);
        }
        // A null or empty expected MD5 passes without any comparison, even when fileMD5 is null.
        if (item.md5 == null) {
            if (Tool.LOG) {
                Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] md5 ok");
            }
            return 0;
        }
        if (item.md5.length() == 0) {
            if (Tool.LOG) {
                Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] md5 ok");
            }
            return 0;
        }
        if (fileMD5 != null && fileMD5.compareToIgnoreCase(item.md5) == 0) {
            if (Tool.LOG) {
                Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] md5 ok");
            }
            code = 0;
        } else {
            if (fileMD5 == null) {
                if (Tool.LOG) {
                    Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] md5 == null");
                }
            } else {
                if (Tool.LOG) {
                    Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] md5 different");
                }
                code = 2;
            }
        }
        return code;
    }

    /**
     * 清除监听
     */
    private void clearAllListeners() {
        // onDestroy calls this so that the service no longer holds listeners registered by bound
        // screens.
        mFileDownloadListener.clear();
        mOnAllCompletionListener.clear();
        mOnFileRemovedListener.clear();
        mOnGetDataListListener.clear();
        mAutoUnzipListeners.clear();
    }

    /**
     * 清除下载任务
     */
    final void clearDownloadTasks() {
        // After clearing, every city's isDownloading flag is reset to match the empty queue; group
        // flags are left as they are.
        mDownloadManager.clearTasks();
        updateDownloadListClearStatus();
    }

    /**
     * 删除队列任务
     */
    final void clearRemoveTasks() {
        mDataRemover.clearTasks();
    }

    private boolean checkIsDownloadBaseData(int taskId) {
        if (taskId == 6) {
            // The flag latches: once id 6 completes it stays true until stopService,
            // setIsDownloadBaseData or the auto-unzip thread clears it.
            mIsDownloadBaseData = true;
        }
        return mIsDownloadBaseData;
    }

    private void checkCityInfo(DataItem item) {
        GlobalCity.getInstance().checkCityDownloadedAndUpdate(item,
                mNaviDataPath, mMapDataPath, mAssetsPath);
        // isDownloading follows membership in the queue, not the DownloadItem's status.
        item.isDownloading = isInDownloadingList(item.id);
    }

    /**
     * Collects cities, at top level or as children, that are downloaded, not downloading, and
     * whose version_local equals one of the nomatchs strings ignoring case. The result is built
     * once and cached in mNoMatch; a nomatchs list with no entries returns null and caches
     * nothing.
     */
    final ArrayList<DataItem> checkNoMatchData() {
        if (mCityList == null || mCityList.list == null) {
            return null;
        }
        if (mCityList == null || mCityList.nomatchs == null) {
            return null;
        }
        if (mNoMatch != null) {
            return mNoMatch;
        }
        if (mCityList.nomatchs.size() <= 0) {
            return null;
        }
        mNoMatch = new ArrayList<DataItem>();
        Iterator<String> noMatchItr = mCityList.nomatchs.iterator();
        while (noMatchItr.hasNext()) {
            String match = noMatchItr.next();
            Iterator<DataItem> itr = mCityList.list.iterator();
            while (itr.hasNext()) {
                DataItem item = itr.next();
                if (item.children == null) {
                    if (!item.isDownloaded || item.isDownloading) {
                        continue;
                    }
                    if (match.equalsIgnoreCase(item.version_local)) {
                        mNoMatch.add(item);
                    }
                } else {
                    Iterator<DataItem> children = item.children.iterator();
                    while (children.hasNext()) {
                        DataItem city = children.next();
                        if (!city.isDownloaded || city.isDownloading) {
                            continue;
                        }
                        if (match.equalsIgnoreCase(city.version_local)) {
                            mNoMatch.add(city);
                        }
                    }
                }
            }
        }
        return mNoMatch;
    }

    private void checkProperty(DataItem item) {
        // A top-level city, or a group with no children, is checked itself; a group's flags are
        // derived from its children. With three children: two downloaded and one downloading give
        // isDownloading; three downloaded give isDownloaded; one downloaded and two neither leave
        // both false. A child counted as downloaded is not also counted as downloading.
        if (item.children == null || item.children.size() == 0) {
            // 检测城市是否已经下载完成
            checkCityInfo(item);
        } else {
            item.isDownloaded = false;
            item.isDownloading = false;
            Iterator<DataItem> children = item.children.iterator();
            int isDownloaded = 0;
            int isDownloading = 0;
            while (children.hasNext()) {
                DataItem city = children.next();
                checkCityInfo(city);
                if (city.isDownloaded) {
                    isDownloaded++;
                } else if (city.isDownloading) {
                    isDownloading++;
                }
            }
            if (isDownloading == item.children.size()) {
                item.isDownloading = true;
            } else if (isDownloading > 0
                    && isDownloading + isDownloaded == item.children.size()) {
                item.isDownloading = true;
            } else if (isDownloaded == item.children.size()) {
                item.isDownloaded = true;
            } else if (isDownloaded > 0
                    && isDownloading + isDownloaded == item.children.size()) {
                item.isDownloaded = true;
            }
        }
    }

    /**
     * In background the notification is shown with max 0, drawn as a 0–100 bar, and progress 0.
     * Later progress messages then update it.
     */
    private void doRealStartTask(int id) {
        // 注册开始下载通知
        mDownloadManager.doRealStartTask(id);
        // 后台通知状态条
        if (mIsInBackground) {
            showTaskNotification(
                    getDownloadTaskItem(id).getName(getApplicationContext()),
                    0, 0, "");
        }
    }

    /**
     * 设置某一个下载任务随即启动
     * 
     * @param id
     *            下载任务id
     */
    final void forceStartTaskById(int id) {
        mDownloadManager.forceStartTaskById(id);
    }

    /**
     * Searches the children of groups and the ids of top-level cities. A group's own id is not
     * matched.
     */
    final DataItem getDataItemBasiconId(int id) {

        if (mCityList == null || mCityList.list == null) {
            return null;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.children != null) {
                Iterator<DataItem> children = item.children.iterator();
                while (children.hasNext()) {
                    item = children.next();
                    if (item.id == id) {
                        return item;
                    }
                }
            } else {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    private ArrayList<DataItem> getDataList() {
        // Returns a new list of item.clone() results for the top-level items, or an empty list
        // without a city list. Callers filter this list rather than mCityList.
        ArrayList<DataItem> clone = new ArrayList<DataItem>();
        if (mCityList == null || mCityList.list == null) {
            return clone;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            clone.add(item.clone());
        }
        return clone;
    }

    /**
     * 按照adcode顺序获取尚未在下载队列中的数据
     * 
     * @param cityIdList
     * @return
     */
    final ArrayList<DataItem> getDownloadTaskByAdCodeList(int[] cityIdList) {
        // Works through the ids in input order. An id already in the queue is skipped; otherwise
        // the first top-level city or child with that id is added. A group's own id is not
        // matched, and an id found nowhere is left out.
        if (mCityList == null || mCityList.list == null) {
            return null;
        }
        ArrayList<DataItem> result = new ArrayList<DataItem>();
        DownloadItem[] taskItems = mDownloadManager.getTaskItemList();
        for (int cityId : cityIdList) {
            boolean isInTask = false;
            for (DownloadItem task : taskItems) {
                if (cityId == task.id) {
                    isInTask = true;
                    break;
                }
            }
            if (isInTask) {
                continue;
            }
            for (DataItem item : mCityList.list) {
                if (item.children != null) {
                    boolean isFound = false;
                    for (DataItem city : item.children) {
                        if (cityId == city.id) {
                            result.add(city);
                            isFound = true;
                            break;
                        }
                    }
                    if (isFound) {
                        break;
                    }
                    continue;
                }
                if (cityId == item.id) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取正在等待下载的任务的个数
     * 
     * @return
     */
    final int getDownloadTaskCount() {
        return mDownloadManager.getTaskItemCount();
    }

    /**
     * 当前已经下载的体积
     * 
     * @param id
     * @return
     */
    final long getDownloadTaskDownloadedSize(int id) {
        return mDownloadManager.getTaskDownloadedSize(id);
    }

    /**
     * 根据id获取任务
     * 
     * @param id
     * @return
     */
    final DownloadItem getDownloadTaskItem(int id) {
        return mDownloadManager.getTaskItem(id);
    }

    /**
     * @return 下载任务数组
     */
    final DownloadItem[] getDownloadTaskItemList() {
        return mDownloadManager.getTaskItemList();
    }

    /**
     * 获取任务总体积
     * 
     * @param id
     * @return
     */
    final long getDownloadTaskTotalSize(int id) {
        return mDownloadManager.getTaskTotalSize(id);
    }

    /**
     * 根据队列总数获取总体积
     * 
     * @return
     */
    private long getDownloadTaskTotalSizes(long firstSize) {
        return mDownloadManager.getTaskTotalSizes(firstSize);
    }

    final ArrayList<DataItem> getDownloadedDataList() {
        ArrayList<DataItem> clone = getDataList();
        clone = loadDownloadedDataList(clone);
        return clone;
    }

    /**
     * 如果内存中没有数据，就从本地获取数据列表
     * @return
     */
    final ArrayList<DataItem> getDownloadedDataListFromLocal() {
        // When the list is not in memory, mDataListFile is parsed into mCityList and flags are
        // refreshed before filtering. A parse error, or a file that cannot be read, returns null.
        ArrayList<DataItem> clone = null;
        if(mCityList == null || mCityList.list == null) {
            if (mDataListFile != null) {

                byte[] datalistAll = FileUtils.readFile(mDataListFile);
                if (datalistAll != null) {
                    String datalist = new String(datalistAll);

                    try {
                        mCityList.praseCityList(datalist);
                        refreshAllCityStatus();
                        clone = loadDownloadedDataList(getDataList());
                    } catch (JSONException e) {}
                }
            }
        } else {
            clone = loadDownloadedDataList(getDataList());
        }
        return clone;
    }
    /**
     * 服务是否在后台运行
     * 
     * @return
     */
    final boolean getIsInBackground() {
        return mIsInBackground;
    }

    /**
     * 获取删除任务的数据
     * 
     * @return
     */
    final int getRemoveListSize() {
        return mDataRemover.getTaskListSize();
    }

    /**
     * 构造获取列表请求对象
     * 
     * @return reqData:SDK向服务器请求数据的JSON串
     */
    private JSONObject getReqDataListJSON() {

        // Builds the request for code 0001. The outer fields carry the time and system language,
        // and svccont carries the app, resource, map and engine versions plus a sign.
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("activitycode", "0001");
            requestJSON.put("processtime", GlobalCity.getStringTime());
            requestJSON.put("protversion", "1");
            requestJSON.put("language",
                    GlobalCity.getSystemLanguage(getApplicationContext()));
            JSONObject request = new JSONObject();
            request.put("pid", "1");
            request.put("apkv", mApkVersion);
            request.put("syscode", mSyscode);
            String resV = "";

            // 判断基础资源文件是否完整,如果完整获取navi底库版本,getResVersion
            // 里面存在读取navi.xml所以才基础资源文件是否完整做判断
            if (GlobalCity.isBaseResourceComplete(mNaviDataPath, mMapDataPath,
                    mAssetsPath)) {
                resV = GlobalCity.getResVersion(mNaviDataPath);
            }
            request.put("resv", String.valueOf(resV));
            request.put("mapvlist",
                    GlobalCity.getInstance().getReqDataVersion(mMapDataBaseDirPath));
            request.put("resolution", GlobalCity.getImageType(mAssetsPath));
            request.put("osv", String.valueOf(Build.VERSION.SDK_INT));
            request.put("needtaiwan", "0");
            request.put("enginev", mEngineVersion);

            // The sign input is syscode, apkv and resv joined as one string. When base resources
            // are incomplete, resv is empty and only the first two count.
            String sign = MD5.getSign(mSyscode + mApkVersion + resV);

            request.put("sign", sign);

            requestJSON.put("svccont", request);

            if (GlobalCity.LOG) {
                GlobalCity.LOG_I(GlobalCity.TAG,
                        "[HTTPService][DataUpdateService] requestStr = "
                                + requestJSON);
            }
        } catch (JSONException e) {
            // On JSONException the partly filled object is still returned and sent.
            e.printStackTrace();
        }
        return requestJSON;
    }

    final ArrayList<DataItem> getUnDownloadDataList() {
        // Works on the copied list. It removes downloaded top-level cities and groups, drops
        // downloaded children while lowering the group's all_size by theirs, removes groups left
        // empty, and marks a group downloading only when every remaining child is downloading.
        // Example: a group with all_size 300 and children of 100 (downloaded) and 200 keeps one
        // child and all_size 200.
        ArrayList<DataItem> clone = getDataList();

        if (clone == null) {
            return null;
        }
        // 遍历clone
        Iterator<DataItem> itr = clone.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.isDownloaded) {
                itr.remove();
            } else {
                ArrayList<DataItem> children = item.children;
                if (children != null) {
                    if (children != null && children.size() > 0) {
                        Iterator<DataItem> childrenItr = children.iterator();
                        while (childrenItr.hasNext()) {
                            DataItem city = childrenItr.next();
                            if (city.isDownloaded) {
                                item.all_size -= city.all_size;
                                childrenItr.remove();
                            }
                        }

                        if (children.size() <= 0) {
                            itr.remove();
                        } else {
                            item.isDownloading = true;
                            Iterator<DataItem> itrChild = children.iterator();
                            while (itrChild.hasNext()) {
                                DataItem dataItem = itrChild.next();
                                if (!dataItem.isDownloading) {
                                    item.isDownloading = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return clone;
    }

    /**
     * 获得需要更新的数据
     * 
     * @return
     */
    final ArrayList<DataItem> getUpdateDataList() {
        // Returns downloaded cities that have an update and are not queued, checked by a queue
        // lookup. Returns null without a list.
        ArrayList<DataItem> result = null;
        if (mCityList == null || mCityList.list == null) {
            return result;
        }
        result = new ArrayList<DataItem>();
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();

            if (item.children == null || item.children.size() == 0) {
                if (item.isDownloaded && item.isUpdate
                        && !isInDownloadingList(item.id)) {
                    result.add(item);
                }
            } else {
                Iterator<DataItem> itemChildrens = item.children.iterator();
                while (itemChildrens.hasNext()) {
                    DataItem item2 = itemChildrens.next();
                    if (item2.isDownloaded && item2.isUpdate
                            && !isInDownloadingList(item2.id)) {
                        result.add(item2);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 显示更新提示文字
     */
    private String getUpdateDialogContent(DataUpdateService.UpdateType type) {

        // Every case except REBOOT_TO_UNZIP takes its text from mCityList and gives an empty
        // string when the list is null. NO_UPDATE and any unlisted type also give an empty string.
        String text = "";
        switch (type) {
        case SIMPLE_UPDATE:
            if(mCityList != null) {
                text = mCityList.getUpdateDesc(getApplicationContext());
            }
            break;
        case SIMPLE_BASE_UPDATE:
            if(mCityList != null) {
                text = mCityList.getBaseDesc(getApplicationContext());
            }
            break;
        case FORCE_UPDATE_ALL:
            if(mCityList != null) {
                text = mCityList.getUpdateDesc(getApplicationContext());
            }
            break;
        case FORCE_UPDATE_BASE_ALL:
            if(mCityList != null) {
                text = mCityList.getBaseDesc(getApplicationContext());
            }
            break;

        case FORCE_UPDATE_BASE_ADD:
            if(mCityList != null) {
                text = mCityList.getBaseDesc(getApplicationContext());
            }
            break;
        case NO_MATCH:
            if(mCityList != null) {
                text = mCityList.getUpdateDesc(getApplicationContext());
            }
            break;
        case REBOOT_TO_UNZIP:
            text = getString(R.string.data_reboot_to_unzip);
            break;
        default:
            break;
        }
        return text;
    }

    final DataUpdateService.UpdateType getUpdateType(int isforce, int isbase,
            int baseupdate) {
        DataUpdateService.UpdateType type;
        // The tests run in this order: forced full base (1,1,0), then any base flag, then forced
        // no-match, then the update list. (1,1,1) and (0,1,1) give FORCE_UPDATE_BASE_ADD, (0,1,0)
        // gives FORCE_UPDATE_BASE_ALL, and (1,0,x) with no-match data gives NO_MATCH. After that,
        // a sole update for id 6 is SIMPLE_BASE_UPDATE, any other updates SIMPLE_UPDATE, and none
        // NO_UPDATE.
        if (isforce == 1 && isbase == 1 && baseupdate == 0) {
            type = DataUpdateService.UpdateType.FORCE_UPDATE_ALL;
            if (GlobalCity.LOG) {
                GlobalCity.LOG_I(GlobalCity.TAG,
                        "[DataUpdateService] UpdateType FORCE_UPDATE_ALL");
            }
        } else if (isbase == 1) {
            if (baseupdate == 1) {
                type = DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ADD;
                if (GlobalCity.LOG) {
                    GlobalCity
                            .LOG_I(GlobalCity.TAG,
                                    "[DataUpdateService] UpdateType FORCE_UPDATE_BASE_ADD");
                }
            } else {
                type = DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL;
                if (GlobalCity.LOG) {
                    GlobalCity
                            .LOG_I(GlobalCity.TAG,
                                    "[DataUpdateService] UpdateType FORCE_UPDATE_BASE_ALL");
                }
            }
        } else {
            if (isforce == 1) {
                ArrayList<DataItem> noMatchDatas = checkNoMatchData();
                if (noMatchDatas != null && noMatchDatas.size() > 0) {
                    type = DataUpdateService.UpdateType.NO_MATCH;
                    if (GlobalCity.LOG) {
                        GlobalCity.LOG_I(GlobalCity.TAG,
                                "[DataUpdateService] UpdateType NO_MATCH");
                    }
                    return type;
                }
            }
            ArrayList<DataItem> updateDatas = getUpdateDataList();
            if (updateDatas != null && updateDatas.size() > 0) {
                if (updateDatas.size() == 1
                        && updateDatas.get(0).id == 6) {
                    type = DataUpdateService.UpdateType.SIMPLE_BASE_UPDATE;
                } else {
                    type = DataUpdateService.UpdateType.SIMPLE_UPDATE;
                    if (GlobalCity.LOG) {
                        GlobalCity
                                .LOG_I(GlobalCity.TAG,
                                        "[DataUpdateService] UpdateType SIMPLE_UPDATE");
                    }
                }
            } else {
                type = DataUpdateService.UpdateType.NO_UPDATE;
                if (GlobalCity.LOG) {
                    GlobalCity.LOG_I(GlobalCity.TAG,
                            "[DataUpdateService] UpdateType NO_UPDATE");
                }
            }
        }
        return type;
    }

    /**
     * 是否有任务执行
     * 
     * @return
     */
    final boolean hasTaskToRun() {
        return (getRemoveListSize() > 0 || getDownloadTaskCount() > 0);
    }

    /**
     * Reads every row from the plugin provider, so with several rows the last one wins. With no
     * row or a null cursor, the fields keep their empty strings. The engine version is read from
     * StaticNaviBL in every case.
     */
    private void initPreferences() {
        Cursor c;
        c = getContentResolver().query(
                PluginProviderConst.DATAUPDATE_PARAM_URI,
                PluginProviderConst.DATAUPDATE_PARAM, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                mHttpurl = c.getString(c
                        .getColumnIndex("dataupdate_url"));
                mMapDataPath = c
                        .getString(c
                                .getColumnIndex("dataupdate_mappath"));
                mNaviDataPath = c
                        .getString(c
                                .getColumnIndex("dataupdate_navipath"));
                mSyscode = c
                        .getInt(c
                                .getColumnIndex("dataupdate_syscode"));
                mAssetsPath = c
                        .getString(c
                                .getColumnIndex("dataupdate_assets"));
                // 获取版本号
                mApkVersion = ""
                        + c.getInt(c
                                .getColumnIndex("dataupdate_versioncode"));
                mUserId = c.getString(c
                        .getColumnIndex("dataupdate_userid"));
                mSessionid = c
                        .getString(c
                                .getColumnIndex("dataupdate_sessionid"));
            }
            c.close();
        }
        mEngineVersion = StaticNaviBL.getInstance().getEngineVersion().szVersion;
    }

    private void initService() {
        // Runs once. mIsInitService is set only after both path checks pass, so a null path leaves
        // the service uninitialised and the next start command tries again.
        if (mIsInitService) {
            return;
        }
        if (mNaviDataPath == null) {
            Toast.makeText(getApplicationContext(), "导航的数据路径为null",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (mAssetsPath == null) {
            Toast.makeText(getApplicationContext(), "基础资源路径为null",
                    Toast.LENGTH_LONG).show();
            return;
        }
        mIsInitService = true;
        // Drops the first two characters of the engine version, so "abcdef" becomes "cdef".
        // Versions of two characters or fewer are kept as they are.
        if (mEngineVersion != null && mEngineVersion.length() > 2) {
            mEngineVersion = mEngineVersion.substring(2);
        }
        mDataBaseDirPath = new File(mNaviDataPath).getAbsolutePath();
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService]mDataBaseDirPath = "
                            + mDataBaseDirPath);
        }
        // Example: navi path /x/navi and map path map give /x/navi/map for map data and
        // /x/navi/download/ for downloads.
        mMapDataBaseDirPath = mDataBaseDirPath + File.separator + mMapDataPath;
        mDownloadDirPath = mDataBaseDirPath + File.separator + STORE_DOWNLOAD_FILE;

        File f = new File(mDownloadDirPath);
        if (!f.exists()) {
            f.mkdirs();

        }
        mDownloadListFile = new File(mDataBaseDirPath + File.separator
                + STORE_DOWNLOAD_TASKS_FILE_NAME);
        mDataListFile = new File(mDataBaseDirPath + File.separator
                + STORE_DATA_LIST_NAME);
        mDataRemover = new DataRemover(getApplicationContext(), mNaviDataPath,
                mMapDataPath);
        // Listeners are registered before the queue is loaded, so the events of a restarted task
        // reach the service.
        mDataRemover.setOnFileDeletedListener(mFileRemovedListener);
        mDataUpdateer = new DataUpdateer(getApplicationContext());
        mDataUpdateer.setOnFileUpdateListener(mFileUpdateListener);
        mDownloadManager = new DownloadManager(mDownloadListFile);
        mDownloadManager.setListener(mDownloadInterface);
        mCityList = new CityList();
        // An alarm start requests the list at once. Otherwise, if the stored queue has running
        // tasks, they restart in background. startDownloadTask runs before setInBackground, so the
        // notification comes from setInBackground's loop and not from doRealStartTask.
        if (mIsStartWithAlarm) {
            reqDataList();
        } else {
            if (mDownloadManager.isAnyTaskRunning()) {
                startDownloadTask(false);
                setInBackground(true);
            }
        }
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService]  --------Service init success -------- ");
        }
    }

    /**
     * 根据是否由可以更新任务
     * 
     * @return
     */
    final boolean isAnyTaskHaveUpdate() {
        // Same test as getUpdateDataList, but it reads the isDownloading flag instead of looking
        // in the queue. A group with an empty children list matches nothing.
        if (mCityList == null || mCityList.list == null) {
            return false;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.children == null) {
                if (item.isDownloaded && item.isUpdate && !item.isDownloading) {
                    return true;
                }
            } else {
                Iterator<DataItem> children = item.children.iterator();
                while (children.hasNext()) {
                    DataItem city = children.next();
                    if (city.isDownloaded && city.isUpdate
                            && !city.isDownloading) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据队列是否有等待下载的dataItem
     * 
     * @return
     */
    final boolean isAnyTaskUnDownload() {
        // True when any top-level city or child is neither downloaded nor downloading. A group's
        // own flags are not checked.
        if (mCityList == null || mCityList.list == null) {
            return false;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.children == null) {
                if (!item.isDownloaded && !item.isDownloading) {
                    return true;
                }
            } else {
                Iterator<DataItem> children = item.children.iterator();
                while (children.hasNext()) {
                    DataItem city = children.next();
                    if (!city.isDownloaded && !city.isDownloading) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only top-level items are compared, so a child city's id returns false.
     */
    private boolean isCityDataDownloaded(int id) {
        if (mCityList == null || mCityList.list == null) {
            return false;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (id == item.id) {
                return item.isDownloaded;
            }
        }
        return false;
    }

    /**
     * 根据id判断城市是否正在下载
     * 
     * @param id
     * @return
     */
    final boolean isInDownloadingList(int id) {
        // Linear search of the queue. checkCityInfo calls it for every city, so a refresh costs
        // one pass per city.
        DownloadItem[] items = getDownloadTaskItemList();
        for (DownloadItem item : items) {
            if (id == item.id) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<DataItem> loadDownloadedDataList(
            ArrayList<DataItem> clone0) {
        ArrayList<DataItem> clone = clone0;
        if (clone == null) {
            return null;
        } else {
            // 遍历clone
            Iterator<DataItem> itr = clone.iterator();
            while (itr.hasNext()) {
                DataItem item = itr.next();
                ArrayList<DataItem> children = item.children;
                if (children != null && children.size() > 0) {
                    Iterator<DataItem> childrenItr = children.iterator();
                    while (childrenItr.hasNext()) {
                        DataItem city = childrenItr.next();
                        if (!city.isDownloaded) {
                            item.all_size -= city.all_size;
                            childrenItr.remove();
                        }
                    }
                    if (children.size() <= 0) {
                        itr.remove();
                    }
                } else {
                    if (!item.isDownloaded) {
                        itr.remove();
                    }
                }
            }
        }
        return clone;
    }

    /**
     * 取消全局状态条,停止服务并通知界面
     */
    private void notifyAllCompletion() {
        // In background this clears the flag, removes the notification and asks stopService, which
        // still refuses while tasks, the data update screen or NaviLogic remain. In foreground
        // only IAllCompletionListener entries are told.
        if (mIsInBackground) {
            mIsInBackground = false;
            removeCompleteNotification(true);
        } else if (mOnAllCompletionListener != null
                && mOnAllCompletionListener.size() > 0) {
            Iterator<IAllCompletionListener> itr = mOnAllCompletionListener
                    .iterator();
            while (itr.hasNext()) {
                IAllCompletionListener listener = itr.next();
                listener.onAllCompletion();
            }
        }
    }

    /**
     * 调用删除失败监听
     */
    final void notifyDataRemoveFaild() {
        // In background a failure only drops the notification, and no listener is told.
        if (mIsInBackground) {
            if (mNotificationManager != null) {
                stopForeground(true);
                mNotificationManager
                        .cancel(14124);
            }
        } else if (mOnFileRemovedListener != null
                && mOnFileRemovedListener.size() > 0) {
            Iterator<IFileRemovedListener> itr = mOnFileRemovedListener
                    .iterator();
            while (itr.hasNext()) {
                IFileRemovedListener listener = itr.next();
                listener.onDataRemoveFaild();
            }
        }
    }

    /**
     * 通知下层数据已经被删除
     * 
     * @param ids
     */
    final void notifyDataRemoved(ArrayList<Integer> ids) {
        // Each removed id is marked not downloaded, with version_local cleared. Listeners are told
        // in background as well, unlike for remove failures.
        Iterator<Integer> itr = ids.iterator();
        while (itr.hasNext()) {
            Integer id = itr.next();
            updateCityChanageStatus(id, false);
        }
        if (mOnFileRemovedListener != null
                && mOnFileRemovedListener.size() > 0) {
            Iterator<IFileRemovedListener> fileRemovedItr = mOnFileRemovedListener
                    .iterator();
            while (fileRemovedItr.hasNext()) {
                IFileRemovedListener listener = fileRemovedItr.next();
                listener.onDataRemoved();
            }
        }
    }

    /**
     * 通知下层下载已经完成
     * 
     * @param id
     */
    final void notifyDownloadCompletion(int id) {
        // Steps run in this order: latch the base flag, drop the finished task from the queue,
        // mark the city downloaded with version_local taken from version_net, tell foreground
        // listeners, then start the next queued task or finish.
        mIsDownloadBaseData = checkIsDownloadBaseData(id);
        GlobalCity.LOG_I(GlobalCity.TAG, "mIsDownloadBaseData: " + mIsDownloadBaseData);
        // 删除该部分下载任务
        mDownloadManager.removeTask(id);
        updateCityChanageStatus(id, true);
        if (!mIsInBackground) {
            if (mFileDownloadListener != null && mFileDownloadListener.size() > 0) {
                Iterator<IFileDownloadListener> itr = mFileDownloadListener
                        .iterator();
                while (itr.hasNext()) {
                    IFileDownloadListener listener = itr.next();
                    listener.onCompletion(id);
                }
            }
        }
        pickNextDownloadTask();
    }

    /**
     * 通知下载有错误
     * 
     * @param id
     * @param errCode
     */
    final void notifyDownloadError(int id, int errCode) {
        // In background, errors are handled here instead of by listeners. 101, 102 and 103 remove
        // the task and drop the notification, with a toast for 101 and 102. 6 and 104, the
        // download and extract no-space codes, stop every task but keep them queued. Any other
        // code removes the task and stops all tasks.
        if (mIsInBackground == true) {
            if (errCode == 102) {
                removeDownloadTaskById(id);
                Toast.makeText(getApplicationContext(), R.string.data_download_file_error,
                        Toast.LENGTH_LONG).show();
                if (mNotificationManager != null) {
                    stopForeground(true);
                    mNotificationManager
                            .cancel(14124);
                }
            } else if (errCode == 101) {
                removeDownloadTaskById(id);
                Toast.makeText(getApplicationContext(), R.string.data_download_no_space,
                        Toast.LENGTH_LONG).show();
                if (mNotificationManager != null) {
                    stopForeground(true);
                    mNotificationManager
                            .cancel(14124);
                }
            } else if (errCode == 103) {
                removeDownloadTaskById(id);
                if (mNotificationManager != null) {
                    stopForeground(true);
                    mNotificationManager
                            .cancel(14124);
                }
            } else if (errCode == 6
                    || errCode == 104) {
                stopAllDownloadTask();
            } else {
                // 删除下载失败的任务终止任务,等待下一次更新
                removeDownloadTaskById(id);
                stopAllDownloadTask();
            }
        } else if (mFileDownloadListener != null
                && mFileDownloadListener.size() > 0) {
            Iterator<IFileDownloadListener> itr = mFileDownloadListener
                    .iterator();
            while (itr.hasNext()) {
                IFileDownloadListener listener = itr.next();
                listener.onError(id, errCode);
            }
        }
    }

    /**
     * 通知任务准备进度条
     * 
     * @param id
     * @param errCode
     */
    final void notifyDownloadPrepared(int id, int errCode) {
        if (!mIsInBackground) {
            if (mFileDownloadListener != null
                    && mFileDownloadListener.size() > 0) {
                Iterator<IFileDownloadListener> itr = mFileDownloadListener
                        .iterator();
                while (itr.hasNext()) {
                    IFileDownloadListener listener = itr.next();
                    listener.onPrepared(id, errCode);
                }
            }
        }
    }

    /**
     * 通知下层下载进度改变
     * 
     * @param id
     * @param progress
     */
    final void notifyDownloadProgressUpdate(int id, long progress) {
        if (mIsInBackground) {
            // 100.0F makes the division floating point, so 25 of 100 bytes gives 25 rather than 0.
            int value = (int) (100.0F * progress / getDownloadTaskTotalSize(id));
            updateTaskProgressNotification(value);
        } else if (mFileDownloadListener != null
                && mFileDownloadListener.size() > 0) {
            Iterator<IFileDownloadListener> itr = mFileDownloadListener
                    .iterator();
            while (itr.hasNext()) {
                IFileDownloadListener listener = itr.next();
                listener.onProgressUpdate(id, progress);
            }
        }
    }

    /**
     * 通知下层下载已开始
     * 
     * @param id
     */
    final void notifyDownloadStarted(int id) {
        if (!mIsInBackground) {
            if (mFileDownloadListener != null
                    && mFileDownloadListener.size() > 0) {
                Iterator<IFileDownloadListener> itr = mFileDownloadListener
                        .iterator();
                while (itr.hasNext()) {
                    IFileDownloadListener listener = itr.next();
                    listener.onStarted(id);
                }
            }
        }
    }

    /**
     * 通知下层下载已暂停
     * 
     * @param id
     */
    final void notifyDownloadStopped(int id) {
        if (!mIsInBackground) {
            if (mFileDownloadListener != null
                    && mFileDownloadListener.size() > 0) {
                Iterator<IFileDownloadListener> itr = mFileDownloadListener
                        .iterator();
                while (itr.hasNext()) {
                    IFileDownloadListener listener = itr.next();
                    listener.onStopped(id);
                }
            }
        }
    }

    /**
     * 更新数据文件
     */
    private DataUpdateer.OnFileUpdateListener mFileUpdateListener = new FileUpdateListenerAdapter(this);

    /**
     * 通知下层任务开始
     */
    private void pickNextDownloadTask() {
        // A task already DOWNLOADING or UNZIP, such as one restored from the stored queue, is
        // started again first; otherwise the first WAIT task in queue order starts. This method
        // does not pick paused tasks. When no task qualifies, notifyAllCompletion runs.
        DownloadItem[] itemList = mDownloadManager.getTaskItemList();
        if (itemList != null && itemList.length > 0) {
            // 判断是否有正在运行的任务
            for (DownloadItem item : itemList) {
                if (item.status == DownLoadStatus.DOWNLOADING
                        || item.status == DownLoadStatus.UNZIP) {
                    // startDownloadTime is set again as a locale string each time a task is
                    // started.
                    item.startDownloadTime = new Date(System
                            .currentTimeMillis()).toLocaleString();
                    doRealStartTask(item.id);
                    return;
                }
            }
            // 选择下一个要等待运行的任务
            for (DownloadItem item : itemList) {
                if (item.status == DownLoadStatus.WAIT) {
                    item.startDownloadTime = new Date(System
                            .currentTimeMillis()).toLocaleString();
                    doRealStartTask(item.id);
                    return;
                }
            }
        }
        notifyAllCompletion();
    }

    /**
     * 向服务器提交，获取列表
     * 
     * @param requestStr
     */
    private void postDownloadDataList(String requestStr) {
        // Only one list request runs at a time, and calls made while one is in flight are dropped.
        // stopService resets the flag.
        if (mIsGettingCityList) {
            return;
        }
        mIsGettingCityList = true;
        new Thread(new PostDataListRunnable(this, requestStr)).start();
    }

    /**
     * 将一个下载任务重新下载，比如下载校验后并未完成
     * 
     * @param id
     * @return 是否重新开始下载
     */
    final boolean reDownloadTask(int id) {
        // Remembers the queue position, removes the task and queues it again from the city list,
        // which supplies the URL, size and MD5. It then moves the task back to that position,
        // saves the queue and starts it at once. The new add counts as a success only when it
        // returns a positive position.
        boolean result = false;
        int pos = mDownloadManager.getTaskItemPosition(id);
        if (pos != -1) {
            mDownloadManager.removeTask(id);
            DataItem item = getDataItemBasiconId(id);
            if (item != null) {
                int pushToHead = addDownloadTask(item);
                if (pushToHead > 0) {
                    sortDownloadTaskById(id, pos);
                    mDownloadManager.store();
                    doRealStartTask(id);
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 刷新城市下载状态
     */
    final void refreshAllCityStatus() {
        // Recomputes every top-level item through checkProperty. The isDownloading flags come from
        // the current queue.
        if (mCityList == null || mCityList.list == null) {
            return;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            checkProperty(item);
        }
    }

    /**
     * 取消通知栏，并按需停止服务
     * 
     * @param isStopService
     */
    final void removeCompleteNotification(boolean isStopService) {
        // false keeps the service running. true then asks stopService, which may still refuse.
        stopForeground(true);
        mNotificationManager.cancel(14124);
        if (isStopService) {
            stopService();
        }
    }

    /**
     * 删除下载任务，如果删除的是正在运行的任务则启动下一个
     * 
     * @param id
     * @return 被删除的任务
     */
    final DownloadItem removeDownloadTaskById(int id) {
        // The city's isDownloading flag is cleared. The next task is picked only when the removed
        // one was DOWNLOADING or UNZIP and the manager still reports a running task.
        DownloadItem item = mDownloadManager.removeTask(id);
        if (item == null) {
            return null;
        }
        updateDownloadListChangeStatus(id, false);
        if (mDownloadManager.isAnyTaskRunning()
                && (item.status == DownLoadStatus.DOWNLOADING
                        || item.status == DownLoadStatus.UNZIP)) {
            pickNextDownloadTask();
        }
        return item;
    }

    /**
     * 移除下载监听
     * 
     * @param listener
     */
    final void removeFileDownloadListener(IFileDownloadListener listener) {
        if (listener != null && mFileDownloadListener != null
                && mFileDownloadListener.size() > 0) {
            mFileDownloadListener.remove(listener);
        }
    }

    /**
     * 移除全部完成监听
     * 
     * @param listener
     */
    final void removeOnAllCompletionListener(IAllCompletionListener listener) {
        if (listener != null && mOnAllCompletionListener != null
                && mOnAllCompletionListener.size() > 0) {
            mOnAllCompletionListener.remove(listener);
        }
    }

    /**
     * 移除文件删除监听
     * 
     * @param listener
     */
    final void removeOnFileRemovedListener(IFileRemovedListener listener) {
        if (listener != null && mOnFileRemovedListener != null
                && mOnFileRemovedListener.size() > 0) {
            mOnFileRemovedListener.remove(listener);
        }
    }

    /**
     * 移除列表监听
     * 
     * @param listener
     */
    final void removeOnGetDataListListener(IGetDataListListener listener) {
        if (listener != null && mOnGetDataListListener != null
                && mOnGetDataListListener.size() > 0) {
            mOnGetDataListListener.remove(listener);
        }
    }

    /**
     * 获取城市列表，已获取过则直接通知，否则向服务器请求
     * 
     * @return 列表是否已经获取过
     */
    final boolean reqDataList() {
        // true means list listeners are told at once through code 7. false means a request was
        // posted, or one is already in flight, and the answer comes later as code 12 or 10.
        if (mIsGettedCityList && mCityList != null && mCityList.list != null) {
            mMainHandler.sendEmptyMessage(WHAT_ON_DATA_LIST_GETTED);
            return true;
        }
        postDownloadDataList(getReqDataListJSON().toString());
        return false;
    }

    /**
     * 删除任务监听
     */
    private DataRemover.OnFileRemovedListener mFileRemovedListener = new FileRemovedListenerAdapter(this);

    /**
     * 下载任务监听
     */
    private DownloadInterface mDownloadInterface = new DataUpdateServiceDownloadListener(this);


    /**
     * 更新升级数据提示对话框
     */
    final void showUpdateDialog(DataUpdateService.UpdateType type) {
        // dialog_type carries UpdateType.ordinal() and update_content the text.
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
        Intent showDialog = new Intent(this, DataUpdateDialog.class);
        showDialog.putExtra("dialog_type", type.ordinal());
        showDialog.putExtra("update_content", getUpdateDialogContent(type));
        showDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(showDialog);
    }

    /**
     * 在NavigationBar上显示下载进度
     * 
     * @param taskName
     *            任务名称
     * @param max
     *            总格式
     * @param progress
     *            当前进度
     * @param startDownloadTime
     *            开始下载的时间
     */
    private void showTaskNotification(String taskName, int max, int progress,
            String startDownloadTime) {
        // progressMax is kept for updateTaskProgressNotification, and a max of 0 or less draws a
        // 0–100 bar. The builder is created once and reused, so each call overwrites the title,
        // progress and intent. Tapping opens DataUpdate with wake_up_front set to true.
        taskName = GlobalCity.getString(getApplicationContext(), R.string.data_download_notification_prefix)
                + taskName;
        progressMax = max;
        if (mBuilder == null) {
            mBuilder = new Notification.Builder(getApplicationContext());
        }
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        mBuilder.setProgress((max <= 0 ? 100 : max), progress, false);
        mBuilder.setContentTitle(taskName);
        mBuilder.setContentInfo(progress + "%");
        mBuilder.setAutoCancel(true);
        Intent intent = new Intent(this, DataUpdate.class);
        intent.setAction("com.autonavi.xmgd.navigator.dataupdate");
        Bundle dataupdatebundle = new Bundle();
        dataupdatebundle.putBoolean("wake_up_front", true);
        intent.putExtra("bundle", dataupdatebundle);
        PendingIntent contentIntent = PendingIntent.getActivity(
        		getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        try {
			// The same notification id is used for notify and startForeground, so cancelling that
			// id, together with stopForeground, removes both. Exceptions are logged rather than
			// thrown.
			mNotificationManager.notify(
				14124,
			    mBuilder.build());
			startForeground(
			        14124,
			        mBuilder.build());
        } catch (Exception e) {
            Tool.LOG_E(GlobalCity.TAG, "DataUpdateService showTaskNotification", e);
        }
        
    }

    /**
     * 调整下载任务位置
     */
    final boolean sortDownloadTaskById(int id, int toPosition) {
        return mDownloadManager.sortTaskById(id, toPosition);
    }

    /**
     * 开始任务
     * @param checkDownloadStatus 是否检查下载状态
     * 
     * @return 是否启动下载
     */
    final boolean startDownloadTask(boolean checkDownloadStatus) {
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG, "startDownloadTask");
        }

        // With checkDownloadStatus true, a running download makes this return false without
        // picking a task. Otherwise pickNextDownloadTask runs, and true is returned even when the
        // queue turns out empty.
        if (checkDownloadStatus && mDownloadManager.isAnyTaskDownloading()) {
            return false;
        } else {
            pickNextDownloadTask();
        }
        return true;
    }

    /**
     * 开始删除
     * 
     * @return false表示没有任务添加成功
     */
    final boolean startRemoveDataTask() {
        // Removal is refused while any download is running. It also returns false when nothing is
        // queued for removal.
        if (mDownloadManager.isAnyTaskRunning()) {
            return false;
        } else {
            if (GlobalCity.LOG) {
                GlobalCity.LOG_I(GlobalCity.TAG,
                        "mDataRemover.getTaskListSize() = "
                                + mDataRemover.getTaskListSize());
            }
            if (mDataRemover.getTaskListSize() > 0) {
                mDataRemover.start();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * 停止所有正在下载任务
     */
    final void stopAllDownloadTask() {
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG, "stopAllDownloadTask");
        }
        mDownloadManager.stopAllTask();
    }

    /**
     * 停止一个任务
     * 
     * @param id
     */
    final void stopDownloadTaskById(int id) {
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG, "stopDownloadTaskById:" + id);
        }
        mDownloadManager.stopTaskById(id);
        // 停止下载，就从队列中选择下一个任务启动
        if (!mDownloadManager.isAnyTaskStarted()
                && !mDownloadManager.isAnyTaskUnzip()) {
            pickNextDownloadTask();
        }
    }

    /**
     * 停止删除任务
     */
    final void stopRemoveTask() {
        mDataRemover.stop();
    }

    /**
     * 没有任务运行且导航未运行时停止服务
     */
    final void stopService() {
        GlobalCity.LOG_I(GlobalCity.TAG,
                "[DataUpdateSerivce] stopService, mIsDataUpdateRunning ="
                        + mIsDataUpdateRunning + ",NaviLogic.shareInstance()="
                        + NaviLogic.shareInstance());
        // The service stays up while the manager has running tasks, the data update screen is
        // open, or a NaviLogic instance exists. Otherwise the flags are reset, so the next
        // onStartCommand runs initPreferences and initService again.
        if ((mDownloadManager != null && mDownloadManager.isAnyTaskRunning())
                || mIsDataUpdateRunning || NaviLogic.shareInstance() != null) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateSerivce] cannot stop self!!");
        } else {
            GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdateSerivce] stop self!!");
            mIsDownloadBaseData = false;
            mIsGettingCityList = false;
            mIsGettedCityList = false;
            mIsInitService = false;
            mIsInBackground = false;
            this.stopSelf();
        }
    }

    /**
     * 解压
     * 
     * @param id
     * @param notifyId
     */
    final void unzipData(int id, int notifyId) {
        // mZipId holds the id a UnZipRunner is unpacking, 0 when idle. A repeat request for that
        // id is ignored; a different id starts another thread.
        if (mZipId != id) {
            new Thread(new UnZipRunner(this, id, notifyId)).start();
        }
    }

    /**
     * Clears isDownloading on top-level cities and on children; the flags of a group with children
     * are left as they are.
     */
    private void updateDownloadListClearStatus() {
        if (mCityList == null || mCityList.list == null) {
            return;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.children != null && item.children.size() > 0) {
                Iterator<DataItem> children = item.children.iterator();
                while (children.hasNext()) {
                    DataItem city = children.next();
                    if (city.isDownloading) {
                        city.isDownloading = false;
                    }
                }
            } else {
                if (item.isDownloading) {
                    item.isDownloading = false;
                }
            }
        }
    }

    /**
     * 更新基础数据包状态
     * 
     * @param isUpdate
     */
    final void updateBaseDataStatus(boolean isUpdate) {
        // Only top-level items are searched. The first one with id 6 gets the update flag and
        // loses isDownloading.
        if (mCityList == null || mCityList.list == null) {
            return;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem city = itr.next();
            if (city.id == 6) {
                city.isUpdate = isUpdate;
                city.isDownloading = false;
                return;
            }
        }
    }

    /**
     * Every group visited before the match has its flags recomputed from its children, as in
     * checkProperty. A matched top-level city returns at once, but a matched child does not stop
     * the loop. The matched city loses isUpdate and isDownloading, and version_local becomes
     * version_net on success or empty on removal.
     */
    private void updateCityChanageStatus(int id,
            boolean isDownloadedAndCompleted) {

        if (mCityList == null || mCityList.list == null) {
            return;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.children != null && item.children.size() > 0) {
                Iterator<DataItem> children = item.children.iterator();
                // A group's flags are reset first so that the counts below decide them afresh.
                item.isDownloading = false;
                item.isDownloaded = false;
                int isDownloaded = 0;
                int isDownloading = 0;
                while (children.hasNext()) {
                    DataItem city = children.next();
                    if (id == city.id) {
                        city.isDownloaded = isDownloadedAndCompleted;
                        city.isDownloading = false;
                        city.isUpdate = false;
                        if (isDownloadedAndCompleted) {
                            city.version_local = city.version_net;
                        } else {
                            city.version_local = "";
                        }
                    }
                    if (city.isDownloaded) {
                        isDownloaded++;
                    } else if (city.isDownloading) {
                        isDownloading++;
                    }
                }
                if (isDownloading == item.children.size()) {
                    item.isDownloading = true;
                } else if (isDownloading > 0
                        && isDownloading + isDownloaded == item.children.size()) {
                    item.isDownloading = true;
                } else if (isDownloaded == item.children.size()) {
                    item.isDownloaded = true;
                } else if (isDownloaded > 0
                        && isDownloading + isDownloaded == item.children.size()) {
                    item.isDownloaded = true;
                }
            } else {
                if (id == item.id) {
                    item.isDownloaded = isDownloadedAndCompleted;
                    item.isDownloading = false;
                    item.isUpdate = false;
                    if (isDownloadedAndCompleted) {
                        item.version_local = item.version_net;
                    } else {
                        item.version_local = "";
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the flag only on the matching top-level city or child. Group flags are not recomputed
     * here.
     */
    private void updateDownloadListChangeStatus(int id, boolean isDownloading) {
        if (mCityList == null || mCityList.list == null) {
            return;
        }
        Iterator<DataItem> itr = mCityList.list.iterator();
        while (itr.hasNext()) {
            DataItem item = itr.next();
            if (item.children != null) {
                Iterator<DataItem> children = item.children.iterator();
                while (children.hasNext()) {
                    DataItem city = children.next();
                    if (id == city.id) {
                        city.isDownloading = isDownloading;
                        return;
                    }
                }
            } else {
                if (id == item.id) {
                    item.isDownloading = isDownloading;
                    return;
                }
            }
        }
        return;
    }

    /**
     * Does nothing until showTaskNotification has created the builder. It reuses the max stored
     * there, or 100 when that max is 0 or less.
     */
    private void updateTaskProgressNotification(int progerss) {
        GlobalCity.LOG_I(GlobalCity.TAG, "updateTaskProgressNotification progress = " + progerss);
        if (mBuilder != null) {
            mBuilder.setProgress((progressMax > 0 ? progressMax : 100),
                    progerss, false);
            mBuilder.setContentInfo(progerss + "%");
            try {
            	mNotificationManager.notify(
                        14124,
                        mBuilder.build());
            } catch (Exception e) {
                Tool.LOG_E(GlobalCity.TAG, "DataUpdateService updateTaskProgressNotification", e);
            }
            
        }
    }

    /**
     * 从network活动
     */
    private BroadcastReceiver mConnectivityReceiver = null;

    /**
     * @return 根据是否有任务可以暂停
     */
    public boolean isAnyTaskPause() {
        return mDownloadManager == null ? false : mDownloadManager
                .isAnyTaskPause();
    }

    /**
     * @return 根据是否有任务可以执行
     */
    public boolean isAnyTaskRunning() {
        return mDownloadManager == null ? false : mDownloadManager
                .isAnyTaskRunning();
    }

    /**
     * @return 是否有任务正在解压
     */
    public boolean isAnyTaskUnzip() {
        return mDownloadManager == null ? false : mDownloadManager
                .isAnyTaskUnzip();
    }

    /**
     * 添加下载监听
     * 
     */
    final void setFileDownloadListener(IFileDownloadListener listener) {
        // A null listener is ignored; adding a listener twice makes it fire twice.
        if (listener != null) {
            mFileDownloadListener.add(listener);
        }
    }

    /**
     * @param isInBackground
     *            the mIsInBackground to set
     */
    final void setInBackground(boolean isInBackground) {
        // Going to background drops queued progress messages and shows a notification for each
        // running or unzipping item, from downloadedSize over totalSize; for example, 30 of 120
        // gives 25. With several such items they share one notification, and the last one stays.
        // Coming back to the foreground removes it.
        mIsInBackground = isInBackground;
        if (mIsInBackground) {
            mMainHandler
                    .removeMessages(WHAT_ON_DOWNLOAD_PROGRESS_UPDATE);
            if (mDownloadManager.isAnyTaskRunning()) {
                DownloadItem[] itemList = getDownloadTaskItemList();
                if (itemList != null && itemList.length > 0) {
                    for (DownloadItem item : itemList) {
                        if (item.status == DownLoadStatus.DOWNLOADING
                                || item.status == DownLoadStatus.UNZIP) {
                            int progress = (int) (100.0F * item.downloadedSize / item.totalSize);
                            showTaskNotification(
                                    item.getName(getApplicationContext()),
                                    0,
                                    progress,
                                    item.startDownloadTime);
                        }
                    }
                }
            }
        } else {
            if (mNotificationManager != null) {
                stopForeground(true);
                mNotificationManager
                        .cancel(14124);
            }
        }
    }

    /**
     * 添加监听
     * 
     * @param listener
     */
    final void setOnAllCompletionListener(IAllCompletionListener listener) {
        if (listener != null) {
            mOnAllCompletionListener.add(listener);
        }
    }

    /**
     * 添加监听
     * 
     * @param listener
     */
    final void setOnFileRemovedListener(IFileRemovedListener listener) {
        if (listener != null) {
            mOnFileRemovedListener.add(listener);
        }
    }

    /**
     * 添加数据列表监听
     * 
     */
    final void setOnGetDataListListener(IGetDataListListener listener) {
        if (listener != null) {
            mOnGetDataListListener.add(listener);
        }
    }

    /**
     * 将下载任务置为等待
     * 
     * @param id
     */
    final void setDownlaodTaskToWait(int id) {
        mDownloadManager.waitTaskById(id);
    }

    /**
     * 设置所有下载任务为等待执行
     */
    final void setAllDownlaodTaskToWait() {
        mDownloadManager.waitAllTask();
    }

    /**
     * Set by initService: the absolute navi path, its map subdirectory, and the download/
     * directory below it.
     */
    String mDataBaseDirPath;
    String mMapDataBaseDirPath;
    String mDownloadDirPath;
    private File mDownloadListFile;
    File mDataListFile;

    @Override
    public IBinder onBind(Intent intent) {
        // The data update action returns DataUpdateServiceBinder and the logo action returns
        // AutoUnzipBinder. Any other action, or none, returns null, so the bind yields no binder.
        if (intent != null && intent.getAction() != null) {
            String sAction = intent.getAction();
            if ("com.autonavi.xmgd.citydata.DATAUPDATE_ACTION_BIND_START".equals(sAction)) {// 数据更新
                if (mDataBinder == null) {
                    mDataBinder = new DataUpdateServiceBinder(this);
                }
                return mDataBinder;
            } else if ("com.autonavi.xmgd.citydata.LOGO_ACTION_BIND_START".equals(sAction)) {
                if (mAutoUnzipBinder == null) {
                    mAutoUnzipBinder = new AutoUnzipBinder(this);
                }
                return mAutoUnzipBinder;
            }
        }
        return null;
    }

    /**
     * Set by initService after its path checks; stopService resets it so that a later start
     * initialises again.
     */
    boolean mIsInitService = false;

    @Override
    public void onCreate() {
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService]  onCreate : " + this);
        }
        super.onCreate();
        // ExceptionReport is set up before anything else and torn down at the end of onDestroy.
        ExceptionReport.getInstance(getApplicationContext());

        mDataUpdateReciver = new DataUpdateReceiver(this);
        IntentFilter datainterfilter = new IntentFilter();
        datainterfilter.addAction("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE");
        datainterfilter.addAction("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE");
        datainterfilter.addAction("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP");
        datainterfilter.addAction("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE");
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(mDataUpdateReciver, datainterfilter);

        mConnectivityReceiver = new NetworkChangesReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectivityReceiver, intentFilter);
        // the daily data check (GDReceiver, citydata.alarm); setting it again replaces the earlier one
        AlarmUtil.startPollingService(getApplicationContext(), AlarmUtil.ALARM_HOUR, AlarmUtil.ALARM_MINUTE, AlarmUtil.ONE_DAY_TIME);
        mNotificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // A notification left behind under the shared id is cancelled at start.
            mNotificationManager.cancel(14124);
        }
        
        startForeground(0, null);
    }

    @Override
    public void onDestroy() {
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService]  onDestroy : " + this);
        }
        super.onDestroy();
        stopForeground(true);
        // Pending messages are dropped so no handler work runs after destruction. The remover and
        // updater lose their listeners before they are stopped.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mConnectivityReceiver != null) {
            unregisterReceiver(mConnectivityReceiver);
        }
        if (mDataUpdateReciver != null) {
            unregisterReceiver(mDataUpdateReciver);
        }
        if (mDataRemover != null) {
            mDataRemover.setOnFileDeletedListener(null);
            mDataRemover.stop();
        }
        if (mDataUpdateer != null) {
            mDataUpdateer.setOnFileUpdateListener(null);
        }
        if (mDownloadManager != null) {
            mDownloadManager.stopAllTask();
        }

        mIsInBackground = false;
        clearAllListeners();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(14124);
        }
        GlobalCity.onDestroy();
        ExceptionReport.onDestroy();
    }

    /**
     * 
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService]start--onStartCommand " + this + "\n"
                            + "intent:" + intent + "\n" + "flags:" + flags
                            + "\n" + "startId:" + startId + "\n"
                            + "isInitServic:" + mIsInitService);
        }
        if (intent != null) {
            String action = intent.getAction();
            // Only the two start actions change mIsStartWithAlarm. A null intent or any other
            // action leaves it as it was.
            if ("com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE".equals(action)) {
                mIsStartWithAlarm = false;
            } else if ("com.autonavi.xmgd.citydata.SERVICE_START_ALARM".equals(action)) {
                mIsStartWithAlarm = true;
            }
        }
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService] start--onStartCommand mIsStartWithAlarm "
                            + mIsStartWithAlarm);
        }
        // Initialisation runs once per instance. Later starts only update the flag, so an alarm
        // start on a running service does not request the list.
        if (!mIsInitService) {
            initPreferences();
            initService();
        } else {
            if (GlobalCity.LOG) {
                GlobalCity.LOG_I(GlobalCity.TAG,
                        "[DataUpdateService]  end--onStartCommand "
                                + "isInitService is true");
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    /**
     * 恢复数据
     */
    public void restoreTaskStatus() {
        // NetworkChangesReceiver restores the statuses saved before it paused downloads, so only
        // tasks that were running go on.
        if (mDownloadManager != null) {
            mDownloadManager.restoreTaskStatus();
        }
    }

    /**
     * 保存数据
     */
    public void saveTaskStatus() {
        // Called before stopAllDownloadTask when the network drops, so the statuses from before
        // the stop can be restored.
        if (mDownloadManager != null) {
            mDownloadManager.saveTaskStatus();
        }
    }

    /**
     * 说明：监听设备网络变化的广播接收者
     * 
     */
    class NetworkChangesReceiver extends BroadcastReceiver {
        final DataUpdateService      service;
        NetworkChangesReceiver(DataUpdateService service)
        {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (GlobalCity.LOG)
                GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdateService] NetworkChangesReceiver onReceive");
            // Acts only while in background; network changes in the foreground are ignored here.
            if (!service.mIsInBackground)
                return;
            int type = GlobalCity.getNetWorkType(context);

            if (type == service.mLastNetType)
                return;

            service.mLastNetType = type;
            switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                // Wi-Fi resumes downloads only if a pause was recorded. Saved statuses come back,
                // then the queue restarts without the running check.
                if (service.mIsNeedStartDownloadWhenHaveNet) {
                    service.mIsNeedStartDownloadWhenHaveNet = false;
                    service.restoreTaskStatus();
                    service.startDownloadTask(false);
                }
                break;

            // Type -1 and type 0, ConnectivityManager.TYPE_MOBILE, pause running downloads after
            // saving their statuses and record that Wi-Fi should resume them. Other types only
            // update mLastNetType.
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

    class DataUpdateReceiver extends BroadcastReceiver {
    	final DataUpdateService service;

    	DataUpdateReceiver(DataUpdateService service) {
            this.service = service;
        }

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// Actions are compared ignoring case. EXIT_MAP asks stopService. ENTER marks the data
    		// update screen as open, so stopService refuses. EXIT clears that mark and asks
    		// stopService. CHECK requests the list, which is answered from memory if it was
    		// already fetched.
    		if(intent == null || intent.getAction() == null) {
    			return ;
    		}
    		final String action = intent.getAction();
    		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateServiceReciver action = " + action);
    		if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP")) {
    			service.stopService();
    		} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE")) {
    			service.mIsDataUpdateRunning = true;
    		} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE")) {
    			service.mIsDataUpdateRunning = false;
    			service.stopService();
    		} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE")) {
    			service.reqDataList();
    		}
    	}
    }

    /**
     * 说明：开启解压的线程
     * 
     */
    class UnZipRunner implements Runnable {
        final DataUpdateService      service;
        UnZipRunner(DataUpdateService service, int id, int isAll)
        {
            this.service = service;
            this.id = id;
            this.isAll = isAll;
        }

        private final int id;
        private final int isAll;

        @Override
        public void run() {
            // Base data (id 6) first clears resources, calling deleteResData with false when isAll
            // is 0 and with true otherwise. This matches the .base_all and .base_add handling in
            // AutoUnzipBinder.
            try {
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
                // mZipId is set before unpacking and reset to 0 after every outcome, so unzipData
                // ignores repeats of this id in the meantime.
                service.mZipId = id;

                // Base data unpacks into mDataBaseDirPath with no sub path and reports code 3
                // directly. Other cities unpack under chn/ plus the file name up to its first dot,
                // and report code 14 so DataUpdateer can hand them to the engine.
                if (id == 6) {
                    DataUpdateZipUtils.upZipFile(id, zipFile, service.mDataBaseDirPath, subPathName);
                    service.mMainHandler.obtainMessage(3, id, 0).sendToTarget();
                } else {
                    // Example: a saveFilePath ending in /download/123.zip gives cityNum 123.zip
                    // and subPathName chn/123/, joined with File.separator. The split uses '/'
                    // only.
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
                // An IOException with less than 1048576 bytes (1 MiB) free under mDownloadDirPath
                // reports 104, the extract no-space code. Otherwise it reports 100, as
                // ZipException, other exceptions and OutOfMemoryError do.
                long size2 = GlobalCity.availableDiskSpace(service.mDownloadDirPath);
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
}
