/*
 * Builds a plain-text report for a failed download request, appends it to a timestamped file under
 * /sdcard/crashreport and passes the same text to ThirdPartyStastics.reportError. When available,
 * the report gathers the app versionCode, the NaviLogic map center, the active and telephony
 * network types, the request and response URLs, the response host's IP, and the exception with its
 * causes. getInstance keeps one instance, and onDestroy clears its Context and drops it.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionReport {
	private Context mContext;
	private static ExceptionReport instance;

	public ExceptionReport(Context con) {
		mContext = con;
	}

	private void destroy() {
		mContext = null;
	}
	
	/**
	 * The first caller's Context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ExceptionReport getInstance(Context con) {
		if (instance == null) {
			instance = new ExceptionReport(con);
		}

		return instance;
	}

	/**
	 * Returns null before getInstance runs and after onDestroy.
	 */
	public static ExceptionReport shareInstance() {
		return instance;
	}

	public static void onDestroy() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}
	
	/**
	 * Any exception while building or writing the report is caught and printed, so the caller
	 * never sees it; the stream is closed in finally.
	 */
	public void reportNetworkException(String header, URL requestUrl,
			HttpURLConnection responseUrl, Exception exception) {
		FileOutputStream trace = null;
		

		try {
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			// The name has one-second resolution, and the file is opened in append mode, so
			// reports in the same second share one file.
			String serviceName = "download-" + formatter.format(d) + ".txt";
			File outputFile = new File("/sdcard/crashreport/" + serviceName);
			// Creates the crashreport directory if it does not exist yet.
			outputFile.getParentFile().mkdirs();

			String buffer = header != null ? header + "\n" : "";
			buffer += "time = " + formatter.format(d) + "\n";

			// mContext is null after destroy, in which case the version and network lines are left
			// out.
			if (mContext != null) {
				try {
					PackageInfo pi = (PackageInfo) mContext
							.getPackageManager().getPackageInfo(
									mContext.getPackageName(),
									PackageManager.GET_CONFIGURATIONS);
					buffer += "\nversionCode = " + pi.versionCode + "\n";
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			// The map center line is added only when NaviLogic has an instance and a coordinate.
			if (NaviLogic.shareInstance() != null) {
				GCoord pt = NaviLogic.shareInstance().getMapCenterCoord();
				if (pt != null) {
					buffer += "\nlon = " + pt.x + ",lat = " + pt.y + "\n";
				}
			}

			if (mContext != null) {
				ConnectivityManager conn = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conn.getActiveNetworkInfo();

				String netType = "netType = ";
				if (info != null) {
					netType += info.getTypeName();
				} else {
					netType += "NetworkInfo = null";
				}
				buffer += "\n" + netType + "\n";

				TelephonyManager telephonyManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					buffer = buffer + "\nmobileType:"
							+ telephonyManager.getNetworkType() + "\n";
				}
			}

			if (requestUrl != null) {
				buffer += "\nrequestUrl = " + requestUrl.toString() + "\n";
			}

			if (responseUrl != null) {
				buffer += "\nresponseUrl = " + responseUrl.getURL().toString()
						+ "\n";
			}

			// Resolves the host through DNS, which can block. A lookup failure is logged and
			// only the ip line is omitted.
			if (responseUrl != null) {
				try {
					InetAddress inetAddress = InetAddress.getByName(responseUrl
							.getURL().getHost());
					if (inetAddress != null) {
						buffer += "\nip = " + inetAddress.getHostAddress() + "\n";
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			StringWriter stack = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stack);
			// Each cause's trace is written in turn until getCause returns null.
			if (exception != null) {
				exception.printStackTrace(printWriter);
				Log.getStackTraceString(exception);
				Throwable cause = exception.getCause();
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}
				buffer += "\nerrorCode = " + stack.toString();
			}

			trace = new FileOutputStream(outputFile, true);
			// getBytes encodes with the platform default charset.
			trace.write(buffer.getBytes(), 0, buffer.getBytes().length);

			ThirdPartyStastics.reportError(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (trace != null) {
				try {
					trace.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
