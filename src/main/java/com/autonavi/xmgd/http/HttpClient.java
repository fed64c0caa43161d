/*
 * Collects text fields and files, then request() writes them as one multipart/form-data POST on
 * the calling thread. It reads the whole answer into an HttpResponse whose code tells finished,
 * server error, bad address, timeout or network error. Fields are written first in the order
 * added, then files. The lists are never cleared, so calling request() again sends the same form.
 */
package com.autonavi.xmgd.http;

import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts a form (text fields and files) as multipart/form-data and waits for the answer; run it off
 * the main thread. Text is sent in UTF-8.
 */
public class HttpClient {
	/**
	 * Marks the part borders; it must not appear inside any field value or file, or the server
	 * would split the form there.
	 */
	private static final String BOUNDARY = "----NaviFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";
	private static final int TIME_OUT_MILLIS = 30000;

	private final ArrayList<String[]> mFields = new ArrayList<String[]>();
	private final ArrayList<Object[]> mFiles = new ArrayList<Object[]>();

	/**
	 * Adds a text field to the form.
	 */
	public void addParameter(String name, String value) {
		if (name != null) {
			// A null value is stored as an empty string, so the write in request() never meets
			// null.
			mFields.add(new String[] { name, value == null ? "" : value });
		}
	}

	/**
	 * Adds a file to the form under name, with its mime type.
	 */
	public void uploadFile(String name, File file, String mimeType) {
		if (name != null && file != null) {
			// Without a mime type, the file is sent as generic binary data.
			mFiles.add(new Object[] { name, file, mimeType == null ? "application/octet-stream" : mimeType });
		}
	}

	/**
	 * Sends the form to url and gives the outcome.
	 */
	public HttpResponse request(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIME_OUT_MILLIS);
			conn.setReadTimeout(TIME_OUT_MILLIS);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (String[] field : mFields) {
				out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"" + field[0] + "\"" + LINE_END
						+ LINE_END).getBytes("UTF-8"));
				out.write(field[1].getBytes("UTF-8"));
				out.write(LINE_END.getBytes("UTF-8"));
			}
			for (Object[] part : mFiles) {
				File file = (File) part[1];
				// A missing file or a directory is skipped with no part at all, so the form simply
				// lacks that name.
				if (!file.isFile()) {
					continue;
				}
				out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Type: " + part[2] + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The border with two trailing dashes ends the form; without it, the server cannot
			// tell where the last part stops.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int status = conn.getResponseCode();
			// Any status but 200 counts as a server error and the body is not read; a 201, for
			// example, gives CODE_SERVER_ERROR.
			if (status != HttpURLConnection.HTTP_OK) {
				return new HttpResponse(HttpResponse.CODE_SERVER_ERROR, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) > 0) {
					body.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			return new HttpResponse(HttpResponse.CODE_FINISH, body.toByteArray());
		} catch (MalformedURLException e) {
			return new HttpResponse(HttpResponse.CODE_URL_ERROR, null);
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException and MalformedURLException are both IOExceptions, so their
			// catches must come before the general one to keep their own codes.
			return new HttpResponse(HttpResponse.CODE_TIMEOUT, null);
		} catch (IOException e) {
			Tool.LOG_E("autonavi70_hmi", "[HttpClient] request " + url, e);
			return new HttpResponse(HttpResponse.CODE_NETWORK_ERROR, null);
		} finally {
			// Runs on every return and exception, releasing the connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
