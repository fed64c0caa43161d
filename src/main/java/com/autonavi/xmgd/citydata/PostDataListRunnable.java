/*
 * Posts a request body to the service's city-list URL, reads a gzip-compressed reply, parses it
 * into the service's city list and reports the outcome to the main handler. Request headers come
 * from GlobalCity.getHashMap, built from the service's paths, version and user fields. On success
 * the reply text is written to mDataListFile and message 12 is sent. Each failure handled here
 * sends message 10 with a code in arg1: 10xxx for local errors, 20000 plus the server rspcode, or
 * 30000 plus the HTTP status. mIsGettingCityList is cleared on every exit.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

/** 读取离线地图基础信息 */
class PostDataListRunnable implements Runnable 
{
	final DataUpdateService service;
	final String reqContent;
	
	PostDataListRunnable(DataUpdateService service, String reqContent) {
		this.service = service;
		this.reqContent = reqContent;
	}
	
	public void run() 
	{
		HttpURLConnection conn = null;
		URL url = null;
		BufferedOutputStream  bos = null;
		OutputStream os = null;
		try 
		{
			if ( GlobalCity.LOG ) GlobalCity.LOG_I(GlobalCity.TAG, "[HTTPService][DataUpdateService] url = " + service.mHttpurl);
			url = new URL(service.mHttpurl);
			conn = (HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Both timeouts are 10 seconds; an expiry surfaces as an IOException and is reported
			// as 10011.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			HashMap<String, Object> properties = GlobalCity.getHashMap(service.getApplicationContext(),
					service.mMapDataBaseDirPath, service.mAssetsPath, service.mApkVersion, service.mSyscode, service.mUserId,service.mSessionid );
			
			Iterator<Entry<String, Object>> it = properties.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, Object> httpProperty = it.next();
				String key = httpProperty.getKey().toString();
				String value = httpProperty.getValue().toString();
				conn.setRequestProperty(key, value);
			}
			os = conn.getOutputStream();
			bos = new BufferedOutputStream(os);
			bos.write(reqContent.getBytes("UTF-8"));
			bos.flush();
			int responseCode = conn.getResponseCode();
			if ( responseCode == 200 ) {
				// The body is always read through GZIPInputStream, so a reply that is not gzip
				// fails in its constructor.
				BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
				GZIPInputStream  gzis;
				try {
					gzis = new GZIPInputStream(bis);
				} catch (IOException e) {
					// bis is closed before rethrowing, so the outer IOException catch reports the
					// failure as 10011.
					bis.close();
					throw e;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				String responseStr = "";
				int read = 0; 
				byte[] buffer = new byte[1024];
				try
				{
					while ((read = gzis.read(buffer, 0, 1024)) != -1) {
						baos.write(buffer, 0, read);
					}
				} 
				catch(Exception e)
				{
					if ( ExceptionReport.shareInstance() != null ) {
						ExceptionReport.shareInstance().reportNetworkException( "DataList baos.write()" , url, conn, e);
					}
					bis.close();
					baos.close();
					gzis.close();
					e.printStackTrace();
					// A failure part-way through the body sends 10008 and returns at once; the
					// finally block below still runs.
					service.mMainHandler.obtainMessage(10, 10008, 0).sendToTarget();
					if ( GlobalCity.LOG)	GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run , conn.getInputStream() read Exception =" + e );
					return;
				}
				
				bis.close();
				baos.flush();
				gzis.close();
				try {
					responseStr = new String(baos.toByteArray(), "UTF-8");
					if ( responseStr.length() > 0  ) {
						// The bytes are first decoded as UTF-8; if Tool.isGBK judges that text to
						// be GBK, they are decoded again as GBK. Either way, the string is then
						// encoded to GBK bytes for GlobalCity.getString.
						if ( Tool.isGBK(responseStr) ) responseStr = new String(baos.toByteArray(), "GBK");
						responseStr = GlobalCity.getString(responseStr.getBytes( "GBK") );
					}
				} catch(OutOfMemoryError e) {
					// A reply too large to decode ends with 10019, and the finally block still
					// closes baos.
					service.mMainHandler.obtainMessage(10, 10019, 0).sendToTarget();
					return;
				} finally {
					baos.close();
				}
				
				if ( GlobalCity.LOG ) 	GlobalCity.LOG_I(GlobalCity.TAG, "[HTTPService][DataUpdateService] responseStr = " + responseStr);
				service.mCityList.praseCityList(responseStr);
				// The match uses contains, not equals, and the order of these checks decides which
				// code wins: 1007 maps to 10015 and 1008 maps to 10016.
				if ( service.mCityList.rspcode.contains("0000") ) { //成功
					// 更新本地列表
					FileUtils.writeFile(service.mDataListFile, responseStr.getBytes());
					service.mMainHandler.sendEmptyMessage(12);
				} else if ( service.mCityList.rspcode.contains("1007"))
					service.mMainHandler.obtainMessage(10, 10015, 0).sendToTarget();
				else if (service.mCityList.rspcode.contains("1008"))
					service.mMainHandler.obtainMessage(10, 10016, 0).sendToTarget();
				else
				{
					int errorID = 0;
					
					try {
						// A non-numeric rspcode leaves errorID at 0, giving 20000; for example,
						// rspcode "1003" gives arg1 21003.
						errorID = Integer.valueOf(service.mCityList.rspcode);
					} catch(NumberFormatException nfe) {}
					service.mMainHandler.obtainMessage(10, 20000 + errorID, 0).sendToTarget();
				}
			}
			else
			{
				if ( ExceptionReport.shareInstance() != null ) {
					ExceptionReport.shareInstance().reportNetworkException( "DataList" , url, conn, new Exception("DataList getResponseCode() = " + responseCode ) );
				}
				// For example, HTTP 404 becomes arg1 30404.
				service.mMainHandler.obtainMessage(10, 30000 + responseCode, 0).sendToTarget();
			}
		} 
		catch (MalformedURLException e) {
			if ( ExceptionReport.shareInstance() != null ) {
				ExceptionReport.shareInstance().reportNetworkException( "DataList" , url, conn, e);
			}
			e.printStackTrace();
			service.mMainHandler.obtainMessage(10, 10010, 0).sendToTarget();
			if ( GlobalCity.LOG)	GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run ,NameNotFoundException Error = " + e );
		} 
		catch (IOException e) {
			if ( ExceptionReport.shareInstance() != null ) {
				ExceptionReport.shareInstance().reportNetworkException( "DataList" , url, conn, e);
			}
			e.printStackTrace();
			service.mMainHandler.obtainMessage(10, 10011, 0).sendToTarget();
			if ( GlobalCity.LOG)	GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run ,NameNotFoundException Error = " + e );
		} 
		catch(JSONException e)
		{
			e.printStackTrace();
			// A JSONException can only come from praseCityList here, so 10018 marks a reply that
			// could not be parsed.
			service.mMainHandler.obtainMessage(10, 10018, 0).sendToTarget();
		}
		finally 
		{
			// The flag is reset in finally so it also clears after the early returns above,
			// letting another list request start.
			service.mIsGettingCityList = false;
			if ( os != null ) 
			{
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if ( bos != null ) 
			{
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
