/*
 * Drives the real-time traffic client: it logs on, requests traffic data for the current city
 * through HTTPService, and passes the parsed events to the registered listener. The native
 * RtEngine builds each request URL and parses each response. rtRequestId keeps one pending request
 * id per slot (logon and traffic), so a slot never has two requests in flight and each callback
 * can be matched to its request. getRealTraffic only logs on until a logon response sets rtLogon,
 * so it must be called again after that to fetch data. Logon and parsing each get one automatic
 * retry.
 */
package com.autonavi.xmgd.realtraffic50;

import android.util.Log;

import com.autonavi.xmgd.interfaces.IRealTrafficListener;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDRealtraffic;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.EventContentEx;
import com.meltadex.mek.wrapperEventContentEx;

public final class RealTraffic extends GDRealtraffic implements HTTPService.IHttpListener
{

	// 实时路况接口
	private IRealTrafficListener rtListener = null;

	// 最大逻辑实时路况请求次数
	private final static int RT_MAX_REQ_NUM = 2;

	private final static int MAX_RETRY = 2;

	// 重试延时
	private final static int RT_DELAY_TIME = 10;
	// 实时路况请求状态(无请求进行中)
	private final static int RT_REQ_STATE_COMPLETE = -2000;
	// 实时路况请求状态
	private final int rtRequestId[];
	/**
	 * This field is static, but the constructor resets it to false. Only a logon response that
	 * parses to 1 sets it to true.
	 */
	private static boolean rtLogon = false;

	private final static String RT_LOG_TAG = "RealTraffic";
	private final static String RT_DEFAULT_IP = "http://trafficinfo.tinfochina.com:80";

	// 本地监听者Id
	private final static int RT_LISTENER_ID = 1348;

	private static final int ACCESS_LOGON = 0;
	private static final int ACCESS_TRAFFIC = 1;

	private static RealTraffic rtService = null;

	private RealTraffic() {
		super();
		// Both slots start as COMPLETE so that the first logon() and getRealTraffic() calls are
		// allowed to submit a request.
		rtRequestId = new int[RT_MAX_REQ_NUM];
		for (int i = 0; i < RT_MAX_REQ_NUM; i++) {
			rtRequestId[i] = RT_REQ_STATE_COMPLETE;
		}
		rtLogon = false;
		mService = HTTPService.getService();
		// HTTP callbacks that carry any other listener id are ignored by the handlers below.
		mService.registerListener(this, RT_LISTENER_ID);

		// Paired with RT_Parse_Release in freeService.
		RtEngine.RT_Parse_Init();
	}

	public static RealTraffic getService() {
		if (rtService == null) {
			rtService = new RealTraffic(); 
		}
		return rtService;
	}

	@Override
	public void freeService() {
		if (rtService != null) {
			mService.unregisterListener(this);
			// Because the singleton is cleared here, the next getService call builds a new
			// instance, which registers again and initialises the parser again.
			rtService = null;
			RtEngine.RT_Parse_Release();
		}
	}
	@Override
	public void cancelRequest() {
		
	}
	/**
	 * 设置监听者
	 * 
	 * @param aListener
	 *            监听者
	 */
	@Override
	public void setListener(IRealTrafficListener aListener) {
		rtListener = aListener;
	}
	private HTTPService mService = null;
	private int mCurCityCode = 0;
	private int mPreCityCode = -1;
	private int mCtRetry = 0;
	private int mLoginRetry = 0;
	private final boolean mIsDebug = true;
	void print(String string) {
		if (mIsDebug) {
			Log.i(RT_LOG_TAG, string);
		}
	}
	@Override
	public void setCurCity(int currentCity) {
		// mPreCityCode starts at -1, so the first real city always counts as a change. A change
		// forces the next traffic request into full mode.
		if (currentCity != this.mPreCityCode) {
			this.mIsDifferentCity = true;
		}
		this.mCurCityCode = currentCity;
		this.mPreCityCode = currentCity;
	}
	private boolean mIsFirstInit = true;
	private long mPreUpdateTime;
	private boolean mIsDifferentCity = true;

