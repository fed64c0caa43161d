/*
 * A worker thread that downloads one image over HTTP and reports it on the main thread. run
 * fetches the URL into a byte array when the URL is non-empty. It then always posts a message, and
 * the handler passes the service id, image type and bytes to the listener. The bytes are null for
 * an empty URL or any failure. The running flag is cleared when run ends or when stopLoadPicture
 * is called; run never reads it.
 */
package com.autonavi.xmgd.skin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadImageThread extends Thread{
	/**ICON图片*/
	public static final int IMAGE_TYPE_ICON = 0;  
	/**预览图片1*/
	public static final int IMAGE_TYPE_PREVIEW_1 = 1;
	/**预览图片2*/
	public static final int IMAGE_TYPE_PREVIEW_2 = 2;
	/**加载图片完成*/
	private static final int MSG_LOADIMAGEFINISH = 1;
	
	ILoadImageListener mListener;
	String mServiceid;
	
	/**
	 * Written on the worker thread before the message is sent, then read by the handler on the
	 * main thread.
	 */
	byte[] mImage;
	int mImageType;
	private String mUrl;
	/**
	 * 在主线程中回调图片加载结果。
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADIMAGEFINISH:{
				if(mListener != null)
				mListener.loadFinish(mServiceid, mImageType, mImage);
			}
			
				break;
			}
		}
	};
	/**
	 * Already true at construction, before start is called.
	 */
	private boolean isRunning = true;

	public LoadImageThread(String serviceid,String url , int type , ILoadImageListener listener){
		this.mServiceid = serviceid;
		this.mUrl = url;
		mListener = listener;
		mImageType = type;
	}
	@Override
	public void run() {
		super.run();
		
		if (mUrl != null && mUrl.length() > 0) {
			mImage = getImage(mUrl);
		}
		// Sent even when nothing was loaded, so the listener always gets a callback, perhaps with
		// a null array.
		Message msg = mHandler.obtainMessage(MSG_LOADIMAGEFINISH);
		mHandler.sendMessage(msg);
		isRunning = false;
	}
	
	private byte[] getImage(String url){   
        InputStream inputStream = null;   
        URL picUrl;
		try {
			picUrl = new URL(url);
			try {   
				HttpURLConnection conn = (HttpURLConnection)picUrl.openConnection();   
				try {
	            conn.setRequestMethod("GET");   
	            conn.setConnectTimeout(10000);
	            conn.setReadTimeout(10000);
	            // Only a 200 response is read. Any other code falls through to the final return of
	            // null.
	            if( conn.getResponseCode() == 200 ){   
	                   inputStream = conn.getInputStream();   
	                   try {
	                	   return readStream(inputStream);
		               } catch (Exception e) {
		                    e.printStackTrace();  
		               } finally {
		                    // readStream already closes the stream when it succeeds. This close
		                    // covers the case where reading throws.
		                    try { inputStream.close(); } catch (IOException e2) { }
		               }
	            }   
				} finally {
					conn.disconnect();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}  
        return null;
	}

	public boolean isRunning() {
		return isRunning;
	}
	
	public void stopLoadPicture(){
		isRunning = false;
	}
	
	/** 
	 * 读取inputStream
	 * @param inputStream 
	 * @return 
	 * @throws IOException 
	 */  
	public byte[] readStream(InputStream inputStream) throws IOException {   
	     // Copies in 1024-byte chunks until read returns -1, then closes both the buffer and the
	     // stream it was given.
	     byte[] buffer = new byte[1024];   
	     int len = -1;   
	     ByteArrayOutputStream byteStream = new ByteArrayOutputStream();   
	     while ((len = inputStream.read(buffer)) != -1) {   
	          byteStream.write(buffer, 0, len);   
	     }   
	     byteStream.close();   
	     inputStream.close();   
	     return byteStream.toByteArray();   
	}  

	public interface ILoadImageListener {
		/**加载图片完成时调用的函数
		 * @param serviceid 皮肤对应的服务ID
		 * @param type 0: 代表下载图标, 1: 代表下载预览图1, 2: 代表下载预览图2
		 * @param image  下载的图片
		 */
		public void loadFinish(String serviceid , int type, byte[] image);
	}

}
