/*
 * Removes downloaded city data in two stages: queued city codes are first deleted from the engine
 * databases while the route-calculation lock is held, then, after unlock, their directories are
 * renamed with an "_old" suffix and erased on a worker thread. Callers queue codes with addTask
 * and call start; the success and failure notifications both call stop, which empties the queue.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;
import java.util.ArrayList;

public class DataRemover {
	private Context context;
	/**
	 * addTask, contains, clearTasks and getTaskListSize synchronize on this list; stop clears it
	 * at the end of each run.
	 */
	ArrayList<Integer> mFileList;
	/**导航文件夹*/
	String naviPath;
	/**data文件夹*/
	String dataPath;
	private boolean mIsRunning = false;
	private OnFileRemovedListener mOnFileDeletedListener;
	ArrayList<String> deleteList;
	/**
	 * Bound to the Looper of the constructing thread; posts the 500 ms lock retry.
	 */
	Handler handler = new Handler();
	interface OnFileRemovedListener {
		
		void onDataRemoved(ArrayList<Integer> cityIds);
		
		void onDataRemoveFaild();
	}
	
	public DataRemover(Context context,String naviPath,String dataPath) {
		this.context = context;
		this.naviPath = naviPath;
		this.dataPath = dataPath;
		if (mFileList == null) {
			mFileList = new ArrayList<Integer>();
		}
	}
	
	static final String GNAVIDATA_FILE = "GNaviData/GconfigUser.dat";
	/**
	 * Relative paths; queued code 6 deletes each of them under naviPath, and deleteResData joins
	 * them to its own root.
	 */
	static final String[] DELETE_RESOURCE_FILES = {
		"navi",
		"data/download",
		"data/chn/overall",
		"data/overall",
		GNAVIDATA_FILE 
	};

	/**
	 * Joins path without a separator, so it must end in one: "/sdcard/nav/" gives
	 * "/sdcard/nav/GNaviData/GconfigUser.dat" when isUserDat is true, otherwise all five resource
	 * entries.
	 */
	public static void deleteResData(String path,boolean isUserDat) {
		
		ArrayList<String> deleteLIst = new ArrayList<String>();
		if (isUserDat) {
			deleteLIst.add(path + GNAVIDATA_FILE);
		}else {
			for (String file:DELETE_RESOURCE_FILES) {
				deleteLIst.add(path + file);
			}
		}
		if (deleteLIst.size()>0) {
			for (String filedir:deleteLIst) {
				File dir = new File(filedir);
				if (dir.exists()) {
					// Appending the current millisecond count moves the entry aside before
					// deleting it; if that rename fails the original is deleted in place.
					File newFile = new File(dir.getAbsolutePath() + System.currentTimeMillis());
					if (dir.renameTo(newFile)) {
						FileUtils.deleteDir(newFile);
					}else {
						FileUtils.deleteDir(dir);
					}
				}
			}
		}
	}
	
	/**
	 * Removes each queued city from both engine database sets, skipping code 6, whose files only
	 * realDeleteDataFile handles.
	 */
	final void doDelete() {
		if (mFileList!=null && mFileList.size()>0) {
			for (int cityCode:mFileList) {
				// 6 表示资源包，不在引擎中删除
				if (cityCode == 6) {
					continue;
				}
				GlobalCity.deleteCityDB(cityCode,GDbType.eDB_TYPE_ALL);
				GlobalCity.locDeleteCityDB(cityCode, GDbType.eDB_TYPE_ALL);

			}
		}
	}
	
	/**
	 * 广播通知删除指定城市
	 */
	final void notifyDelCityToMap(int cityId) {
		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] notifyDelCityToMap:"+cityId);
		Intent intent = new Intent(DataUpdateAction.BROADCAST_DEL_CITY);
		intent.putExtra("adminCode", cityId);
		intent.setPackage("com.autonavi.xmgd.navigator");
		context.sendBroadcast(intent);
	}
	
	final void notifyFileDeleted(ArrayList<Integer> cityIds) {
		if (mOnFileDeletedListener!=null) {
			mOnFileDeletedListener.onDataRemoved(cityIds);
		}
		stop();
	}
	private void notifyFileDeletedFaild() {
		if(mOnFileDeletedListener!=null)
		{
			mOnFileDeletedListener.onDataRemoveFaild();
		}
		stop();
	}
	
	/**
	 * Returns at once after starting the worker, or reports failure on an empty queue. The worker
	 * collects every target before deleting any, then reports a clone because stop, inside
	 * notifyFileDeleted, clears mFileList.
	 */
	final void realDeleteDataFile() {
		if (mFileList!=null && mFileList.size()>0) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					deleteList  = new ArrayList<String>();
					for (int cityCode:mFileList) {
						if (cityCode == 6) {
							//删除资源包
							for (String file:DELETE_RESOURCE_FILES) {
								String target = naviPath+File.separator+file+"_old";
								// If the rename to name_old fails, the original path is queued for
								// deletion instead.
								if (!new File(naviPath+File.separator+file).renameTo(new File(target))) {
									target = naviPath+File.separator+file;
								}
								deleteList.add(target);
							}
							continue;
						}
						GDataDirInfo[] dnInfo = new GDataDirInfo[1];
						// Codes the engine cannot resolve are skipped: no broadcast and no
						// deletion.
						GStatus gStatus = StaticNaviBL.getInstance().getAdareaDirList(naviPath+dataPath, cityCode, 1, dnInfo); //根据行政区号获得行政区目录名
						if (gStatus == GStatus.GD_ERR_OK) {
							String data = naviPath + dataPath + dnInfo[0].szDir ;
							// Drops the last character, so a directory name "abc/" gives "…abc"
							// and a target of "…abc_old".
							data = data.substring(0, data.length()-1);
							String target = data+"_old";
							if (!new File(data).renameTo(new File(target))) {
								target = data;
							}
							// The map is told before the directory is actually deleted.
							notifyDelCityToMap(cityCode);
							deleteList.add(target);
						}
					}
					for (String file:deleteList) {
						if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] realDeleteDataFile :"+file);
						FileUtils.deleteDir(new File(file));
					}
					notifyFileDeleted( (ArrayList<Integer>)mFileList.clone());
				}
			}).start();
		}else {
			notifyFileDeletedFaild();
		}
	}
	
	/**
	 * Duplicates are ignored, so a code queued twice is handled once.
	 */
	void addTask(int cityCode) {
		if (mFileList != null) {
			synchronized (mFileList) {
				if(!contains(cityCode)) {
					mFileList.add(cityCode);
				}
			}
		}
	}
	
	void clearTasks() {
		if (mFileList != null) {
			stop();
			synchronized (mFileList) {
				mFileList.clear();
			}
		}
	}
	
	boolean contains(int cityCode) {
		boolean res = true;
		if (mFileList == null) {
			res = false;
		}else {
			synchronized (mFileList) {
				res = mFileList.contains(cityCode);
			}
		}
		return res;
	}

	Locker.OnUnLockListener mOnUnLocker = new Locker.OnUnLockListener() {
		
		@Override
		public void onUnLock(LockType lockType) {
			if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] onUnLock lockType:"+lockType);
			realDeleteDataFile();
		}
	};
	
	public void deleteCityFromEngine() {
		if (mFileList!=null && mFileList.size()>0) {
			// Without a NaviLogic instance, the lock and the engine step are skipped and only
			// files are deleted.
			if (NaviLogic.shareInstance() == null) {
				realDeleteDataFile();
			}else {
				Locker L = Locker.shareInstance();
				if (L == null) {
					notifyFileDeletedFaild();
				}
				else {
					L.lock(LockType.LOCK_CALCULATE_ROUTE, "removeDataFromEngine", new Locker.OnLockListener(){
						@Override
						public void onLock(LockType lockType, boolean isLock) {
							if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] deleteCityFromEngine lockType : " + lockType+", isLock: "+isLock);
							// Engine entries go first; the unlock callback then starts file
							// deletion, so files are removed only after the lock is released.
							if (isLock) {
								if (handler != null) {
									doDelete();
								}
								Locker L = Locker.shareInstance();
								if (L!=null) {
									L.unlock(LockType.LOCK_CALCULATE_ROUTE, mOnUnLocker);
								}
							}else {
								if (handler != null) {
									// A refused lock reruns this method after 500 ms, with no
									// limit on attempts.
									handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] deleteCityFromEngine lockType Delayed");
											deleteCityFromEngine();
										}
									}, 500);
								}
							}
						}
					});
				}
			}
		}else {
			notifyFileDeletedFaild();
		}
	}
	
	int getTaskListSize() {
		int res = 0;
		if (mFileList == null) {
		}else {
			synchronized (mFileList) {
				res = mFileList.size();
			}
		}
		return res;
	}
	
	void setOnFileDeletedListener(OnFileRemovedListener onFileDeletedListener) {
		this.mOnFileDeletedListener = onFileDeletedListener;
	}
	
	/**
	 * A second start is ignored until stop resets mIsRunning.
	 */
	void start() {
		if (!mIsRunning) {
			mIsRunning = true;
			deleteCityFromEngine();
		}
	}
	
	void stop() {
		if (mFileList!=null) {
			mIsRunning = false;
			mFileList.clear();
		}
	}
}
