/*
 * Fetches a popup notice from a server on a worker thread, parses the JSON reply into a title, a
 * body and a list of buttons, and tells one listener the outcome on the main thread.
 * dealPopupThread stores the context and starts ShowPopupThread. That thread builds a signed query
 * with sorted keys, issues a GET, and hands any non-empty body to dealPopupResponse.
 * dealPopupResponse fills the singleton fields that the getters read, then calls dealCode. The
 * handler turns dealCode's message into a success or failure callback. destroy drops pending
 * messages and the singleton, so a later getInstance starts with empty state and no listener.
 */
package com.autonavi.xmgd.thirdparty;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知管理类
 */
public class PopupNotice {
	/**
	 * 更新连接后的返回码: 为0的时候表示不明错误
	 */
	private static final String UNEXPECTED_ERROR = "0";
	/**
	 * 更新连接后的返回码: 为1表示更新成功
	 */
	private static final String SUCCESSFUL = "1";
	/**
	 * 更新连接后的返回码: 为2表示接口失败 
	 */
	private static final String FAILURE = "2";
	/**
	 * 更新连接后的返回码: 为3表示参数错误 
	 */
	private static final String PARAMS_ERROR = "3";
	/**
	 * 更新连接后的返回码: 为4表示签名验证失败 
	 */
	private static final String SIGNATURE_VERIFICATION_FAILED = "4";
	/**
	 * 更新提示消息: 不明错误
	 */
	private static final int POPUP_UNEXPECTED_ERROR_MSG = 0;
	/**
	 * 更新提示消息: 更新成功
	 */
	private static final int POPUP_SUCCESSFUL_MSG = 1;
	/**
	 * 更新提示消息: 接口失败
	 */
	private static final int POPUP_FAILURE_MSG = 2;
	/**
	 * 更新提示消息: 参数错误
	 */
	private static final int POPUP_PARAMS_ERROR_MSG = 3;
	/**
	 * 更新提示消息: 签名验证失败
	 */
	private static final int POPUP_SIGNATURE_VERIFICATION_FAILED_MSG = 4;
	/**
	 * 请求弹窗数据的线程
	 */
	private ShowPopupThread mPopupThread;
	/**
	 * 通知结果监听
	 */
	IPopupNoticeListener mPopupNoticeListener;
	/**
	 * 软件弹窗: 弹窗数据
	 */
	private ArrayList<PopupData> mPopupDataList = null;
	/**
	 * 更新弹窗: 更新标题
	 */
	private String mPopupTitle = "";
	/**
	 * 更新弹窗: 更新内容
	 */
	private String mPopupContent = "";
	/** 
	 * 是否为单按钮
	 */
	boolean isSingleButton = false;
	
	/**
	 * 已安装amap时是否显示弹窗
	 */
	private boolean mShowAmapUser = true;

	/**
	 * The shared instance, created lazily by getInstance and cleared by destroy.
	 */
	private static PopupNotice instance = null;

	/** 
	 * 上下文
	 */
	Context mContext;

	/**
	 * 获取单例
	 */
	public static PopupNotice getInstance() {
		// After destroy, the next call builds a new instance with an empty button list, empty
		// strings and no listener.
		if (instance == null) {
			instance = new PopupNotice();
		}
		return instance;
	}

