package com.autonavi.xmgd.citydata;

import android.os.Binder;
import android.os.Handler;

import com.autonavi.xmgd.utility.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Unzips downloaded data archives into the service's base directory on a worker thread, then
 * reports the outcome to the service's unzip listeners.
 */
public class DataUpdateService$AutoUnzipBinder extends Binder {
	final DataUpdateService service;
	boolean isAutoUnziping = false;

	public DataUpdateService$AutoUnzipBinder(DataUpdateService service) {
		this.service = service;
	}

	/**
	 * Runs on its own thread so the caller is not blocked. Every file is tried even after an
	 * earlier one fails.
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
					// Lower-cased so the suffix checks below ignore case.
					String zipFileName = zipFile.getName().toLowerCase();
					if (GlobalCity.LOG) {
						GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] zipFileName:" + zipFileName);
					}

					// ".base_all" and ".base_add" clear resource data under the navi path first,
					// with different flags. Any other name is extracted without removing anything.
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
						service.mIsDownloadBaseData = false;
						service.mIsGettedCityList = false;
						isAutoUnziping = false;
					}
				}

				// For example, 3 files with one extraction failure gives failCount 1 and
				// onUnzipError(3, 1). An empty array gives 0, which counts as success.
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
	 * Called from the worker thread, so listeners run off the thread that called doUnzip.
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

	public void doUnzip(File[] zipFiles) {
		if (GlobalCity.LOG) {
			GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] doUnzip isAutoUnziping:" + isAutoUnziping);
		}

		// While the flag is set, further calls are dropped, not queued.
		if (!isAutoUnziping) {
			isAutoUnziping = true;
			service.stopAllDownloadTask();
			service.removeCompleteNotification(false);
			// new Handler() binds to the calling thread's Looper, so doUnzip needs a thread that
			// has one. The posted task runs there later.
			Handler handler = new Handler();
			handler.post(new DataUpdateService$AutoUnzipBinder$1(this, zipFiles, handler));
		}
	}

	public void removeAutoUnzipListener(IAutoUnzipListener listener) {
		service.removeAutoUnzipListener(listener);
	}
}
