/*
 * sendRequest starts a new thread running a RequestRunner that holds the url and request code. The
 * runner connects, then calls the callback with the stream, the failing status, or an error code.
 * The connection is disconnected on every path. The String form of onResponse is not called from
 * this code.
 */
package com.autonavi.xm.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * GET requests for the engine's online services (TMC login and download). Each request runs on its
 * own thread and every callback is made on that thread; the callback moves the result to its own
 * looper. A 200 response is handed over as a stream that is closed when onResponse returns.
 */
public class HttpHandler {

	/**
	 * The error codes are negative, so they cannot be confused with the HTTP status codes given to
	 * onResponseFailed.
	 */
	public static final int ERROR_CODE_ILLEGAL_URL = -1;
	public static final int ERROR_CODE_TIME_OUT = -2;
	public static final int ERROR_CODE_NETWORK_EXCEPTION = -3;

	/**
	 * The 20-second limit applies separately to connecting and to each read.
	 */
	private static final int DEFAULT_TIME_OUT_MILLIS = 20000;

	private Callback mCallback;

	public HttpHandler(Callback callback) {
		mCallback = callback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void sendRequest(String url, int requestCode) {
		new Thread(new RequestRunner(url, requestCode), "HttpHandler").start();
	}

	public interface Callback {
		void onResponse(int requestCode, InputStream inputStream) throws IOException;

		void onResponse(int requestCode, String response);

		void onResponseFailed(int requestCode, int responseCode);

		void onError(int requestCode, int errorCode);
	}

	private class RequestRunner implements Runnable {
		private final String mUrl;
		private final int mRequestCode;

		RequestRunner(String url, int requestCode) {
			mUrl = url;
			mRequestCode = requestCode;
		}

		public void run() {
			// The callback is read once, so a setCallback during the request does not switch the
			// receiver midway.
			Callback callback = mCallback;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setConnectTimeout(DEFAULT_TIME_OUT_MILLIS);
				conn.setReadTimeout(DEFAULT_TIME_OUT_MILLIS);
				int responseCode = conn.getResponseCode();
				// With no callback, the request is still made, but its result is discarded.
				if (callback == null) {
					return;
				}
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream input = new BufferedInputStream(conn.getInputStream());
					try {
						// An IOException thrown by onResponse while reading is caught below.
						// onError with ERROR_CODE_NETWORK_EXCEPTION then follows that onResponse
						// call.
						callback.onResponse(mRequestCode, input);
					} finally {
						input.close();
					}
				} else {
					callback.onResponseFailed(mRequestCode, responseCode);
				}
			} catch (MalformedURLException e) {
				if (callback != null) {
					callback.onError(mRequestCode, ERROR_CODE_ILLEGAL_URL);
				}
			} catch (SocketTimeoutException e) {
				if (callback != null) {
					callback.onError(mRequestCode, ERROR_CODE_TIME_OUT);
				}
			} catch (IOException e) {
				Logger.LOG_E("[HttpHandler] request " + mUrl + " fail", e);
				if (callback != null) {
					callback.onError(mRequestCode, ERROR_CODE_NETWORK_EXCEPTION);
				}
			} finally {
				if (conn != null) {
					// This runs after the stream has been closed, on the success, failure and
					// error paths alike.
					conn.disconnect();
				}
			}
		}
	}
}
