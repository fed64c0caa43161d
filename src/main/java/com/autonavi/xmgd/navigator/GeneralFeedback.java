/*
 * Collects a feedback title and body, wraps them with device and version fields in an XML request,
 * posts it through the shared HTTP manager and acts on the XML reply. onCreate reads the feedback
 * type from the launching intent and registers this activity for HTTP tag 2012. It then builds the
 * views before applying skins, since updateSkins uses the edit fields and button that initViews
 * binds. submitFeedback stores the id of the outgoing request in upRequestId, and
 * onHttpRequestFinish parses only a reply whose id matches it. Leaving, by back key or after a
 * success, pops a class name from ActivityStack and starts that activity before finishing.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.GDBL_EngineUnrelated;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.CutoffDates;
import com.autonavi.xmgd.config.ServerConfig;
import com.autonavi.xmgd.controls.ActivityStack;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public final class GeneralFeedback extends GDActivity implements HttpRequestListener
{
	private static final int FEEDBACK_TYPE_SOFTWARE = 1;
	private static final int FEEDBACK_TYPE_DATA = 2;
    /**
     * Id of the pending submit request, set back to -1985 once its reply is handled; it survives
     * configuration changes through onRetainNonConfigurationInstance and onCreate.
     */
    int upRequestId = -1985;
    private EditText titleEdit;
	/**
	 * Holds one of the two FEEDBACK_TYPE constants from the intent, software when the extra is
	 * absent; any other value leaves the title text unset and problemType null.
	 */
	private int feedbackType;
	private EditText contentEdit;
	private Button submitButton;
	private SkinManager skinManager;

	CustomDialog progressDialog;
	/**
	 * Set on the first back press so a repeated press does not pop the activity stack a second
	 * time.
	 */
	private boolean isExiting = false;
	
	/**
	 * Falls back to the default while the field is still unbound, as on the first initViews call.
	 */
	private String textOrDefault(EditText edit,String _default) {
		return edit != null ? edit.getText().toString() : _default;
	}

	/**
	 * Writes a UTF-8 standalone document: header fields (a fixed activity code, the current time
	 * and action code 0), then an info block with the three arguments plus device id, user id,
	 * app, engine and data versions, SDK level and device model. Any serializer failure is
	 * rethrown unchecked, so callers get a RuntimeException rather than a partial string.
	 */
	private String buildFeedbackXml(String title,String problem,String contect) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");
			
			serializer.startTag("", "activitycode");
			serializer.text("0001");
			serializer.endTag("", "activitycode");
			
			serializer.startTag("", "processtime");
			// Fourteen digits, year down to second on a 24-hour clock, in the device's default
			// time zone.
			serializer.text(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");
			
			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");
			
			serializer.startTag("", "svccont");
			{
				serializer.startTag("", "info");
				{
					serializer.startTag("", "udid");
					serializer.text(Tool.getTool().getImei());
					serializer.endTag("", "udid");
					
					serializer.startTag("", "title");
					serializer.text(title);
					serializer.endTag("", "title");
					
					serializer.startTag("", "problem");
					serializer.text(problem);
					serializer.endTag("", "problem");
					
					serializer.startTag("", "contect");
					serializer.text(contect);
					serializer.endTag("", "contect");
					
					serializer.startTag("", "syscode");
					serializer.text(String.valueOf(CutoffDates.sysCode));
					serializer.endTag("", "syscode");
					
					serializer.startTag("", "userid");
					serializer.text(NaviApplication.userid);
					serializer.endTag("", "userid");
		
					serializer.startTag("", "softV");
					serializer.text(Resource.getResource().mApkVersion);
					serializer.endTag("", "softV");
		
					serializer.startTag("", "engineV");
					serializer.text(GDBL_EngineUnrelated.getInstance().getEngineVersion());
					serializer.endTag("", "engineV");

					serializer.startTag("", "dataV");
					serializer.text(GDBL_EngineUnrelated.getInstance().getDataVersion());
					serializer.endTag("", "dataV");
					
					serializer.startTag("", "OS");
					serializer.text("android " + Build.VERSION.SDK_INT);
					serializer.endTag("", "OS");
		
					serializer.startTag("", "model");
					// Only the model goes in a CDATA section; every other value is written as
					// escaped text.
					serializer.cdsect(Build.MODEL);
					serializer.endTag("", "model");
				}
				serializer.endTag("", "info");
			}
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	private void initViews() {
		setContentView(R.layout.general_feedback_layout);

		GDTitle tTitle = (GDTitle) findViewById ( R.id.gd_title);
		if(feedbackType == FEEDBACK_TYPE_SOFTWARE)
			tTitle.setText(R.string.route_feedback_software);
		else if(feedbackType == FEEDBACK_TYPE_DATA)
			tTitle.setText(R.string.route_feedback_data);
			
		// The typed text is read before the fields are rebound, so a second call after
		// setContentView keeps the user's input in the new views; on the first call both fields
		// are null and "" is used.
		String title = textOrDefault(titleEdit,"");
		titleEdit = (EditText)findViewById(R.id.title_edit);
		titleEdit.setText(title);
		titleEdit.requestFocus();
		String content = textOrDefault(contentEdit, "");
		contentEdit = (EditText)findViewById(R.id.content_edit);
		contentEdit.setText(content);

		submitButton = (Button) findViewById(R.id.submit_feedback_button);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	/**
	 * Returns true only when the request was handed to the HTTP manager, which is what makes the
	 * click listener show the progress dialog. An empty title, counted after line feeds are
	 * removed, shows a toast and sends nothing. Line feeds are stripped from title and body, so
	 * "a\nb" is sent as "ab".
	 */
	final boolean submitFeedback() {
		boolean result = true;

		String problemType = null;
		if(feedbackType == FEEDBACK_TYPE_SOFTWARE) {
			problemType = "软件相关问题";
		} else if(feedbackType == FEEDBACK_TYPE_DATA) {
			problemType = "电子狗数据相关问题";
		}
		String title = titleEdit.getText().toString().replaceAll("\n", "");
		if(title.length() == 0) {
			Tool.getTool().showToast(Tool.getString(this, R.string.title_should_have_content));
			result = false;
		} else {
			String contect = contentEdit.getText().toString().replaceAll("\n", "");
			// the problem type goes into the "title" tag, the entered title into "problem"
			String xml = buildFeedbackXml(problemType, title, contect);
			
			// One-element out parameter: on success sendRequest writes the new request id into
			// len[0].
			int[] len = new int[1];
			if(Tool.LOG)
				Tool.LOG_I("autonavi60", "[GeneralFeedback]  " + xml);
			// Tag 2012 is the one registered in onCreate, so the reply comes back to this
			// activity's callbacks; the body is encoded with the platform default charset.
			if (HttpRequestManager.getInstance().sendRequest(ServerConfig.feedbackUrl, xml.getBytes(), len, 2012, 10) == false) {
				result = false;
			} else {
				upRequestId = len[0];
			}
		}
		return result;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class asks for a restart, nothing is registered or built; onDestroy makes
		// the same check and skips listener removal.
		if(isNeedFinishAndReboot() == true)
			return;
		Intent intent = getIntent();
		feedbackType = intent.getIntExtra("feedback_type", FEEDBACK_TYPE_SOFTWARE);
		HttpRequestManager.getInstance().addListener(this, 2012);

		initViews();
		skinManager = SkinManager.getInstance();
		updateSkins();

		// The id can come from two places; the retained bundle is read last, so it wins when both
		// exist.
		if (savedInstanceState != null) {
			upRequestId = savedInstanceState.getInt("mUpRequestId");
		}
		savedInstanceState = (Bundle)getLastNonConfigurationInstance();
		if (savedInstanceState != null) {
			upRequestId = savedInstanceState.getInt("mUpRequestId");
		}
	}

	@Override
	protected void updateSkins() {
		super.updateSkins();
		GDTitle title = (GDTitle)this.findViewById(R.id.gd_title);
		title.updateSkins();
		this.getContentView().setBackgroundColor(skinManager.getColor("general_back_color"));
		TextView textView = (TextView)this.findViewById(R.id.title);
		
		textView.setTextColor(skinManager.getColorStateList("generalfeedback_textview_textcolor"));
		titleEdit.setTextColor(skinManager.getColorStateList("edittext_text"));
		titleEdit.setBackgroundDrawable(skinManager.getDrawable("textfield_search"));
		titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("edittext_text_size"));
		
		textView = (TextView)this.findViewById(R.id.content);
		textView.setTextColor(skinManager.getColorStateList("generalfeedback_textview_textcolor"));
		contentEdit.setTextColor(skinManager.getColorStateList("edittext_text"));
		contentEdit.setBackgroundDrawable(skinManager.getDrawable("textfield_search"));
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("edittext_text_size"));
		
		textView = (TextView)this.findViewById(R.id.title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSizeMedium"));
		textView = (TextView)this.findViewById(R.id.content);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSizeMedium"));
		
		
		submitButton.setBackgroundDrawable(skinManager.getDrawable("button_background"));
		submitButton.setTextColor(skinManager.getColorStateList("button_text"));
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,skinManager.getDimen("button_text_size"));
	}
	
	static private final int DG_SUBMIT =0;
	
	/**
	 * Only DG_SUBMIT builds a dialog; any other id returns null. The progress dialog shows one
	 * middle button labelled cancel and cannot be closed with the back key, so it goes away
	 * through dismissDialog in the HTTP callbacks or through its own listener.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
    	
    	CustomDialog dialog = null;
    	
		switch (id) {
		case DG_SUBMIT:
			progressDialog = new CustomDialog(this, 2, new FeedbackDialogListener(this));
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(true);
			progressDialog.setSignBtnDouble(false);
			progressDialog.setProgressBarContent(Tool.getString(
					getApplicationContext(),
					R.string.general_feedback_submit));
			progressDialog.setBtnMidText(Tool.getString(
						getApplicationContext(), R.string.infobox_cancel));
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		}
		return dialog;
	}
    
    public void onDestroy() {  
    	super.onDestroy();
    	if(isNeedFinishAndReboot() == true)
    		return;
    	try {
    		// Any exception from removing the listener is swallowed, so teardown carries on.
    		HttpRequestManager.getInstance().removeListener(this);		
    	}catch(java.lang.Exception e) {
    		
    	}
	}
	
	public void onHttpException(Exception e, int requestId, int tag, String url) {
		// Each HTTP outcome closes the progress dialog; here the failed URL is appended to the
		// error text.
		dismissDialog(DG_SUBMIT);
		Tool.getTool().showToast(Tool.getString(this, R.string.httprequest_error) + url);
	}
	public void onHttpRequestByteReceived(int receivedBytes, int requestId, int tag){}

	/**
	 * The dialog is dismissed for every finished request on this tag, even one whose id does not
	 * match. The body is decoded to text, then re-encoded as GBK when Tool.isGBK says so,
	 * otherwise with the platform default charset, and the parser reads those bytes.
	 */
	public void onHttpRequestFinish(byte[] bytes, int actionCode, int requestId, int taskid) {
         
        if (Tool.LOG) {
        	Tool.LOG_I("autonavi60", "[GeneralFeedback]  " + Tool.getString(bytes));
        }
        
        dismissDialog(DG_SUBMIT);

		String responseContent = Tool.getString(bytes);
		byte[] contents = bytes;
		if(Tool.isGBK(responseContent)) {
			try {
				contents = responseContent.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			contents = responseContent.getBytes();
		}
		
		// The id is reset before parsing, so a second delivery of the same reply is ignored.
		if(requestId == upRequestId) {
			upRequestId = -1985;
			DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory
					.newInstance();
			// Entity references are left unexpanded while the reply is parsed.
			documentbuilderfactory.setExpandEntityReferences(false);
			try {
				DocumentBuilder documentbuilder = documentbuilderfactory
						.newDocumentBuilder();
				Document document = documentbuilder
						.parse(new ByteArrayInputStream(contents));
				Element element = document.getDocumentElement();
				NodeList nodelist = element.getElementsByTagName("rsptype");
				// A missing rsptype element or an empty one throws here. The outer catch reports
				// it as a failed feedback.
				Node node = nodelist.item(0).getFirstChild();
				String res = node.getNodeValue();

				// The "ok" match ignores case. On success the popped activity is started, or a
				// toast is shown for an empty name, and this activity finishes either way.
				if (res.equalsIgnoreCase("ok")) {
					Tool.getTool().showToast(Tool.getString(this, R.string.feedback_success));
					try {
						final String lastActivity = (String) ActivityStack.getInstance().pop();
						if (lastActivity != null && lastActivity.length() != 0) {
		                    Intent intent = new Intent(this, Class.forName(lastActivity));
		                    startActivity(intent);
		                } else {
		                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
		                }

					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					this.finish();
				} else {
					// A missing or empty rspcode element also throws into the outer catch, which
					// shows the same failure toast.
					NodeList tempNodelist = element.getElementsByTagName("rspcode");
					node = tempNodelist.item(0).getFirstChild();
					res = node.getNodeValue();
					
					StringBuilder builder = new StringBuilder();
					builder.append(Tool.getString(this, R.string.feedback_failed));
					Tool.getTool().showToast(""+builder.toString());
				}
			} catch (Exception e) {
				Tool.getTool().showToast(Tool.getString(this, R.string.feedback_failed));
			}
		}
	}
	
	public void onHttpTaskCanceled(byte[] data, int length, int requestId, int tag){}

	/**
	 * A timeout closes the dialog and leaves the form as typed, so the user can submit again.
	 */
	public void onHttpTimeOut(String url, int requestId, int tag) {
		dismissDialog(DG_SUBMIT);
		Tool.getTool().showToast("" + Tool.getString(this, R.string.httprequest_timeout));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The activity unregisters from the HTTP manager before leaving. The popped class name is
		 // started; a null or empty name shows a toast and an unknown class is only logged. In
		 // every case the activity finishes and the key is consumed.
		 if (keyCode == KeyEvent.KEYCODE_BACK && !this.isExiting) {
			 this.isExiting = true;
			 
			 HttpRequestManager.getInstance().removeListener(this);
			 try {
	                final String lastActivity = (String) ActivityStack.getInstance().pop();
	                if (lastActivity != null && lastActivity.length() != 0) {
	                    Intent intent = new Intent(this, Class.forName(lastActivity));
	                    startActivity(intent);
	                } else {
	                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
	                }
	            } catch (ClassNotFoundException e) {
	                e.printStackTrace();
	            }
			 
			 finish();
			 return true;
		 }
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		int itemId = item.getItemId();
		// A synthetic back down/up pair sends the action-bar home button through the same exit
		// path as onKeyDown.
		if (itemId == android.R.id.home) 
	    {  
			
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	        return true;  
	    } 
		else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
		
	    
	}

	/**
	 * Passes upRequestId to the next instance under the key that onCreate reads.
	 */
	public Object onRetainNonConfigurationInstance() {
		Bundle bundle = new Bundle();
		bundle.putInt("mUpRequestId", upRequestId);
		return bundle;
	}

	/**
	 * The submit button: sends the form and, when it went out, shows the progress dialog until the
	 * reply.
	 */
	static class SubmitClickListener implements android.view.View.OnClickListener {
		private GeneralFeedback feedback;

		SubmitClickListener(GeneralFeedback feedback) {
			this.feedback = feedback;
		}

		/**
		 * No dialog is shown when the title is empty or the send fails, because submitFeedback
		 * returns false in both cases.
		 */
		public void onClick(android.view.View v) {
			if (feedback.submitFeedback()) {
				feedback.showDialog(DG_SUBMIT);
			}
		}
	}
}
