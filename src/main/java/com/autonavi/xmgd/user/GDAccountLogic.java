/*
 * Keeps the signed-in account's state (user id, session id, user name, nickname, header image) in
 * memory, mirrors it in a content-provider table and in NaviApplication's static fields, and
 * drives the calls to the account server. Each request method builds an XML or JSON body, usually
 * encrypts it with ThreeDes, attaches headers from createHttpHeader and saves the returned request
 * id in a static slot. Replies come back through the HttpCallback methods. They are matched
 * against those slots, parsed, applied to local state and reported as Message objects to the
 * Handler given to setHandler. getInstance must run before shareInstance returns anything, and a
 * Handler must be set before any reply is processed.
 */
package com.autonavi.xmgd.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTool;
import com.autonavi.xmgd.event.EventCenter;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.mileage.AccountManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.routecache.RouteCacheManager;
import com.autonavi.xmgd.sync.SyncService;
import com.autonavi.xmgd.analytics.UTTool;
import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.contentprovider.User;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * One instance acts as a single HttpCallback under LISTENER_ID_USER_ACCOUNT, so every account
 * request and reply passes through the methods below.
 */
public class GDAccountLogic implements HttpCallback {
	private AccountManagerHttpHandler mAccountManagerHttpHandler;
	private AccountManagerHttpHandler.PraseResponseUserRegister mPraseRegister;
	private AccountManagerHttpHandler.PraseResponseUserLogin mPraseLogin;
	private AccountManagerHttpHandler.PraseResponseCheckIsLogin mPraseIsLogin;
	private AccountManagerHttpHandler.PraseResponseResetPassword mPraseResetPassword;
	private AccountManagerHttpHandler.PraseResponseLoginOut mPraseLoginOut;
	private AccountManagerHttpHandler.PraseResponseBindTelphone mPraseBindTelphone;
	private AccountManagerHttpHandler.PraseResponseBasic mPraseResponseBasic;
	private AccountManagerHttpHandler.PraseResponseGetIdentifyCode mPraseResponseGetIdentifyCode;
	
	/**
	 * Shared one-element output slot for request() and download(), which write the new request id
	 * into element 0. Some methods use this field and others a local array of the same shape. In
	 * both cases element 0 is copied into the matching static id right after a successful send.
	 */
	private final int[] aRequestId = new int[1];	//网络请求标识列表
	private SAXParserFactory factory = null;		//解析xml工厂
	private SAXParser saxParser = null;				//SAX解析器
	/**
	 * Replaced on every prase call, so it only ever holds the stream of the latest parsed reply.
	 */
	private InputStream responseStream = null;		//Sax解析的流
	/**
	 * Reused for every Message sent to mHandler. Each send obtains a fresh Message first, so the
	 * field only keeps the most recent one.
	 */
	private Message message;						//消息
	private Handler mHandler;						//消息处理Handler
	private static GDAccountLogic instance = null;		//单例
	/**
	 * Set from getUsername() when an identify-code reply arrives, whatever its rspcode.
	 */
	public String cache_username="";				//注册时，发送验证码对应的phone
	private static final String TAG2 = "zhangsan.GDAccountLogic";
	
	/**
	 * Every HttpCallback method compares listenerId with this value, so callbacks for other
	 * listeners of HttpRequestManager are ignored.
	 */
	private static final int LISTENER_ID_USER_ACCOUNT = 1234;			//用户
	
	/** http 请求 id */
	private static int REQUEST_ID_REGISTER = -1;
	/**
	 * Each slot holds the id of the latest request of its kind. Because slots start at -1, no
	 * reply matches before the first send. A newer request of the same kind overwrites the slot,
	 * so only the newest reply of that kind is dispatched.
	 */
	private static int REQUEST_ID_LOGIN = -1;
	private static int REQUEST_ID_LOGIN_STATUS = -1;
	private static int REQUEST_ID_CHECK_IS_LOGIN = -1;
	private static int REQUEST_ID_RESET_PASSWORD = -1;
	private static int REQUEST_ID_LOGIN_OUT = -1;
	private static int REQUEST_ID_BIND_TELPHONE = -1;
	private static int REQUEST_ID_GET_IDENTIFY_CODE = -1;
	private static int REQUEST_ID_MODIFY_NICKNAME = -1;
	private static int REQUEST_ID_UPLOAD_HEADERIMG = -1;
	private static int REQUEST_ID_DOWNLOAD_HEADERIMG = -1;
	private static int REQUEST_ID_TEST_SMS_CODE = -1;
	private static int REQUEST_ID_GET_SMS_CODE = -1;
	private static int REQUEST_ID_CHECK_VERIFYCODE = -1;
	
	/**
	 * An empty or null value means signed out; checkIsLogin reads only this field.
	 */
	private String userid;  		//唯一标识
	private String username = ""; 	//用户名(邮箱或手机号)	
	private String password; 		//密码	
	private String nickname;		//昵称
	private String sid;				//会话id
	private String identifyCode; 	//验证码
	
	/**
	 * Columns read by readCache from the single user row. headerimg is written by updateSql but is
	 * not read back here.
	 */
	private String[] PROJECTION = new String[] {
		"_id",
		"username",
		"sid",
		"userid",
		"islogin",
		"my_icon_uri",
		"nickname"
	};
	
	/**
	 * Fixed at "1", so every request method that branches on it takes the ThreeDes branch and
	 * encrypts the whole body.
	 */
	private final String en = "1"; //0：不加密 1：3des
	private Context mContext;
	/**
	 * Column positions looked up by readCache from the cursor. They are valid only for that
	 * cursor.
	 */
	private int usernameindex;
	private int useridindex;
	private int sidindex;
	private int isloginindex;
	private String headerimg; 
	private int myiconuriidex;
	private String myiconuri;
	private int nicknameindex;
	/**
	 * One event object reused for every login-state post; sendUserChangeNotifier overwrites its
	 * fields before each post.
	 */
	private EventMessage mNotifierParam;
	/**
	 * Remembers which SyncService instance already has the POI and track listeners, so
	 * syncUserData adds them only once per instance.
	 */
	private SyncService mSyncService;	//登录后同步常用地址、历史目的地的服务
	
	/**
	 * These values go in arg1 of REQUEST_FINISH messages. arg2 carries the parsed rspcode or one
	 * of the AccountManagerHttpHandler error codes.
	 */
	public static final int MESSAGE_REGISTER = 1;
	public static final int MESSAGE_LOGIN = 2;
	public static final int MESSAGE_LOGIN_STATUS = 3;
	public static final int MESSAGE_RESET_PASSWORD = 4;
	public static final int MESSAGE_IS_LOGIN = 5;
	public static final int MESSAGE_GET_IDENTIFY_CODE = 6;
	public static final int MESSAGE_LOGIN_OUT = 7;
	public static final int MESSAGE_ERROR = 8;		//异常
	public static final int MESSAGE_BIND_TELPHONE = 9;
	public static final int MESSAGE_MODIFY_NICKNAME = 10;
	public static final int MESSAGE_UPDATE_HEADERIMG = 11;
	public static final int MESSAGE_DOWNLOAD_HEADERIMG = 12;	//头像下载
	public static final int MESSAGE_CHECK_VERIFYCODE = 19;