	private boolean mIsFullMode = true;
	@Override
	public void logon() {
		// Skips the call while a logon is still pending, so logons never overlap.
		if (rtRequestId[ACCESS_LOGON] == RT_REQ_STATE_COMPLETE) {
			RT_Logon rt_Logon = new RT_Logon();
			rt_Logon.szProvider = Tool.getBytes(GDConfig.RealTrafficUserInfo[0]);
			rt_Logon.szUserID = Tool.getBytes(GDConfig.RealTrafficUserInfo[1]);
			rt_Logon.szSID = Tool.getBytes("abcdefghijklmnopqrstuvwxyz123456");
			rt_Logon.szPwd = Tool.getBytes(GDConfig.RealTrafficUserInfo[2]);
			byte[] buffer = new byte[256];
			RtEngine.RT_Logon_CombURL(rt_Logon, buffer);
			String url = Tool.getString(buffer);
				
			// The array is an in/out argument. Its element is read back after the submit, and
			// callbacks are matched against that id.
			int[] aRequestId = { 1 };
			
			mService.submitDownloadRequest(RT_DEFAULT_IP + url, aRequestId,
					RT_LISTENER_ID,RT_DELAY_TIME);
			
			rtRequestId[ACCESS_LOGON] = aRequestId[0];
		}
	}
	private final int[] rtCityAdmin = {
			RTConst.RT_CITY_GZ,	// 广州
			RTConst.RT_CITY_SH,	// 上海
			RTConst.RT_CITY_SZ,	// 深圳
			RTConst.RT_CITY_BJ,	// 北京
			510100,	// 成都
			500000,	// 重庆
			330100,	// 杭州
			320100,	// 南京
			330200,	// 宁波
			RTConst.RT_CITY_SY,	// 沈阳
			RTConst.RT_CITY_WH		// 武汉
	};
	@Override
	public int getCityIndex(int admincode) {
		// The first pass matches a province-level code. For example, 110105 becomes 110000, which
		// is Beijing at index 3.
		int cityTagCode =  admincode/10000*10000;
		final int size = rtCityAdmin.length;
		for(int i = 0; i < size; i++ ) {
			if(this.rtCityAdmin[i] == cityTagCode) {
				this.setCurCity(cityTagCode);
				return i;
			}
		}
		// The second pass matches a city-level code. For example, 440305 becomes 440000 in the
		// first pass, which is not listed; here it becomes 440300, which is Shenzhen at index 2.
		cityTagCode =  admincode/100*100;
		for(int i = 0; i < size; i++ ) {
			if(this.rtCityAdmin[i] == cityTagCode) {
				this.setCurCity(cityTagCode);
				return i;
			}
		}
		return -1;
	}
	private boolean isNeedFullMode() {
		if (mIsFirstInit) {
			return true;
		} 
		if(mIsDifferentCity) {
			return true;
		}
		long currentTime = System.currentTimeMillis();
		// MILLS_PER_DAY is 86,400,000 ms. The clock is measured from the last successful full-mode
		// parse.
		if (currentTime - mPreUpdateTime >= MILLS_PER_DAY) {
			print("last full mode update is 24 hours until now");
			return true;
		}
		// A non-zero mCtRetry means the last parse failed, so the retry asks for a full request.
		return this.mCtRetry != 0; 
	}
	private static final long MILLS_PER_DAY = 24*60*60*1000;
	@Override
	public void getRealTraffic() {
		byte[] buffer = new byte[256];
		// While logged out, this only starts a logon. No traffic request is sent.
		if (!rtLogon) {
			logon();
		} else {
			if (rtRequestId[ACCESS_TRAFFIC] == RT_REQ_STATE_COMPLETE) {
				RT_DataReq rtDataReq = new RT_DataReq();
				rtDataReq.nCityCode = mCurCityCode;
				if(this.isNeedFullMode()) {
					// nMode is 0 when full mode is needed and 1 otherwise. mIsFullMode records the
					// choice so that parseRTData knows whether to restart the 24-hour clock.
					rtDataReq.nMode = 0;
					mIsFullMode = true;
					Log.i("RealTraffic", "full mode");
				} else {
					mIsFullMode = false;
					rtDataReq.nMode = 1;
				}
			
				
				RtEngine.RT_GetRTData_CombURL(rtDataReq, buffer);
				String urlStr = Tool.getString(buffer);

				int[] aRequestId = { 2 };
				mService.submitDownloadRequest(RT_DEFAULT_IP + urlStr, aRequestId,
						RT_LISTENER_ID,RT_DELAY_TIME);
				rtRequestId[ACCESS_TRAFFIC] = aRequestId[0];
			}
		}
	}
	private void parseRTData(byte[] aStream,int aBytes) {
		int ret = RtEngine.RT_RoadInfo_Parse(aStream, aBytes);
		// The parser returning 0 is treated as failure.
		if (ret == 0) {
			if (mCtRetry < 1) {
				++mCtRetry;
				// This one retry can submit because the traffic slot was reset before parsing.
				// Since mCtRetry is now 1, the retry also goes out in full mode.
				getRealTraffic();
			} else {
				// On the second failure the counter is reset, so the next failure will get its own
				// retry.
				mCtRetry = 0;
				print("parse error");
				Map.Self.mState = 5;
			}
		}
		else {	
			mCtRetry = 0;
			print("parse success");
			if (this.mIsFirstInit) {
				this.mIsFirstInit = false;
			}
			if(this.mIsDifferentCity) {
				this.mIsDifferentCity = false;
			}
			if (mIsFullMode) {
				mPreUpdateTime = System.currentTimeMillis();
			}
			wrapperEventContentEx_RT wec = new wrapperEventContentEx_RT();
			ret = RtEngine.RT_GetRoadInfo(wec);
			// Listeners are notified only when RT_GetRoadInfo returns non-zero and fills the
			// array.
			if(ret != 0 && wec.eventContents != null) {
				print("have new data");
				wrapperEventContentEx mekwec = new wrapperEventContentEx();
				final int size = wec.eventContents.length;
			
				mekwec.admininfo = new EventContentEx[size];
				for(int i = 0; i < wec.eventContents.length; i++ ) {
					mekwec.admininfo[i] = new EventContentEx();
					mekwec.admininfo[i].iDistance = wec.eventContents[i].distance;
					mekwec.admininfo[i].iDirection = wec.eventContents[i].direction;
					mekwec.admininfo[i].iEndEIflag = wec.eventContents[i].endEIflag;
					mekwec.admininfo[i].iEventBitLength = wec.eventContents[i].eventBitLength;
					mekwec.admininfo[i].iEventID = wec.eventContents[i].eventID;
					mekwec.admininfo[i].iLasttime = wec.eventContents[i].lasttime;
					mekwec.admininfo[i].iLocationID = wec.eventContents[i].locationID;
					mekwec.admininfo[i].iStartEIflag = wec.eventContents[i].startEIflag;
					mekwec.admininfo[i].iSuggestdiv = wec.eventContents[i].suggestdiv;
					// The detail byte array is shared by reference, not copied.
					mekwec.admininfo[i].szEnventDetail = wec.eventContents[i].enventDetail;
				}
				Map.Self.mState = 4;
				// setListener must have been called before any response arrives.
				this.rtListener.onRealTrafficUpdated(mekwec);
			} else {
				print("not need to update data");
				Map.Self.mState = 2;

			}
				
		}
			
	}

	

