/*
 * Sends a GBK-encoded POST body to a URL on a new thread for each request and reports the result
 * through a Callback. The response comes either as the open response stream or as the whole body
 * decoded from GBK. Each post creates a PostRunner, stores it as the current runner and starts it;
 * the runner calls the protected on* hooks, which forward to mCallback when one is set. abort
 * reaches only the latest runner. All callbacks run on the worker thread.
 */
package com.autonavi.xmgd.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpPostHandler {

	/**
	 * These are negative, unlike the HTTP status codes passed to onResponseFailed.
	 */
	public static int ERROR_CODE_ILLEGAL_URL = -1;
	public static int ERROR_CODE_TIME_OUT = -2;
	public static int ERROR_CODE_NETWORK_EXCEPTION = -3;

	/**
	 * Chooses how an HTTP 200 body is handed over: 0 passes the buffered stream, 1 reads it fully
	 * into a String first.
	 */
	private static int RESPONSE_TYPE_USE_STREAM = 0;
	private static int RESPONSE_TYPE_USE_STRING = 1;

	/**
	 * Used for both the connect and the read timeout, so each phase can wait up to 20 s before
	 * ERROR_CODE_TIME_OUT.
	 */
	private static int DEFAULT_TIME_OUT_MILLIS = 20000;
	private static String DEFAULT_ENCODING = "GBK";

	private Callback mCallback;
	/**
	 * Every post replaces this, so earlier runners can no longer be aborted and run to completion.
	 */
	private PostRunner mCurrentPostRunner;

	public HttpPostHandler() {
		this(null);
	}

	public HttpPostHandler(Callback callback) {
		setCallback(callback);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	private void postRequest(int responseType, String urlStr,
			String requestContent, int requestCode) {
		mCurrentPostRunner = new PostRunner(responseType, urlStr,
				requestContent, requestCode);
		new Thread(mCurrentPostRunner).start();
	}

	public void postRequestUseStream(String urlStr, String requestContent,
			int requestCode) {
		postRequest(RESPONSE_TYPE_USE_STREAM, urlStr, requestContent,
				requestCode);
	}

	public void postRequestUseString(String urlStr, String requestContent,
			int requestCode) {
		postRequest(RESPONSE_TYPE_USE_STRING, urlStr, requestContent,
				requestCode);
	}

	public void abort() {
		if (mCurrentPostRunner != null) {
			mCurrentPostRunner.abort();
		}
	}

	protected void onResponseOKUseStream(int requestCode,
			InputStream responseStream) {
		if (mCallback != null) {
			mCallback.onResponseOK(requestCode, responseStream);
		}
	}

	protected void onResponseOKUseString(int requestCode,
			String responseContent) {
		if (mCallback != null) {
			mCallback.onResponseOK(requestCode, responseContent);
		}
	}

	protected void onResponseFail(int requestCode, int responseCode) {
		if (mCallback != null) {
			mCallback.onResponseFailed(requestCode, responseCode);
		}
	}

	protected void onError(int requestCode, int errorCode) {
		if (mCallback != null) {
			mCallback.onError(requestCode, errorCode);
		}
	}

	public interface Callback {
		void onResponseOK(int requestCode, InputStream responseStream);

		void onResponseOK(int requestCode, String responseContent);

		void onResponseFailed(int requestCode, int responseCode);

		void onError(int requestCode, int errorCode);
	}

	private class PostRunner implements Runnable {

		/**
		 * Volatile because abort runs on the caller's thread while run reads these fields on the
		 * worker thread.
		 */
		private volatile boolean mIsAborted = false;
		private volatile Thread mWorkerThread;

		private final int mResponseType;
		private final String mUrlStr;
		private final String mRequestContent;
		private final int mRequestCode;

		PostRunner(int responseType, String urlStr, String requestContent,
				int requestCode) {
			mResponseType = responseType;
			mUrlStr = urlStr;
			mRequestContent = requestContent;
			mRequestCode = requestCode;
		}

		/**
		 * The flag is set before the thread is read, so if run has not stored its thread yet, the
		 * flag alone still suppresses every later callback.
		 */
		public void abort() {
			mIsAborted = true;
			Thread worker = mWorkerThread;
			if (worker != null) {
				worker.interrupt();
			}
		}

		public void run() {
			mWorkerThread = Thread.currentThread();
			HttpURLConnection conn = null;
			try {
				URL url = new URL(mUrlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST"); // 默认情况下是get请求
				conn.setReadTimeout(DEFAULT_TIME_OUT_MILLIS);
				conn.setConnectTimeout(DEFAULT_TIME_OUT_MILLIS);

				OutputStream out = conn.getOutputStream();
				BufferedOutputStream dos = new BufferedOutputStream(out);
				dos.write(mRequestContent.getBytes(DEFAULT_ENCODING));
				dos.flush();
				dos.close();
				out.close();
				// Getting the status code sends the request and waits up to the read timeout for
				// the reply.
				int responseCode = conn.getResponseCode();
				
				// If abort came during the send or the wait, the run ends with no callback;
				// finally still disconnects.
				if (mIsAborted) {
					return;
				}
				
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream input = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(input);
					if (mResponseType == RESPONSE_TYPE_USE_STREAM) {
						// The callback must finish with the stream before it returns, because bis
						// and input are closed right after it.
						if (!mIsAborted) {
							onResponseOKUseStream(mRequestCode, bis);
						}
					} else if (mResponseType == RESPONSE_TYPE_USE_STRING) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int readCount;
						// The loop stops at end of stream (read returns -1) or as soon as abort is
						// seen; a partly read body is then dropped by the check below.
						while ((!mIsAborted)
								&& ((readCount = bis.read(buffer)) > 0)) {
							baos.write(buffer, 0, readCount);
						}
						baos.flush();
						final String responseContent = new String(baos
								.toByteArray(), DEFAULT_ENCODING);
						baos.close();
						if (!mIsAborted) {
							onResponseOKUseString(mRequestCode,
									responseContent);
						}
					}
					bis.close();
					input.close();
				} else {
					if (!mIsAborted) {
						onResponseFail(mRequestCode, responseCode);
					}
				}
			} catch (MalformedURLException e) {
				if (!mIsAborted) {
					onError(mRequestCode, ERROR_CODE_ILLEGAL_URL);
				}
			} catch (SocketTimeoutException e) {
				if (!mIsAborted) {
					onError(mRequestCode, ERROR_CODE_TIME_OUT);
				}
			} catch (IOException e) {
				if (!mIsAborted) {
					onError(mRequestCode, ERROR_CODE_NETWORK_EXCEPTION);
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
