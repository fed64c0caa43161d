/*
 * Fetches real-time traffic over UDP, using the native RtEngine to encode requests and decode
 * replies, and delivers the events to one listener. Three slots in rtRequestId track a logon
 * (index 0), a full data fetch (1) and a re-fetch of missing packets (2). Each slot holds the
 * pending UDP request id, or RT_REQ_STATE_COMPLETE when idle. A data request first sends a logon
 * until a logon reply succeeds. Replies are matched to slots by id in onReceived, and one shared
 * 8-second timer drives retries in doTimeout.
 */
package com.autonavi.xmgd.realtraffic46;

import com.autonavi.xmgd.interfaces.IRealTrafficListener;
import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDRealtraffic;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.util.UDPService;
import com.meltadex.mek.EventContentEx;
import com.meltadex.mek.wrapperEventContentEx;

import java.net.DatagramPacket;

/**
 * 交通信息类
 */
public final class RealTraffic extends GDRealtraffic implements UDPService.IUdpListener {
	/** 日志标记 */
	private static final String RT_LOG_TAG = "RealTraffic";
	/** 默认IP */
	private static final String RT_DEFAULT_IP = "trafficinfo.tinfochina.com";
	/** 默认端口 */
	private static final int RT_DEFAULT_PORT = 6666;
	
	/** 超时时间 */
	private static final int RT_DELAY_TIME = 8000;
	/** 请求状态: 交通没有请求 */
	private static final int RT_REQ_STATE_COMPLETE = -2000;
	/** 最大重发次数 */
	private static final int RT_MAX_RESEND = 2;
	/** 最大请求次数 */
	private static final int RT_MAX_REQ_NUM = 3;
	/** Listener */
	private static final int RT_LISTENER_ID = 1985;
	
	/** 实况路况对象 */
	private static RealTraffic rtService = null;
	/** 是否登陆 */
	private static boolean rtLogon = false;
	/** 回调接口 */
	private IRealTrafficListener rtListener = null;
	/** 重发次数 */
	private int rtResendCt = 0;
	/** 请求的ID */
	private int[] rtRequestId = null;
	/** udp对象 */
	private UDPService mService = null;
	/** 城市Admin Code */
	private final int[] rtCityAdmin = {
		RTConst.RT_CITY_BJ,
		RTConst.RT_CITY_GZ,
		RTConst.RT_CITY_SH,
		RTConst.RT_CITY_SY,
		RTConst.RT_CITY_SZ,
		RTConst.RT_CITY_WH
	};
	/** 请求的处理流程定时器 */
	private final GDTimer rtTimer = new GDTimer(RT_DELAY_TIME, new ITimerListener() {
		// Stops the shared timer before handling the expiry; the retry paths in doTimeout start it
		// again for a fresh wait.
		public void onTimer() {
			rtTimer.stop();
			doTimeout();
		}
	});
	
	/**
	 * 构造函数
	 */
	private RealTraffic() {
		rtRequestId = new int[RT_MAX_REQ_NUM];
		for (int i = 0; i < RT_MAX_REQ_NUM; i++) {
			rtRequestId[i] = RT_REQ_STATE_COMPLETE;
		}
		rtLogon = false;
		// Registers this object as the UDP listener, so replies and errors come back through
		// onReceived and onException.
		mService = UDPService.getService(this);
		RtEngine.RT_Parse_Init();
	}
	
	/**
	 * 获取服务
	 * 
	 * @return 服务
	 */
	public static GDRealtraffic getService() {
		// Lazily created singleton. After freeService clears it, the next call builds a new
		// instance, whose constructor resets the static logon flag, so a new logon is needed.
		if (rtService == null) {
			rtService = new RealTraffic();
		}
		
		return rtService;
	}
	
	/**
	 * 释放服务
	 */
	@Override
	public void freeService() {
		if (rtService != null) {
			rtTimer.stop();
			mService.freeService();
			rtService = null;
			RtEngine.RT_Parse_Release();
		}
	}
	