	/**
	 * Handler
	 */
	private Handler mPopupHandler = new Handler(Looper.getMainLooper()) {
		// This handler runs on the main looper, so listener callbacks arrive on the UI thread even
		// though the reply is parsed on the worker thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POPUP_SUCCESSFUL_MSG:
				// The listener may have been removed before the message arrives; the result is
				// then dropped.
				if(mPopupNoticeListener != null){
					mPopupNoticeListener.onGetNoticeSuccess(isSingleButton);
				}
				break;
			// Every message other than success ends here as onGetNoticeFailure(FAILURE), which is
			// 1001. For example, reply code "4" posts POPUP_SIGNATURE_VERIFICATION_FAILED_MSG and
			// still produces 1001.
			default:
				if(mPopupNoticeListener != null){
					mPopupNoticeListener.onGetNoticeFailure(IPopupNoticeListener.FAILURE);
				}
				break;
			}
		}
	};

	private PopupNotice(){
		// Starting with an empty list means getPopupDataList returns a list, not null, before any
		// reply has been parsed.
		mPopupDataList = new ArrayList<PopupData>();
	}

	/**
	 * 处理Code
	 * @param code Code值
	 */
	private void dealCode(String code){
		// Maps the reply's code string to a handler message. Any code other than "0" to "4",
		// including null, posts POPUP_FAILURE_MSG.
		Message message = null;
		if(UNEXPECTED_ERROR.equalsIgnoreCase(code)){
			message = mPopupHandler.obtainMessage(POPUP_UNEXPECTED_ERROR_MSG);
			mPopupHandler.sendMessage(message);
		}else if(SUCCESSFUL.equalsIgnoreCase(code)){
			message = mPopupHandler.obtainMessage(POPUP_SUCCESSFUL_MSG);
			mPopupHandler.sendMessage(message);
		}else if(FAILURE.equalsIgnoreCase(code)){
			message = mPopupHandler.obtainMessage(POPUP_FAILURE_MSG);
			mPopupHandler.sendMessage(message);
		}else if(PARAMS_ERROR.equalsIgnoreCase(code)){
			message = mPopupHandler.obtainMessage(POPUP_PARAMS_ERROR_MSG);
			mPopupHandler.sendMessage(message);
		}else if(SIGNATURE_VERIFICATION_FAILED.equalsIgnoreCase(code)){
			message = mPopupHandler.obtainMessage(POPUP_SIGNATURE_VERIFICATION_FAILED_MSG);
			mPopupHandler.sendMessage(message);
		}else{
			message = mPopupHandler.obtainMessage(POPUP_FAILURE_MSG);
			mPopupHandler.sendMessage(message);
		}
	}

	public void addPopupNoticeListener(IPopupNoticeListener popupNotice) {
		// Only one listener is held; a second call replaces the first.
		mPopupNoticeListener = popupNotice;
	}
	
	/**
	 * Each call starts a new request thread. The thread reads the context stored here when it
	 * builds the query, and dealPopupResponse reads it for the installed-app check.
	 */
	public void dealPopupThread(Context context){
		mContext = context;
		mPopupThread = new ShowPopupThread(this);
		mPopupThread.start();
	}
	
	/**
	 * 处理返回信息
	 * @param result
	 */
	final void dealPopupResponse(String result) {
		// This runs on the worker thread. A missing key or a parse error is reported to the
		// listener as a failure.
		try {
			// A body that is not a JSON object, or that lacks "code", throws into the catch below
			// and is reported as a failure.
			JSONObject resultJson = new JSONObject(result);
			String code = resultJson.getString("code");
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi_rzc",
						"[dealPopupResponse] code = " + code);
			}
			//请求成功
			if ("1".equals(code)) {
				//请求成功的服务器时间
				String timestamp = resultJson.getString("timestamp");
				// The server timestamp is stored as soon as the code is "1", before the remaining
				// keys are read. It is therefore kept even if parsing fails further on.
				NaviApplication.cache_autonavi.edit()
						.putString("last_time_popup", timestamp).commit();
				
				// These values are not used, but a reply that lacks any of these keys throws and
				// is reported as a failure.
				resultJson.getString("version");
				resultJson.getString("result");
				resultJson.getString("message");
				JSONObject data = resultJson.getJSONObject("data");
				if(data == null){
					return;
				}
				mPopupContent = data.getString("body");
				
				mShowAmapUser = data.getBoolean("show_amap_user");
				//若已安装amap，且不向amap用户显示，则不显示弹窗
				if(MapLauncher.getInstance().isMinimapInstalled(mContext) &&
						!mShowAmapUser){
					// Returning here skips dealCode, so the listener gets no callback, while
					// mPopupContent already holds the new body.
					return;
				}
				
				JSONObject btns = data.getJSONObject("btns");
				//btn_info中的button的数量
				if(1 == btns.getInt("number")){
					// A count of exactly 1 marks a single-button popup; any other count, such as 0
					// or 3, gives false.
					isSingleButton = true;
				}else{
					isSingleButton = false;
				}
				
				JSONArray popupArray = btns.getJSONArray("btn_info");
				// Buttons are collected into a new list that replaces the previous one.
				ArrayList<PopupData> popupDataList = new ArrayList<PopupData>();
				// Every btn_info entry needs both title and schema. One missing key aborts parsing
				// and leaves the previous list in place, because the new list is assigned only
				// after the loop.
				for(int i = 0; i < popupArray.length(); i++){
					JSONObject popupJSONObject = popupArray.getJSONObject(i);
					String btnTitle = popupJSONObject.getString("title");
					String schema = popupJSONObject.getString("schema");
					PopupData popupData = new PopupData(this, btnTitle,schema);
					popupDataList.add(popupData);
				}
				mPopupDataList = popupDataList;
				//当前文案id，解析
				data.getInt("id");
				// The title is set last, so a failure before this line keeps the old title even
				// though the body and buttons may already be updated.
				mPopupTitle = data.getString("title");
			}
			// Reached for every code that parsed. Codes other than "1" skip all field updates and
			// go straight to their message.
			dealCode(code);
		} catch (Exception e) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi_rzc",
						"[dealPopupResponse] Exception e= " + e.toString());
			}
			e.printStackTrace();
			// The handler is read into a local variable and checked, because destroy sets the
			// field to null.
			Handler handler = mPopupHandler;
			if (handler != null) {
				handler.sendEmptyMessage(POPUP_FAILURE_MSG);
			}
		}
	}
	
	/**
	 * Removes queued results so no callback fires after destroy, then drops the instance. A
	 * request thread that is still running keeps its own reference to the old instance.
	 */
	public static void destroy(){
		if(instance != null){
			if(instance.mPopupHandler != null){
				instance.mPopupHandler.removeCallbacksAndMessages(null);
				instance.mPopupHandler = null;
			}
			instance = null;
		}
	}
	public String getPopupContent() {
		return mPopupContent;
	}

	public ArrayList<PopupData> getPopupDataList() {
		return mPopupDataList;
	}

	public String getPopupTitle() {
		return mPopupTitle;
	}
	
	/**
	 * Results that arrive after this call are dropped by the handler's null checks.
	 */
	public void removePopupNoticeListener(){
		if(mPopupNoticeListener != null){
			mPopupNoticeListener = null;
		}
	}
	
	public void setPopupContent(String popupContent) {
		mPopupContent = popupContent;
	}

	public void setPopupDataList(ArrayList<PopupData> popupDataList) {
		mPopupDataList = popupDataList;
	}

	public void setPopupTitle(String popupTitle) {
		mPopupTitle = popupTitle;
	}

	public interface IPopupNoticeListener {

		/**
		 * These are error codes for onGetNoticeFailure; the handler in this class passes only
		 * FAILURE.
		 */
		public static final int UNEXPECTED_ERROR = 1000;
		public static final int FAILURE = 1001;
		public static final int PARAMS_ERROR = 1002;
		public static final int SIGNATURE_VERIFICATION_FAILED = 1003;

		/**
		 * 成功
		 * 
		 * @param singleButton
		 *            是否是单个按钮
		 */
		public void onGetNoticeSuccess(boolean singleButton);

		/**
		 * 
		 * @param errorCode
		 *            通知请求错误列表
		 */
		public void onGetNoticeFailure(int errorCode);
	}

	/**
	 * Describes one popup button: its label, the schema string it triggers, and the notice that
	 * owns it.
	 */
	public static class PopupData{
		final PopupNotice notice;
		/**
		 * 软件弹窗: 弹窗按钮上的文字
		 */
		public String btnTitle = "";
		/**
		 * 软件弹窗: 弹窗按钮触发的事件
		 */
		public String schema = "";
		
		public PopupData(PopupNotice notice,String btnTitle, String schema){
			this.notice = notice;
			this.btnTitle = btnTitle;
			this.schema = schema;
		}
	}

	/**
	 * <br>显示更新弹窗的Thread </br>
	 */
	static class ShowPopupThread extends Thread {
		/**
		 * The owning notice. Its context supplies the version code and the installed-app check,
		 * and the parsed reply is handed back to it.
		 */
		final PopupNotice notice;

		/**
		 * This is the connect and read timeout in milliseconds: 8000 ms = 8 s.
		 */
		private static final int TIME_OUT = 8000;
		
		ShowPopupThread(PopupNotice notice){
			super();
			this.notice = notice;
		}
		
		/**
		 * 请求获弹窗的参数
		 */
		private String requestPopupBody() {
			// Builds the query string. TreeMap orders the keys alphabetically, so they come out as
			// channel, deviceid, div, isamapinstalled, sign, system, ts. Each pair gets a leading
			// "&", and substring(1) removes the first one. Any exception returns null, which run
			// treats as no request.
			StringBuffer stringBuffer = null;
			try {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				String channel = RouteAroundHelper.noticeChannel;

				String ts = System.currentTimeMillis() + "";

				String deviceid = Tool.getHardwareSerial();

				// The signature covers only channel, ts and deviceid joined together, keyed with
				// apiKey; the other parameters are not part of it.
				String sign = MD5.getSign(channel + ts + deviceid,
						RouteAroundHelper.apiKey);

				params.put("channel", channel);
				params.put("ts", ts + "");
				params.put("deviceid", deviceid);// 硬件唯一标识
				
				// For example, a version code of 705 gives "ANDH70500".
				String divName = "ANDH" + Resource.getResource(notice.mContext).mVersionCode + "00";
				params.put("div", divName);
				
				//系统版本
				String system = Build.VERSION.RELEASE;
				params.put("system", system);
				
				boolean installedAmap = MapLauncher.getInstance().isMinimapInstalled(notice.mContext);

				// The installed state is sent as 1 or 0, not as true or false.
				if (installedAmap) {
					params.put("isamapinstalled", 1);
				} else {
					params.put("isamapinstalled", 0);
				}
				params.put("sign",sign);
				
				stringBuffer = new StringBuffer();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					stringBuffer.append("&").append(entry.getKey()).append("=")
							.append(entry.getValue());
				}
				return stringBuffer.toString().substring(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * 请求升级提示
		 * @param requestUrl URL
		 * @param param 参数
		 */
		public String doRequestPopup(String requestUrl, String param) {
			// Issues a GET on requestUrl + "?" + param with 8-second connect and read timeouts and
			// returns the body. On failure it returns whatever text was collected, usually an
			// empty string.
			String result = "";
			BufferedReader in = null;
			HttpURLConnection connection = null;
			try {
				String urlNameString = requestUrl + "?" + param;
				URL realUrl = new URL(urlNameString);
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi_rzc",
							"[doRequestPopup] realUrl = " + realUrl);
				}
				connection = (HttpURLConnection) realUrl.openConnection();
				connection.setConnectTimeout(TIME_OUT);
				connection.setReadTimeout(TIME_OUT);
				connection.setRequestProperty("accept", "*/*");
				connection.setRequestProperty("connection", "Keep-Alive");
				connection.connect();

				in = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String line = "";
				// Lines are joined without separators, so line breaks in the body are lost before
				// decoding.
				while ((line = in.readLine()) != null) {
					result += line;
				}

				// The whole body is URL-decoded as UTF-8, so "+" becomes a space. A malformed "%"
				// escape throws, and the undecoded text is returned.
				result = URLDecoder.decode(result, "UTF-8");
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi_rzc",
							"[doRequestPopup] result = " + result);
				}
			} catch (Exception e) {
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi_rzc",
							"[doRequestPopup] Exception = " + e.toString());
				}
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return result;
		}
		
		/**
		 * 线程运行
		 */
		@Override
		public void run() {
			super.run();
			String requestParam = requestPopupBody();
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi_rzc",
						"[ShowPopupThread] requestParam = " + requestParam);
			}
			// A null query or an empty reply ends the thread with no callback, so the listener
			// hears nothing in those cases.
			if(requestParam != null){
				String result = doRequestPopup(ServerUrls.switchControlUrl, requestParam);
				if(result != null && result.length() != 0){
					notice.dealPopupResponse(result);
				}
			}
		}
	}
}
