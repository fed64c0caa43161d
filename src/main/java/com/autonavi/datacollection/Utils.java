/*
 * Provides shared static helpers for the data-collection code: a cache directory path, dash-free
 * random ids, file persistence, network-state checks, exclusive file locks and a device
 * identifier. writeFile and readFile work as a pair. writeFile stores text as UTF-8 and passes it
 * through encrypt, which Base64-encodes it and inserts eight random digits. readFile strips those
 * digits in decrypt before decoding, so a file must have been written by writeFile to be read
 * back. tryFileLock and freeFileLock share a FileLock, and the caller holds its open channel
 * between the two calls.
 */
package com.autonavi.datacollection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class Utils {

	private static final String TAG = "Utils";

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, so writeFile skips them and getDeviceId moves on
		// to its next fallback for them.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * 获取DC的缓存目录
	 */
	public static String getCacheDir(Context context) {
		// Uses the external storage root when it is mounted and the app's private files directory
		// otherwise, then appends "DCCache" and a trailing separator so callers can append a file
		// name directly.
		final boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		StringBuilder sb = new StringBuilder();
		if (sdCardExist) {
			sb.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath()).append(File.separator);
		} else {
			sb.append(context.getFilesDir().getAbsolutePath()).append(
					File.separator);
		}
		sb.append("DCCache");
		sb.append(File.separator);
		return sb.toString();
	}

	/**
	 * 获取uuid
	 */
	public static String getUuid() {
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		// Removing the four dashes leaves 32 hex characters.
		uuidStr = uuidStr.replace("-", "");
		return uuidStr;
	}

	/**
	 * 写入文件
	 */
	public static void writeFile(String content, String filepath) {
		// Null or blank content writes nothing and leaves any existing file untouched.
		if (!Utils.isEmpty(content)) {
			File file = new File(filepath);
			File tmpFile = new File(filepath + ".tmp");
			File fileDir = new File(file.getParent());
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			FileOutputStream fileOutput = null;
			try {
				// The data goes to a ".tmp" sibling first, and the target is deleted and replaced
				// by a rename only after the temp file is fully written and closed, so a failed
				// write never leaves a partial file at filepath.
				fileOutput = new FileOutputStream(tmpFile);
				byte[] buf = content.getBytes("utf-8");
				fileOutput.write(encrypt(buf));
				fileOutput.close();
				// Clearing the reference stops the finally block from closing the stream a second
				// time.
				fileOutput = null;
				if (file.exists()) {
					file.delete();
				}
				if (!tmpFile.renameTo(file)) {
					throw new IOException("rename failed: " + filepath);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} finally {
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Base64-encodes buf, then inserts the decimal digits of a random number after the third
	 * encoded byte; for example, encoded "YWJj" with 12345678 becomes "YWJ12345678j". If the UTF-8
	 * encoding is unavailable, the input is returned unchanged.
	 */
	private static byte[] encrypt(byte[] buf) {
		byte[] newBuf = buf;		
		try {
			byte[] encoded = Base64.encode(newBuf, 0, newBuf.length, Base64.DEFAULT);
			final Random rand = new Random();
			// 10000000 + [0, 80000000) stays within 10000000..89999999, so exactly eight digits
			// are inserted every time, which is the fixed width decrypt removes.
			int randInt = 10000000 + rand.nextInt(80000000);
			StringBuilder sb = new StringBuilder().append(randInt);
			byte[] randomDigits = sb.toString().getBytes("utf-8");
			byte[] mixed = new byte[encoded.length + randomDigits.length];
			// Needs at least three encoded bytes; writeFile guarantees this because non-empty
			// content Base64-encodes to four or more bytes.
			System.arraycopy(encoded, 0, mixed, 0, 3);
			System.arraycopy(randomDigits, 0, mixed, 3, randomDigits.length);
			System.arraycopy(encoded, 3, mixed, 3 + randomDigits.length, encoded.length - 3);
			newBuf = mixed;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newBuf;
	}

	private static byte[] decrypt(byte[] buf) {
		byte[] newBuf = null;
		// Inputs shorter than the 3 + 8 bytes produced by encrypt return null; otherwise bytes 3
		// to 10 are dropped and the rest is Base64-decoded.
		if (buf != null && buf.length >= (3 + 8)) {
			byte[] encoded = new byte[buf.length - 8];
			System.arraycopy(buf, 0, encoded, 0, 3);
			System.arraycopy(buf, 11, encoded, 3, buf.length - (3 + 8));
			newBuf = Base64.decode(encoded, 0, encoded.length, Base64.DEFAULT);
		}
		return newBuf;
	}
	
	/**
	 * 读取 文件
	 */
	public static String readFile(String filepath) {
		String content = "";
		File file = new File(filepath);
		if (!file.exists()) {
			return content;
		}

		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filepath);
			// The whole file is read in one call into a buffer sized by available().
			int len = inputStream.available();
			byte[] buffer = new byte[len];
			inputStream.read(buffer);			
			buffer = decrypt(buffer);
			if (buffer != null) {
				content = EncodingUtils.getString(buffer, "UTF-8");
			}
		} catch (Exception e) {
			// Any read or decode failure, including invalid Base64, yields an empty string, the
			// same result as a missing file.
			return "";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
	
    /*
     * 通过ConnectivityManager获取网络连接状态
     * 判断是否有连接状态。
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.i("NetWorkState", "Unavailabel");
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager
            // or a null array gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
	/**
	 * 判断是否有网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null)  {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the active network is checked, and isAvailable is used rather than isConnected.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 判断WIFI网络是否可用
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null)  {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.
					getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}
	
	/**
	 * 判断MOBILE网络是否可用
	 */
	public static boolean isMobileConnected(Context context) {
		boolean ret = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				ret = mMobileNetworkInfo.isConnected();
			}
		}
		return ret;
	}			
	
	/**
	 * 获取连接类型
	 */
	public static int getConnectedType(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				return mNetworkInfo.getType();
			}
		}
		// -1 means no context or no available active network; otherwise the value is a
		// ConnectivityManager TYPE_ constant.
		return -1;
	}
	
	//文件锁
	public static FileLock tryFileLock(File fileLock){
		try { 

			File fileLockParent = new File(fileLock.getParent());

			if (!fileLockParent.exists()) {
				fileLockParent.mkdirs();
			}
			// Opening the stream creates the lock file. tryLock does not block: it returns null
			// when another process holds the lock, and any exception, such as an overlapping lock
			// in this process, is logged and turned into null.
			FileOutputStream fos = new FileOutputStream(fileLock); 
			FileLock lock = null;
			try {
				lock = fos.getChannel().tryLock();
			} finally {
				// The stream is closed only when no lock was obtained; on success it stays open
				// and is later closed through lock.channel() in freeFileLock.
				if (lock == null) {
					fos.close();
				}
			}
			if (lock != null && lock.isValid()) {
				Log.i(TAG, "tryFileLock " + fileLock + " SUC!");
				return lock;
			}
		} catch (Exception e) {
			Log.e(TAG, "tryFileLock " + fileLock + " FAIL! " + e.getMessage()); 
		}
		return null;
	}

	public static void freeFileLock(FileLock lock, File fileLock){
		if(fileLock !=null){
			// The lock file is deleted before the lock is released and its channel closed.
			fileLock.delete();
		}
		if (lock != null && lock.isValid()) {
			try {
				lock.release();
				lock.channel().close();
				Log.i(TAG, "freeFileLock " + fileLock + " SUC!");
			} catch (IOException e) {
				Log.e(TAG, "freeFileLock " + fileLock + " FAIL! " + e.getMessage());
			}
		}
	}   
	
	/**
	 * 获取设备唯一标识
	 */
	public static String getDeviceId(Context context) throws Exception {
		if (context == null) {
			throw new Exception("context is null");
		}
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Tries the IMEI first, then the subscriber id, then ANDROID_ID, skipping each one that is
		// blank. An exception from TelephonyManager, such as a SecurityException when the
		// phone-state permission is missing, reaches the caller.
		String imeistring = tManager.getDeviceId();	// 获取imei
		if (!isEmpty(imeistring)) {
			return imeistring;
		}
		
		String imsistring = tManager.getSubscriberId(); // 获取imsi
		if (!isEmpty(imsistring)) {
			return imsistring;
		}
		
		imeistring = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID); // android id
		if (isEmpty(imeistring)) {
			imeistring = "UNKNOWN";
			Class<?> c;
			try {
				// The serial number is read by reflection; if the lookup fails, or the property is
				// blank, the result stays "UNKNOWN".
				c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				String serialnum = (String) get.invoke(c, "ro.serialno",
						"UNKNOWN");
				if (!isEmpty(serialnum)) {
					imeistring = serialnum;
				}
			} catch (Exception e) {

			}
		}
		return imeistring;
	}
}