	@Override
	public void onHttpException(Exception e, int aRequestId, int aListenerId) {
		if (aListenerId == RT_LISTENER_ID) {
			this.print("http exception");
			// Only the matching slot is reset, so the other request stays pending.
			if (aRequestId == rtRequestId[ACCESS_LOGON]) {
				rtRequestId[ACCESS_LOGON] = RT_REQ_STATE_COMPLETE;
				this.rtListener.onTimeOut(ACCESS_LOGON);
			} else if (aRequestId == rtRequestId[ACCESS_TRAFFIC]) {
				rtRequestId[ACCESS_TRAFFIC] = RT_REQ_STATE_COMPLETE;
				this.rtListener.onTimeOut(ACCESS_TRAFFIC);
			}
		} 
	}

	@Override
	public void onHttpRequestByteReceived(int bytes, int aRequestId, int aListenerId) {
		
	}

	@Override
	public void onHttpRequestFinish(byte[] aStream, int aBytes, int aRequestId,
			int aListenerId) {
	
		if (aListenerId == RT_LISTENER_ID) {
			if (aRequestId == rtRequestId[ACCESS_LOGON]) {
				// The slot is reset first so that a retry logon() can submit. rtLogon is cleared
				// so that a failed response leaves the client logged out.
				rtRequestId[ACCESS_LOGON] = RT_REQ_STATE_COMPLETE;
				rtLogon = false;
				int ret = RtEngine.RT_Logon_Parse(aStream, aBytes);
				if (ret == 1) {
					print("login success");
					mLoginRetry = 0;
					rtLogon = true;
				} else {
					print("login error");
					if (mLoginRetry < 1) {
						++mLoginRetry;
						logon();
						// Returns early so the listener hears only the final outcome after the
						// retry.
						return;
					} else {
						mLoginRetry = 0;
					}
				}
				this.rtListener.onLogonResult(rtLogon);
			} else if (aRequestId == rtRequestId[ACCESS_TRAFFIC]) {
				// The slot must be reset before parseRTData, because its failure path calls
				// getRealTraffic, which submits only when this slot is COMPLETE.
				rtRequestId[ACCESS_TRAFFIC] = RT_REQ_STATE_COMPLETE;
				parseRTData(aStream, aBytes);
				
			}
		}
	}

	

	@Override
	public void onHttpTaskCanceled(byte[] aStream, int aBytes, int aRequestId,
			int aListenerId) {
		
	}

	@Override
	public void onHttpTimeOut(String error, int aRequestId, int aListenerId) {
		if (aListenerId == RT_LISTENER_ID) {
			print("http timeout");
			// The request id is not used here. A pending logon is cleared first, and only if none
			// is pending is the traffic slot cleared, so each timeout frees at most one slot.
			if (rtRequestId[ACCESS_LOGON] != RT_REQ_STATE_COMPLETE) {
				rtRequestId[ACCESS_LOGON] = RT_REQ_STATE_COMPLETE;
				this.rtListener.onTimeOut(ACCESS_LOGON);
			} else if (rtRequestId[ACCESS_TRAFFIC] != RT_REQ_STATE_COMPLETE) {
				rtRequestId[ACCESS_TRAFFIC] = RT_REQ_STATE_COMPLETE;
				this.rtListener.onTimeOut(ACCESS_TRAFFIC);
			}
		}
	}
}
