/*
 * Shows the stored details of one feedback entry, fetched from the server when the screen opens.
 * onCreate reads the entry's id, type and data type from the launching intent, registers for HTTP
 * results under code 3020, and sends an XML query built by buildRequestXml while a cancellable
 * waiting dialog is shown. The result arrives in onHttpRequestFinish, which parses the reply,
 * builds the text shown in detailView and closes the dialog; errors and timeouts show a toast and
 * finish the screen. The pending request id, the completion flag and the built text go across
 * configuration changes, so a rotation restores the screen without sending the query again.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerConfig;
import com.autonavi.xmgd.controls.GDActivity;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FeedbackDetail extends GDActivity implements
		HttpRequestListener { // 反馈详细

	/**
	 * Becomes true after a finish callback. When it is true, onRetainNonConfigurationInstance also
	 * keeps detailInfo.
	 */
	private boolean isCompleted = false;// 是否已经接受到服务器返回消息；
	private boolean isExiting = false;
	/**
	 * Text for detailView. It starts empty, and a successful reply appends lines to it.
	 */
	private String detailInfo = "";
	private String feedbackId;// 反馈ID
	private String feedbackType;// 反馈类型
	private String dataType;// 反馈数据类型
	private TextView detailView;

	private SkinManager skinManager;

	/**
	 * Id of the pending request. -1985 marks "none pending"; it is reset to that value when the
	 * matching reply is handled or the request is cancelled.
	 */
	int upRequestId = -1985;

	/**
	 * Linear search that returns the index of the first entry equal to v without regard to case,
	 * or -1. For example, {"a","B"} with "b" gives 1. A null v matches nothing, so the result is
	 * -1.
	 */
	private int indexOfIgnoreCase(String[] s, String v) {
		int result = -1;
		for (int i = 0; i < s.length; i++) {
			if (s[i].equalsIgnoreCase(v)) {
				return i;
			}
		}
		return result;
	}

	/**
	 * Returns s in place of a null node. A non-null node gives whatever getNodeValue returns.
	 */
	private String getNodeValueOrDefault(Node n, String s) {
		String r = s;
		if (n != null) {
			r = n.getNodeValue();
		}
		return r;
	}

	/**
	 * Joins the values of all nodes in the list, in order, so two text children "Main" and " St"
	 * give "Main St". A null or empty list returns s unchanged, which is how a caller's default
	 * such as "0" comes back.
	 */
	private String getNodeListText(NodeList nl, String s) {
		String r = s;
		if (nl != null && nl.getLength() != 0) {
			int len = nl.getLength();
			r = "";
			for (int i = 0; i < len; i++) {
				r = r + getNodeValueOrDefault(nl.item(i), "");
			}
		}
		return r;
	}

	private void initViews() {

		// Must run after setContentView, because both views are looked up in that layout.
		// detailInfo may already hold text restored after a rotation.
		GDTitle mTitleBar = (GDTitle) this.findViewById(R.id.GDTitle);
		mTitleBar.setText(R.string.anri_suggestion_detail);
		detailView = (TextView) this.findViewById(R.id.tvFeedbackDetail);
		detailView.setText(detailInfo);
	}

	private boolean sendFeedbackRequest() {

		// One-slot array that sendRequest fills with the id it assigns.
		int[] requestID = new int[1];

		String temp = buildRequestXml();
		if (Tool.LOG) {
			Tool.LOG_I("routeapp60", "[FeedbackDetail]  " + temp);
		}
		isCompleted = false;

		// 3020 is the same code that onCreate registers the listener under. On failure,
		// upRequestId stays unchanged and the caller shows no dialog.
		if (!HttpRequestManager.getInstance().sendRequest(
				ServerConfig.SERVICE_URL,
				temp.getBytes(), requestID, 3020,
				10)) {

			return false;
		} else {
			upRequestId = requestID[0];
			return true;
		}

	}

	/**
	 * Builds the query as an opg document: fixed activity and action codes, the current local time
	 * as fourteen yyyyMMddHHmmss digits, then the entry's id, type, data type and the
	 * application's user id inside svccont/info. Serializer errors come back as an unchecked
	 * RuntimeException.
	 */
	private String buildRequestXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");
			serializer.text("0015");
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

			serializer.text(df.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");
			serializer.startTag("", "info");

			serializer.startTag("", "id");
			serializer.text(feedbackId);
			serializer.endTag("", "id");

			serializer.startTag("", "type");
			serializer.text(feedbackType);
			serializer.endTag("", "type");

			serializer.startTag("", "datatype");
			serializer.text(dataType);
			serializer.endTag("", "datatype");

			serializer.startTag("", "userid");
			serializer.text(NaviApplication.userid);
			serializer.endTag("", "userid");

			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When this check is true, setup stops before any extras are read, any listener is
		// registered or any layout is set.
		if (isNeedFinishAndReboot() == true) {

			return;
		}

		feedbackId = getIntent().getStringExtra("id");
		dataType = getIntent().getStringExtra("datatype");
		feedbackType = getIntent().getStringExtra("type");
		// Registered before any request is sent, so the reply cannot arrive before this screen
		// listens for it.
		HttpRequestManager.getInstance().addListener(this, 3020);
		// A non-null Bundle means the screen is being recreated. The earlier request id and
		// completion state are reused, and no second query is sent.
		Bundle bd = (Bundle) this.getLastNonConfigurationInstance();
		if (bd != null) {
			isCompleted = bd.getBoolean("isCompleted");
			upRequestId = bd.getInt("mUpRequestId");
			if (isCompleted) {
				detailInfo = bd.getString("info");
			}
		} else {
			if (sendFeedbackRequest()) {
				// Dialog 0 is only shown once the request has actually been queued.
				this.showDialog(0);
			}
		}
		setContentView(R.layout.feedback_detail);
		skinManager = SkinManager.getInstance();
		initViews();
		// Relies on initViews having set detailView, which updateSkins restyles.
		updateSkins();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Waiting dialog whose only, middle button cancels the request through
		// CancelClickListener.
		case 0: {
			CustomDialog proDlg = new CustomDialog(this,
					2,
					new CancelClickListener(this));
			proDlg.setTitleVisibility(false);
			proDlg.setButtonVisibility(true);
			proDlg.setSignBtnDouble(false);
			proDlg.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.anri_waiting_text));
			proDlg.setBtnMidText(Tool.getString(getApplicationContext(),
					R.string.anri_cancel));
			dialog = proDlg;
			break;
		}
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from removal is ignored, for example when the back key already removed
			// the listener.
			HttpRequestManager.getInstance().removeListener(this);
		} catch (Exception e) {

		}
	}

	@Override
	public void onHttpException(Exception e, int conn, int requestId, String msg) {
		this.dismissDialog(0);

		Tool.getTool()
				.showToast(
						Tool.getString(this, R.string.anri_exception_prompt)
								+ msg);
		this.finish();
	}

	@Override
	public void onHttpRequestByteReceived(int conn, int requestId, int byteCount) {

	}

	@Override
	public void onHttpRequestFinish(byte[] result, int conn, int requestId,
			int timetick) {

		this.dismissDialog(0);

		if (Tool.LOG) {
			Tool.LOG_I("routeapp60",
					"[FeedbackDetail]  " + Tool.getString(result));
		}

		// The reply is decoded to text, then encoded back to bytes: as GBK when Tool.isGBK says
		// so, otherwise in the platform default charset. The parser reads those bytes.
		String   strSend = Tool.getString(result);		
		if(Tool.isGBK(strSend)){
			
			//如果返回的是GBK,就用GBK转化成二进制
			 try {
				result = strSend.getBytes("GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	     }else{
			// 默认编码转化成二进制
			result = strSend.getBytes();
	     }
		
		// Replies for other request ids are not parsed, but they still set isCompleted below.
		if (requestId == upRequestId) {

			this.upRequestId = -1985;

			String rspcode;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// 禁止DOCTYPE，防止外部实体注入
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 不支持该特性时保持默认设置
			}

			DocumentBuilder db = null;

			Document dm = null;

			Element root;

			NodeList nlrspcode;

			NodeList nlrsptype;

			// A missing element makes item(0) or getFirstChild() null. The exception lands in the
			// catch below, which reports bad data and closes the screen.
			try {

				db = dbf.newDocumentBuilder();

				dm = db.parse(new ByteArrayInputStream(result));

				root = dm.getDocumentElement();

				nlrspcode = root.getElementsByTagName("rsptype");

				// The first rsptype element's text decides between showing the details and
				// reporting an error. "ok" is matched without regard to case.
				rspcode = nlrspcode.item(0).getFirstChild().getNodeValue();

				if (rspcode
						.equalsIgnoreCase("ok")) {

					nlrsptype = root.getElementsByTagName("cityname");
					@SuppressWarnings("unused")
					String cityname = getNodeListText(nlrsptype.item(0)
							.getChildNodes(), ("0"));

					nlrsptype = root.getElementsByTagName("name");
					String name = getNodeListText(nlrsptype.item(0)
							.getChildNodes(), "");

					nlrsptype = root.getElementsByTagName("address");
					String address = getNodeListText(nlrsptype.item(0)
							.getChildNodes(), "");

					nlrsptype = root.getElementsByTagName("tel");
					String tel = getNodeListText(
							nlrsptype.item(0).getChildNodes(), "");

					nlrsptype = root.getElementsByTagName("errtype");
					String errtype = getNodeListText(nlrsptype.item(0)
							.getChildNodes(), "");

					nlrsptype = root.getElementsByTagName("comment");
					String comment = getNodeListText(nlrsptype.item(0)
							.getChildNodes(), "");

					nlrsptype = root.getElementsByTagName("statusdesc_cn");
					String statusdesc_cn = getNodeListText(nlrsptype.item(0)
							.getChildNodes(), "");
					// An empty status text is replaced by the anri_server string.
					if (statusdesc_cn.length() == 0) {
						statusdesc_cn = this.getString(R.string.anri_server);
					}
					// Type "0" adds the name line; with data type "0" as well, it adds address and
					// phone lines. Other combinations skip these lines.
					if (feedbackType.equalsIgnoreCase("0")) {
						detailInfo = detailInfo
								+ "\n"
								+ this
										.getString(R.string.anri_feedback_poi_name)
								+ name + "\n";
						if (dataType.equalsIgnoreCase("0")) {

							detailInfo = detailInfo
									+ this
											.getString(R.string.anri_shop_address)
									+ address + "\n";
							detailInfo = detailInfo
									+ this
											.getString(R.string.anri_feedback_poi_telephone)
									+ tel + "\n";
						}
					}
					if (dataType.equalsIgnoreCase("0")) {

						detailInfo = detailInfo
								+ getString(R.string.anri_feedback_dtype)
								+ getString(R.string.anri_feedback_dtype_1)
								+ "\n";
						// Maps the server's error-type code to its label by position in the paired
						// values and entries arrays. For example, if errtype equals values[2],
						// entries[2] is shown; if no value matches, the raw code is shown.
						int index = indexOfIgnoreCase(getResources()
								.getStringArray(R.array.suggestion_type_values),
								errtype);
						String[] errType_1 = getResources().getStringArray(
								R.array.suggestion_type_entries);
						detailInfo = detailInfo
								+ getString(R.string.anri_errtype)
								+ (index >= 0 ? errType_1[index] : errtype) + "\n";

					} else if (dataType.equalsIgnoreCase("3")) {

						detailInfo = detailInfo
								+ this.getString(R.string.anri_feedback_dtype)
								+ this.getString(R.string.anri_feedback_dtype_2)
								+ "\n";
						
						int index = indexOfIgnoreCase(getResources()
								.getStringArray(R.array.suggestion_type_values_1),
								errtype);
						String[] errType_2 = getResources().getStringArray(
								R.array.suggestion_type_entries_1);
						detailInfo = detailInfo
								+ getString(R.string.anri_errtype)
								+ (index >= 0 ? errType_2[index] : errtype) + "\n";
					}
					
					

					// The comment and status sections are appended whatever the type and data
					// type.
					detailInfo = detailInfo
							+ "\n"
							+ this.getString(R.string.anri_person_data) + "\n"
							+ comment + "\n";

					detailInfo = detailInfo
							+ "\n"
							+ this.getString(R.string.anri_status) + "\n"
							+ statusdesc_cn + "\n";

					detailView.setText(detailInfo);

				} else {
					// Reads rspcode; if the element is missing, the catch below shows the same
					// toast.
					nlrspcode = root.getElementsByTagName("rspcode");

					rspcode = nlrspcode.item(0).getFirstChild().getNodeValue();

					Tool.getTool()
							.showToast(
									Tool
											.getString(
													this,
													R.string.anri_server_send_wrong_data));
					this.finish();

				}
			} catch (Exception e) {
				Tool.getTool().showToast(
						Tool.getString(this, R.string.anri_server_send_wrong_data));
				this.finish();
			}

		}
		// Set after every finish callback, including ones for other request ids.
		isCompleted = true;

	}

	@Override
	public void onHttpTaskCanceled(byte[] result, int conn, int requestId,
			int timetick) {

	}

	@Override
	public void onHttpTimeOut(String url, int conn, int requestId) {
		this.dismissDialog(0);
		Tool.getTool().showToast(
				""
						+ Tool.getString(this, R.string.anri_abort_time_out));

		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// isExiting makes sure the listener is removed only on the first back press.
			if (!isExiting) {
				isExiting = true;
				HttpRequestManager.getInstance().removeListener(this);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button sends a synthetic back press (down then up), so it takes the same exit
		// path as the back key.
		case android.R.id.home:
			this
					.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Picked up by getLastNonConfigurationInstance in the next onCreate. The text is saved
		// only when isCompleted is true, matching the restore there.
		Bundle bd = new Bundle();
		bd.putBoolean("isCompleted", isCompleted);
		bd.putInt("mUpRequestId", upRequestId);
		if (isCompleted) {
			bd.putString("info", detailInfo);
		}
		return bd;
	}

	@Override
	protected void updateSkins() {
		super.updateSkins();

		GDTitle title = (GDTitle) findViewById(R.id.GDTitle);
		title.updateSkins();

		// Needs skinManager and detailView, which onCreate sets before calling this method.
		getContentView().setBackgroundColor(
				skinManager.getColor("general_back_color"));

		detailView.setTextColor(skinManager
				.getColorStateList("feedbackdetail_textview_textcolor"));
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager
				.getDimen("textSizeMedium"));
	}

	/**
	 * The cancel button of the waiting dialog: stops the request and leaves the screen.
	 */
	static class CancelClickListener extends com.autonavi.xmgd.utility.ADialogListener {
		/**
		 * The screen this listener acts on. It reads and resets that screen's pending request id.
		 */
		private FeedbackDetail detail;

		CancelClickListener(FeedbackDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onMidBtnClicked() {
			// Only a pending request is cancelled. The screen always closes, even when nothing was
			// pending.
			if (detail.upRequestId != -1985) {
				HttpRequestManager.getInstance().cancelRequest(detail.upRequestId);
				detail.upRequestId = -1985;
			}
			detail.finish();
		}
	}
}
