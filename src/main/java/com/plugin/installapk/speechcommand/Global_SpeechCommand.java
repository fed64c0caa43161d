/*
 * Shared helpers for the speech command code. They provide timestamped logging switched by the
 * static LOG flag, and transient audio focus taken by beginSpeech and released by endSpeech. They
 * also build a device identifier with several fallbacks, and convert between strings and GBK or
 * UTF-8 byte buffers ended by a zero byte. Other helpers map the system locale to a GLanguage and
 * hold bracketed error-code strings. A lazily created singleton carries one saved Bundle. Creating
 * that singleton turns logging off for every caller.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.meltadex.tts.TtsConfig;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Global_SpeechCommand {
	public static final boolean isPlugin = false;
	public static final String TAG = "speechcommand";
	public static final String SPEECHCOMMAND_BROCAST_ACTION = "com.plugin.installapk.speechcommand.sendaction";

	public static final String SPEECHCOMMAND_BROCAST_SPEECHRECEIVER = "com.plugin.installapk.speechcommand.speechreceiver";
	public static final String SPEECHCOMMAND_BUNDLE = "bundle";
	public static final String SPEECHCOMMAND_ID = "id";
	public static final String SPEECHCOMMAND_TEXT = "text";
	public static final String SPEECHCOMMAND_TYPE = "type";
	public static final String SPEECHCOMMAND_VALUE = "value";
	public static final String SPEECHCOMMAND_NAME = "name";
	public static final String SPEECHCOMMAND_ADDRESS = "address";
	public static final String SPEECHCOMMAND_TEL = "tel";
	public static final String SPEECHCOMMAND_LAT = "lat";
	public static final String SPEECHCOMMAND_LON = "lon";
	public static final String SPEECHCOMMAND_ROADNAME = "road_name";
	public static final String SPEECHCOMMAND_PGUID = "pguid";

	/**
	 * Action IDs used as command IDs. The values are not all consecutive: 18 to 29 are unused, and
	 * 30 to 34 are declared out of order.
	 */
	public final static class VoiceAcitonService {
		public final static int ACTION_KEYWORD = -1;
		public final static int ACTION_EXITVOICEMODE = 0;
		public final static int ACTION_ADD_FAVORITE = 1;
		public final static int ACTION_ADD_DSP = 2;
		public final static int ACTION_SET_HOME = 3;
		public final static int ACTION_GO_HOME = 4;
		public final static int ACTION_NAVIGATORTO = 5;
		public final static int ACTION_SET_COMPANY = 6;
		public final static int ACTION_GO_COMPANY = 7;
		public final static int ACTION_TURNON_REALTRIFC = 8;
		public final static int ACTION_TURNOFF_REALTRIFC = 9;
		public final static int ACTION_ZOOMINMAP = 10;
		public final static int ACTION_ZOOMOUTMAP = 11;
		public final static int ACTION_SWITCHVIEW = 12;
		public final static int ACTION_WHEREAMI = 13;
		public final static int ACTION_CLOSEVOICE = 14;
		public final static int ACTION_OPENVOICE = 15;
		public final static int ACTION_EXIT_APP = 16;
		public final static int ACTION_SEARCHAROUND = 17;
		public final static int ACTION_EXIT_DIALOG = 32;
		public final static int ACTION_STARTVOICEMODE = 30;
		public final static int ACTION_SPEECH_TEXT = 31;
		public final static int ACTION_CLOSEVOICE_MAP = 33;
		public final static int ACTION_OPENVOICE_MAP = 34;
	}

	public static int Syscode = 3047;

	public static String MD5_KEY = "YOUR_MD5_KEY";
	/**
	 * SimpleDateFormat is not thread-safe, so getLogMsg locks on this shared instance before
	 * formatting.
	 */
	private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static Global_SpeechCommand instance = null;
	public static boolean LOG = true;

	/**
	 * The context is not kept. Setting LOG to false here means the first getInstance call silences
	 * every LOG_* method, even though LOG starts as true.
	 */
	private Global_SpeechCommand(Context context) {
		setLogStatus(false);
	}

	public static boolean getLogStatus() {
		return LOG;
	}

	public static void setLogStatus(boolean flag) {
		LOG = flag;
	}

	public static void LOG_V(String tag, String msg) {
		if (LOG) {
			Log.v(tag, getLogMsg(msg));
		}
	}

	public static void LOG_W(String tag, String msg) {
		if (LOG) {
			Log.w(tag, getLogMsg(msg));
		}
	}

	public static void LOG_D(String tag, String msg) {
		if (LOG) {
			Log.d(tag, getLogMsg(msg));
		}
	}

	public static void LOG_E(String tag, String msg) {
		if (LOG) {
			Log.e(tag, getLogMsg(msg));
		}
	}

	public static void LOG_E(String tag, String msg, Throwable tr) {
		if (LOG) {
			Log.e(tag, getLogMsg(msg), tr);
		}
	}

	public static void LOG_I(String tag, String msg) {
		if (LOG) {
			Log.i(tag, getLogMsg(msg));
		}
	}

	/**
	 * Prefixes the message with the current time, as "yyyy-MM-dd HH:mm:ss:" followed by the
	 * message.
	 */
	private static String getLogMsg(String msg) {
		synchronized (df) {
			return df.format(new Date()) + ":" + msg;
		}
	}

	public void onDestroy() {
	}

	/**
	 * Returns null until getInstance has run, and again after destroy.
	 */
	public static Global_SpeechCommand shareInstance() {
		return instance;
	}

	public void setSaveBundle(Bundle b) {
		mBundle = b;
	}

	private Bundle mBundle;

	public Bundle getSaveBundle() {
		return mBundle;
	}

	/**
	 * Requests transient focus that lets other audio duck, with no focus listener, and only on API
	 * 8 or higher. endSpeech abandons focus with the same null listener, so the two calls should
	 * be paired around a speech session.
	 */
	public static void beginSpeech(Context context) {
		if (context != null && isSDKAbove(Build.VERSION_CODES.FROYO)) {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
					.requestAudioFocus(null,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
	}

	public static void endSpeech(Context context) {
		if (context != null && isSDKAbove(Build.VERSION_CODES.FROYO)) {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
					.abandonAudioFocus(null);
		}
	}

	/**
	 * Returns the Wi-Fi MAC with colons removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", or
	 * null if any step yields nothing.
	 */
	private static String getWiFiMAC(Context context) {
		String mac = null;
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				mac = info.getMacAddress();
				if (mac != null) {
					mac = mac.trim().replaceAll(":", "");
				}
			}
		}
		return mac;
	}

	/**
	 * The fallback order is telephony device ID, then hardware serial, then Wi-Fi MAC, then the
	 * fixed 15-digit string. A null context returns the fixed string at once.
	 */
	public static String getImei(Context context) {
		if (context == null) {
			return "123456789012345";
		}
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (imei == null || imei.length() <= 0) {
			// 获取硬件序列号
			imei = getHardwareSerial();
		}
		if (imei == null || imei.length() <= 0) {
			// 取wifi MAC
			imei = getWiFiMAC(context);
		}
		if (imei == null || imei.equalsIgnoreCase("")) {
			imei = "123456789012345";
		}
		return imei;
	}

	/**
	 * SDK为9以上可以使用硬件序列号
	 */
	private static String getHardwareSerial() {
		String serialNumber = null;
		// The serial is read only on API 9 or higher. NoSuchFieldError is caught so a runtime
		// without Build.SERIAL yields null instead of crashing.
		int sdk = Integer.parseInt(android.os.Build.VERSION.SDK);
		if (sdk >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				serialNumber = android.os.Build.SERIAL;
			} catch (NoSuchFieldError ex) {

			}
		}

		return serialNumber;
	}

	/***
	 * 判断当前sdk是否不低于输入的值
	 * 
	 * @param version
	 *            比较的SDK版本
	 * 
	 * @return 不低于该版本返回true;反之返回false
	 */
	public static boolean isSDKAbove(int version) {
		// The comparison is inclusive, so an equal API level counts as above.
		return android.os.Build.VERSION.SDK_INT >= version ? true : false;
	}

	/**
	 * Calls onDestroy and clears the instance, so the next getInstance builds a new object, which
	 * again sets LOG to false.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.onDestroy();
			instance = null;
		}
	}

	/**
	 * The instance is created lazily on first use. Later calls ignore their context and return the
	 * same object.
	 */
	public static Global_SpeechCommand getInstance(Context context) {
		if (null == instance) {
			instance = new Global_SpeechCommand(context);
		}
		return instance;
	}

	/**
	 * Any exception during lookup, such as an unknown resource ID, is swallowed and null is
	 * returned.
	 */
	public static String getString(Context context, int id) {
		String ret = null;
		try {
			ret = context.getResources().getString(id);
		} catch (Exception e) {

		}

		return ret;
	}

	/**
	 * Decodes bytes up to the first zero byte as GBK. For example, {0x41, 0x42, 0, 0x43} gives
	 * "AB". An array with no zero is decoded whole, and a null array gives null.
	 */
	public static String getString(byte[] s) {
		String str = null;

		if (s != null) {
			try {
				int length = 0;
				int sLength = s.length;

				for (int i = 0; i < sLength; i++) {
					if (s[i] != 0) {
						length++;
						continue;
					}

					break;
				}

				byte[] t = new byte[length];

				for (int i = 0; i < length; i++) {
					t[i] = s[i];
				}

				str = new String(t, "GBK");
			} catch (UnsupportedEncodingException e) {
				// no need to log

			}
		}

		return str;
	}

	/**
	 * Encodes as UTF-8 when the TTS code page is 65001, and as GBK otherwise. A null s throws a
	 * NullPointerException that is caught here, so the method returns null.
	 */
	public static byte[] getBytes(String s) {
		byte[] bytes = null;

		try {
			if (TtsConfig.codePage == 65001) // utf-8
			{
				bytes = s.getBytes("UTF-8");
			} else {
				bytes = s.getBytes("GBK");
			}

		} catch (UnsupportedEncodingException e) {
			// no need to log

		} catch (NullPointerException e) {

		}

		return bytes;
	}

	/**
	 * 获取系统语言
	 * 
	 * @param context
	 *            为null时返回简体中文
	 * @return 系统语言
	 */
	public static GLanguage getSystemLanguage(Context context) {
		// A null context keeps the simplified Chinese default. zh_CN maps to simplified and zh_TW
		// or zh_HK map to traditional. Every other locale, including a plain "zh", maps to
		// English.
		GLanguage lg = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
		if (null == context) {

		} else {
			Locale locale = context.getResources().getConfiguration().locale;
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				lg = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
			} else if (locale.equals(Locale.TRADITIONAL_CHINESE)
					|| locale.toString().equals("zh_HK")) {
				lg = GLanguage.GLANGUAGE_TRADITIONAL_CHINESE;
			} else {
				lg = GLanguage.GLANGUAGE_ENGLISH;
			}
		}
		return lg;
	}

	/**
	 * isPlugin is false, so each code below is a bracketed number such as "[1]". Setting it to
	 * true would turn every code into an empty string.
	 */
	public final static class ErrorCode {
		/** 不显示错误码 */
		public final static boolean isHideErrorCode = isPlugin;

		/** HTTP异常 */
		public final static String ERRORCODE_HTTPEXCEPTION = isHideErrorCode ? ""
				: "[1]";
		/** HTTP超时异常 */
		public final static String ERRORCODE_HTTPTIMEOUT = isHideErrorCode ? ""
				: "[2]";
		/** 表示没有错误 */
		public final static String ERRORCODE_NOERROR = isHideErrorCode ? ""
				: "[-1]";

		/** NetPoiDataLoaderHandler中rspcode */
		public final static String ERRORCODE_NetPoiDataLoaderHandler_rspcode = isHideErrorCode ? ""
				: "[83]";
		/** NetPoiDataLoaderHandler中ParseExceptiron */
		public final static String ERRORCODE_NetPoiDataLoaderHandler_ParseExceptiron = isHideErrorCode ? ""
				: "[82]";

		/** NetPoiDataLoaderHandler中onHttpException */
		public final static String ERRORCODE_NetPoiDataLoaderHandler_onHttpException = isHideErrorCode ? ""
				: "[38]";

		/** NetAroundDataLoaderHandler中rspcode */
		public final static String ERRORCODE_NetAroundDataLoaderHandler_rspcode = isHideErrorCode ? ""
				: "[85]";
		/** NetAroundDataLoaderHandler中ParseExceptiron */
		public final static String ERRORCODE_NetAroundDataLoaderHandler_ParseExceptiron = isHideErrorCode ? ""
				: "[84]";

		/** NetAroundDataLoaderHandler中onHttpException */
		public final static String ERRORCODE_NetAroundDataLoaderHandler_onHttpException = isHideErrorCode ? ""
				: "[36]";

		/**
		 * The HTTPService codes run from [24] to [29] in declaration order.
		 */
		public final static String ERRORCODE_HTTPService_Exception1 = isHideErrorCode ? ""
				: "[24]";
		public final static String ERRORCODE_HTTPService_SocketTimeoutException = isHideErrorCode ? ""
				: "[25]";
		public final static String ERRORCODE_HTTPService_MalformedURLException = isHideErrorCode ? ""
				: "[26]";
		public final static String ERRORCODE_HTTPService_ProtocolException = isHideErrorCode ? ""
				: "[27]";
		public final static String ERRORCODE_HTTPService_IOException = isHideErrorCode ? ""
				: "[28]";
		public final static String ERRORCODE_HTTPService_Exception2 = isHideErrorCode ? ""
				: "[29]";

	}

}
