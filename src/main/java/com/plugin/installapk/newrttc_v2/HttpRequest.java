/*
 * Runs one HTTP exchange on its own thread for the traffic radar engine. After a 3-second wait,
 * request type 1 is sent as GET and every other type as POST. The reply bytes go to the engine
 * through receiveNetData under the request id, and the init callback learns the outcome. State 1
 * is set after the engine was handed data, and state 2 after an empty reply or an exception.
 */
package com.plugin.installapk.newrttc_v2;

import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpRequest extends Thread {

	private String m_url;
	private String m_head;
	private int m_type;
	private int m_connectId;
	private TrafficRadar m_TrafficRadar;
	private byte[] m_data;
	private int m_dataLength;
	/**
	 * Starts at 1, so the check in run passes and each request waits before sending.
	 */
	private int timeNum = 1;
	private NewRttcInstance.InitCallBack mInitCallBack;

	public HttpRequest(TrafficRadar rt, int nRequestID, int nHttyType,
			String strUrl, String strHead, byte[] btPostData, int nSize,
			NewRttcInstance.InitCallBack mInitCallBack) {
		m_TrafficRadar = rt;
		m_connectId = nRequestID;
		m_type = nHttyType;
		m_url = strUrl;
		m_head = strHead;
		m_data = btPostData;
		m_dataLength = nSize;
		this.mInitCallBack = mInitCallBack;

	}

	/**
	 * Reads the whole body one byte at a time. The ByteArrayBuffer starts at the size available()
	 * reports and grows as bytes are appended, so a low estimate still works. Any exception,
	 * including an 8-second connect or read timeout, ends in onInitSucceed(false) and state 2.
	 */
	private void httpGet() {
		try {

			URL url = new URL(m_url);

			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);

			// 然后以数据流的方式读取返回数据
			InputStream is = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(bis.available());
			int current;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();
			connection.disconnect();

			int reply = m_TrafficRadar.receiveNetData(m_connectId,
					baf.buffer(), baf.length());
			// A reply other than 1 from the engine raises onNoReport, yet the request is still
			// marked state 1 with onInitSucceed(true).
			if (reply != 1) {
				mInitCallBack.onNoReport("");
			}
			m_TrafficRadar
					.setNetRequestState(m_connectId, 1);
			mInitCallBack.onInitSucceed(true);
		} catch (Exception e) {
			e.printStackTrace();
			mInitCallBack.onInitSucceed(false);
			m_TrafficRadar
					.setNetRequestState(m_connectId, 2);
		}

	}

	/**
	 * With a data length of zero, this sends a POST with no body and reads the answer as GBK text.
	 * Otherwise it writes the bytes as a form-encoded body and collects the answer as raw bytes.
	 * Unlike httpGet, a failure here also calls onRequestFail.
	 */
	private void httpPost() {
		try {
			URL url = new URL(m_url);

			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			// Post的请求方式与Get的不一样，需要在开始建立连接之前设置doOutput值
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);

			if (m_dataLength == 0) {

				connection.setRequestProperty("nContent-Length", "0");

				InputStream is = connection.getInputStream();

				StringBuffer sb = new StringBuffer();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, "GBK"));
				String str;
				// Reads until end of stream, keeping line breaks; the text is re-encoded in GBK
				// before it is passed on.
				char[] cbuf = new char[1024];
				int n;
				while ((n = br.read(cbuf)) != -1) {
					sb.append(cbuf, 0, n);
				}
				br.close();
				str = sb.toString();
				if (Tool.LOG)
					Tool.LOG_D("autonavi.chz", "str.length()  =" + str.length());
				if (Tool.LOG)
					Tool.LOG_D("autonavi.chz", "str.length() xml  ="
							+ new String(str));
				// Empty text counts as a failure: state 2, onInitSucceed(false) and onNotData.
				if (null != str && str.length() > 0) {
					byte[] mByte = str.getBytes("GBK");
					int reply = m_TrafficRadar.receiveNetData(m_connectId,
							mByte, mByte.length);
					if (Tool.LOG)
						Tool.LOG_D("autonavi.chz", "reply =" + reply);
					if (reply != 1) {
						mInitCallBack.onNoReport("");
					}
					m_TrafficRadar.setNetRequestState(m_connectId,
							1);
					mInitCallBack.onInitSucceed(true);
					if (Tool.LOG)
						Tool.LOG_D("autonavi.chz",
								"String =" + new String(mByte, "UTF-8"));
				} else {
					m_TrafficRadar.setNetRequestState(m_connectId,
							2);
					mInitCallBack.onInitSucceed(false);
					mInitCallBack.onNotData();
				}

			} else {
				System.out.println(m_url);
				String mStr = "";
				for (int i = 0; i < m_dataLength; i++) {
					String mNum = m_data[i] + " ";
					mStr += mNum;
				}

				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				connection.connect();
				// 请求正文信息
				// 把数据传给服务器
				OutputStream out = connection.getOutputStream();
				// 写入请求的数据
				DataOutputStream mWrite = new DataOutputStream(out);
				mWrite.write(m_data);
				mWrite.flush();
				mWrite.close();

				// 收集返回的数据
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();

				InputStream inSt = connection.getInputStream();// 请求是在这里进行
				int code = connection.getResponseCode();

				// Copies the stream in chunks of up to 1024 bytes until read returns -1. For
				// example, 2500 bytes can arrive as 1024, 1024 and 452.
				byte[] buffer = new byte[1024];

				int len = 0;
				while ((len = inSt.read(buffer)) > -1) {
					outStream.write(buffer, 0, len);
				}
				inSt.close();
				connection.disconnect();

				// Uses the same outcome rules as the text path: bytes go to the engine and mark
				// state 1, while zero bytes mark state 2 with onNotData.
				if (outStream.size() > 0) {
					// http 接受的数据
					int reply = m_TrafficRadar.receiveNetData(m_connectId,
							outStream.toByteArray(), outStream.size());
					if (reply != 1) {
						mInitCallBack.onNoReport("");
					}
					m_TrafficRadar.setNetRequestState(m_connectId,
							1);
					mInitCallBack.onInitSucceed(true);
				} else {
					mInitCallBack.onInitSucceed(false);
					mInitCallBack.onNotData();
					m_TrafficRadar.setNetRequestState(m_connectId,
							2);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			mInitCallBack.onInitSucceed(false);
			mInitCallBack.onRequestFail();
			m_TrafficRadar
					.setNetRequestState(m_connectId, 2);
		}
	}

	@Override
	public void run() {

		// Here timeNum is 1, so the post-increment test passes and the request waits 3000 ms. An
		// interrupt only cuts the wait short, and the request still goes out.
		if (timeNum++ > 0) {
			try {
				sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Only type 1 selects GET; every other value, including 0, is sent as POST.
		if (m_type == 1)
			httpGet();
		else
			httpPost();

		return;
	}

}
