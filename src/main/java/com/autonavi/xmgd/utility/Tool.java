package com.autonavi.xmgd.utility;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GColorFormat;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSpeachText;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tts.MessageInfo;

/**
 * Helpers shared by the whole app: logging under the app's tag, toasts, strings in the engine's GBK
 * encoding, files and storage, screen facts, and the conversions between engine data and views.
 * The static part needs no set-up; the instance part (getTool()) needs the application context,
 * which the first screen and the services hand over with setApplicationContext.
 */
public class Tool {

	/** Tag of every log line of the app. */
	public static final String TAG = "autonavi70_hmi";

	/** Debug log switch; callers guard their log lines with "if (Tool.LOG)". */
	public static boolean LOG = true;

	private static final double EARTH_RADIUS = 6378137.0;

	/** Demo (simulated drive) speeds offered in the settings, in km/h. */
	private static final int[] DEMO_SPEEDS = { 30, 60, 90, 120, 150 };

	private static Tool sTool;

	private Context mApplicationContext;
	private Toast mToast;

	private Tool() {
	}

	public static synchronized Tool getTool() {
		if (sTool == null) {
			sTool = new Tool();
		}
		return sTool;
	}

	// ---------------------------------------------------------------- logging

	public static void setLogStatus(boolean status) {
		LOG = status;
	}