	public static final int RONGYUN_CONNECT_SUCCESS = 6;			//融云成功
	public static final int RONGYUN_CONNECT_ERROR = 7;				//融云失败
	
	//网络请求错误
	public static final int REQUEST_FAIL = 1;
	/**
	 * Values used as Message.what. REQUEST_FINISH is used for every reply handled in
	 * onHttpRequestFinish. REQUEST_FAIL is used by doException, with EXCEPTION, TIME_OUT or
	 * TASK_CANCELED in arg1.
	 */
	public static final int REQUEST_FINISH = 2;
	public static final int REQUEST_EXCEPTION = 3;
	public static final int REQUEST_TIME_OUT = 4;
	public static final int REQUEST_TASK_CANCELED = 5;
	
	/**
	 * readCache runs before the listener is registered and before the analytics event, so the
	 * logged-in or logged-out event reflects the stored user id.
	 */
	private GDAccountLogic(Context context) {
		if(Tool.LOG) Tool.LOG_I(TAG2, "GDAccountLogic()  构造函数");
		mContext = context;
		factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // element names are read from localName
		mNotifierParam = new EventMessage();
		mAccountManagerHttpHandler = new AccountManagerHttpHandler();
		readCache();
		HttpRequestManager.getInstance().addListener(this, LISTENER_ID_USER_ACCOUNT);
		if(checkIsLogin()){ //已经登录了 
			ThirdPartyStastics.onEvent("User_logged_in");
		}else{//未登录 
			ThirdPartyStastics.onEvent("User_logged_out");
		}
	}
	
	/**
	 * Lazily creates the singleton. Only the first caller's context is kept; contexts passed on
	 * later calls are ignored.
	 */
	public static GDAccountLogic getInstance(Context context) {
		if (instance == null) {
			instance = new GDAccountLogic(context);
		}
		return instance;
	}
	
	/**
	 * Returns null until getInstance has run, and again after onDestroy.
	 */
	public static GDAccountLogic shareInstance(){
		return instance;
	}
	
	//--------------------------------------------------------------------------------
	//判断是否登录
	private boolean checkIsLogin() {
		// Signed in means a non-empty user id. getUserid maps null to "", so a null id also counts
		// as signed out.
		String id = getUserid();
		if(id != null && id.length() > 0){
			return true;
		}else{
			return false;
		}
	}
	
