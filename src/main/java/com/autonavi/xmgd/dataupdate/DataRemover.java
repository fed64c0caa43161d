/*
 * Keeps a queue of deletions that maps a data id to a file or directory path. After every change,
 * the queue is saved with Java serialization to a store file, so pending deletions are reloaded by
 * the constructor on the next run. start() launches a background thread that takes entries in
 * insertion order, deletes each path, saves the queue and tells the listener how many entries
 * remain. The thread ends when the queue is empty or after stop() clears the running flag. The map
 * is accessed under a lock on the map itself.
 */
package com.autonavi.xmgd.dataupdate;

import com.autonavi.xmgd.citydata.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 删除数据的类
 * 
 *
 */
public class DataRemover {
	
	/**
	 * 数据删除完毕事件监听器
	 * 
	 *
	 */
	interface OnDataRemovedListener {
		/**
		 * 当一个数据项删除完毕的时候触发此事件
		 * 
		 * @param dataId
		 * 		被删除的数据项的 ID
		 * @param remainCount
		 * 		剩余等待删除的数据项的数量
		 */
		void onDataRemoved(int dataId, int remainCount);
	}

	/**
	 * 构造方法
	 * 
	 * @param storeFile
	 * 		用于保存任务状态的文件
	 */
	DataRemover(File storeFile) {
		mStoreFile = storeFile;
		// If the store file is missing or cannot be read, mFileList stays null and an empty map is
		// created instead.
		loadList();
		if (mFileList == null) {
			mFileList = new LinkedHashMap<Integer, String>();
		}
	}

	/** 用于保存任务状态的文件 */
	private final File mStoreFile;
	/** 当数据删除完毕的监听器 */
	private OnDataRemovedListener mOnDataRemovedListener;
	/** 需要被删除的文件列表 */
	private LinkedHashMap<Integer, String> mFileList;
	/** 删除线程是否正在运行的标记 */
	private volatile boolean mIsRunning = false;

	/**
	 * 设置删除数据完毕的监听器
	 * 
	 * @param listener
	 */
	void setOnDataRemovedListener(OnDataRemovedListener listener) {
		mOnDataRemovedListener = listener;
	}

	/**
	 * 得到任务列表的大小
	 * 
	 * @return
	 * 		任务列表的大小
	 */
	int getTaskListSize() {
		synchronized (mFileList) {
			return (mFileList == null) ? 0 : mFileList.size();
		}
	}

	/**
	 * 添加删除数据的任务
	 * 
	 * @param id 被删除的数据的 ID
	 * @param filePath 文件的路径
	 */
	void addTask(int id, String filePath) {
		synchronized (mFileList) {
			// Putting an id that is already queued replaces its path but keeps its place in the
			// LinkedHashMap order; the queue is saved at once.
			mFileList.put(id, filePath);
			storeList();
		}
	}

	/**
	 * 清除当前所有等待被删除的任务
	 */
	void clearTasks() {
		// Stopping first makes the thread exit after its current deletion, before the queue is
		// cleared and saved.
		stop();
		synchronized (mFileList) {
			mFileList.clear();
			storeList();
		}
	}

	/**
	 * 检查任务列表中是否含有指定 ID 的任务
	 * @param id 要查找的 ID
	 * @return
	 * 		如果任务列表中已有该 ID 的任务返回 true; 没有返回 false
	 */
	boolean contains(int id) {
		synchronized (mFileList) {
			return mFileList.containsKey(id);
		}
	}

	/**
	 * 开始监听任务列表状态并删除数据
	 */
	void start() {
		synchronized (mFileList) {
			// Checking the flag under the lock means repeated calls while a thread is running do
			// not start a second one.
			if (!mIsRunning) {
				mIsRunning = true;
				new Thread() {
					@Override
					public void run() {
						pickNext();
					}
				}.start();
			}
		}
	}

	/** 停止删除线程 */
	void stop() {
		// Only clears the flag; pickNext sees it at the top of its next loop.
		mIsRunning = false;
	}

	/** 拣选下一个需要删除的文件 */
	private void pickNext() {
		while (mIsRunning) {
			int id = -1;
			String filePath;
			synchronized (mFileList) {
				// Takes the first entry in insertion order and removes it from the map before
				// touching the disk. An empty queue clears the flag, so a later start() launches a
				// new thread.
				if (mFileList != null && mFileList.size() > 0) {
					Iterator<Integer> it = mFileList.keySet().iterator();
					id = it.next();
					filePath = mFileList.remove(id);
				} else {
					mIsRunning = false;
					return;
				}
			}
			if (filePath != null) {
				File dataFile = new File(filePath);
				if (dataFile.isFile()) {
					dataFile.delete();
				} else if (dataFile.isDirectory()) {
					FileUtils.deleteDir(dataFile);
				}
				// Saves after each deletion, then notifies; the listener runs on this deletion
				// thread.
				storeList();
				notifyFileDeleted(id);
			} else {
				return;
			}
		}
	}

	/** 通知文件已经删除 */
	private void notifyFileDeleted(int deletedDataId) {
		if (mOnDataRemovedListener != null) {
			mOnDataRemovedListener.onDataRemoved(deletedDataId, mFileList.size());
		}
	}

	/** 将当前任务列表保存入文件里 */
	private boolean storeList() {
		ObjectOutputStream oos = null;
		try {
			boolean result = true;
			File parentDir = mStoreFile.getParentFile();
			// Creates missing parent directories so the stream can open the store file.
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			oos = new ObjectOutputStream(new FileOutputStream(mStoreFile));
			// Holding the map lock while writing keeps the map from changing mid-serialization.
			synchronized (mFileList) {
				oos.writeObject(mFileList);
			}
			oos.flush();
			// Returns false on any I/O failure; the callers in this class ignore the result.
			return result;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/** 将存储的任务列表读出来 */
	@SuppressWarnings("unchecked")
	private boolean loadList() {
		boolean result = false;
		ObjectInputStream ois = null;
		try {
			// Replaces mFileList with the stored map; any read failure leaves the field as it was.
			ois = new ObjectInputStream(new FileInputStream(mStoreFile));
			mFileList = (LinkedHashMap<Integer, String>) ois.readObject();
		} catch (StreamCorruptedException e) {
			return false;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException ignore) {
				}
			}
		}
		return result;
	}

}
