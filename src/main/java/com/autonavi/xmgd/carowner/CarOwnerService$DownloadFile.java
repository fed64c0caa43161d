/*
 * Downloads one plugin's file on an AsyncTask worker thread into CarOwnerService.mDownloadPath. It
 * names the file after the item's form and checks its MD5 when the item carries one. The worker
 * returns an IAsyncTaskListener result code, and AsyncTask hands it to onPostExecute on the main
 * thread. Each lifecycle callback is passed to the single listener from setListener, which must be
 * set before execute() if onPreExecute is to be reported.
 */
package com.autonavi.xmgd.carowner;

import android.os.AsyncTask;

import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

class CarOwnerService$DownloadFile extends
		AsyncTask<CarOwnerPluginItem, Integer, Integer>
		implements Serializable {

	private static final long serialVersionUID = 1L;
	private CarOwnerService$IAsyncTaskListener mListener;
	private CarOwnerPluginItem mItem;
	/**
	 * Cleared by onCancelled or by a failed download; the read loop stops on its next chunk once
	 * it is false.
	 */
	private boolean running = true;

	public CarOwnerService$DownloadFile(CarOwnerPluginItem pluginItem) {
		super();
		mItem = pluginItem;
	}

	/**
	 * Uses the first item passed to execute(), which replaces the item given to the constructor.
	 */
	private int download(CarOwnerPluginItem... mItem) {
		int count;
		int lenghtOfFile = 0;
		int curSize = 0;
		OutputStream output = null;
		InputStream input = null;
		// Stays at success unless a later step sets or returns an error code.
		int returnCode = CarOwnerService$IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH;

		try {
			this.mItem = mItem[0];
			URL url = new URL(this.mItem.url);

			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();

			// The expected size comes from the item's metadata rather than from the connection,
			// and it is used only for progress reports.
			lenghtOfFile = this.mItem.size;

			Tool.LOG_I("navcore60", "lenghtOfFile = " + lenghtOfFile);
			Tool.LOG_I("navcore60", "mItem.size = " + this.mItem.size);

			input = new BufferedInputStream(connection.getInputStream());

			String filePath = null;

			// For serviceid "abc" and versionCode 3, the file is abc.apk for an install plugin,
			// abc.3.jar for an uninstall-free plugin, and abc.zip for a web or any other plugin.
			// TaskListener rebuilds these same names to find the file.
			if (Global_CarOwner.isInstallPlugin(this.mItem.form)) {
				// 安装包插件保存路径
				filePath = CarOwnerService.mDownloadPath + this.mItem.serviceid + ".apk";
			} else if (Global_CarOwner.isUnInstallPlugin(this.mItem.form)) {
				// 免安装插件保存路径
				filePath = CarOwnerService.mDownloadPath + this.mItem.serviceid + "."
						+ this.mItem.versionCode + ".jar";
			} else if(Global_CarOwner.isWebPlugin(this.mItem.form)) {
				//web插件保存路径
				filePath = CarOwnerService.mDownloadPath + this.mItem.serviceid + ".zip";
			} else {
				//未知插件保存路径
				filePath = CarOwnerService.mDownloadPath + this.mItem.serviceid + ".zip";
			}

			if (filePath != null) {
				output = new FileOutputStream(filePath);
			}
			byte data[] = new byte[1024];

			while ((count = input.read(data)) != -1) {
				// The check comes after the read, so a chunk read at the moment of cancellation is
				// dropped. A partial file is left on disk.
				if (!running || isCancelled()) {
					break;
				}
				curSize += count;
				// Publishes bytes so far and the expected size once per chunk of up to 1024 bytes;
				// the listener decides how often to show it.
				publishProgress(curSize, lenghtOfFile);
				if (output != null) {
					output.write(data, 0, count);
				}

			}

			// A stream that yields no bytes is reported as a file length error rather than
			// checked.
			if (curSize > 0) {
				// 下载文件完成
				if (output != null) {
					output.flush();
				}

				String getFileMD5 = MD5.getFileMD5(new File(filePath));
				if (Tool.LOG) {
				Tool.LOG_I("carowner", "[CarOwnerService] getFileMD5:" + getFileMD5);
				}
				if (Tool.LOG) {
				Tool.LOG_I("carowner", "[CarOwnerService] mItem.md5:"
						+ this.mItem.md5);
				}
				// The MD5 is compared only when the item supplies a non-empty value, and the
				// comparison ignores case. These early returns still run the finally block that
				// closes both streams.
				if (this.mItem.md5 != null && this.mItem.md5.length() > 0) {
					if (getFileMD5 == null
							|| getFileMD5.compareToIgnoreCase(this.mItem.md5) != 0) {
						if (getFileMD5 == null) {
							if (Tool.LOG) {
							Tool.LOG_I("carowner",
									"[CarOwnerService] getFileMD5 md5 null");
							}
							return CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception;
						} else {
							if (Tool.LOG) {
							Tool.LOG_I("carowner",
									"[CarOwnerService] md5 different");
							}
							return CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Different;
						}
					}
				}
				if (Tool.LOG) {
				Tool.LOG_I("carowner", "[CarOwnerService] md5 ok");
				}
			} else {
				returnCode = CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error;
			}

		} catch (Exception e) {
			e.printStackTrace();
			returnCode = CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception;
			running = false;
			// Any exception in the download is reported as a download exception. When the free
			// space reported for the download path is known (not -1) and at most 1024, the
			// no-memory code is reported instead.
			long availableDiskSpace = Tool.availableDiskSpace(CarOwnerService.mDownloadPath);
			if (availableDiskSpace != -1
					&& availableDiskSpace <= 1024) {
				returnCode = CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory;
			}
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnCode;
	}

	@Override
	protected Integer doInBackground(CarOwnerPluginItem... mItem) {
		return download(mItem);
	}

	@Override
	protected void onCancelled() {
		// Also stops any read loop still running on the worker thread.
		running = false;
		if (mListener != null) {
			mListener.onCancelled(mItem);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onFinish(mItem, result);
		}
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(mItem);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The order of values matches the publishProgress(curSize, lenghtOfFile) call.
		int curSize = values[0];
		int totalSize = values[1];
		if (mListener != null) {
			mListener.onUpdateProgress(mItem.serviceid, curSize, totalSize);
		}
	}

	public void setListener(CarOwnerService$IAsyncTaskListener asyncTaskListener) {
		mListener = asyncTaskListener;
	}
}
