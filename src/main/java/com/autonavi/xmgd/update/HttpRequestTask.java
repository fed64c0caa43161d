/*
 * Runs one HTTP request on a worker thread for HttpClient2 and reports back through the client's
 * handler as Messages, with the request id as arg1 and the callback tag as arg2. run sends GET
 * tasks to fetch and the other two types to post. Both first call service.onRequestStart, then
 * read the body in chunks while posting running byte counts. They finish with a success, cancel or
 * error message chosen by what happened, and disconnect the connection in finally.
 */
package com.autonavi.xmgd.update;

import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.util.ByteArrayBuffer;

class HttpRequestTask implements Runnable {
	private final String url;
	/**
	 * Fixed by the constructor that was used; run treats every value other than REQUEST_GET as a
	 * POST.
	 */
	private final int requestType;
	/**
	 * Request body for the POST and FILE forms; it stays null for GET, which never sends a body.
	 */
	private byte[] postData;
	private final int requestId;
	/**
	 * Passed back unchanged as arg2 of every Message, next to requestId as arg1, so the handler
	 * can match replies to callers.
	 */
	private final int callbackTag;
	/**
	 * Converted from the seconds given to the constructor, so 15 becomes 15000; zero or less keeps
	 * the connection's default timeouts.
	 */
	private final int timeoutMillis;
	private HttpClient2 service;

	static final int REQUEST_GET = 1;
	static final int REQUEST_POST = 2;
	static final int REQUEST_FILE = 3;

	/**
	 * Extra request headers, set only by the FILE constructor; keys and values are sent through
	 * toString.
	 */
	private HashMap headers;

	/**
	 * GET form: no body and no extra headers.
	 */
	HttpRequestTask(HttpClient2 service, String url, int requestId,
			int callbackTag, int timeout) {
		this.service = service;
		this.postData = null;
		this.url = url;
		this.requestId = requestId;
		this.requestType = REQUEST_GET;
		this.callbackTag = callbackTag;
		timeoutMillis = timeout * 1000;
	}

	/**
	 * POST form with a body and no extra headers.
	 */
	HttpRequestTask(HttpClient2 service, String url, byte[] postData,
			int requestId, int callbackTag, int timeout) {
		this.service = service;
		this.postData = null;
		this.url = url;
		this.requestId = requestId;
		this.requestType = REQUEST_POST;
		this.postData = postData;
		this.callbackTag = callbackTag;
		timeoutMillis = timeout * 1000;
	}

	/**
	 * Same POST as above plus the given headers; it is tagged REQUEST_FILE but is sent by the same
	 * post method.
	 */
	HttpRequestTask(HttpClient2 service, String url, byte[] postData,
			int requestId, int callbackTag, int timeout,
			HashMap httphead) {
		this.service = service;
		this.postData = null;
		this.url = url;
		this.requestId = requestId;
		this.requestType = REQUEST_FILE;
		this.postData = postData;
		this.callbackTag = callbackTag;
		timeoutMillis = timeout * 1000;
		this.headers = httphead;
	}

