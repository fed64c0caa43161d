/*
 * Downloads one icon on a background thread with an HTTP GET, using 5-second connect and read
 * timeouts. It then posts a message to a Handler on the main looper, so the listener's loadFinish
 * runs on the UI thread with the service id and the bytes. The bytes are null when the URL is
 * empty, the response is not 200, or reading fails.
 */
package com.autonavi.xmgd.carowner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadingPicture extends Thread {
	public interface ILoadingPictureListener {
		public void loadFinish(String serviceId, byte[] Icon);
	}

	String mServiceid;

	byte[] mIcon;

	private String mUrl;

	ILoadingPictureListener mListener;

	private static final int MSG_LOADIMAGEFINISH = 1;

	/**
	 * Built on the main looper, so handleMessage runs on the UI thread even though the message is
	 * sent from run().
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LOADIMAGEFINISH :
					if (mListener != null) {
						mListener.loadFinish(mServiceid, mIcon);
					}
					break;
			}
		}
	};

	private boolean isRunning = true;

	public LoadingPicture(String mServiceid, String mImageUrl,
			ILoadingPictureListener mListener) {
		this.mServiceid = mServiceid;
		this.mUrl = mImageUrl;
		this.mListener = mListener;
	}

	/**
	 * Returns the body only for status 200; any other status or an I/O error falls through to
	 * null.
	 */
	private byte[] getImage(String path) {
		URL url;
		try {
			url = new URL(path);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				if (conn.getResponseCode() == 200) {
					InputStream inputStream = conn.getInputStream();
					try {
						return readStream(inputStream);
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						try {
							inputStream.close();
						} catch (IOException ignored) {
						}
						conn.disconnect();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then returns all bytes read.
	 */
	public byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}

	@Override
	public void run() {
		super.run();
		// A null or empty URL skips the download, and mIcon stays null.
		if (mUrl != null && mUrl.length() > 0)
			mIcon = getImage(mUrl);

		Message msg = null;
		// The finish message is posted after the download attempt whether or not it produced
		// bytes, so the listener hears about failures as well.
		msg = mHandler.obtainMessage(MSG_LOADIMAGEFINISH);
		mHandler.sendMessage(msg);
		isRunning = false;
	}

	public void stopLoadPicture() {
		isRunning = false;
	}
}