	public static void LOG_D(String tag, String msg) {
		if (LOG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void LOG_I(String tag, String msg) {
		if (LOG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	/**
	 * Errors are written whatever the switch says.
	 */
	public static void LOG_E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void LOG_E(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	/**
	 * Time of day with milliseconds, put in front of trace lines.
	 */
	public static String getNow() {
		return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/**
	 * Appends one line, with the time in front, to a log file (e.g. the GPS log of the factory
	 * mode); a bare file name lies in the data folder. The folder is made when missing.
	 */
	public static void writeLog(String fileName, String text) {
		if (fileName == null || text == null) {
			return;
		}
		FileWriter writer = null;
		try {
			File file = new File(fileName);
			if (!file.isAbsolute() && NaviApplication.NAVIDATA != null) {
				file = new File(NaviApplication.NAVIDATA, fileName);
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			writer = new FileWriter(file, true);
			writer.write(getNow() + " " + text + "\n");
		} catch (IOException e) {
			Log.e(TAG, "[Tool] writeLog " + fileName, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// ---------------------------------------------------------------- application context, toasts

	public void setApplicationContext(Context context) {
		if (context != null) {
			mApplicationContext = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
		}
	}

	public Context getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * One toast is reused, so a new message replaces the one on screen instead of queueing behind it.
	 */
	public void showToast(String message, Context context) {
		if (message == null) {
			return;
		}
		Context ctx = context != null ? context : mApplicationContext;
		if (ctx == null) {
			return;
		}
		if (mToast == null) {
			Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
			mToast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	public void showToast(int resId, Context context) {
		Context ctx = context != null ? context : mApplicationContext;
		if (ctx == null) {
			return;
		}
		showToast(getString(ctx, resId), ctx);
	}

	public void showToast(String message) {
		showToast(message, mApplicationContext);
	}

	public void showToast(int resId) {
		showToast(resId, mApplicationContext);
	}

	// ---------------------------------------------------------------- strings

	/**
	 * A string resource, or null when the id is unknown.
	 */
	public static String getString(Context context, int resId) {
		try {
			return context.getResources().getString(resId);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the engine and of the servers: GBK bytes, ended by the first zero byte when there is
	 * one.
	 */
	public static String getString(byte[] data) {
		if (data == null) {
			return null;
		}
		int count = 0;
		while (count < data.length && data[count] != 0) {
			count++;
		}
		try {
			return new String(data, 0, count, "GBK");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * GBK bytes of text, for the engine; null for null.
	 */
	public static byte[] getBytes(String text) {
		if (text == null) {
			return null;
		}
		try {
			return text.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Whether text that was decoded as UTF-8 came from GBK bytes: bytes that are no valid UTF-8
	 * decode to the replacement character U+FFFD.
	 */
	public static boolean isGBK(String text) {
		return text != null && text.indexOf('\uFFFD') >= 0;
	}

	/**
	 * Half-width characters to full-width ones (space to the ideographic space), as the engine's
	 * search expects.
	 */
	public static String convertToSBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Text with every occurrence of keyword (case ignored) coloured for a result list.
	 */
	public static CharSequence getHighLightString(String text, String keyword, Context context) {
		if (text == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(text);
		if (keyword == null || keyword.length() == 0) {
			return spannable;
		}
		String lowerText = text.toLowerCase(Locale.getDefault());
		String lowerKey = keyword.toLowerCase(Locale.getDefault());
		int start = lowerText.indexOf(lowerKey);
		while (start >= 0) {
			int end = start + lowerKey.length();
			spannable.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x80, 0x00)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = lowerText.indexOf(lowerKey, end);
		}
		return spannable;
	}

	/**
	 * Road name as shown; a road without a name gets "unnamed road".
	 */
	public static String replaceRoadName(String roadName) {
		if (roadName == null || roadName.trim().length() == 0) {
			return "\u65e0\u540d\u9053\u8def";
		}
		return roadName;
	}

	public static String replaceRoadName(Context context, String roadName) {
		return replaceRoadName(roadName);
	}

	/**
	 * Address line of a point in the lists; empty when it has none.
	 */
	public static String showUIPoiAddressInfo(PoiInfo poi) {
		if (poi == null || poi.szAddr == null) {
			return "";
		}
		return poi.szAddr.trim();
	}

	/**
	 * Time of a record (stored as yyyyMMddHHmmss, see getStringTime) as shown in the lists:
	 * "yyyy-MM-dd HH:mm". Text in another form is shown as it is.
	 */
	public static String getPoiDisplayTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			SimpleDateFormat stored = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			stored.setLenient(false);
			Date date = stored.parse(time.trim());
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
		} catch (java.text.ParseException e) {
			return time;
		}
	}

	/**
	 * Time stamp of server requests: yyyyMMddHHmmss, local time.
	 */
	public static String getStringTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/**
	 * A coordinate in degrees with six decimals.
	 */
	public static String locationFormat(double degree) {
		return String.format(Locale.US, "%.6f", degree);
	}

	/**
	 * Distance for lists: metres below 1 km, kilometres with one decimal above.
	 */
	public static String showDistance(int meters) {
		if (meters < 0) {
			return "";
		}
		if (meters < 1000) {
			return meters + "\u7c73";
		}
		return new DecimalFormat("####.#").format(meters / 1000.0) + "\u516c\u91cc";
	}

	/**
	 * Distance with English units: "850m", "12.3km".
	 */
	public static String getEnUnitStr(int meters) {
		if (meters < 1000) {
			return meters + "m";
		}
		return new DecimalFormat("####.#").format(meters / 1000.0) + "km";
	}

	/**
	 * Size as text: "512B", "12.5KB", "3.20MB", "1.05GB".
	 */
	public static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
		}
		return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
	}

	// ---------------------------------------------------------------- device and system

	/**
	 * Engine language of the system locale: Chinese of Taiwan, Hong Kong and Macao is traditional,
	 * other Chinese simplified, everything else English.
	 */
	public static GLanguage getSystemLanguage(Context context) {
		Locale locale = null;
		if (context != null) {
			Configuration cf = context.getResources().getConfiguration();
			locale = cf.locale;
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if ("zh".equals(locale.getLanguage())) {
			String country = locale.getCountry();
			if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
				return GLanguage.GLANGUAGE_TRADITIONAL_CHINESE;
			}
			return GLanguage.GLANGUAGE_SIMPLE_CHINESE;
		}
		return GLanguage.GLANGUAGE_ENGLISH;
	}

	public GLanguage getSystemLanguage() {
		return getSystemLanguage(mApplicationContext);
	}

	/**
	 * Device id sent to the servers. Where the telephony id can't be read (no permission, no
	 * phone), the hardware serial or the android id stands in.
	 */
	public String getImei(Context context) {
		Context ctx = context != null ? context : mApplicationContext;
		String imei = null;
		if (ctx != null) {
			try {
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					imei = tm.getDeviceId();
				}
			} catch (Exception e) {
				imei = null;
			}
			if (imei == null || imei.length() == 0) {
				imei = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
		}
		if (imei == null || imei.length() == 0) {
			imei = getHardwareSerial();
		}
		return imei;
	}

	public String getImei() {
		return getImei(mApplicationContext);
	}

	/**
	 * Serial number of the device (Build.SERIAL), "unknown" when it has none.
	 */
	public static String getHardwareSerial() {
		String serial = Build.SERIAL;
		if (serial == null || serial.length() == 0) {
			serial = "unknown";
		}
		return serial;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Whether the system runs at sdk level sdkInt or newer.
	 */
	public static boolean isSDKAbove(int sdkInt) {
		return Build.VERSION.SDK_INT >= sdkInt;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isConnectInternet(Context context) {
		return isNetworkAvailable(context != null ? context : mApplicationContext);
	}

	public boolean isConnectInternet() {
		return isNetworkAvailable(mApplicationContext);
	}

	/**
	 * Configuration.ORIENTATION_* of the application context now.
	 */
	public int getCurrentOrient() {
		if (mApplicationContext == null) {
			return Configuration.ORIENTATION_UNDEFINED;
		}
		return mApplicationContext.getResources().getConfiguration().orientation;
	}

	public int[] getDemoSpeedArray() {
		return DEMO_SPEEDS.clone();
	}

	/**
	 * Width and height of the screen in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Height of the system status bar in pixels; the size the map screen measured when it has, the
	 * system dimension otherwise.
	 */
	public static float getStatusBarHeight(Context context) {
		float height = NaviApplication.getStatusBarHeight();
		if (height > 0 || context == null) {
			return height;
		}
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = context.getResources().getDimensionPixelSize(id);
		}
		return height;
	}

	/**
	 * dp to pixels on the screen of the application context.
	 */
	public static int dip2px(float dpValue) {
		return dip2px(dpValue, getTool().getApplicationContext());
	}

	public static int dip2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Distance in whole metres between two points given in degrees (great circle).
	 */
	public static long calAccuracyDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return Math.round(s * EARTH_RADIUS);
	}

	// ---------------------------------------------------------------- engine values

	/**
	 * Whether the route comes from a recalculation (off route, traffic, change of parallel road),
	 * which goes on straight into guidance, not to the route overview.
	 */
	public static boolean isRecCalRoute(GCalRouteType calRouteType) {
		if (calRouteType == null) {
			return false;
		}
		switch (calRouteType) {
		case GROU_CAL_RECAL:
		case GROU_CAL_TMCRECAL:
		case GROU_CAL_CHANGECARROAD:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Sound type of the voice queue for an engine speech category (GSpeachText ordinal).
	 */
	public static int GSpeachToSoundType(int eSpeachText) {
		GSpeachText text = GSpeachText.valueOf(eSpeachText);
		if (text == null) {
			return MessageInfo.TYPE_DEFAULT;
		}
		switch (text) {
		case GSPEACH_TEXT_GUIDE:
		case GSPEACH_TEXT_GUIDE_END:
			return MessageInfo.TYPE_NORMAL;
		case GSPEACH_TEXT_GUIDE_INITIATIVE:
		case GSPEACH_TEXT_GUIDE_REPEAT:
			return MessageInfo.TYPE_SPEAK;
		case GSPEACH_TEXT_AREA:
		case GSPEACH_TEXT_SAFE:
		case GSPEACH_TEXT_USERSAFE:
			return MessageInfo.TYPE_PROMPT;
		case GSPEACH_TEXT_TMCEVENT:
			return MessageInfo.TYPE_TRAFFIC;
		default:
			return MessageInfo.TYPE_DEFAULT;
		}
	}

	/**
	 * Android bitmap of an engine image. The pixels are read row by row (cbyPitch bytes a row, or
	 * width times the pixel size when it is 0) in the image's colour format; a separate alpha plane,
	 * one byte a pixel, is applied when there is one.
	 */
	public static Bitmap getBitmapFromGBitmap(GBitmap gBitmap) {
		if (gBitmap == null || gBitmap.pData == null || gBitmap.nWidth <= 0
				|| gBitmap.nHeight <= 0) {
			return null;
		}
		int width = gBitmap.nWidth;
		int height = gBitmap.nHeight;
		GColorFormat format = gBitmap.euFormat != null ? gBitmap.euFormat
				: GColorFormat.COLOR_FORMAT_RGBA8888;
		int bytesPerPixel;
		switch (format) {
		case COLOR_FORMAT_RGB565:
		case COLOR_FORMAT_RGBA565:
		case COLOR_FORMAT_RGB555:
		case COLOR_FORMAT_RGBA555:
		case COLOR_FORMAT_RGBA4444:
		case COLOR_FORMAT_GRAYALPHA:
			bytesPerPixel = 2;
			break;
		case COLOR_FORMAT_RGB888:
			bytesPerPixel = 3;
			break;
		case COLOR_FORMAT_GRAY:
		case COLOR_FORMAT_ALPHA:
			bytesPerPixel = 1;
			break;
		default:
			bytesPerPixel = 4;
			break;
		}
		int stride = gBitmap.cbyPitch > 0 ? gBitmap.cbyPitch : width * bytesPerPixel;
		byte[] data = gBitmap.pData;
		byte[] alpha = gBitmap.pAlpha;
		int[] colors = new int[width * height];
		try {
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int p = y * stride + x * bytesPerPixel;
					if (p + bytesPerPixel > data.length) {
						break;
					}
					int a = 0xff, r, g, b;
					int v;
					switch (format) {
					case COLOR_FORMAT_RGB565:
					case COLOR_FORMAT_RGBA565:
						v = (data[p] & 0xff) | ((data[p + 1] & 0xff) << 8);
						r = ((v >> 11) & 0x1f) * 255 / 31;
						g = ((v >> 5) & 0x3f) * 255 / 63;
						b = (v & 0x1f) * 255 / 31;
						break;
					case COLOR_FORMAT_RGB555:
					case COLOR_FORMAT_RGBA555:
						v = (data[p] & 0xff) | ((data[p + 1] & 0xff) << 8);
						r = ((v >> 10) & 0x1f) * 255 / 31;
						g = ((v >> 5) & 0x1f) * 255 / 31;
						b = (v & 0x1f) * 255 / 31;
						break;
					case COLOR_FORMAT_RGBA4444:
						v = (data[p] & 0xff) | ((data[p + 1] & 0xff) << 8);
						r = ((v >> 12) & 0xf) * 17;
						g = ((v >> 8) & 0xf) * 17;
						b = ((v >> 4) & 0xf) * 17;
						a = (v & 0xf) * 17;
						break;
					case COLOR_FORMAT_GRAYALPHA:
						r = g = b = data[p] & 0xff;
						a = data[p + 1] & 0xff;
						break;
					case COLOR_FORMAT_RGB888:
						r = data[p] & 0xff;
						g = data[p + 1] & 0xff;
						b = data[p + 2] & 0xff;
						break;
					case COLOR_FORMAT_GRAY:
						r = g = b = data[p] & 0xff;
						break;
					case COLOR_FORMAT_ALPHA:
						r = g = b = 0;
						a = data[p] & 0xff;
						break;
					default:
						r = data[p] & 0xff;
						g = data[p + 1] & 0xff;
						b = data[p + 2] & 0xff;
						a = data[p + 3] & 0xff;
						break;
					}
					int index = y * width + x;
					if (alpha != null && gBitmap.nAlphaSize > 0 && index < alpha.length) {
						a = alpha[index] & 0xff;
					}
					colors[index] = Color.argb(a, r, g, b);
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
			bitmap.setDensity(0);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- bitmaps

	public static Bitmap Bytes2Bimap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Bitmap of a raw or drawable resource at its own size (no density scaling).
	 */
	public static Bitmap loadImage(Context context, int resId) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				bitmap.setDensity(0);
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			LOG_E(TAG, "[Tool] loadImage " + resId, e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Bitmap decoded from a stream, which is closed afterwards; null for a null stream.
	 */
	public static Bitmap loadStreamImage(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Saves the bitmap as a PNG in the app's cache folder of the data folder and gives its file Uri,
	 * so another process can read it.
	 */
	public static Uri storeImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		String dir = NaviApplication.NAVIDATA != null ? NaviApplication.NAVIDATA + "cache/"
				: Environment.getExternalStorageDirectory() + "/";
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, "image_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			LOG_E(TAG, "[Tool] storeImage " + file, e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return Uri.fromFile(file);
	}

	// ---------------------------------------------------------------- files and storage

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Copies src to dest (made or replaced); the folder of dest is made when missing.
	 */
	public static boolean copyFile(File src, File dest) {
		if (src == null || dest == null || !src.isFile()) {
			return false;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			LOG_E(TAG, "[Tool] copyFile " + src + " -> " + dest, e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Names of the files in dir that end with suffix (case ignored), sorted; empty when there are
	 * none.
	 */
	public static ArrayList<String> getDirFileNames(String dir, String suffix) {
		ArrayList<String> names = new ArrayList<String>();
		if (dir == null) {
			return names;
		}
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return names;
		}
		String lowerSuffix = suffix == null ? "" : suffix.toLowerCase(Locale.US);
		for (File f : files) {
			if (f.isFile() && f.getName().toLowerCase(Locale.US).endsWith(lowerSuffix)) {
				names.add(f.getName());
			}
		}
		java.util.Collections.sort(names);
		return names;
	}

	/**
	 * Free bytes for the app on the storage that holds path (the nearest existing folder of it);
	 * 0 when none exists.
	 */
	public static long availableDiskSpace(String path) {
		if (path == null) {
			return 0;
		}
		File f = new File(path);
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		if (f == null) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(f.getPath());
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return f.getUsableSpace();
		}
	}

	/**
	 * Free space on the storage of path as text ("1.25GB"); "" when path doesn't exist.
	 */
	public static String getAvailaleSize(String path) {
		if (path == null || !new File(path).exists()) {
			return "";
		}
		return getFormatSize(availableDiskSpace(path));
	}

	/**
	 * Roots of the storages the data folder can be on, primary (external storage) first: the
	 * primary external storage when mounted, each secondary storage of the app's external files
	 * folders, and, when there is no mounted storage at all, the app's own files folder. Null when
	 * not even that exists.
	 */
	public static ArrayList<String> enumExternalStroragePath(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File primary = Environment.getExternalStorageDirectory();
			if (primary != null && primary.exists() && primary.canWrite()) {
				paths.add(primary.getAbsolutePath());
			}
		}
		if (context != null) {
			File[] dirs = context.getExternalFilesDirs(null);
			if (dirs != null) {
				for (File dir : dirs) {
					if (dir == null) {
						continue;
					}
					String root = storageRootOf(dir.getAbsolutePath());
					if (root != null && !paths.contains(root) && new File(root).canWrite()) {
						paths.add(root);
					}
				}
			}
			if (paths.isEmpty() && context.getFilesDir() != null) {
				paths.add(context.getFilesDir().getAbsolutePath());
			}
		}
		return paths.isEmpty() ? null : paths;
	}

	/**
	 * "/x/y/Android/data/pkg/files" gives "/x/y".
	 */
	private static String storageRootOf(String appFilesDir) {
		int index = appFilesDir.indexOf(File.separator + "Android" + File.separator + "data");
		return index > 0 ? appFilesDir.substring(0, index) : null;
	}

	/**
	 * Whether path lies on the built-in (not removable) storage.
	 */
	public static boolean isInnerStorage(Context context, String path) {
		if (path == null) {
			return false;
		}
		try {
			return !Environment.isExternalStorageRemovable(new File(path));
		} catch (IllegalArgumentException e) {
			File primary = Environment.getExternalStorageDirectory();
			return primary != null && path.startsWith(primary.getAbsolutePath())
					&& !Environment.isExternalStorageRemovable();
		}
	}

	/**
	 * Whether the data folder holds map data of Taiwan.
	 */
	public static boolean hasTaiwanData() {
		return hasData(NaviApplication.NAVIDATA + "taiwan/data/");
	}

	/**
	 * Whether the data folder holds map data of the mainland.
	 */
	public static boolean hasMainLandData() {
		return hasData(NaviApplication.NAVIDATA + "data/");
	}

	private static boolean hasData(String dir) {
		if (NaviApplication.NAVIDATA == null) {
			return false;
		}
		String[] names = new File(dir).list();
		return names != null && names.length > 0;
	}

	/**
	 * Turn arrow of a maneuver from the engine (flag as the engine's image call takes it, 1 for
	 * the list of the guidance, 0 for the maneuver list); null without engine or image.
	 */
	public static Bitmap getDirBitmap(int turnId, int flag) {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return null;
		}
		GBitmap[] out = new GBitmap[1];
		GImageParam param = new GImageParam(GImageType.G_IMAGE_TYPE_TURN.ordinal(), turnId, flag,
				new GObjectId());
		if (naviLogic.getImage(param, out) != GStatus.GD_ERR_OK) {
			return null;
		}
		return getBitmapFromGBitmap(out[0]);
	}

	/**
	 * Name of an admin area for the search screens: "province city town" without repeats
	 * (a municipality's name once); "" when the engine doesn't know the code.
	 */
	public static String getAreaString(int adminCode, Context context) {
		PoiManager pm = PoiManager.getInstance();
		GAdareaInfoEx info = pm != null ? pm.getAdareaInfo(adminCode) : null;
		if (info == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { info.szProvName, info.szCityName, info.szTownName }) {
			if (part != null && part.length() > 0 && sb.indexOf(part) < 0) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public static String getAreaString(int adminCode) {
		return getAreaString(adminCode, getTool().getApplicationContext());
	}
}
