/*
 * Registers the device with a remote server for either a trial or an activation and reports the
 * outcome to an OnResultListener. Each request is a GBK XML body filled from a template with a
 * timestamp, a device id, cell and Wi-Fi location, and version and screen details, then sent
 * through HttpPostHandler with a request code. Replies come back to the HttpPostHandler.Callback
 * methods: a streamed reply is read by ParseHandler, and its rspcode is turned into one of the
 * RESULT_CODE values. A failed activation is sent again with the next device id source taken from
 * orderUUID, and the listener hears of failure only after every source is used up. A Context must
 * be set before any post, because the location and display details come from system services.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.CellIdInfoManager;
import com.autonavi.xmgd.util.HttpPostHandler;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AuthHandler implements HttpPostHandler.Callback {
	
	private static final String SERVER_ADDRESS = ServerUrls.getServerBase();
	private static final String URL_ACTIVATE_CASE = SERVER_ADDRESS + "/navisoftware/qdactive.do";
	private static final String URL_TRIAL_CASE = SERVER_ADDRESS + "/navisoftware/try.do";
	/**
	 * Placeholders: 1 time, 2 device id, 3 serial number, 4 install code, 5 location fragment, 6
	 * extra-info fragment.
	 */
	private static final String REQUEST_CONTENT_ACTIVATE_CASE = "<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><activitycode>0004</activitycode>" +
			"<processtime>%1$s</processtime><actioncode>0</actioncode><svccont><info><udid>%2$s</udid>" +
			"<sequenceid>%3$s</sequenceid><installnum>%4$s</installnum><type>android</type>" +
			"<syscode>3047</syscode><usertype>1</usertype>%5$s<cx></cx><cy></cy>%6$s</info></svccont></opg>";
	/**
	 * Placeholders: 1 time, 2 device id, 3 location fragment, 4 extra-info fragment.
	 */
	private static final String REQUEST_CONTENT_TRIAL_CASE = "<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><activitycode>0005</activitycode>" +
			"<processtime>%1$s</processtime><actioncode>0</actioncode><svccont><info><udid>%2$s</udid>" +
			"<syscode>3047</syscode>%3$s<cx></cx><cy></cy>%4$s</info></svccont></opg>";
	/**
	 * Used both to stamp outgoing requests and to parse the server's processtime, so both sides
	 * must share this layout.
	 */
	private static final String DATE_PATTERN = "yyyyMMddhhmmss";
	private static final String LOCATION_INFO = "<cellid>%1$s</cellid>" +
			"<cdma>%2$s</cdma><iscdma>%3$s</iscdma><gps>%4$s</gps><wifi>%5$s</wifi>";
	private static final String EXTRA_INFO = "<softV>%1$s</softV><dataV>%2$s</dataV><OS>%3$s</OS>" +
			"<model>%4$s</model><resolution>%5$s</resolution>";
	
	/**
	 * Values passed to the listener; -1 covers a parse failure, a failed response and a transport
	 * error alike.
	 */
	public static final int RESULT_CODE_NETWORK_ERROR = -1;
	public static final int RESULT_CODE_TRIAL_CASE_UNEXPIRED = 1000;
	public static final int RESULT_CODE_TRIAL_CASE_EXPIRED = 1001;
	public static final int RESULT_CODE_ACTIVATE_CASE_UNEXPIRED = 2000;
	public static final int RESULT_CODE_ACTIVATE_CASE_EXPIRED = 2001;
	public static final int RESULT_CODE_ACTIVATE_CASE_SN_HAS_BEEN_USED = 2002;
	public static final int RESULT_CODE_ACTIVATE_CASE_ILLEGAL_SN = 2003;
	
	private final HttpPostHandler mHttpPostHandler;
	private Context mContext;
	private OnResultListener mOnResultListener;
	/**
	 * Tags each post so the shared callbacks can tell a trial reply from an activation reply.
	 */
	private final int REQUEST_CODE_TRIAL_CASE = 0;
	private final int REQUEST_CODE_ACTIVATE_CASE = 1;
	private String mCurSN;
	private String mCurUUID;
	/**
	 * Index of the next device id source orderUUID will try; it only grows, so the sources already
	 * tried are not tried again.
	 */
	private int mCurUUIDType = 0;
	
	public interface OnResultListener {
		
		public void onTrialCaseResult(int resultCode, String endTime, int lon, int lat);
		public void onActivateCaseResult(int resultCode, String activeCode, String endTime, int lon, int lat);
		
	}
	
	public AuthHandler(Context context, OnResultListener onResultListener) {
		mContext = context;
		mHttpPostHandler = new HttpPostHandler(this);
		mOnResultListener = onResultListener;
	}
	
	public AuthHandler(Context context) {
		this(context, null);
	}
	
	public AuthHandler() {
		this(null, null);
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	public void setOnResultListener(OnResultListener onResultListener) {
		mOnResultListener = onResultListener;
	}
	
	/**
	 * After this, replies still arrive but are dropped because the listener is null; the context
	 * must be set again before the next post.
	 */
	public void cleanRef() {
		mContext = null;
		mOnResultListener = null;
	}
	
	private String getLocationInfo() {
		String cellIdInfo = null;
		String cdmaString = null;
		
		CellIdInfoManager cellIdInfoManager = new CellIdInfoManager();
		final CellIdInfoManager.CellIdInfo nearCellIdInfo = cellIdInfoManager.getNearCellIdInfo(mContext);
		if (nearCellIdInfo != null) {
			// Only one of the GSM or CDMA strings is filled; with any other radio type both stay
			// null and their tags are sent empty.
			if (nearCellIdInfo.radioType.equals("gsm")) {
				// 130|9630|0|134
				cellIdInfo = 
						nearCellIdInfo.locationAreaCode + "|" + nearCellIdInfo.cellId + "|"
								+ nearCellIdInfo.mobileNetworkCode + "|30";
			} else if (nearCellIdInfo.radioType.equals("cdma")) {
				// 4106|14191|30112 |5836595|10
				cdmaString = nearCellIdInfo.systemId + "|" + nearCellIdInfo.networkId + "|"
						+ nearCellIdInfo.baseStationId + "|" + nearCellIdInfo.mobileNetworkCode
						+ "|30";
			}
		}
		// GPS信息不上传，始终为空
		String gpsString = null;
			
		String wifiString = null;
		WifiManager wifiManage = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		final List<ScanResult> nScanResultList = wifiManage.getScanResults();
		if (nScanResultList != null) {
			// Each scan result becomes "BSSID|strength", joined by ";"; a level of -65 gives 100 -
			// 65 = 35. A null scan list leaves the tag empty.
			wifiString = "";
			int wifiItemCount = 0;
			for (ScanResult nScanResult : nScanResultList) {
				if (wifiItemCount > 0) {
					wifiString += ";";
				}
				wifiString += nScanResult.BSSID + "|" + (100 - Math.abs(nScanResult.level));
				++wifiItemCount;
			}
		}
		
		// iscdma is "1" only when the CDMA string was built, otherwise "0".
		String locationInfo = String.format(LOCATION_INFO,
				cellIdInfo != null ? cellIdInfo : "", 
				cdmaString != null ? cdmaString : "", 
				cdmaString != null ? "1" : "0",
				gpsString != null ? gpsString : "", 
				wifiString != null ? wifiString : "");
		return locationInfo;
	}
	
	String getLocalDataVersion(){
		NAVIVERSION pVersion = new NAVIVERSION();
		// Reads the map data version from the engine and strips every V, v and space, so "V 1.0"
		// becomes "1.0"; a null or empty version is returned unchanged.
		MapEngine.MEK_GetVersion("" + Global.NAVIDATA + Global.MAPDATA, pVersion);
		String cal = Tool.getString(pVersion.Map.szVersion);
		String dataVersion = cal;
		if (cal != null && cal.length() > 0) {
			String regex = "[Vv ]";
			dataVersion = cal.replaceAll(regex, "");
		}
		return dataVersion;
	}
	
	private String getExtraInfo() {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		// Resolution is sent as width x height, e.g. "480x800".
		String extraInfo = String.format(EXTRA_INFO, mContext.getString(R.string.version_code),
				getLocalDataVersion(), "Android " + Build.VERSION.RELEASE,
				Build.MODEL, display.getWidth() + "x" + display.getHeight());
		return extraInfo;
	}
	
	/**
	 * post试用情况
	 */
	public void postTrialCase() {
		// Trial requests always use the getUUID id and save it before posting, with no fallback to
		// other sources.
		String uuid = ValidateHandler.getUUID(mContext);
		ValidateHandler.saveUUID(mContext, uuid);
		String udid = ValidateHandler.getDeviceId(uuid);
		String requestContent = String.format(REQUEST_CONTENT_TRIAL_CASE, new SimpleDateFormat(DATE_PATTERN).format(new Date(System.currentTimeMillis())), 
				udid, getLocationInfo(), getExtraInfo());
		mHttpPostHandler.postRequestUseStream(URL_TRIAL_CASE, requestContent, REQUEST_CODE_TRIAL_CASE);
	}
	
	/**
	 * post激活情况
	 * SN注册码
	 */
	public void postActivateCase(String SN) {
		// The serial number is kept so that retries with later device id sources can rebuild the
		// request.
		mCurSN = SN;
		postActivateCase();
	}

	/**
	 * Returns the next device id candidate in a fixed order: getUUID, then the stored UUID, IMEI,
	 * hardware serial and Wi-Fi MAC. Past the fifth source it returns null.
	 */
	private String orderUUID() {
		String uuid = null;
		if (mCurUUIDType == 0) {
			uuid = ValidateHandler.getUUID(mContext);
			++mCurUUIDType;
			if (uuid == null)
				return null;
		} else {
			switch (mCurUUIDType) {
			case 1:
				uuid = ValidateHandler.readUUID(mContext);
				break;
			case 2:
				uuid = ValidateHandler.getIMEI(mContext);
				break;
			case 3:
				uuid = ValidateHandler.getHardwareSerial();
				break;
			case 4:
				uuid = ValidateHandler.getWiFiMAC(mContext);
				break;
			default:
				return null;
			}
			++mCurUUIDType;
			// A missing source, or one that equals the id just tried, is skipped by recursing to
			// the next type.
			if (uuid == null || uuid.equals(mCurUUID)) {
				return orderUUID();
			}
		}
		mCurUUID = uuid;
		return uuid;
	}

	private boolean postActivateCase() {
		boolean hasMoreUUID = true;
		String uuid = orderUUID();
		// A null id after the first source means every source has been used up, so nothing is
		// posted and false tells the caller to report failure.
		if (uuid == null && mCurUUIDType > 1) {
			hasMoreUUID = false;
		} else {
			String udid = ValidateHandler.getDeviceId(uuid);
			String installCode = ValidateHandler.getInstallCode(mCurSN, udid);
			String requestContent = String.format(REQUEST_CONTENT_ACTIVATE_CASE, new SimpleDateFormat(DATE_PATTERN).format(new Date(System.currentTimeMillis())), 
					udid, mCurSN, installCode, getLocationInfo(), getExtraInfo());
			mHttpPostHandler.postRequestUseStream(URL_ACTIVATE_CASE, requestContent, REQUEST_CODE_ACTIVATE_CASE);
		}
		return hasMoreUUID;
	}
	
	protected void onTrialCaseResult(int resultCode, String endTime, int lon, int lat) {
		if (mOnResultListener != null) {
			mOnResultListener.onTrialCaseResult(resultCode, endTime, lon, lat);
		}
	}
	
	protected void onActivateCaseResult(int resultCode, String activeCode, String endTime, int lon, int lat) {
		if (mOnResultListener != null) {
			mOnResultListener.onActivateCaseResult(resultCode, activeCode, endTime, lon, lat);
		}
	}

	@Override
	public void onResponseOK(int requestCode, InputStream responseStream) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		ParseHandler parseHandler = null;
		boolean isParseSucceed;
		try {  
			SAXParser saxParser = factory.newSAXParser();  
			parseHandler = new ParseHandler();
			InputSource nInputSource = new InputSource(new InputStreamReader(responseStream, "GBK"));
			saxParser.parse(nInputSource, parseHandler);  
			isParseSucceed = true;
		} catch (ParserConfigurationException e) {
			isParseSucceed = false;
		} catch (SAXException e) {
			isParseSucceed = false;
		} catch (IOException e) {
			isParseSucceed = false;
		}
		
		if (isParseSucceed) {
			// The server's processtime is stored as the secure time; a value that does not match
			// DATE_PATTERN is ignored.
			if (parseHandler.processtime != null) {
				DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
				try {
					Date date = dateFormat.parse(parseHandler.processtime);
					long time = date.getTime();
					ValidateHandler.saveSecureTime(mContext, time);
				} catch (ParseException e) {
				}
			}
			
			final String rspcode = parseHandler.rspcode;
			final String endtime = parseHandler.endtime;
			final String activenum = parseHandler.activenum;
			
			int lon = 0;
			int lat = 0;
			// Coordinates are scaled to integer micro-degrees only when both are present, so
			// "116.397428" gives 116397428; otherwise both stay 0.
			if (parseHandler.centx != null && parseHandler.centx.length() > 0
					&& parseHandler.centy != null && parseHandler.centy.length() > 0) {
				lon = (int) (Double.valueOf(parseHandler.centx) * 1E6);
				lat = (int) (Double.valueOf(parseHandler.centy) * 1E6);
			}
			if (requestCode == REQUEST_CODE_TRIAL_CASE) {
				// Only "0000" and "1025" reach the listener for a trial; any other code gives no
				// callback.
				if ("0000".equals(rspcode)) {
					onTrialCaseResult(RESULT_CODE_TRIAL_CASE_UNEXPIRED, 
							parseHandler.endtime, lon, lat);
				} else if ("1025".equals(rspcode)) {
					onTrialCaseResult(RESULT_CODE_TRIAL_CASE_EXPIRED, 
							parseHandler.endtime, lon, lat);
				}
			} else if (requestCode == REQUEST_CODE_ACTIVATE_CASE) {
				if ("0000".equals(rspcode)) {
					// The id that the server accepted is saved so later runs reuse it.
					ValidateHandler.saveUUID(mContext, mCurUUID);
					onActivateCaseResult(RESULT_CODE_ACTIVATE_CASE_UNEXPIRED, 
							activenum, endtime, lon, lat);
				} else {
					// 激活失败时换下一种UUID重试，全部用完才回调失败
					if (!postActivateCase()) {
						// Reached only after the last source also failed; the final reply's
						// rspcode decides the code, and anything unlisted defaults to expired.
						int resultCode = RESULT_CODE_ACTIVATE_CASE_EXPIRED;
						if ("1024".equals(rspcode)) {
							resultCode =  RESULT_CODE_ACTIVATE_CASE_EXPIRED;
						} else if ("1011".equals(rspcode)) {
							resultCode =  RESULT_CODE_ACTIVATE_CASE_SN_HAS_BEEN_USED;
						} else if ("1012".equals(rspcode)) {
							resultCode =  RESULT_CODE_ACTIVATE_CASE_ILLEGAL_SN;
						}
						onActivateCaseResult(resultCode, null, null, lon, lat);
					}
				}
				
			}

		} else {
			// An unparsable reply is reported the same way as a network failure, with no
			// coordinates.
			if (requestCode == REQUEST_CODE_TRIAL_CASE) {
				onTrialCaseResult(RESULT_CODE_NETWORK_ERROR, null, 0, 0);
			} else if (requestCode == REQUEST_CODE_ACTIVATE_CASE) {
				onActivateCaseResult(RESULT_CODE_NETWORK_ERROR, null, null, 0, 0);
			}
		}
	}
	
	@Override
	public void onResponseFailed(int requestCode, int responseCode) {
		if (requestCode == REQUEST_CODE_TRIAL_CASE) {
			onTrialCaseResult(RESULT_CODE_NETWORK_ERROR, null, 0, 0);
		} else if (requestCode == REQUEST_CODE_ACTIVATE_CASE) {
			onActivateCaseResult(RESULT_CODE_NETWORK_ERROR, null, null, 0, 0);
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		if (requestCode == REQUEST_CODE_TRIAL_CASE) {
			onTrialCaseResult(RESULT_CODE_NETWORK_ERROR, null, 0, 0);
		} else if (requestCode == REQUEST_CODE_ACTIVATE_CASE) {
			onActivateCaseResult(RESULT_CODE_NETWORK_ERROR, null, null, 0, 0);
		}
	}
	
	@Override
	public void onResponseOK(int requestCode, String responseContent) {
	}
	
	private class ParseHandler extends DefaultHandler {
		
		/**
		 * One shared buffer gathers character data; each element's value is everything collected
		 * since the previous end tag, untrimmed.
		 */
		private StringBuilder mStringBuilder;
		
		String processtime;
		String rspcode;
		String endtime;
		String activenum;
		String mnc;
		String citycode;
		String adcode;
		String centx;
		String centy;
		
		@Override
		public void startDocument() throws SAXException {
			mStringBuilder = new StringBuilder();
		}

		// 不解析外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			mStringBuilder.append(ch, start, length);
		}
		

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Only these names are kept; other elements still clear the buffer.
			if ("processtime".equals(localName)) {
				processtime = mStringBuilder.toString();
			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			} else if ("endtime".equals(localName)) {
				endtime = mStringBuilder.toString();
			} else if ("activenum".equals(localName)) {
				activenum = mStringBuilder.toString();
			} else if ("mnc".equals(localName)) {
				mnc = mStringBuilder.toString();
			} else if ("citycode".equals(localName)) {
				citycode = mStringBuilder.toString();
			} else if ("adcode".equals(localName)) {
				adcode = mStringBuilder.toString();
			} else if ("centx".equals(localName)) {
				centx = mStringBuilder.toString();
			} else if ("centy".equals(localName)) {
				centy = mStringBuilder.toString();
			} 
			// Clearing after every end tag keeps one leaf's text from running into the next.
			mStringBuilder.setLength(0);
		}

	};
	
}
