package com.autonavi.xmgd.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one data file (e.g. the avoid-road data an update check announced) to the data folder.
 * The bundle names the file's address (KEY_URL) and where it goes (KEY_SAVE_PATH, the file path);
 * the data are written to a ".tmp" file beside it first, so a broken download never replaces a
 * good file. One download runs at a time; the listeners hear the end on the main thread.
 */
public class DataDownloader {
	public static final String KEY_URL = "url";
	public static final String KEY_SAVE_PATH = "savepath";

	private static final int TIME_OUT_MILLIS = 30000;

	private static DataDownloader sInstance;

	private final ArrayList<DownloadListener> mListeners = new ArrayList<DownloadListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Thread mThread;

	private DataDownloader() {
	}

	public static synchronized DataDownloader getInstance() {
		if (sInstance == null) {
			sInstance = new DataDownloader();
		}
		return sInstance;
	}

	/**
	 * Stops a running download and forgets the listeners.
	 */
	public static synchronized void release() {
		if (sInstance != null) {
			synchronized (sInstance) {
				if (sInstance.mThread != null) {
					sInstance.mThread.interrupt();
					sInstance.mThread = null;
				}
				sInstance.mListeners.clear();
			}
			sInstance = null;
		}
	}

	public synchronized void addListener(DownloadListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void removeListener(DownloadListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Starts the download the bundle describes; false when a download is running or the bundle
	 * lacks the address or the path.
	 */
	public synchronized boolean download(Bundle bundle) {
		if (bundle == null || (mThread != null && mThread.isAlive())) {
			return false;
		}
		final String url = bundle.getString(KEY_URL);
		final String path = bundle.getString(KEY_SAVE_PATH);
		if (url == null || path == null) {
			return false;
		}
		mThread = new Thread(new Runnable() {
			public void run() {
				final Thread self = Thread.currentThread();
				final boolean ok = fetch(url, new File(path));
				mHandler.post(new Runnable() {
					public void run() {
						synchronized (DataDownloader.this) {
							if (mThread != self) {
								return;
							}
							mThread = null;
						}
						notifyEnd(ok);
					}
				});
			}
		}, "DataDownloader");
		mThread.start();
		return true;
	}

	private void notifyEnd(boolean ok) {
		ArrayList<DownloadListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<DownloadListener>(mListeners);
		}
		for (DownloadListener l : listeners) {
			if (ok) {
				l.onSuccessful();
			} else {
				l.onFail();
			}
		}
	}

	private boolean fetch(String url, File target) {
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File tmp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT_MILLIS);
			conn.setReadTimeout(TIME_OUT_MILLIS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = new BufferedInputStream(conn.getInputStream());
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				if (Thread.interrupted()) {
					return false;
				}
				out.write(buffer, 0, read);
			}
			out.close();
			out = null;
			if (target.exists() && !target.delete()) {
				return false;
			}
			return tmp.renameTo(target);
		} catch (IOException e) {
			Tool.LOG_E("autonavi70_hmi", "[DataDownloader] " + url, e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (tmp.exists()) {
				tmp.delete();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
