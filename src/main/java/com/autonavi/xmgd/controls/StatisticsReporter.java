/*
 * Builds an XML statistics report on the device, app versions and a start position, and posts it
 * to the log server URL. sendStatistics registers a GdCodeHttpListener for request id 2424, builds
 * the body with buildStatisticsXml, then sends the bytes under the same id through
 * HttpRequestManager. Any exception while building or sending is dropped, so a failure sends
 * nothing and the caller is not told.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlSerializer;

public class StatisticsReporter {
	/**
	 * Writes a UTF-8 standalone document rooted at opg with activitycode, processtime and
	 * actioncode, then svccont/info holding system, user, position, version and device fields in a
	 * fixed order; returns the text or wraps any exception in a RuntimeException.
	 */
	private String buildStatisticsXml(Context context, int India_x, int India_y, int adcode, String imei) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			// This application context supplies the window manager, while the passed context is
			// used only to look up Resource.
			Context context2 = Tool.getTool().getApplicationContext();
			// India_x and India_y are scaled by one million, so 116397000 gives 116.397; the xy
			// element writes the x value first, then a semicolon, then the y value.
			float start_longitude = (float) India_x / 1000000;
			float start_latitude = (float) India_y / 1000000;
			Date nowTime = new Date(System.currentTimeMillis());
			// processtime is fourteen digits from year down to second on a 24-hour clock.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String processtime = simpleDateFormat.format(nowTime);
			// The map version is read from the data folder under NaviApplication.NAVIDATA; the
			// three versions are later joined as apk;engine;map.
			String mapVersion = StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/");
			String nsdkVersion = StaticNaviBL.getInstance().getEngineVersionWithoutV();
			String apkVersion = Resource.getResource(context).mApkVersion;

			WindowManager windowManager = (WindowManager) context2.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			int height = display.getHeight();
			int width = display.getWidth();
			int type = 3;
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");
			serializer.startTag("", "activitycode");
			serializer.text("0001");
			serializer.endTag("", "activitycode");
			serializer.startTag("", "processtime");
			serializer.text(processtime);
			serializer.endTag("", "processtime");
			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");
			serializer.startTag("", "info");

			serializer.startTag("", "syscode");
			String sdkVersionStr = String.valueOf(RouteAroundHelper.sdkVersion);
			serializer.text(sdkVersionStr);
			serializer.endTag("", "syscode");

			serializer.startTag("", "imei");
			serializer.text(imei);
			serializer.endTag("", "imei");

			serializer.startTag("", "userid");
	        serializer.text(NaviApplication.userid);
	        serializer.endTag("", "userid");

			serializer.startTag("", "adcode");
			String adcodeStr = String.valueOf(adcode);
			serializer.text(adcodeStr);
			serializer.endTag("", "adcode");

			serializer.startTag("", "xy");
			serializer.text(start_longitude + ";" + start_latitude);
			serializer.endTag("", "xy");

			serializer.startTag("", "version");
			serializer.text(apkVersion + ";" + nsdkVersion + ";" + mapVersion);
			serializer.endTag("", "version");

			serializer.startTag("", "packagename");
			serializer.text("com.autonavi.xmgd.navigator");
			serializer.endTag("", "packagename");

			serializer.startTag("", "OS");
			String osVersion = "Android " + android.os.Build.VERSION.SDK_INT;
			serializer.text(osVersion);
			serializer.endTag("", "OS");

			serializer.startTag("", "device");
			String model = android.os.Build.MODEL;
			// The device model goes in a CDATA section, so its characters are written without the
			// escaping text applies.
			serializer.cdsect(model);
			serializer.endTag("", "device");

			serializer.startTag("", "resolution");
			// Height comes first, so a display 1080 wide and 1920 tall is written as 1920x1080.
			String pixels = height + "x" + width;
			serializer.text(pixels);
			serializer.endTag("", "resolution");

			serializer.startTag("", "usertype");
			String userType = String.valueOf(type);
			serializer.text(userType);
			serializer.endTag("", "usertype");

			serializer.startTag("", "gdcode");
			serializer.text("");
			serializer.endTag("", "gdcode");

			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void sendStatistics(Context context, int Indian_x, int Indian_y, int adcode, String IMEI) {
		try {
			// The listener is registered before sendRequest so a response for id 2424 already has
			// a receiver.
			HttpRequestManager.getInstance().addListener(new GdCodeHttpListener(this), 2424);
			String xml = buildStatisticsXml(context, Indian_x, Indian_y, adcode, IMEI);
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "[" + "ModelStatistics" + "] " + "send statisticsInfo xml=" + xml);
			}
			byte[] sendContent = xml.getBytes();
			int[] len = new int[1];
			HttpRequestManager.getInstance().sendRequest(ServerUrls.logUrl, sendContent, len, 2424, 10);
		} catch (Exception e) {

		}
	}
}
