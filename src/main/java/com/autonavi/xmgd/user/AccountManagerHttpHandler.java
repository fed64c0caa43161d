/*
 * Builds XML request bodies for account operations and declares SAX-style handlers that copy
 * fields out of the server's replies. Each public onRequest* method clears the shared mHashMap,
 * fills it with that operation's fields and passes it to onRequest. onRequest wraps the fields in
 * an opg envelope carrying protocol version 2 and the device IMEI, and returns the document as a
 * string. Because one map is reused, requests built from one instance must not overlap in time.
 * The nested PraseResponse* classes each keep only the elements they name, and callers compare the
 * rspcode text with the RSPCODE_* numbers.
 */
package com.autonavi.xmgd.user;

import android.util.Xml;

import com.autonavi.xmgd.utility.Tool;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class AccountManagerHttpHandler {

	/**
	 * Scratch map reused by every request builder; each builder clears it first, so keys from an
	 * earlier request, such as checkcode, never carry into the next one.
	 */
	HashMap<String, String> mHashMap;
	private final String ACTIONCODE_REQUEST = "0";
	private final String ACTIONCODE_RESPONSE = "1";
	public static final String ACTIONTYPE_CLIENTPAY = "clientpay"; // 代表终端支付
	public static final String ACTIONTYPE_REGISTER = "register";
	public static final String ACTIONTYPE_RESETPWD = "resetpwd";
	public static final String ACTIONTYPE_UPDATEPHONE = "updatephone";
	/**
	 * Formats as a 14-digit local timestamp, year down to seconds; SimpleDateFormat keeps mutable
	 * state, so this one instance must be used from one thread at a time.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
	"yyyyMMddHHmmss");

	/**
	 * Expected text of the rsptype element in replies.
	 */
	public static final String RSPTYPE_OK = "OK";
	public static final String RSPTYPE_FAIL = "FAIL";

	/**
	 * Operation codes passed as the actionId argument of onRequest.
	 */
	public static final String ACCOUNT_MANAGER_USER_REGISTER = "0001";
	public static final String ACCOUNT_MANAGER_USER_LOGIN = "0002";
	public static final String ACCOUNT_MANAGER_CHANGE_PASSWORD = "0004";
	public static final String ACCOUNT_MANAGER_USERNAME_ONLY = "0006";
	public static final String ACCOUNT_MANAGER_CHECK_WHETHER_LOGIN = "0007";
	public static final String ACCOUNT_MANAGER_RESET_PASSWORD = "0008";
	public static final String ACCOUNT_MANAGER_USER_LOGIN_OUT = "0009";
	public static final String ACCOUNT_MANAGER_BIND_TELPHONE = "0010";

	/** 原因代码：0:成功返回 */
	public static final int RSPCODE_SUCCESS = 0;
	/** 原因代码：1002:内部处理异常 */
	public static final int RSPCODE_INTERNAL_SERVER_ERROR = 1002;

	/** 原因代码：1009:注册用户名已存在 */
	public static final int RSPCODE_USERNAME_EXIST = 1009;

	/** 原因代码：1009:手机号码不合法 */
	public static final int RSPCODE_GEtIDENTIFYCODE_PHONENUMBER_ERROR = 1009;

	/** 原因代码：1010:用户名或密码错误 */
	public static final int RSPCODE_ADD_NEW_ACCOUNT_ERROR = 1010;

	/** 原因代码：1011:用户登录失败 */
	public static final int RSPCODE_LOGIN_FAIL = 1011;

	/** 原因代码：1035: 校验密码错误(绑定手机号校验码错误) */
	public static final int RSPCODE_IDENTIFYCODE_INVALID = 1035;

	/** 原因代码：1040:该手机号已被注册用户绑定 */
	public static final int RSPCODE_BINDTELPHONE_ALREADY_REGISTERED = 1040;

	/** 原因代码：1001: Request timed out. */
	public static final int RSPCODE_TIME_OUT = 1001;

	/** 原因代码：1029: 设备没有登录，请先登录 */
	public static final int RSPCODE_DEVICE_NOT_LOGIN = 1029;

	/** 原因代码：1218: 不存在，无须获取动态验证码 */
	public static final int RSPCODE_GEtIDENTIFYCODE_USER_NOT_EXIST = 1218;
	/** 原因代码：1221:已存在，无须获取动态验证码 */
	public static final int RSPCODE_GEtIDENTIFYCODE_USER_EXIST = 1221;

	/** 原因代码：9001:　请求解析失败 */
	public static final int RSPCODE_PRASE_FAIL = 9001;

	/** 原因代码：9003:业务处理异常 */
	public static final int RSPCODE_EXCEPTION = 9003;
	/** 原因代码：9002:报文解析失败 */
	public static final int RSPCODE_IOEXCEPTION = 9002;

	public AccountManagerHttpHandler() {

		mHashMap = new HashMap<String, String>();
	}

	/**
	 * The output is an XML declaration marked UTF-8 and standalone, then opg, then protversion,
	 * then svccont/info, which holds imei followed by one element per map entry. Exceptions that
	 * reach this block, including a value that addTag rethrows as rejected, come back as an
	 * unchecked RuntimeException.
	 */
	private String onRequest(final String actionId,
			final HashMap<String, String> messageInfo) {

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			// Add version
			serializer.startTag("", "protversion");
			// The protocol version is fixed at 2 for every request.
			serializer.text(String.valueOf(2));
			serializer.endTag("", "protversion");

			// Add body
			serializer.startTag("", "svccont");
			serializer.startTag("", "info");

			// send IMEI
			serializer.startTag("", "imei");
			// The device IMEI is written before the caller's fields, so it is always the first
			// child of info; onRequestBindTelphone adds its own imei entry later as a sibling.
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");

			addTag(serializer, messageInfo);

			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Read only after endDocument, which closes open tags and flushes the serializer into the
		// writer.
		return writer.toString();
	}

	/**
	 * Username and password go into the XML as plain element text, escaped only by the serializer.
	 */
	public String onRequestUserRegister(final String userName,
			final String password) {

		mHashMap.clear();
		// 请求json中的userName
		mHashMap.put("username", userName);
		// 请求json中的password
		mHashMap.put("pwd", password);

		return onRequest(ACCOUNT_MANAGER_USER_REGISTER, mHashMap);
	}

	public String onRequestUserLogin(final String userName,
			final String password) {
		mHashMap.clear();
		mHashMap.put("username", userName);
		mHashMap.put("pwd", password);

		return onRequest(ACCOUNT_MANAGER_USER_LOGIN, mHashMap);
	}

	public String onRequestGetIdentifyCode(final String phoneNumber,
			final String actionType) {
		mHashMap.clear();
		mHashMap.put("phonenum", phoneNumber);
		mHashMap.put("actiontype", actionType);

		return onRequest(ACCOUNT_MANAGER_USER_LOGIN, mHashMap);
	}

	public String onRequestModifyNickname(final String userId,
			final String nickname) {
		mHashMap.clear();
		mHashMap.put("userid", userId);
		mHashMap.put("nickname", nickname);

		return onRequest(ACCOUNT_MANAGER_USER_LOGIN, mHashMap);
	}

	/**
	 * Takes a session id, such as the sid element that a login reply carries.
	 */
	public String onRequestIsLogin(final String sid) {

		mHashMap.clear();
		mHashMap.put("sid", sid);

		return onRequest(ACCOUNT_MANAGER_CHECK_WHETHER_LOGIN, mHashMap);
	}

	public String onRequestResetPassword(final String userName,
			final String password, final String checkCode) {

		mHashMap.clear();
		mHashMap.put("username", userName);
		mHashMap.put("pwd", password);
		mHashMap.put("checkcode", checkCode);

		return onRequest(ACCOUNT_MANAGER_RESET_PASSWORD, mHashMap);
	}

	public String onRequestLoginOut(final String userId) {
		mHashMap.clear();
		mHashMap.put("userid", userId);

		return onRequest(ACCOUNT_MANAGER_USER_LOGIN_OUT, mHashMap);
	}

	/**
	 * All six values are copied into the map as supplied; the sign value comes from the caller and
	 * is not computed here.
	 */
	public String onRequestBindTelphone(final String syscode,
			final String userId, final String imei,
			final String newPhoneNumber, final String identifyCode,
			final String sign) {
		mHashMap.clear();

		mHashMap.put("syscode", syscode);
		mHashMap.put("userid", userId);
		mHashMap.put("imei", imei);
		mHashMap.put("newphone", newPhoneNumber);
		mHashMap.put("checkcode", identifyCode);
		mHashMap.put("sign", sign);

		return onRequest(ACCOUNT_MANAGER_BIND_TELPHONE, mHashMap);
	}

	private String getCurrentTime() {
		return mDateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Writes each entry as <key>value</key>. A null serializer or a null or empty map writes
	 * nothing. A value the serializer rejects is rethrown; any other failing entry is printed and
	 * skipped, and the loop goes on to the remaining entries.
	 */
	private void addTag(XmlSerializer serializer,
			HashMap<String, String> hashMap) {

		if (serializer != null) {

			if (hashMap != null && hashMap.size() > 0) {
				// HashMap iterates in hash order, not in put order, so the child elements can
				// appear in any order, for example pwd before username.
				Set<Map.Entry<String, String>> mSet = hashMap.entrySet();

				Iterator<Map.Entry<String, String>> it = mSet.iterator(); // 通过迭代器取值
				Map.Entry<String, String> en = null;
				String key = null;
				String value = null;
				while (it.hasNext()) {
					en = it.next();
					key = en.getKey();
					value = en.getValue();

					try {
						serializer.startTag("", key);
						serializer.text(value);
						serializer.endTag("", key);
					} catch (IllegalArgumentException e) {
						throw e;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Records only rspcode; the text of every other element is discarded.
	 */
	public static class PraseResponseBasic extends PraseResponse {

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		public PraseResponseBasic() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			}

			// Clearing the buffer after every end tag, matched or not, stops one element's text
			// from being prefixed to the next element's text.
			mStringBuilder.setLength(0);

		}
	}

	/**
	 * Reads rsptype and rspcode from a bind-phone reply.
	 */
	public static class PraseResponseBindTelphone extends PraseResponse {
		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		public PraseResponseBindTelphone() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			}

			mStringBuilder.setLength(0);

		}
	}

	/**
	 * Reads rsptype, rspcode and userid from a login-check reply.
	 */
	public static class PraseResponseCheckIsLogin extends PraseResponse {

		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		String userid;


		public PraseResponseCheckIsLogin() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			} else if ("userid".equals(localName)) {
				userid = mStringBuilder.toString();

			}
			mStringBuilder.setLength(0);
		}

	}

	/**
	 * Name matching is case-sensitive, so identifyCode and expiryDate are recorded only when they
	 * arrive in exactly this camel case.
	 */
	public static class PraseResponseGetIdentifyCode extends PraseResponse {
		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		String identifyCode;

		String desc;
		String expiryDate;

		public PraseResponseGetIdentifyCode() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			} else if ("identifyCode".equals(localName)) {
				identifyCode = mStringBuilder.toString();

			} else if ("desc".equals(localName)) {
				desc = mStringBuilder.toString();

			} else if ("expiryDate".equals(localName)) {
				expiryDate = mStringBuilder.toString();

			}

			mStringBuilder.setLength(0);
		}
	}

	/**
	 * Reads rsptype and rspcode from a logout reply.
	 */
	public static class PraseResponseLoginOut extends PraseResponse {
		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：O:成功返回 , 9002:请求解析失败,9003:业务处理异常

		public PraseResponseLoginOut() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			}

			mStringBuilder.setLength(0);

		}
	}

	/**
	 * Also keeps repdesc, the reply's description text, alongside type and code.
	 */
	public static class PraseResponseResetPassword extends PraseResponse {
		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		String repdesc;

		public PraseResponseResetPassword() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			} else if ("repdesc".equals(localName)) {
				repdesc = mStringBuilder.toString();

			}

			mStringBuilder.setLength(0);

		}

	}

	/**
	 * A field stays null when the reply omits its element, and a repeated element keeps the text
	 * of its last occurrence.
	 */
	public static class PraseResponseUserLogin extends PraseResponse {

		String processtime; // 该消息在系统平台中的处理时间
		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		String sid;//访问令牌

		String userid;//用户标识
		String mobile;//:手机号码
		String email;//:电子邮箱
		String nickname;//:用户昵称
		String headerimg;//:用户头像路径

		public PraseResponseUserLogin() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("processtime".equals(localName)) {
				processtime = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			} else if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("sid".equals(localName)) {
				sid = mStringBuilder.toString();

			}else if ("userid".equals(localName)) {
				userid = mStringBuilder.toString();

			}
			else if ("mobile".equals(localName)) {

				mobile = mStringBuilder.toString();

			}
			else if ("email".equals(localName)) {
				email = mStringBuilder.toString();

			}
			else if ("nickname".equals(localName)) {
				nickname = mStringBuilder.toString();

			}
			else if ("headerimg".equals(localName)) {
				headerimg = mStringBuilder.toString();

			}

			mStringBuilder.setLength(0);

		}
	}

	/**
	 * Same scheme as the login handler, limited to processtime, rsptype, rspcode, sid and userid.
	 */
	public static class PraseResponseUserRegister extends PraseResponse {

		String processtime; // 该消息在系统平台中的处理时间
		String rsptype; // 响应类型：OK-操作成功 FAIL-操作失败

		String rspcode; // 原因代码：0:成功返回 , 9001:请求解析失败,9002:报文解析失败

		String sid;

		String userid;

		public PraseResponseUserRegister() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("processtime".equals(localName)) {
				processtime = mStringBuilder.toString();

			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();

			} else if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();

			} else if ("sid".equals(localName)) {
				sid = mStringBuilder.toString();

			} else if ("userid".equals(localName)) {
				userid = mStringBuilder.toString();

			}

			mStringBuilder.setLength(0);

		}
	}
}