	//--------------------------------------------------------------------------------
	//把位图压缩为PNG字节数组
	private byte[] Bitmap2Bytes(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Android's PNG encoder is lossless and ignores the quality argument, so 100 has no effect
		// here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:把错误信息发送到消息中心
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param errorType
	 * @param error
	 */
	private void doException(int errorType,String error,int requestid,int listenerid){
		if(Tool.LOG) Tool.LOG_I(TAG2, "doException()  errorType ="+errorType+" , error="+error);
		if(Tool.LOG) Tool.LOG_I(TAG2, "aRequestId="+requestid);
		if(Tool.LOG) Tool.LOG_I(TAG2, "listenerId="+listenerid);
		// Only failures of this class's own requests are forwarded: arg1 carries errorType and obj
		// carries the error text. Without a Handler the failure is only logged.
		if(listenerid==LISTENER_ID_USER_ACCOUNT){
				if(mHandler!=null){
					message = mHandler.obtainMessage(REQUEST_FAIL, errorType, 0, error);
					mHandler.sendMessage(message);
				}else{
					if(Tool.LOG) Tool.LOG_I(TAG2, "mHandler 为 null");
				}
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:是否确认密码相同
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param password
	 * @param confirm
	 * @return
	 */
	public boolean checkPasswordSame(String password,String confirm){
		// Requires a non-null password, because equals is called on it; a null confirm simply
		// gives false.
		return password.equals(confirm);
	}

	/**
	 * <br>功能简述:检查密码有效性
	 * <br>功能详细描述:密码长度：长度为6-12
	 * <br>注意:
	 * @param password
	 * @return
	 */
	public boolean isPasswordValid(String password) {
		int len = password.length();
		boolean isLengthValid = false;
		boolean isRegexValid = false;
		if(len>=6 && len<=12){
			isLengthValid = true;
		}else{
			isLengthValid = false;
		}
		
		//“密码”允许使用数字,大小写字母
		Pattern pattern = Pattern.compile("[0-9a-zA-Z]{6,12}");	
		isRegexValid =  pattern.matcher(password).matches();
		
		return isLengthValid && isRegexValid;
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:开发者 调试模式
	 * <br>功能详细描述:
	 * <br>注意:只是用户逻辑中调试，提示信息 写死 不国际化
	 * @param tag
	 * @param msg
	 * @return
	 */
	public boolean enterDebug(String tag,String msg){
		// Only three exact command strings are recognized, and each one shows a toast. Any other
		// msg returns false, so the caller can treat it as ordinary input.
		boolean result = true;
		if(msg.equals("tag:istracedebug")){
			if(DrivingRecordLogic
					.getInstance()
					.isDEBUG()){
				Toast.makeText(
						Tool.getTool().getApplicationContext(), 
						"驾驶记录（debug=true） debug模式已打开  ", 
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(
						Tool.getTool().getApplicationContext(), 
						"驾驶记录（debug=false） debug模式未打开  ", 
						Toast.LENGTH_SHORT).show();
			}	
		}else if(msg.equals("tag:settracedebug:true")){
			DrivingRecordLogic
			.getInstance()
			.setDEBUG(true);
			Toast.makeText(
					Tool.getTool().getApplicationContext(), 
					"打开驾驶记录 debug模式  ", 
					Toast.LENGTH_SHORT).show();
		}else if(msg.equals("tag:settracedebug:false")){
			DrivingRecordLogic
			.getInstance()
			.setDEBUG(false);
			Toast.makeText(
					Tool.getTool().getApplicationContext(), 
					"关闭驾驶记录 debug模式  ", 
					Toast.LENGTH_SHORT).show();
		}else{
			result = false;
		}
		
		return result;
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:注册http请求的解析，加密
	 * <br>功能详细描述:
	 * <br>注意:	
	 * @param username
	 * @param pwd
	 */
	public void register(String username,String pwd){
		// Stored before sending so that the register-success branch can report this name through
		// getUsername().
		this.username = username;
		int[] aRequestId = new int[1];	//网络请求标识列表
		String request = "";
		// The password is encrypted on its own before it goes into the body. Because en is "1",
		// the whole body is encrypted again below.
		String pwdEncry = ThreeDes.encrypt(pwd);
		request = mAccountManagerHttpHandler.onRequestUserRegister(username, pwdEncry);
		if(Tool.LOG) Tool.LOG_I(TAG2, "url="+ServerUrls.registerUrl);
		if(Tool.LOG) Tool.LOG_I(TAG2, "register()" + " request=" + request);
		if(Tool.LOG) Tool.LOG_I(TAG2, "aRequestId[0]="+aRequestId[0]);
		byte[] body = null;
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else if(en.equals("1")){
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}else{
			body = request.getBytes();
		}
		
		// The header carries whatever user id and session id are currently in memory, which are
		// empty when no one is signed in.
		if(HttpRequestManager.getInstance().request(
				ServerUrls.registerUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader(userid, sid, ServerUrls.registerUrl)
				)){
			// The id is saved only when request() accepts the call. Otherwise the slot keeps its
			// previous id, and no reply will match this attempt.
			REQUEST_ID_REGISTER = aRequestId[0];
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:登陆http请求的解析，加密
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param username
	 * @param password
	 */
	public void login(String username,String password){
		// The login reply handler uses this stored name for the database row and for the default
		// nickname.
		this.username = username;
		int[] aRequestId = new int[1];	//网络请求标识列表
		String request = "";
		byte[] body = null;
		String pwdEncry = ThreeDes.encrypt(password);
		request = mAccountManagerHttpHandler.onRequestUserLogin(username, pwdEncry);
		if(Tool.LOG) Tool.LOG_I(TAG2, "url="+ServerUrls.loginUrl);
		if(Tool.LOG) Tool.LOG_I(TAG2, "login() en="+en+", request=" + request);
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else if(en.equals("1")){
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}else{
			body = request.getBytes();
		}

		// Login sends an empty user id and session id in the header, whatever is cached.
		if(HttpRequestManager.getInstance().request(
				ServerUrls.loginUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader("", "", ServerUrls.loginUrl)
				)){
			REQUEST_ID_LOGIN = aRequestId[0];
		}
	}
	
	//--------------------------------------------------------------
	/**
	 * 获取默认用户昵称
	 * @return
	 */
	private String getDefaultNickname(){
		// Builds "Anav_" plus the last four characters of the user name; for example, "user5678"
		// gives "Anav_5678". The name must have at least four characters, or subSequence throws.
		String defNickname = "";
		String username = getUsername();
		defNickname = "Anav_"+username.subSequence((username.length()-4), username.length());
		return defNickname;
	}
	
	public void loginStatus(){
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:修改昵称
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param nickName
	 */
	public void modifyNickname(String nickName){
		// Uses the cached user id, which is "" when signed out.
		modifyNickname(getUserid(), nickName);
	}

	
	/**
	 * Only sends the request. The reply branch just posts rspcode, so the cached nickname changes
	 * only through updateNickName.
	 */
	private void modifyNickname(String userId,String nickName){
		String request = "";
		request = mAccountManagerHttpHandler.onRequestModifyNickname(userId, nickName);	
		if(Tool.LOG) Tool.LOG_I(TAG2, "url="+ServerUrls.nicknameUrl);
		if(Tool.LOG) Tool.LOG_I(TAG2, "request="+request);
		byte[] body = null;
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else if(en.equals("1")){
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}else{
			body = request.getBytes();
		}
		
		if(HttpRequestManager.getInstance().request(
				ServerUrls.nicknameUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader(userId, sid, ServerUrls.nicknameUrl)
				)){
			// Uses the shared aRequestId field, so an overlapping request that also uses the field
			// overwrites element 0 before this copy if it completes its send first.
			REQUEST_ID_MODIFY_NICKNAME = aRequestId[0];
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:获取验证码
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param phone
	 * @param actionType
	 */
	public void getIdentifyCode(String phone,String actionType){
		// All identify-code requests go through getIdentifyCode_new.
		getIdentifyCode_new(phone, actionType);
	}
	
	/**
	 * Builds a fuller JSON envelope with an activity code and a millisecond timestamp and sends it
	 * unencrypted. paramsMap is used as the header map instead of createHttpHeader, so its sign
	 * comes from sdkVersion plus the imei rather than from a path and a timestamp.
	 */
	private void getIdentifyCode_CallCenter(String phone,String actionType){
		int[] aRequestId = new int[1];	//网络请求标识列表
		byte[] body = null;
		JSONObject request = new JSONObject();
		JSONObject svccont = new JSONObject();

		HashMap paramsMap = new HashMap();
		paramsMap.put("os", DrivingRecordTool.getPhoneVersion());
		paramsMap.put("userid", userid);
		paramsMap.put("syscode", "" + RouteAroundHelper.sdkVersion);
		paramsMap.put("imei", DrivingRecordTool.getimei());
		paramsMap.put("apkversion", DrivingRecordTool.getApkVersion());
		paramsMap.put("mapversion", DrivingRecordTool.getMapVersion());
		paramsMap.put("model", DrivingRecordTool.getModel());
		paramsMap.put("sign", MD5.getSign(RouteAroundHelper.sdkVersion + DrivingRecordTool.getimei()));
		paramsMap.put("sid", sid);
		paramsMap.put("pid", "1");
		paramsMap.put("resolution", "1920*1080");
		
		try {
			svccont.put("phone", ThreeDes.encrypt(phone));
			request.put("activitycode", "0004");
			request.put("processtime", System.currentTimeMillis());
			request.put("protversion", "1");
			request.put("language", "0");
			request.put("svccont",svccont);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		String url = ServerUrls.clientValidateUrl;
		Tool.LOG_I(TAG2, "url = "+url); 
		Tool.LOG_I(TAG2, "getIdentifyCode_CallCenter() request="+request.toString()); 
		body = request.toString().getBytes();

		if(HttpRequestManager.getInstance().request(
				url,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				paramsMap
				)){
			REQUEST_ID_GET_IDENTIFY_CODE = aRequestId[0];
		}
	}
	
	private void getIdentifyCode_new(String phone,String actiontype){
		int[] aRequestId = new int[1];	//网络请求标识列表
		byte[] body = null;
		JSONObject request = new JSONObject();
		JSONObject svccont = new JSONObject();

		try {
			// The phone number is encrypted inside svccont, and the whole body is encrypted again
			// because en is "1". This method has only two encryption branches.
			svccont.put("phone", ThreeDes.encrypt(phone));
			svccont.put("actiontype", actiontype);
			request.put("svccont",svccont);
			request.put("language", 0);
			request.put("protversion", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(Tool.LOG) Tool.LOG_I(TAG2, "url = "+ServerUrls.clientValidateUrl); 
		if(Tool.LOG) Tool.LOG_I(TAG2, "getIdentifyCode() request="+request.toString()); 
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else{
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}
		
		// The reply is recognized by REQUEST_ID_GET_IDENTIFY_CODE and parsed as JSON by
		// ParseResponseJson.
		if(HttpRequestManager.getInstance().request(
				ServerUrls.clientValidateUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader("", "", ServerUrls.clientValidateUrl)
				)){
			REQUEST_ID_GET_IDENTIFY_CODE = aRequestId[0];
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:退出登录http请求的解析
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void loginOut(String userId){
		// Takes the user id explicitly and sends it with the cached session id. The reply handler
		// clears all local account data whatever the server answers.
		String request = "";
		request = mAccountManagerHttpHandler.onRequestLoginOut(userId);	
		if(Tool.LOG) Tool.LOG_I(TAG2, "url="+ServerUrls.logoutUrl);
		if(Tool.LOG) Tool.LOG_I(TAG2, "userid ="+userId);
		if(Tool.LOG) Tool.LOG_I(TAG2, "loginOut() en = "+en+" , request="+request);
		byte[] body = null;
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else if(en.equals("1")){
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}else{
			body = request.getBytes();
		}
		
		if(HttpRequestManager.getInstance().request(
				ServerUrls.logoutUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader(userId, sid, ServerUrls.logoutUrl)
				)){
			REQUEST_ID_LOGIN_OUT = aRequestId[0];
		}
		
	}

	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:绑定手机成功http请求的解析
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param username
	 * @param userId
	 * @param phone
	 * @param secret
	 * @param actiontype
	 * @param validateXid
	 */
	public void bindTelphone(String username,String userId,String phone,String secret,String actiontype,String validateXid){
		if(Tool.LOG) Tool.LOG_I(TAG2, "bindTelphone()");
		String request = "";
		// The request builder receives all six values in plain form. Only the finished body is
		// encrypted below.
		request = mAccountManagerHttpHandler.onRequestBindTelphone(username, userId, phone, secret, actiontype, validateXid);	
		if(Tool.LOG) Tool.LOG_I(TAG2, "url="+ServerUrls.bindPhoneUrl);
		if(Tool.LOG) Tool.LOG_I(TAG2, "request="+request);
		byte[] body = null;
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else if(en.equals("1")){
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}else{
			body = request.getBytes();
		}
		
		if(HttpRequestManager.getInstance().request(
				ServerUrls.bindPhoneUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader(userId, sid, ServerUrls.bindPhoneUrl)
				)){
			REQUEST_ID_BIND_TELPHONE = aRequestId[0];
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:重置密码http请求的解析
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param phone
	 * @param pwd
	 * @param secret
	 */
	public void resetPassword(String phone,String pwd,String secret){
		String request = "";
		// Both the phone number and the password are encrypted before the body is built, and then
		// the body itself is encrypted.
		String phoneEncry = ThreeDes.encrypt(phone);
		String pwdEncry = ThreeDes.encrypt(pwd);
		request = mAccountManagerHttpHandler.onRequestResetPassword(phoneEncry, pwdEncry, secret);	
		
		if(Tool.LOG) Tool.LOG_I(TAG2, "resetPassword()   username="+phone+"\npwd=******"+"\ncheckcode="+secret);
		if(Tool.LOG) Tool.LOG_I(TAG2, "url="+ServerUrls.pwdResetUrl);
		if(Tool.LOG) Tool.LOG_I(TAG2, "resetPassword() request="+request);
		byte[] body = null;
		if(en.equals("0")){
			body = request.toString().getBytes();
		}else if(en.equals("1")){
			body = ThreeDes.encrypt(request.toString()).getBytes();
		}else{
			body = request.getBytes();
		}
	
		if(HttpRequestManager.getInstance().request(
				ServerUrls.pwdResetUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader(userid, sid, ServerUrls.pwdResetUrl)
				)){
			REQUEST_ID_RESET_PASSWORD = aRequestId[0];
		}
	}
	
	/**
	 * <br>功能简述:检查验证码
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param checkcode
	 * @param username
	 * @param actiontype
	 */
	public void checkVerifycode(String checkcode,String username,String actiontype){
		// The body goes out as plain JSON. This matches createHttpHeader, which sets en to "0"
		// only for the verifycode path. language is 1 here, while the identify-code request sends
		// 0.
		Tool.LOG_I(TAG2, "checkVerifycode()  checkcode="+checkcode+" , username="+username
				+" , actiontype ="+actiontype);
		int[] aRequestId = new int[1];	//网络请求标识列表
		byte[] body = null;
		JSONObject request = new JSONObject();
		JSONObject svccont = new JSONObject();
		
		try {
			svccont.put("phone", ThreeDes.encrypt(username));
			svccont.put("checkcode", checkcode);
			svccont.put("actiontype", actiontype);
			request.put("svccont",svccont);
			request.put("language", 1);
			request.put("protversion", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Tool.LOG_I(TAG2, "url = "+ServerUrls.verifyCodeUrl); 
		Tool.LOG_I(TAG2, "checkVerifycode() request="+request.toString()); 
		body = request.toString().getBytes();
		
		if(HttpRequestManager.getInstance().request(
				ServerUrls.verifyCodeUrl,
				body,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30,
				createHttpHeader("", "", ServerUrls.verifyCodeUrl) 
				)){
			REQUEST_ID_CHECK_VERIFYCODE = aRequestId[0];
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:上传用户头像
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void uploadHeaderimg(){
		if(Tool.LOG) Tool.LOG_I(TAG2, "updateHeaderimg()  url="+ServerUrls.headerImgUrl);
		// The photo file name is derived from the current user name, so the same name must be used
		// when updateHeadering saves a download.
		String path = MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/" + MyPhotoUtils.getPhotoFileName(username);
		File file = new File(path);
		// Nothing is sent and no message is posted when the photo file does not exist.
		if(file.exists()){
			// This is null if reading the file failed, and it is passed to request() as it is.
			byte[] body = getUploadHeaderimgRequestStream(file);
			if(HttpRequestManager.getInstance().request(
					ServerUrls.headerImgUrl,
					body,
					aRequestId,
					LISTENER_ID_USER_ACCOUNT,
					30,
					createHttpHeader(userid, sid, ServerUrls.headerImgUrl) 
					)){
				REQUEST_ID_UPLOAD_HEADERIMG = aRequestId[0];
			}
		}
	}
	
	//--------------------------------------------------------------------------------

	/**
	 * <br>功能简述:下载 头像
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param headerimgurl
	 */
	private void downloadHeaderimg(String headerimgurl){
		// An empty or null URL returns without a request, so no MESSAGE_DOWNLOAD_HEADERIMG
		// follows.
		if(TextUtils.isEmpty(headerimgurl)){
			return;
		}
		Log.i(TAG2, "downloadHeaderimg() url="+headerimgurl);
		// The downloaded bytes come back through onHttpRequestFinish and are written to disk by
		// updateHeadering.
		if(HttpRequestManager.getInstance().download(
				headerimgurl,
				aRequestId,
				LISTENER_ID_USER_ACCOUNT,
				30)){
			REQUEST_ID_DOWNLOAD_HEADERIMG = aRequestId[0];
		}	
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:混合协议的http请求
	 * <br>功能详细描述:把imei加入到 请求头中
	 * <br>注意:
	 * @param userid
	 * @param sessionid
	 * @param type
	 * @return
	 */
	private HashMap createHttpHeader(String userid , String sessionid , String type){
		// Maps the target URL to a fixed server path. The path only feeds the sign, so a URL not
		// listed here leaves it empty and the sign then covers only sdkVersion plus the timestamp.
		HashMap map = new HashMap();

		String timestamp = "";
		String path= "";
		
		// A single timestamp value is used for both the header and the sign, so the two always
		// agree.
		timestamp = ""+DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis());
		Tool.LOG_I(TAG2, "timestamp="+timestamp);
		if(type.equals(ServerUrls.registerUrl)) {
			path = "/nis/user/reg_v2";
		}else if(type.equals(ServerUrls.loginUrl)) {
			path = "/nis/user/login";
		} else if(type.equals(ServerUrls.loginStatusUrl)) {
			path = "/nis/user/loginstatus";
		} else if(type.equals(ServerUrls.nicknameUrl)) {
			path = "/nis/user/nickname";
		} else if(type.equals(ServerUrls.logoutUrl)) {
			path = "/nis/user/logout";
		} else if(type.equals(ServerUrls.pwdResetUrl)) {
			path = "/nis/user/pwdreset_v2";
		} else if(type.equals(ServerUrls.bindPhoneUrl)) {
			path = "/nis/user/bindphone_v2";
		}else if(type.equals(ServerUrls.headerImgUrl)) {
			path = "/nis/user/headerimg";
		}else if(type.equals(ServerUrls.clientValidateUrl)) {
			path = "/nis/clientvalidata_v2";
		}else if(type.equals(ServerUrls.verifyCodeUrl)) {
			path = "/nis/verifycode";
		}

		map.put("timestamp", timestamp);
		// Only the verifycode path is marked as unencrypted ("0"), matching the plain body sent by
		// checkVerifycode; every other path is marked "1".
		if(path.equals("/nis/verifycode")){ //新加的接口 imei不加密
			map.put("en", "0");
		}else{
			map.put("en", "1");
		}
		//3des加密的
		map.put("imei", ""+ThreeDes.encrypt(DrivingRecordTool.getimei()));
		map.put("apkversion", DrivingRecordTool.getApkVersion());
		map.put("mapversion", DrivingRecordTool.getMapVersion());
		map.put("model", DrivingRecordTool.getModel());
		map.put("resolution", "1920*1080");
		map.put("os",DrivingRecordTool.getPhoneVersion());
		map.put("userid",userid);
		map.put("sid",sessionid);
		map.put("syscode", ""+RouteAroundHelper.sdkVersion);
		map.put("pid", "1");
		// The signed string concatenates sdkVersion, path and timestamp. For example, with an
		// sdkVersion of 19, the login URL and timestamp T, the input to getSign is
		// "19/nis/user/login" followed by T.
		map.put("sign", MD5.getSign(RouteAroundHelper.sdkVersion + path + timestamp));

		return map;
	}

	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:把请求的字节流,保存至自定义缓冲区,便于扩展
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param file
	 * @return
	 */
	private byte[] getUploadHeaderimgRequestStream(File file){
		byte[] request = null;
	    BufferedInputStream bis = null;
	    ByteArrayOutputStream baos = null;	   
	    ExpandableByteBuffer byteBuf = null;
		try{
			// The request layout is one marker byte (100), then the file length written by
			// appendInt, then the raw file bytes.
			byteBuf = new ExpandableByteBuffer(1024);
			byteBuf.appendByte((byte)100);
            bis = new BufferedInputStream(new FileInputStream(file));
            baos = new ByteArrayOutputStream();
            // Reads one byte at a time; the BufferedInputStream keeps this from hitting the file
            // for every byte.
            int read = bis.read();
            while(read >= 0) {
            	baos.write(read);
            	read = bis.read();
            }
            byte[] data = baos.toByteArray();
			// The length is taken from the bytes actually read, so the header always matches the
			// payload that follows.
			byteBuf.appendInt(data.length);
			byteBuf.append(data);			
			byteBuf.trim();
			request = byteBuf.getInternatlArray();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return request;
	}
	
	
	//--------------------------------------------------------------------------------
	/**
	 * <br>功能简述:对http请求响应的解析
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param input
	 * @param obj
	 * @throws PraseException
	 * @throws IOException
	 */
	private void prase(byte[] input, PraseResponse obj) throws PraseException ,IOException{
        try {
        	// A new parser is created for each reply from the namespace-aware factory, so handlers
        	// see element names in localName.
        	saxParser = factory.newSAXParser();
    		// The bytes are decoded to a String by Tool.getString and then re-encoded with the
    		// platform default charset before SAX reads them.
    		responseStream = new ByteArrayInputStream(Tool.getString(input).getBytes());
			saxParser.parse(responseStream, obj);
        } catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.e(TAG2, "ParserConfigurationException ", e);
			// Parser failures become PraseException, which onHttpRequestFinish reports as
			// RSPCODE_PRASE_FAIL. I/O errors are rethrown as a message-less IOException and
			// reported as RSPCODE_IOEXCEPTION.
			throw new PraseException(e.toString());
        } catch (SAXException e) {
			e.printStackTrace();
			Log.e(TAG2, "SAXException ", e);
			throw new PraseException(e.toString());
		}catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG2, "IOException ", e);
			throw new IOException();
		}
    	
	}
	
	private boolean isEmptyRspcode(int rspcode) {
		return (String.valueOf(rspcode) == null || String
				.valueOf(rspcode).equals(""));
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onHttpRequestByteReceived(int requestId, int receivedByteCount,int listenerId) {
		// Progress is only logged and never reported to the Handler.
		if(Tool.LOG) Tool.LOG_I(TAG2, "onHttpRequestByteReceived()");
		
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onHttpRequestFinish(byte[] data, int len_data, int requestId,
			int listenerId) {
		if(Tool.LOG) Tool.LOG_I(TAG2, "onHttpRequestFinish()");
		String response = "";
		// The string form is used by the JSON branches; the XML branches parse the raw bytes again
		// through prase.
		response = Tool.getString(data);
		if(Tool.LOG) Tool.LOG_I(TAG2, "aRequestId="+requestId);
		if(Tool.LOG) Tool.LOG_I(TAG2, "listenerId="+listenerId);
		if(Tool.LOG) Tool.LOG_I(TAG2, "response ="+response);
		
		// Without a Handler the whole reply is dropped, including the login-success state updates,
		// the database sync and the POI sync.
		if (mHandler == null) {
			if(Tool.LOG) Tool.LOG_I(TAG2, "(mHandler == null) 为null");
			return;
		}
		
		if(listenerId==LISTENER_ID_USER_ACCOUNT){
			try{
				// The requestId is compared with each static slot in turn, and only the first
				// matching branch runs. A reply whose id matches no slot is ignored silently.
				if (requestId == REQUEST_ID_REGISTER) {
					mPraseRegister = new AccountManagerHttpHandler.PraseResponseUserRegister();
					prase(data, mPraseRegister);
					String rsptype = mPraseRegister.rsptype;
					// Integer.parseInt throws on a null or non-numeric rspcode. The generic catch
					// below then posts MESSAGE_ERROR with RSPCODE_EXCEPTION.
					int rspcode = Integer.parseInt(mPraseRegister.rspcode);
					if(rspcode==0){
						UTTool.getInstance().userRegister(getUsername());
						message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_REGISTER, rspcode);
						// A successful registration only sets sid and userid in memory. Neither
						// the database row nor NaviApplication is updated until a login succeeds.
						setSid(mPraseRegister.sid);
						setUserid(mPraseRegister.userid);
					}else{ //异常
						message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_REGISTER, rspcode);
					}
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_LOGIN) {
					mPraseLogin = new AccountManagerHttpHandler.PraseResponseUserLogin();
					prase(data, mPraseLogin);
					int rspcode = Integer.parseInt(mPraseLogin.rspcode);
					// The order matters. updateData sets the fields, the globals and the database
					// row first, so the change notifier and the later steps see the new user id.
					if(rspcode == 0){//登陆成功
						UTTool.getInstance().updateUserAccount(getUsername(), mPraseLogin.userid);//聚合数据
						// An empty nickname from the server is replaced by the default built from
						// the user name, and that value is stored.
						if(TextUtils.isEmpty(mPraseLogin.nickname)){
							mPraseLogin.nickname = getDefaultNickname();
						}
						if(Tool.LOG) Tool.LOG_I(TAG2, " headerimg = "+mPraseLogin.headerimg);
						updateData(getUsername(),
								mPraseLogin.sid,
								mPraseLogin.userid,
								true,
								mPraseLogin.nickname, 
								mPraseLogin.headerimg);
						// The posted state value is 1 for signed in; the logout branch posts 0.
						sendUserChangeNotifier(1);
						//同步用户id和sessionid到数据库
						DrivingRecordLogic
						.getInstance()
						.loginSuccessUpdateSqlStatus(
								mContext, 
								mPraseLogin.userid, 
								mPraseLogin.sid);
						//同步常用地址、历史目的地
						syncUserData(mPraseLogin.userid);
						// downloadHeaderimg reuses the shared aRequestId field and sets
						// REQUEST_ID_DOWNLOAD_HEADERIMG, and its reply is handled by the last
						// branch.
						if(!TextUtils.isEmpty(mPraseLogin.headerimg)){
							downloadHeaderimg(mPraseLogin.headerimg);
						}
					}
					// Posted for both success and failure; the UI tells them apart by arg2, which
					// is 0 on success.
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_LOGIN, rspcode);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_GET_IDENTIFY_CODE) {
					ParseResponseJson parse = new ParseResponseJson(this);
					parse.parseJson(response);
					// The server code "0000" parses to 0. If parseJson failed before reading
					// rspcode, the value is still "" and parseInt throws, which ends in
					// MESSAGE_ERROR.
					int rspcode = Integer.parseInt(parse.rspcode);
					String identifyCode = parse.identifyCode;
					if(Tool.LOG) Tool.LOG_I(TAG2, "identifyCode="+identifyCode);
					cache_username = getUsername();
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_GET_IDENTIFY_CODE, rspcode);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_CHECK_VERIFYCODE) {
					ParseResponseJson parse = new ParseResponseJson(this);
					parse.parseJson(response);
					int rspcode = Integer.parseInt(parse.rspcode);
					// repdesc travels as the Message obj, so the UI can show the server's text.
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_CHECK_VERIFYCODE, rspcode,parse.repdesc);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_CHECK_IS_LOGIN) {
					mPraseIsLogin = new AccountManagerHttpHandler.PraseResponseCheckIsLogin();
					prase(data, mPraseIsLogin);
					// arg2 is 0 when the reply contains a user id and 1 otherwise.
					if(mPraseIsLogin.userid != null){
						message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_IS_LOGIN, 0);
					}else{
						message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_IS_LOGIN, 1);
					}
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_RESET_PASSWORD) {
					mPraseResetPassword = new AccountManagerHttpHandler.PraseResponseResetPassword();
					prase(data, mPraseResetPassword);
					int rspcode = Integer.parseInt(mPraseResetPassword.rspcode);
					String repdesc = mPraseResetPassword.repdesc;
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_RESET_PASSWORD, rspcode,repdesc);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_LOGIN_OUT) {
					mPraseLoginOut = new AccountManagerHttpHandler.PraseResponseLoginOut();
					prase(data, mPraseLoginOut);
					int rspcode = Integer.parseInt(mPraseLoginOut.rspcode);
					//当前登陆的用户，退出登陆后，清空相应信息
					updateData("", "", "", 
							false, "", "");
					sendUserChangeNotifier(0);
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_LOGIN_OUT, rspcode);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_BIND_TELPHONE) {
					mPraseBindTelphone = new AccountManagerHttpHandler.PraseResponseBindTelphone();
					prase(data, mPraseBindTelphone);
					int rspcode = Integer.parseInt(mPraseBindTelphone.rspcode);
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_BIND_TELPHONE, rspcode);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_MODIFY_NICKNAME) {
					mPraseResponseBasic = new AccountManagerHttpHandler.PraseResponseBasic();
					prase(data, mPraseResponseBasic);
					int rspcode = Integer.parseInt(mPraseResponseBasic.rspcode);
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_MODIFY_NICKNAME, rspcode);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_UPLOAD_HEADERIMG) {
					Log.i(TAG2, "解析 更换头像");
					mPraseResponseBasic = new AccountManagerHttpHandler.PraseResponseBasic();
					prase(data, mPraseResponseBasic);
					int rspcode = Integer.parseInt(mPraseResponseBasic.rspcode);
					message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_UPDATE_HEADERIMG, rspcode);
					mHandler.sendMessage(message);
				}else if (requestId == REQUEST_ID_DOWNLOAD_HEADERIMG) {
					Log.i(TAG2, "下载头像");
					// The raw reply bytes are the image file. On a write failure only a log entry
					// is made, and no message is posted.
					updateHeadering(data);
					Log.i(TAG2, "下载头像  完成");
				}
			}catch (PraseException e) {
				if(Tool.LOG) Tool.LOG_I(TAG2, "PraseException");
				message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_ERROR, AccountManagerHttpHandler.RSPCODE_PRASE_FAIL);
				mHandler.sendMessage(message);
			}catch (IOException e) {
				if(Tool.LOG) Tool.LOG_I(TAG2, "IOException");
				message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_ERROR, AccountManagerHttpHandler.RSPCODE_IOEXCEPTION);
				mHandler.sendMessage(message);
			}catch (Exception e) {
				if(Tool.LOG) Tool.LOG_I(TAG2,""+e.toString());
				message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_ERROR, AccountManagerHttpHandler.RSPCODE_EXCEPTION);
				mHandler.sendMessage(message);
			}
		}
	}
	
	//--------------------------------------------------------------------------------
	private void updateHeadering(byte[] data){
		
		FileOutputStream out = null;
		BufferedOutputStream bos = null;
		// The same user-name-based file name as uploadHeaderimg, so a download replaces the local
		// photo for the current user.
		String path = MyPhotoUtils.NEW_PHOTO_DIR_PATH+"/"+MyPhotoUtils.getPhotoFileName(username);
		try {
			out = new FileOutputStream(path);
			bos =new BufferedOutputStream(out);
			bos.write(data, 0, data.length);
			// The download-finished message carries arg2 0 and is posted only when the write call
			// returns without an exception.
			message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_DOWNLOAD_HEADERIMG, 0);
			mHandler.sendMessage(message);
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG2, "updateHeadering() e="+e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG2, "updateHeadering() e="+e.toString());
		}finally{
			 try {
				 if (bos != null)  bos.close();
				 if (out != null)  out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}
	
	//--------------------------------------------------------------------------------
	public void photoRename(String oldUsername,String newUsername) {
		// Moves the cached photo file to the file name derived from the new user name, so it stays
		// reachable after a user-name change.
		String oldPath = MyPhotoUtils.NEW_PHOTO_DIR_PATH 
						+"/"
						+MyPhotoUtils.getPhotoFileName(oldUsername);
		String newPath = MyPhotoUtils.NEW_PHOTO_DIR_PATH 
						+"/"
						+MyPhotoUtils.getPhotoFileName(newUsername);
		File oldPhoto = new File(oldPath);
		File newPhoto = new File(newPath);
		oldPhoto.renameTo(newPhoto);
	}
	
	//--------------------------------------------------------------------------------
	//把文件移动到指定目录下
	private boolean moveFile(File file, String dirPath){
		File dir = new File(dirPath);
		// The file keeps its name and only its directory changes; File.renameTo reports failure
		// only through the returned boolean.
		boolean success = file.renameTo(new File(dir, file.getName()));
		Log.i(TAG2, "moveFile()  success="+success);
		return success;
	}
	
	//--------------------------------------------------------------------------------
	
	private void updateSqlUsername(String username){
		ContentValues valuse = new ContentValues();
		// Writes the field value from getUsername(). updateUsername sets the field first, so the
		// stored value matches the new name.
		valuse.put("username", getUsername());
		operaContentProvide(valuse);
	}
	
	private void updateSqlNickname(String nickname){
		ContentValues valuse = new ContentValues();
		valuse.put("nickname", nickname);
		operaContentProvide(valuse);
	}
	
	private void updateSqlMyIconUri(String iconUri){
		ContentValues valuse = new ContentValues();
		valuse.put("my_icon_uri",iconUri);
		operaContentProvide(valuse);
	}
	
	/**
	 * Writes all account columns in one update; islogin is stored as 1 or 0.
	 */
	private  void  updateSql(String username, String nickname,
			String sid, String userid, boolean islogin, String headerimg) {
		ContentValues valuse = new ContentValues();
		valuse.put("username", username);
		valuse.put("nickname", nickname);
		valuse.put("sid", sid);
		valuse.put("userid", userid);
		valuse.put("islogin", islogin ? 1 : 0);
		valuse.put("headerimg", headerimg);
		operaContentProvide(valuse);
	}
	
	
	/**
	 * Passes no selection, so the provider decides which rows change. Nothing is written when no
	 * context is held.
	 */
	private void operaContentProvide(ContentValues values){
		if(mContext!=null){
			mContext.getContentResolver().update(
					User.UserColumns.CONTENT_URI, 
					values,
					null,
					null);
		}
	}
	
	/**
	 * Loads the stored account row into the fields, then publishes it through updateGlobalVar so
	 * the rest of the app sees the cached login.
	 */
	private void readCache(){
		if(mContext!=null){
			Cursor cursor = mContext.getContentResolver().query(
					User.UserColumns.CONTENT_URI,
					PROJECTION,
					null,
					null,
					null);
			// Reset before reading so that an empty table or a null cursor leaves the account
			// signed out.
			userid = "";
			sid = "";
			if(cursor!=null&&cursor.moveToFirst()){
				usernameindex = cursor.getColumnIndex("username");
				useridindex = cursor.getColumnIndex("userid");
				sidindex = cursor.getColumnIndex("sid");
				isloginindex = cursor.getColumnIndex("islogin");
				myiconuriidex = cursor.getColumnIndex("my_icon_uri");
				nicknameindex = cursor.getColumnIndex("nickname");
				
				username = cursor.getString(usernameindex);
				userid = cursor.getString(useridindex);
				sid = cursor.getString(sidindex);
				myiconuri = cursor.getString(myiconuriidex);
				nickname = cursor.getString(nicknameindex);
				
				// Normalized to "" so getMyIconUri never returns null once a row has been read.
				if(myiconuri==null){
					myiconuri = "";
				}
			}
			if(cursor!=null){
				cursor.close();
			}
			// A signed-in account with no nickname gets the default built from the user name, and
			// that value is written back to the table.
			if(checkIsLogin() && (nickname==null||nickname.equals("")) ){ //登录下 昵称为空
				nickname = getDefaultNickname();
				updateSqlNickname(nickname);
			}
			
			updateGlobalVar(sid, userid);
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * 登录后同步常用地址和历史目的地：上传本机该用户的（含已删除待同步的），服务器合并后的列表中本机没有的存入本机
	 */
	private void syncUserData(final String userId) {
		// Without a PoiManager there is nothing to upload or merge, so no sync is started.
		if (PoiManager.getInstance() == null) {
			return;
		}
		SyncService sync = SyncService.getInstance();
		// Compares by identity: a new SyncService instance gets new listeners, while the same
		// instance is not given duplicates on later logins.
		if (mSyncService != sync) {
			// one listener for each sync service (a new one after the engine restarts)
			mSyncService = sync;
			sync.getPoiUploader().addListener(new SyncService.PoiListener() {
				@Override
				public void onPoiUploaded(ArrayList<FavoriteAddress> resultPois, String errorMsg) {
					// An error message, a null list or a missing PoiManager ends the callback, and
					// local data stays as it is.
					if (errorMsg != null || resultPois == null || PoiManager.getInstance() == null) {
						if (Tool.LOG) Tool.LOG_I(TAG2, "syncUserData() error=" + errorMsg);
						return;
					}
					// The user is read when the callback runs, not taken from the userId passed to
					// syncUserData, so the reply is stored under whoever is signed in by then.
					String user = NaviApplication.userid;
					// Locally deleted POIs waiting for sync are cleared first, then every POI in
					// the server's merged list is inserted.
					PoiManager.getInstance().clearDeletedPois(user);
					for (FavoriteAddress poi : resultPois) {
						PoiManager.getInstance().insertPoi(poi, user);
					}
				}

				@Override
				public void onPoiUploadFailed(String requestUrl) {
					if (Tool.LOG) Tool.LOG_I(TAG2, "syncUserData() failed " + requestUrl);
				}

				@Override
				public void onPoiTimeout() {
					if (Tool.LOG) Tool.LOG_I(TAG2, "syncUserData() timeout");
				}
			});
			sync.getTrackUploader().addListener(new SyncService.TrackListener() {
				@Override
				public void onTrackUploaded(ArrayList<PlaceItem> resultTracks, String errorMsg) {
					if (errorMsg != null || resultTracks == null || PoiManager.getInstance() == null) {
						if (Tool.LOG) Tool.LOG_I(TAG2, "syncHistory() error=" + errorMsg);
						return;
					}
					// 本机没有的历史目的地（按id）存入本机，本机已有的不动
					String user = NaviApplication.userid;
					PoiManager.getInstance().clearDeletedHistory(user);
					// Collects the uuids of local history so only entries missing from this device
					// are added; entries already present are left unchanged.
					ArrayList<String> have = new ArrayList<String>();
					for (PlaceItem item : PoiManager.getInstance().loadHistory(user)) {
						have.add(item.uuid);
					}
					for (PlaceItem item : resultTracks) {
						if (!have.contains(item.uuid)) {
							PoiManager.getInstance().addHistory(item, user);
						}
					}
				}

				@Override
				public void onTrackUploadFailed(String requestUrl) {
					if (Tool.LOG) Tool.LOG_I(TAG2, "syncHistory() failed " + requestUrl);
				}

				@Override
				public void onTrackTimeout() {
					if (Tool.LOG) Tool.LOG_I(TAG2, "syncHistory() timeout");
				}
			});
		}
		// The uploads start after the listeners are in place, so the replies reach the merge code
		// above.
		sync.getPoiUploader().upload(PoiManager.getInstance().loadPoisForSync(userId));
		sync.getTrackUploader().upload(PoiManager.getInstance().loadHistoryForSync(userId));
	}

	//--------------------------------------------------------------------------------
	//通知用户登录状态变化
	private void sendUserChangeNotifier(int state){
		// Type 0 marks a login-state change; value is 1 after login and 0 after logout.
		mNotifierParam.type = 0;
		mNotifierParam.value = state;
		EventCenter.getInstance().post(mNotifierParam);
	}
	
	//--------------------------------------------------------------------------------

	public void updateData(String username, String sid, String userid,
			 boolean islogin,String nickname, String headerimg){
		// setUserid must run before updateGlobalVar, because checkIsLogin reads the field and not
		// the userid argument.
		setUsername(username);
		setNickname(nickname);
		setHeaderimg(headerimg);
		setSid(sid);
		setUserid(userid);
		updateGlobalVar(sid,userid);//更新全局变量
		updateSql(username, nickname,sid, userid, islogin, headerimg);
	}
	
	public void updateNickName(String nickname){
		// Updates both memory and the stored row, unlike setNickname, which changes memory only.
		setNickname(nickname);
		updateSqlNickname(nickname);
	}
	
	public void updateUsername(String username){
		setUsername(username);
		updateSqlUsername(username);
	}
	
	//--------------------------------------------------------------------------------
	private void updateGlobalVar(String sessionid,String userId){
		// These static fields give the rest of the app the current ids. They are written before
		// the login check, so they are cleared on logout as well.
		NaviApplication.userid = userId;
		NaviApplication.sessionid = sessionid;	
		// Reads this.userid, not userId, so callers must set the field first; both callers do.
		if(checkIsLogin()){
			GDAccount_Global.isLogin = true;//设置登陆状态
			if(PoiManager.getInstance()!=null){
				PoiManager.getInstance().isPoiNameUsed(NaviApplication.userid);
				PoiManager.getInstance().hasHistoryNamed(NaviApplication.userid);
				PoiManager.getInstance().restoreSafe(NaviApplication.userid);
			}
			if(RouteCacheManager.getInstance()!=null){
				RouteCacheManager.getInstance().mergeUserRoutes(NaviApplication.userid);
			}
			if(AccountManager.getInstance()!=null){
				AccountManager.getInstance().setUserid(NaviApplication.userid);
			} 
			//登陆成功时，设置推送的别名
			ThirdPartyPush.setAlias(mContext, NaviApplication.userid);	
		}else{
			GDAccount_Global.isLogin = false;//设置登陆状态
		}
		//设置安全屋
		if(PoiManager.getInstance()!=null){
			// Runs in both states. After logout it receives the empty user id.
			PoiManager.getInstance().syncSafe(NaviApplication.userid);
		} 
	}
	
	//--------------------------------------------------------------------------------
	private void copyFile(String oldPath, String newPath) { 
	} 
	
	//--------------------------------------------------------------------------------
	
	public static void onDestroy() {
		if(Tool.LOG) Tool.LOG_I(TAG2,"onDestroy()");
		// Unregisters the listener and drops the singleton. The next getInstance builds a new one
		// and reads the cache again.
		if(instance!=null){
			HttpRequestManager.getInstance().removeListener(instance);
			instance = null;
		}
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onHttpException(Exception exception, int requestId,
			int listenerId,String url) {
		// The error text joins the exception text and the URL, and it reaches the Handler as obj.
		doException(REQUEST_EXCEPTION, exception.toString() + " , "+url, requestId, listenerId);
	}
	/**
	 * 监听事件
	 */
	@Override
	public void onHttpTimeOut(String url, int requestId, int listenerId) {
		doException(REQUEST_TIME_OUT, url, requestId, listenerId);
	}
	/**
	 * 监听事件
	 */
	@Override
	public void onHttpTaskCanceled(byte[] data, int len_data, int requestId,
			int listenerId) {
		doException(REQUEST_TASK_CANCELED, "", requestId, listenerId);
	}
	
/*************************************************************************************/
	
	public String getUserid() {
		// Null is mapped to "", so callers and checkIsLogin can test the length without a null
		// check.
		if (userid == null) {
			return "";
		}
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getSid() {
		if(sid == null){
			return "";
		}
		
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUsername() {
		// Can return null if the stored row held a null user name, since readCache copies it as it
		// is.
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIdentifyCode() {
		return identifyCode;
	}

	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}

	public String getMyIconUri() {
		return myiconuri;
	}

	public void setMyIconUri(String myIconUri) {
		this.myiconuri = myIconUri;
		// This setter also writes to the stored row; the other setters change memory only.
		updateSqlMyIconUri(myiconuri);
	}
	
	public String getHeaderimg() {
		return headerimg;
	}

	public void setHeaderimg(String headerimg) {
		this.headerimg = headerimg;
	}

	/** 
	 * 名称:setHandler.<br/>
	 * 功能描述:设置 Handler.<br/> 
	 **/
	public  void setHandler(Handler handler) {
		if(Tool.LOG) Tool.LOG_I(TAG2, "setHandler()  (handler ==null) "+(handler ==null) );
		// A null handler stops all reply and failure delivery; replies that arrive meanwhile are
		// dropped.
		mHandler = handler;
	}

}
