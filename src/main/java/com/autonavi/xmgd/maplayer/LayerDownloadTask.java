/*
 * Downloads one map-layer plugin jar in the background and reports a status code to a
 * ServiceNotifier. doInBackground hands its parameters to downloadLayer, which streams the plugin
 * URL into pluginDir, publishes progress per chunk and then checks the file's MD5. AsyncTask then
 * calls onPreExecute, onProgressUpdate, and either onPostExecute or onCancelled on the UI thread,
 * and each of them forwards to the listener. setListener must therefore be called before execute,
 * or the start event is lost.
 */
package com.autonavi.xmgd.maplayer;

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

class LayerDownloadTask extends AsyncTask implements Serializable {
	private MapLayerPluginData mItem;
	/**
	 * Cleared on cancel or after an exception; the copy loop also stops as soon as it is false.
	 */
	private boolean running = true;
	private ServiceNotifier mListener;

	public LayerDownloadTask(MapLayerPluginData p) {
		this.mItem = p;
	}

	/**
	 * 下载插件
	 * 
	 * @param item
	 *            要下载的插件
	 * @return 1：成功，8408：未下载到数据，8409：无法计算MD5，8410：MD5不一致，
	 *         8403：存储空间不足，8404：网络错误
	 */
	protected Integer downloadLayer(MapLayerPluginData... item) {
		// Stays 8408 when the stream yields no bytes, since the MD5 branch runs only when total >
		// 0.
		int result = 8408;
		int fileLength = 0;
		InputStream input = null;
		OutputStream output = null;
		try {
			// Replaces the item given to the constructor with the first execute argument; every
			// callback reports the item held here.
			mItem = item[0];
			/*
			 * 定义一个url对象，范围是网络上指定的资源，在此是关连网络上的插件！
			 */
			URL url = new URL(mItem.downloadUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.connect();
			// 文件的总长度取自插件数据
			fileLength = mItem.size;

			Tool.LOG_I("autonavi70_hmi", "lenghtOfFile = " + fileLength);
			Tool.LOG_I("autonavi70_hmi", "mItem.size = " + mItem.size);
			input = new BufferedInputStream(connection.getInputStream());

			// For serviceId "traffic" and versionCode 3, the file is pluginDir + "traffic.3.jar".
			String dst = MapLayerService.pluginDir + mItem.serviceId + "." + mItem.versionCode + ".jar";
			
			// Runs before the new file is opened and before any data is read.
			MapLayerService.deleteOldPlugin(mItem.serviceId);

			if (dst != null) {
				output = new FileOutputStream(dst);
			}

			/*
			 * 每一次读入1024个字节到本地
			 */
			byte data[] = new byte[1024];
			long total = 0;
			int count = 0;
			/*
			 * input.read（）返回-1时下载完成，running为false时中止下载
			 */
			while (((count = input.read(data)) != -1) && running && !isCancelled()) {
				total += count;
				// Progress pairs the bytes read so far with the plugin data's size field, not with
				// a length taken from the connection.
				publishProgress(new Integer[] { (int) total, fileLength });
				// 更新当前的界面
				if (null != output)
					output.write(data, 0, count);
			}
			if (total > 0) {
				// check MD5
				if (null != output) {
					output.flush();
				}
				String md5 = MD5.getFileMD5(new File(dst));
				// A null or empty expected MD5 accepts any downloaded file; otherwise a
				// mismatching digest gives 8410 and a digest that can't be computed gives 8409.
				if (null == mItem.md5 || mItem.md5.length() == 0
						|| (null != md5 && 0 == md5.compareToIgnoreCase(mItem.md5))) {
					result = 1;
				} else if (null != md5) {
					result = 8410;
				} else {
					result = 8409;
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();

			result = 8404;
			// 检查SD卡剩余空间
			running = false;
			long diskSpace = Tool.availableDiskSpace(MapLayerService.pluginDir);
			// -1 means the free space is unknown, so the result stays 8404; 1024 or less turns it
			// into 8403.
			if (diskSpace != -1 && diskSpace <= 1024) {
				result = 8403;
			}

		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != output) {
				try {
					output.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

		}

		return result;

	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setListener(ServiceNotifier listener) {
		mListener = listener;
	}

	/**
	 * 完成监听
	 * 
	 * @param state
	 */
	protected void notifyResult(Integer state) {

		if (null != mListener) {
			mListener.onDownloadFinish(mItem, state);
		}
	}

	/**
	 * 完成进度
	 * 
	 * @param values
	 */
	protected void notifyProgress(Integer... values) {
		final int progress = values[0];
		final int total = values[1];

		if (null != mListener) {
			mListener.onDownloadProgress(mItem.serviceId, progress,
					total);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {

		return downloadLayer((MapLayerPluginData[]) params);
	}

	@Override
	protected void onCancelled() {
		running = false;
		if (null != mListener) {
			// AsyncTask calls this instead of onPostExecute after a cancel, so the listener still
			// gets exactly one finish event.
			mListener.onDownloadFinish(mItem, 8408); // 取消：按未下载完成结束，服务可再接下载
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		this.notifyResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		if (null != mListener) {
			mListener.onDownloadStart(mItem);
		}
	}

	/**
	 * 回调
	 * 
	 * @param values
	 */
	@Override
	protected void onProgressUpdate(Object[] values) {
		notifyProgress((Integer[]) values);
	}
}