	/**
	 * 取消请求
	 */
	@Override
	public void cancelRequest() {
	}
	
	/**
	 * 设置回调
	 * @param rtListener 回调接口
	 */
	@Override
	public void setListener(IRealTrafficListener rtListener) {
		this.rtListener = rtListener;
	}
	
	/**
	 * 设置当前城市
	 * @param currentCity 当前城市
	 */
	@Override
	public void setCurCity(int currentCity) {
		RtEngine.Rt_Setup_CityCode(currentCity);
	}
	
	/**
	 * 获取当前城市的序号
	 * @param admincode 城市admin code
	 * @return 城市序号
	 */
	public int getCityIndex(int admincode) {
		// Integer division first keeps the province part: 440106/10000*10000 = 440000, which
		// matches no listed code, so the search falls through.
		int temp = admincode/10000*10000;

		final int count=rtCityAdmin.length;
		for(int i=0;i<count;i++) {
			if(rtCityAdmin[i]==temp) {
				setCurCity(temp);
				return i;
			}
		}
		
		// The second pass keeps the city part: 440106/100*100 = 440100 matches RT_CITY_GZ at index
		// 1, so setCurCity(440100) runs and 1 is returned.
		temp = admincode/100*100;
		for(int i=0;i<count;i++) {
			if(rtCityAdmin[i]==temp) {
				setCurCity(temp);
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 登录
	 */
	public void logon() {
		if (rtRequestId[0] == RT_REQ_STATE_COMPLETE) {
			// This local shadows the static rtLogon flag; that flag changes only when a logon
			// reply arrives.
			RT_Logon rtLogon = new RT_Logon();
			rtLogon.szProvider = Tool.getBytes(GDConfig.RealTrafficUserInfo[0]);
			rtLogon.szUserID = Tool.getBytes(GDConfig.RealTrafficUserInfo[1]);
			rtLogon.szSID = Tool.getBytes("abcdefghijklmnopqrstuvwxyz123456");
			rtLogon.szPwd = Tool.getBytes(GDConfig.RealTrafficUserInfo[2]);
			
			byte[] data = new byte[256];
			int[] len = new int[1];
			// The engine writes the encoded packet into the 256-byte buffer and its length into
			// len[0]; the copy below trims the datagram to that length.
			RtEngine.RT_Logon_CombStr(rtLogon, data, len);
			byte[] adata = new byte[len[0]];
			System.arraycopy(data, 0, adata, 0, len[0]);
			
						
			int[] requestId = new int[1];
			// The UDP service writes the new request id into requestId[0]; keeping it in slot 0
			// lets onReceived and doTimeout recognise this logon.
			mService.sendUdpDatagram(RT_DEFAULT_IP, RT_DEFAULT_PORT, adata, requestId, 0);
			rtRequestId[0] = requestId[0];
			
			rtTimer.stop();
			rtTimer.start(RT_DELAY_TIME);
		}
	}
	
	/**
	 * 请求所有的路况
	 */
	public void getRealTraffic() {
		byte[] data = new byte[256];
		int[] len = new int[1];
		// Until logon succeeds this only sends or waits on a logon, so the caller must ask again
		// after onLogonResult reports true.
		if (!rtLogon) {
			logon();
		} else {
			if (rtRequestId[1] == RT_REQ_STATE_COMPLETE &&
				rtRequestId[2] == RT_REQ_STATE_COMPLETE) {
			
				// Empties the engine's packet group only for a new full fetch; reGetRealTraffic
				// skips this, so packets already gathered are kept for it.
				RtEngine.RT_DataGroup_DeleteAll();
					
				RtEngine.RT_GetRTData_CombStr(data, len);
				byte[] adata = new byte[len[0]];
				System.arraycopy(data, 0, adata, 0, len[0]);
				
				int[] requestId = new int[1];
				
				mService.sendUdpDatagram(RT_DEFAULT_IP, RT_DEFAULT_PORT, adata, requestId, 0);
				rtRequestId[1] = requestId[0];
				
				rtTimer.stop();
				rtTimer.start(RT_DELAY_TIME);
			}
		}
	}
	
	/**
	 * 重新请求路况
	 */
	public void reGetRealTraffic() {
		byte[] data = new byte[256];
		int[] len = new int[1];
		if (!rtLogon) {
			logon();
		} else {
			if (rtRequestId[2] == RT_REQ_STATE_COMPLETE) {
				RtEngine.RT_ReGetRTData_CombStr(data, len);
				byte[] adata = new byte[len[0]];
				System.arraycopy(data, 0, adata, 0, len[0]);
				
				int[] requestId = new int[1];
				
				mService.sendUdpDatagram(RT_DEFAULT_IP, RT_DEFAULT_PORT, adata, requestId, 0);
				rtRequestId[2] = requestId[0];
				
				rtTimer.stop();
				rtTimer.start(RT_DELAY_TIME);
			}
		}
	}
	
	/**
	 * 解析路况数据
	 */
	private void parseRTData() {
		// A return of 0 means parsing failed, and the map state is set to 5 before failure is
		// reported.
		int parseRet = RtEngine.RT_RoadInfo_Parse();
		if (parseRet == 0) {
			Map.Self.mState = 5;
			rtListener.onRealTrafficUpdatedFail();
		} else {
			wrapperEventContentEx_RT wec = new wrapperEventContentEx_RT();
			RtEngine.RT_GetRoadInfo(wec);
			
			if (wec.eventContents != null) {
				wrapperEventContentEx mekwec = new wrapperEventContentEx();
				final int nEventCnt = wec.eventContents.length;
				mekwec.admininfo = new EventContentEx[nEventCnt];
				// Fields are copied one by one into EventContentEx; the detail byte array is
				// passed by reference.
				for (int i = 0; i < wec.eventContents.length; i++) {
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
					mekwec.admininfo[i].szEnventDetail = wec.eventContents[i].enventDetail;
				}
				
				rtListener.onRealTrafficUpdated(mekwec);
			} else {
				// A null event array after a successful parse is reported as a failure with map
				// state 6.
				Map.Self.mState = 6;
				rtListener.onRealTrafficUpdatedFail();
			}
		}
	}
	
	public void onRequestStatusChanged(int aRequestState) {
	}
	
	protected void doTimeout() {
		if (rtRequestId[0] != RT_REQ_STATE_COMPLETE) {
			rtRequestId[0] = RT_REQ_STATE_COMPLETE;
			// Post-increment compares the old count. With RT_MAX_RESEND 2, counts 0 and 1 resend
			// the logon, and at 2 the counter resets and onTimeOut(0) is reported, so at most
			// three logons are sent.
			if (rtResendCt++ < RT_MAX_RESEND) {
				logon();
			} else {
				rtResendCt = 0;
				rtListener.onTimeOut(0);
			}
		} else if (rtRequestId[1] != RT_REQ_STATE_COMPLETE) {
			rtRequestId[1] = RT_REQ_STATE_COMPLETE;
			int[] count = new int[1];
			int[] total = new int[1];
			RtEngine.RT_GetDataState(total, count);
			// No packet at all counts as a timeout. A complete set is parsed, and a partial set
			// asks only for the missing packets via a re-fetch.
			if (count[0] == 0) {
				rtListener.onTimeOut(1);
			} else if (total[0] == count[0]) {
				/**
				 * 收到所有数据包
				 */
				parseRTData();
			}  else if (total[0] != count[0]) {
				/**
				 * 有丢包情况，需重传缺失的数据包
				 */
				reGetRealTraffic();
			}
		} else if (rtRequestId[2] != RT_REQ_STATE_COMPLETE) {
			/**
			 * 处理重新获取路况数据的请求的超时包
			 */
			rtRequestId[2] = RT_REQ_STATE_COMPLETE;
			int[] count = new int[1];
			int[] total = new int[1];
			RtEngine.RT_GetDataState(total, count);
			// Shares rtResendCt with logon retries. After two timed-out re-fetches, whatever
			// packets arrived are parsed instead of reporting a timeout.
			if (rtResendCt++ < RT_MAX_RESEND) {
				reGetRealTraffic();
			} else {
				/**
				 * 反复重发路况请求仍没有结果，
				 * 就把已收到的数据包转化为路况数据
				 */
				rtResendCt = 0;
				parseRTData();
			}
		}
	}
	
	@Override
	public void onException(String error, int aRequestId) {
		// The timer is stopped for any error, even one whose id matches no slot.
		rtTimer.stop();
		if (aRequestId == rtRequestId[0]) {
			rtRequestId[0] = RT_REQ_STATE_COMPLETE;
			rtListener.onTimeOut(0);
		} else if (aRequestId == rtRequestId[1]) {
			rtRequestId[1] = RT_REQ_STATE_COMPLETE;
			rtListener.onTimeOut(1);
		} else if (aRequestId == rtRequestId[2]) {
			rtRequestId[2] = RT_REQ_STATE_COMPLETE;
			rtListener.onRealTrafficUpdatedFail();
			rtListener.onTimeOut(1);
		}
	}

	@Override
	public void onReceived(DatagramPacket packet, int aRequestId) {
		if (aRequestId == rtRequestId[0]) {
			// 收到登录请求的回应
			rtTimer.stop();
			rtRequestId[0] = RT_REQ_STATE_COMPLETE;
			rtResendCt = 0;
			// The flag is cleared before parsing, so a rejected reply leaves the client logged
			// out; RT_Logon_Parse returns 1 on success.
			rtLogon = false;
			int ret = RtEngine.RT_Logon_Parse(packet.getData(), packet.getLength());
			RtEngine.RT_GetErrorCode();
			if (ret == 1) {
				rtLogon = true;
			}
			rtListener.onLogonResult(rtLogon);
		} else if (aRequestId == rtRequestId[1]) {
			// The engine stores the packet and returns progress. A 0 ends the fetch with failure
			// and map state 6, 1 restarts the timer to wait for more, and 3 means the set is
			// complete and is parsed. Any other value leaves the timer running.
			int inputRet = RtEngine.RT_DataGroup_Input(packet.getData(),
													   packet.getLength());
			int[] count = new int[1];
			int[] total = new int[1];
			RtEngine.RT_GetDataState(total, count);
			if (inputRet == 0) {
				rtTimer.stop();
				rtRequestId[1] = RT_REQ_STATE_COMPLETE;
				Map.Self.mState = 6;
				rtListener.onRealTrafficUpdatedFail();
			} else if (inputRet == 1) {
				rtTimer.start(RT_DELAY_TIME);
			} else if (inputRet == 3) {
				rtTimer.stop();
				rtRequestId[1] = RT_REQ_STATE_COMPLETE;
				parseRTData();
			}
		} else if (aRequestId == rtRequestId[2]) {
			int inputRet = RtEngine.RT_DataGroup_Input(packet.getData(),
					   								   packet.getLength());
			int[] count = new int[1];
			int[] total = new int[1];
			RtEngine.RT_GetDataState(total, count);
			
			// Unlike the full fetch, a 0 here still parses the packets already gathered.
			if (inputRet == 0) {
				rtTimer.stop();
				rtRequestId[2] = RT_REQ_STATE_COMPLETE;
				parseRTData();
			} else if (inputRet == 1) {
				rtTimer.start(RT_DELAY_TIME);
			} else if (inputRet == 3) {
				rtTimer.stop();
				rtRequestId[2] = RT_REQ_STATE_COMPLETE;
				// Resets the shared retry counter so later timeouts get the full two retries
				// again.
				rtResendCt = 0;
				parseRTData();
			}
		}
	}

	@Override
	public void onTimeout(String error, int aRequestId) {
	}
}
