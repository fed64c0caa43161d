/*
 * An Android screen that fetches this device's feedback records from the feedback server, groups
 * them into three categories and shows them in an expandable list, where a whole category can be
 * cleared. onCreate registers for service 3015 and either restores earlier state from
 * SearchStateHolder or sends the history request and shows the loading dialog. onHttpRequestFinish
 * tells the two kinds of reply apart by their stored request ids. A history reply rebuilds the
 * three group maps and allMap. A clear reply drops one group from allMap. Both request ids hold
 * -1985 while no reply is awaited.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerConfig;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.http.HttpRequestListener;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FeedbackHistory extends GDActivity implements HttpRequestListener {
	/**网络回调id*/
	int upRequestId;
	/**
	 * Id of the pending clear request, or -1985 when none is pending; matched against requestId in
	 * onHttpRequestFinish.
	 */
	private int clearRequestId;

	/**是否已处理返回键*/
	private boolean exiting;
	/**
	 * Set in onCreate before updateSkins runs, which reads colours and drawables from it.
	 */
	SkinManager skinManager;
	/**
	 * Group code "0", "1" or "2" sent by requestClear and used by the clear reply to pick which
	 * allMap entry to remove; the loop variable of the same name in onHttpRequestFinish shadows it
	 * and never assigns it.
	 */
	String type;

	/** 各类型数据源 */
	HashMap<Integer, FeedbackItem> dataMap;
	/**
	 * Each group map is keyed by the item's position among the element children of its all
	 * element.
	 */
	HashMap<Integer, FeedbackItem> eyeMap;
	HashMap<Integer, FeedbackItem> softwareMap;
	/**
	 * Keyed by the localized group title; its values are the same map objects as dataMap, eyeMap
	 * and softwareMap, so clearing those also empties what allMap points to.
	 */
	HashMap<String, HashMap<Integer, FeedbackItem>> allMap;

	FeedbackHistoryAdapter adapter;
	private ExpandableListView listView;

	public FeedbackHistory() {
		// -1985 means no request is awaited, so no real reply id can match before a request is
		// sent.
		upRequestId = -1985;
		clearRequestId = -1985;
		exiting = false;

		dataMap = new HashMap<Integer, FeedbackItem>();
		eyeMap = new HashMap<Integer, FeedbackItem>();
		softwareMap = new HashMap<Integer, FeedbackItem>();
		allMap = new HashMap<String, HashMap<Integer, FeedbackItem>>();
	}

	/**
	 * Returns the node's value as DOM gives it, which can itself be null for element nodes; only a
	 * missing node yields defaultValue.
	 */
	private String textOrDefault(Node node, String defaultValue) {
		return (node != null) ? node.getNodeValue() : defaultValue;
	}

	/**
	 * Joins the values of every node in the list, so text split over several nodes, for example
	 * "ab" and "cd", becomes "abcd"; a null or empty list returns defaultValue.
	 */
	private String concatText(NodeList nodes, String defaultValue) {
		if (nodes != null && nodes.getLength() != 0) {
			int size = nodes.getLength();
			String str = "";
			for (int i = 0; i < size; i++) {
				str += textOrDefault(nodes.item(i), "");
			}
			return str;
		}
		return defaultValue;
	}

	/**
	 * Must run before updateSkins, which uses listView and adapter.
	 */
	private void initViews() {
		GDTitle gdTitle = (GDTitle) this.findViewById(R.id.feedBackTitle);
		gdTitle.setText(R.string.feedback_history_title);
		adapter = new FeedbackHistoryAdapter(this, this);
		listView = (ExpandableListView) findViewById(R.id.expanable_list);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(new FeedbackChildClickListener(this));

	}

	/**
	 * Package-private so ConfirmDialogListener can call it. Returns false only when sendRequest
	 * refuses the request; the server's answer arrives later through onHttpRequestFinish.
	 */
	final boolean requestClear(String type) {
		boolean ret = true;
		String xmlStr = buildClearXml(type);
		if (Tool.LOG) {
			Tool.LOG_I("autonavi60", "[FeedbackHistroy]  " + xmlStr);
		}
		// One-element out-parameter that sendRequest fills with the new request id.
		int reqId[] = new int[1];
		// The body uses the platform default charset through getBytes(). Service 3015 is the same
		// id the listener is registered for in onCreate, so the reply comes back to this activity.
		if (!HttpRequestManager.getInstance().sendRequest(ServerConfig.FEEDBACK_URL,
				xmlStr.getBytes(), reqId,
				3015, 10)) {
			ret = false;
		} else {
			// Stored so onHttpRequestFinish can route the reply to the clear branch.
			clearRequestId = reqId[0];
		}
		return ret;
	}

	/**
	 * Builds the same envelope as buildHistoryXml but with activity code 0014 and an extra type
	 * element naming the group to clear.
	 */
	private String buildClearXml(String type) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true); // 起始标志
			serializer.startTag("", "opg");

			// activitycode
			serializer.startTag("", "activitycode");
			serializer.text("0014");
			serializer.endTag("", "activitycode");

			// processtime
			serializer.startTag("", "processtime");
			// A 14-digit local timestamp from year down to seconds; a new formatter is built per
			// call.
			serializer.text(new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");

			// actioncode
			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			// svccont
			serializer.startTag("", "svccont");
			serializer.startTag("", "info");

			// imei
			serializer.startTag("", "imei");
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");

			// type
			serializer.startTag("", "type");
			serializer.text(type);
			serializer.endTag("", "type");

			// userid
			serializer.startTag("", "userid");
			serializer.text(NaviApplication.userid);
			serializer.endTag("", "userid");

			// 结束各个标签
			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	/**
	 * Same send path as requestClear, but the id is kept in upRequestId so the reply is parsed as
	 * history.
	 */
	private boolean requestHistory() {
		boolean ret = true;
		String xmlStr = buildHistoryXml();
		int reqId[] = new int[1];
		if (!HttpRequestManager.getInstance().sendRequest(ServerConfig.FEEDBACK_URL,
				xmlStr.getBytes(), reqId,
				3015, 10)) {
			ret = false;
		} else {
			upRequestId = reqId[0];
		}
		return ret;
	}

	/**
	 * Request body with activity code 0013 and only imei and userid inside info, so the server
	 * returns every group for this user.
	 */
	private String buildHistoryXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true); // 起始标志
			serializer.startTag("", "opg");

			// activitycode
			serializer.startTag("", "activitycode");
			serializer.text("0013");
			serializer.endTag("", "activitycode");

			// processtime
			serializer.startTag("", "processtime");
			serializer.text(new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");

			// actioncode
			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			// svccont
			serializer.startTag("", "svccont");
			serializer.startTag("", "info");
			// imei
			serializer.startTag("", "imei");
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");
			// userid
			serializer.startTag("", "userid");
			serializer.text(NaviApplication.userid);
			serializer.endTag("", "userid");

			// 结束各个标签
			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isNeedFinishAndReboot is true, nothing is set up or registered, and onDestroy
		// correspondingly skips removing the listener.
		boolean needDestroy = isNeedFinishAndReboot();
		if (!needDestroy) {
			setContentView(R.layout.feedbackhistory);
			skinManager = SkinManager.getInstance();
			// 注册网络
			HttpRequestManager.getInstance().addListener(this,
					3015);

			Bundle savedBundle = SearchStateHolder.getInstance().getSavedBundle();
			// State is restored only when the system passes a saved state and the holder still has
			// a bundle; the holder is then emptied so the same bundle cannot be reused later.
			if (savedInstanceState != null && savedBundle != null) {
				upRequestId = savedBundle.getInt("mUpRequestId");
				clearRequestId = savedBundle.getInt("mClearRequestId");
				allMap = (HashMap) savedBundle.getSerializable("mAllMap");
				dataMap = (HashMap) savedBundle.getSerializable("mDataMap");
				eyeMap = (HashMap) savedBundle.getSerializable("mEyeMap");
				softwareMap = (HashMap) savedBundle
						.getSerializable("mSoftwareMap");
				type = savedBundle.getString("mType");
				SearchStateHolder.getInstance().setSavedBundle(null);
			} else {
				// The loading dialog is shown only when the request was actually sent; on failure
				// the list simply stays empty.
				boolean ret = requestHistory();
				if (ret) {
					showDialog(1);
				}
			}
			initViews();
			updateSkins();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog customDialog = null;
		// Id 0 is the clear confirmation and id 1 the loading dialog that the network callbacks
		// dismiss; any other id returns null.
		switch (id) {
		case 0: {
			// 提示消息
			customDialog = new CustomDialog(this,
					0,
					new ConfirmDialogListener(this));
			// 设置标题不可见
			customDialog.setTitleVisibility(false);
			// 设置弹出框标题
			customDialog.setTitleName(Tool.getString(
					this.getApplicationContext(), R.string.feedback_clean));
			// 设置内容
			customDialog.setTextContent(Tool.getString(
					this.getApplicationContext(), R.string.feedback_tip_clean));
			// 设置确定按钮文字
			customDialog.setBtnSureText(Tool.getString(
					this.getApplicationContext(),
					R.string.client_config_utility_clear_button_enter));
			// 设置取消按钮文字
			customDialog.setBtnCancelText(Tool.getString(
					this.getApplicationContext(),
					R.string.client_config_utility_clear_button_cancel));
			// 设置父类控制，是否能将对话框关闭
			customDialog.setCancelable(false);
		}
			break;
		case 1: {
			customDialog = new CustomDialog(this,
					2,
					new ProgressDialogListener(this));
			customDialog.setTitleVisibility(false);
			customDialog.setButtonVisibility(true);
			customDialog.setSignBtnDouble(false);
			// 设置按钮或进度条弹出框内容
			customDialog.setProgressBarContent(Tool.getString(
					this.getApplicationContext(), R.string.now_searching));
			customDialog.setBtnMidText(Tool.getString(
					this.getApplicationContext(),
					R.string.client_config_utility_button_cancle_text));
			customDialog.setCancelable(false);

		}
			break;
		}
		return customDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		boolean needDestory = isNeedFinishAndReboot();
		if (!needDestory) {
			HttpRequestManager.getInstance().removeListener(this);
		}
	}

	/**
	 * Network failure hides the loading dialog and toasts the server-error text followed by the
	 * failure message.
	 */
	@Override
	public void onHttpException(Exception exception, int serviceId,
			int requestId, String msg) {
		dismissDialog(1);
		Tool.getTool().showToast(
				Tool.getString(this, R.string.generic_message_server_error)
						+ msg);
	}

	@Override
	public void onHttpRequestByteReceived(int receivedBytes, int requestId, int tag) {

	}

	@Override
	public void onHttpRequestFinish(byte[] data, int serviceId, int requestId,
			int task_id) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi60", "[FeedbackHistroy]  "
					+ Tool.getString(data));
		}
		// The loading dialog is dismissed for every reply, whether history or clear.
		dismissDialog(1);
		String dataStr = Tool.getString(data);
		// The bytes are re-encoded as GBK when Tool.isGBK accepts the decoded text, otherwise with
		// the platform default charset, before being handed to the XML parser.
		if (Tool.isGBK(dataStr)) {
			try {
				data = dataStr.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			data = dataStr.getBytes();
		}
		if (requestId == upRequestId) {
			// The id is reset before parsing, so a second reply carrying the same id will not be
			// parsed again.
			upRequestId = -1985;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 禁止DTD，防止外部实体
			try {
				// If the parser rejects this feature, entity expansion is turned off instead.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}
			try {
				// create a document builder
				DocumentBuilder builder = factory.newDocumentBuilder();
				// use the builder to parse the xml file into a document object
				Document doc = builder.parse(new ByteArrayInputStream(data));
				Element root = doc.getDocumentElement();
				// 检查是否成功
				String rspType = root.getElementsByTagName("rsptype").item(0)
						.getFirstChild().getNodeValue();

				// A missing rsptype or rspcode element throws a NullPointerException here and goes
				// to the catch block below.
				if (rspType.equalsIgnoreCase("ok")) {

					// All groups are emptied before parsing. An exception partway through leaves
					// only the groups parsed so far; the catch below reports the error and
					// refreshes the list.
					dataMap.clear();
					eyeMap.clear();
					softwareMap.clear();
					allMap.clear();
					// 解析数据
					NodeList list = root.getElementsByTagName("all");
					int listSize = list.getLength();
					HashMap<Integer, FeedbackItem> subDataMap = null;
					// Each all element is one group, and its type attribute picks the map. For a
					// type other than 0, 1 or 2, items go into the previous group's map, or, for
					// the first group, the put on null throws and is handled by the catch.
					for (int i = 0; i < listSize; i++) {
						Node node = list.item(i);
						String type = node.getAttributes().getNamedItem("type")
								.getNodeValue();
						if (type.equalsIgnoreCase("0")) {
							subDataMap = dataMap;
							allMap.put(
									this.getString(R.string.feedback_data_error),
									subDataMap);
						} else if (type.equalsIgnoreCase("1")) {
							subDataMap = eyeMap;
							allMap.put(
									this.getString(R.string.feedback_eye_dis),
									subDataMap);
						} else if (type.equalsIgnoreCase("2")) {
							subDataMap = softwareMap;
							allMap.put(this
									.getString(R.string.feedback_software_error),
									subDataMap);
						}

						NodeList feedItemList = node.getChildNodes();
						int feedItemListSize = feedItemList.getLength();
						// k counts only element children: the k-- before continue cancels the
						// loop's k++. For children text, item, text, item, the first item gets key
						// 0 and the second gets key 1.
						for (int j = 0, k = 0; j < feedItemListSize; j++, k++) {
							String id = null, name = null, datatype = null;
							Node subnode = feedItemList.item(j);
							if (subnode.getNodeType() != Node.ELEMENT_NODE) {
								k--;
								continue;
							}
							NodeList list2 = subnode.getChildNodes();
							int list2Size = list2.getLength();
							for (int k2 = 0; k2 < list2Size; k2++) {
								Node nd = subnode.getChildNodes().item(k2);
								String nodeName = nd.getNodeName();

								if (nodeName.equalsIgnoreCase("id")) {
									id = textOrDefault(nd.getChildNodes()
											.item(0), "");
								} else if (nodeName.equalsIgnoreCase("name")) {
									name = concatText(nd.getChildNodes(), "");
								} else if (nodeName.equalsIgnoreCase("datatype")) {
									datatype = textOrDefault(nd.getChildNodes()
											.item(0), "");
								}
							}
							// 数据
							FeedbackItem item = new FeedbackItem(this, name,
									id, datatype, type);
							// Items are keyed by their element position under the all element, so
							// keys restart at 0 for each group.
							subDataMap.put(k, item);
						}
					}
					// allMap is empty when the reply had no all element with a known type; the
					// user then gets a no-records toast instead of a list refresh.
					if (allMap == null || allMap.size() == 0) {
						Tool.getTool().showToast(
								R.string.feedback_record_null_str);
					} else {
						// 刷新
						adapter.notifyDataSetChanged();
					}
				} else {
					String errNo = root.getElementsByTagName("rspcode").item(0)
							.getFirstChild().getNodeValue();
					Tool.getTool().showToast(
							Tool.getString(this,
									R.string.feedback_request_failed)
									+ "[" + errNo + "]");
					// A non-ok history reply toasts its rspcode in brackets and closes the screen.
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				adapter.notifyDataSetChanged();
				Tool.getTool().showToast(
						Tool.getString(this, R.string.feedback_request_failed));
			}
		} else if (requestId == clearRequestId) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi60", "[FeedbackHistroy]  "
						+ Tool.getString(data));
			}
			// Reset first, like upRequestId, so a repeated reply is ignored.
			clearRequestId = -1985;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 禁止DTD，防止外部实体
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}
			try {
				// create a document builder
				DocumentBuilder builder = factory.newDocumentBuilder();
				// use the builder to parse the xml file into a document object
				Document doc = builder.parse(new ByteArrayInputStream(data));
				Element root = doc.getDocumentElement();
				// 检查是否成功
				String rspType = root.getElementsByTagName("rsptype").item(0)
						.getFirstChild().getNodeValue();
				if (rspType.equalsIgnoreCase("ok")) {
					// Only the allMap entry for the cleared group is removed; the group map itself
					// keeps its items.
					if (type.equalsIgnoreCase("0")) {
						allMap.remove(this
								.getString(R.string.feedback_data_error));
					} else if (type.equalsIgnoreCase("1")) {
						allMap.remove(this.getString(R.string.feedback_eye_dis));
					} else if (type.equalsIgnoreCase("2")) {
						allMap.remove(this
								.getString(R.string.feedback_software_error));
					}
					adapter.notifyDataSetChanged();
				} else {
					String error = root.getElementsByTagName("rspcode").item(0)
							.getFirstChild().getNodeValue();
					Tool.getTool().showToast(
							Tool.getString(this, R.string.feedback_clean_failed));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Tool.getTool().showToast(
						Tool.getString(this, R.string.feedback_clean_failed));
			}

		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int length, int requestId, int tag) {

	}

	@Override
	public void onHttpTimeOut(String url, int serviceId, int requestId) {
		// Hides the loading dialog and only toasts; no request is resent.
		dismissDialog(1);
		Tool.getTool().showToast(
				"" + Tool.getString(this, R.string.generic_message_timeout));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exiting makes the back key act once, and removing the listener stops further network
		// callbacks reaching a finishing activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			exiting = true;
			HttpRequestManager.getInstance().removeListener(this);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				try {

					// The previous screen's class name is popped from ActivityStack and started.
					// An empty name toasts an "empty class name popped from the back stack"
					// message instead. The screen finishes in every case.
					String activityName = (String) ActivityStack.getInstance().pop();
					if (activityName == null || activityName.length() == 0) {
						Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
								.show();
					} else {
						startActivity(new Intent(this, Class
								.forName(activityName)));
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The title bar's home icon sends a synthetic back press down and up, so it takes the same
		// onKeyDown path.
		if (item.getItemId() == android.R.id.home) { //点击标题栏返回图标
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Packs the same state as onSaveInstanceState, but onCreate restores only from the
	 * SearchStateHolder copy.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle bundle = new Bundle();
		bundle.putInt("mUpRequestId", upRequestId);
		bundle.putInt("mClearRequestId", clearRequestId);

		bundle.putSerializable("mAllMap", allMap);
		bundle.putSerializable("mDataMap", dataMap);
		bundle.putSerializable("mEyeMap", eyeMap);
		bundle.putSerializable("mSoftwareMap", softwareMap);

		bundle.putString("mType", type);
		return bundle;
	}

	/**
	 * The state goes to the SearchStateHolder singleton rather than into outState; onCreate reads
	 * it back from there.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Bundle bundle = new Bundle();
		bundle.putInt("mUpRequestId", upRequestId);
		bundle.putInt("mClearRequestId", clearRequestId);

		bundle.putSerializable("mAllMap", allMap);
		bundle.putSerializable("mDataMap", dataMap);
		bundle.putSerializable("mEyeMap", eyeMap);
		bundle.putSerializable("mSoftwareMap", softwareMap);

		bundle.putString("mType", type);

		SearchStateHolder.getInstance().setSavedBundle(bundle);
	}

	/**
	 * 换肤
	 */
	@Override
	protected void updateSkins() {
		super.updateSkins();
		GDTitle gdTitle = (GDTitle) this.findViewById(R.id.feedBackTitle);
		gdTitle.updateSkins();
		// activity背景
		this.getContentView()
				.setBackgroundColor(
						skinManager.getColor("general_back_color"));
		listView.setBackgroundColor(skinManager
				.getColor("general_list_back_color"));
		listView.setDivider(skinManager
				.getDrawable("listview_line_color"));
		listView.setChildDivider(skinManager
				.getDrawable("listview_line_color"));
		// A divider 1 pixel high between both group and child rows.
		listView.setDividerHeight(1);

		// Redraws the list rows so they pick up the new skin.
		adapter.notifyDataSetChanged();

	}

	/**
	 * The clear question: yes asks the server to drop the records of the group in type.
	 */
	static class ConfirmDialogListener extends com.autonavi.xmgd.utility.ADialogListener {
		private FeedbackHistory history;

		ConfirmDialogListener(FeedbackHistory history) {
			this.history = history;
		}

		@Override
		public void onSureClicked(java.util.List<String> selectContent) {
			// The clear request is sent for whatever group history.type holds at that moment; a
			// send failure toasts straight away, while a server-side failure is reported later by
			// onHttpRequestFinish.
			if (!history.requestClear(history.type)) {
				Tool.getTool().showToast(Tool.getString(history, R.string.feedback_clean_failed));
			}
		}
	}

	/**
	 * The cancel button of the loading dialog: stops the history request and leaves the screen.
	 */
	static class ProgressDialogListener extends com.autonavi.xmgd.utility.ADialogListener {
		private FeedbackHistory history;

		ProgressDialogListener(FeedbackHistory history) {
			this.history = history;
		}

		@Override
		public void onMidBtnClicked() {
			// Cancels only a request that is still awaited, then resets the id so a late reply is
			// not parsed.
			if (history.upRequestId != -1985) {
				HttpRequestManager.getInstance().cancelRequest(history.upRequestId);
				history.upRequestId = -1985;
			}
			// Leaves through the same path as the back key, which removes the listener and returns
			// to the previous screen.
			history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}
}