	private void fetch() {
		URL urlImpl = null;
		HttpURLConnection urlConn = null;
		InputStream input = null;
		try {
			// Runs before the URL is parsed, so it is called even when the URL turns out to be
			// malformed.
			service.onRequestStart();

			urlImpl = new URL(url);
			urlConn = (HttpURLConnection) urlImpl.openConnection();
			urlConn.setDoInput(true);
			if (timeoutMillis > 0) {
				urlConn.setReadTimeout(timeoutMillis);
				urlConn.setConnectTimeout(timeoutMillis);
			}
			urlConn.connect();
			// The status code is read but not checked; for an error status, getInputStream throws
			// an IOException, which ends up as message 7.
			urlConn.getResponseCode();
			InputStream in = urlConn.getInputStream();
			input = new BufferedInputStream(in);
			ByteArrayBuffer content = new ByteArrayBuffer(1024);
			byte[] rawData = new byte[1024];
			int readCount;
			int currentLen = 0;
			boolean flag = false;
			try {
				// read returns -1 at end of stream, which ends the loop. Thread.interrupted also
				// clears the interrupt flag, and the chunk just read is dropped when it fires.
				while ((readCount = input.read(rawData)) > 0) {
					if (Thread.interrupted()) {
						if (Tool.LOG) {
							Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
						}
						flag = true;
						break;
					}
					currentLen += readCount;
					content.append(rawData, 0, readCount);
					// Progress carries the cumulative byte count, not the chunk size: two full
					// 1024-byte reads send 1024 and then 2048.
					Integer length = currentLen;
					// notify updating progress
					Message msg = service.handler.obtainMessage(
							2, requestId,
							callbackTag, length);
					service.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// notify failed
				Message msg = service.handler.obtainMessage(
						3, requestId, callbackTag, e);
				service.handler.sendMessage(msg);
				// Returning here still runs the outer finally, so the connection is disconnected.
				return;
			}

			input.close();

			// The backing array can be longer than the data, so currentLen tells HttpResponse2 how
			// many bytes are valid.
			HttpResponse2 ret = new HttpResponse2(service,
					content.buffer(), currentLen);
			// A cancelled request still delivers whatever was read before the interrupt.
			if (flag) {
				// notify canceled
				Message msg = service.handler.obtainMessage(
						8, requestId, callbackTag, ret);
				service.handler.sendMessage(msg);
			} else {
				// notify sucessful
				Message msg = service.handler.obtainMessage(
						1, requestId, callbackTag, ret);
				service.handler.sendMessage(msg);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// notify timeout
			Message msg = service.handler
					.obtainMessage(4, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			// notify network error
			Message msg = service.handler
					.obtainMessage(5, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (ProtocolException e) {
			// notify network error
			Message msg = service.handler.obtainMessage(
					6, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (IOException e) {
			// notify network error
			Message msg = service.handler.obtainMessage(
					7, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (Exception e) {
			// notify failed
			Message msg = service.handler
					.obtainMessage(3, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}

	/**
	 * Sends postData and reads the reply the same way fetch does, but converts the reply text to
	 * GBK bytes before handing it on.
	 */
	private void post() {
		URL urlImpl = null;
		HttpURLConnection urlConn = null;
		OutputStream outStream = null;
		BufferedOutputStream output = null;

		try {
			service.onRequestStart();

			urlImpl = new URL(url);
			urlConn = (HttpURLConnection) urlImpl.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			// Headers are applied after this line, so a Content-Length entry in headers replaces
			// it. A null postData throws here and is reported as message 3.
			urlConn.setRequestProperty("Content-Length",
					Integer.toString(postData.length));

			if (null != headers) {
				for (Iterator<Map.Entry> it = headers.entrySet().iterator(); it
						.hasNext();) {
					@SuppressWarnings("rawtypes")
					Entry head = it.next();
					urlConn.setRequestProperty(head.getKey().toString(), head
							.getValue().toString());
				}
			}

			if (timeoutMillis > 0) {
				urlConn.setReadTimeout(timeoutMillis);
				urlConn.setConnectTimeout(timeoutMillis);
			}
			outStream = urlConn.getOutputStream();
			output = new BufferedOutputStream(outStream);
			urlConn.connect();

			byte[] postContent = postData;
			output.write(postContent);
			output.flush();


			urlConn.getResponseCode();

			InputStream in = urlConn.getInputStream();
			InputStream input = new BufferedInputStream(in);

			ByteArrayBuffer content = new ByteArrayBuffer(1024);
			byte[] rawData = new byte[2048];
			int readCount;
			int total = 0;
			boolean flag = false;
			try {
				while ((readCount = input.read(rawData)) > 0) {
					if (Thread.interrupted()) {
						if (Tool.LOG) {
							Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
						}
						flag = true;
						break;
					}
					total += readCount;
					content.append(rawData, 0, readCount);
					Integer length = total;
					// notify updating progress
					Message msg = service.handler.obtainMessage(
							2, requestId,
							callbackTag, length);
					service.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi", "[HTTPService] " + e.toString());
				}
				// notify failed
				Message msg = service.handler.obtainMessage(
						3, requestId, callbackTag, e);
				service.handler.sendMessage(msg);
				return;
			}

			input.close();

			// The text is first decoded as UTF-8 over content.length() valid bytes; if Tool.isGBK
			// flags it, it is decoded again as GBK.
			String responseStr = new String(content.buffer(), 0, content.length(), "UTF-8");
			HttpResponse2 ret = null;
			// An empty body leaves ret null, so the success or cancel message then carries a null
			// object.
			if (responseStr.length() > 0) {

				if (Tool.isGBK(responseStr)) {
					responseStr = new String(content.buffer(), 0, content.length(), "GBK");
				}
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi", "[HTTPService] responseStr = "
							+ responseStr.replaceAll("\n", "").trim());
				}
				// Whichever charset was used to decode it, the text is re-encoded as GBK, so
				// HttpResponse2 here always receives GBK bytes.
				byte[] b = responseStr.getBytes("GBK");
				ret = new HttpResponse2(service, b, b.length);
			}

			if (flag) {
				// notify canceled
				Message msg = service.handler.obtainMessage(
						8, requestId, callbackTag, ret);
				service.handler.sendMessage(msg);
			} else {
				// notify sucessful
				Message msg = service.handler.obtainMessage(
						1, requestId, callbackTag, ret);
				service.handler.sendMessage(msg);
			}
		} catch (SocketTimeoutException e) {
			// notify timeout
			Message msg = service.handler
					.obtainMessage(4, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			// notify network error
			Message msg = service.handler
					.obtainMessage(5, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (ProtocolException e) {
			// notify network error
			Message msg = service.handler.obtainMessage(
					6, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (IOException e) {
			// notify network error
			Message msg = service.handler.obtainMessage(
					7, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} catch (Exception e) {
			// notify failed
			Message msg = service.handler
					.obtainMessage(3, requestId, callbackTag, e);
			service.handler.sendMessage(msg);
		} finally {
			// Each stream is closed in its own try, so a failure on one does not skip the other or
			// the disconnect.
			if (outStream != null) {
				try {
					outStream.close();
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
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}

	@Override
	public void run() {
		// Only GET goes to fetch; both REQUEST_POST and REQUEST_FILE are sent by post.
		if (requestType == REQUEST_GET) {
			fetch();
		} else {
			post();
		}
	}

}
