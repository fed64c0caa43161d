/*
 * Lets the user view and change the account name and password tied to this device through an HTTP
 * exchange of GBK-encoded XML. On creation it shows a progress dialog and sends a fetch request
 * with activity code 0002. The reply is routed by its request id to parseGetUserData, whose fields
 * fill the two edit boxes. The modify button validates the input and sends a commit request with
 * code 0003, and parseCommitData turns that reply into a success or failure dialog. Timeouts and
 * exceptions close the progress dialog of the matching session and show a network error. The HTTP
 * listener is registered in onCreate before the first request and unregistered in onDestroy.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;

import java.nio.charset.Charset;

public class UserData extends GDActivity implements HTTPService.IHttpListener {
	/**
	 * Listener id passed to HTTPService with every request; registration in onCreate uses the same
	 * value.
	 */
	private final int ID_LISTENER = 78;
	/**
	 * Dialog ids handed to showDialog and dismissDialog, and switched on in onCreateDialog.
	 */
	private final int DLG_GETUSERDATA = 0;
	private final int DLG_COMMITDATA = 1;
	private final int DLG_PARSE_ERR = 2;
	private final int DLG_NETWORK_ERROR = 3;
	private final int DLG_COMMIT_SUCCESS = 4;
	private final int DLG_COMMIT_FAIL = 5; 
	private Dialog dlgGetUserData;
	private Dialog dlgCommitData;
	private Dialog dlgParseErr;
	private Dialog dlgResigerOuttime;
	private Dialog dlgCommitSuccess;
	private Dialog dlgCommitFail;
	private Button commit;
	
	/**
	 * Ids that HTTPService writes back for the fetch (request1) and commit (request2) calls;
	 * replies, errors and dialog cancels are matched against them.
	 */
	private int request1;
	private int request2;
	private EditText editName;
	private EditText editPassword;
	/**
	 * Last values fetched from or sent to the server; doCommitInfo compares input against them to
	 * detect no change, and parseCommitData compares the server echo against them.
	 */
	private String userName;
	private String userPassword;
	/**
	 * Message for the next network-error dialog, set in doWhenNetworkError just before showDialog.
	 */
	private String network_error;
	/**
	 * Message resource for the commit-failure dialog; parseCommitData resets it and swaps in the
	 * rename text for response code 1022.
	 */
	private int R_String_ModifyFail = R.string.dialog_message_modifyfail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Skips all setup when the global settings are absent; onDestroy makes the same check, so
		// unregistering pairs with this registration.
		if (Global.settings_LowMemory == null)
			return;

		onScreenChanged();
		showDialog(DLG_GETUSERDATA);
		HTTPService.getService().registerListener(this, ID_LISTENER);
		// Empty name and password with activity code 0002 ask the server for the stored account of
		// this device id.
		request1 = sendMessageToServer(ID_LISTENER, "", "", "0002", getUUID());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (Global.settings_LowMemory == null)
			return;
		
		HTTPService.getService().unregisterListener(this);
	}
	
	@Override
	protected void initOnScreenChanged(int screenIndex) {
		init();
	}
	
	@Override
	protected void onScreenChanged(){
		doScreenChanged(R.layout.user_data, R.layout.user_data);
	}
	
	private void init() {
		((GDTitle) findViewById(R.id.title_user))
		.setText(R.string.title_userdata);
		
		// Captures the text of the old edit boxes before the views are looked up again, so input
		// survives a layout switch; on the first call both views are null and getText returns
		// null.
		String name = getText(editName, null);
		String password = getText(editPassword, null);
		
		editName = (EditText) findViewById(R.id.user_name);
		editName.setHint(R.string.hint_userdataname);
		
		if (name != null)
			editName.append(name);
		
		editPassword = (EditText) findViewById(R.id.user_password);
		editPassword.setHint(R.string.hint_userdatapsd);
		
		if (password != null)
			editPassword.append(password);
 
		commit = (Button) findViewById(R.id.user_commit);
		commit.setText(R.string.text_modify);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommitInfo();
			}
		});
	}
	
	/**
	 * Returns def when the view has not been looked up yet.
	 */
	private String getText(EditText view, String def) {
		if (view == null)
			return def;
		return view.getText().toString();
	}
	
	/* 提交信息 */
	private void doCommitInfo() {
		String name = editName.getText().toString();
		String password = editPassword.getText().toString();

		// Checks in order: empty name, empty password, then an unchanged pair; only a changed,
		// non-empty pair is stored and sent. Example: fetched a / b and typed a / b gives the
		// no-change toast.
		if (name.equals("")) {
			GDActivity.showToast(Tool.getString(this, R.string.toast_nousername));
		} else if (password.equals("")) {
			GDActivity.showToast(Tool.getString(this, R.string.toast_nopsd));
		} else if (name.equals(userName) && password.equals(userPassword)) {
			GDActivity.showToast(Tool.getString(this, R.string.toast_nochanged));
		} else {
			// The fields are updated before sending so parseCommitData can compare the server echo
			// with what was submitted.
			this.userName = name;
			this.userPassword = password;

			showDialog(DLG_COMMITDATA);
			request2 = sendMessageToServer(ID_LISTENER, userName, userPassword, "0003", getUUID());
		}
	}
	
	/* 转义 XML 特殊字符 */
	private static String escapeXml(String s) {
		// & is replaced first so the ampersands of the later entities are not escaped again; for
		// example a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private int sendMessageToServer(int listenerId, String userName, String pwd, String actCode, String udid) {
		// One-element array acts as an out parameter; submitUploadRequest stores the new request
		// id in it.
		int[] requestId = new int[1];
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\" ?>"
				+ "<opg>"
				+ "<activitycode>"
				+ actCode
				+ "</activitycode>"
				+ "<processtime>20080411121010</processtime>"
				+ "<actioncode>0</actioncode>"
				+ "<svccont>"
				+ "<info>"
				+ "<udid>"
				+ udid
				+ "</udid>"
				+ "<username>"
				+ escapeXml(userName)
				+ "</username>"
				+ "<pwd>"
				+ escapeXml(pwd)
				+ "</pwd>"
				+ "<syscode>"
				+ GDConfig.Syscode
				+ "</syscode>"
				+ "</info>"
				+ "</svccont>" + "</opg>";

		// Body is encoded in GBK to match the encoding the XML prolog declares.
		HTTPService.getService().submitUploadRequest(
				ServerUrls.getServerBase() + "/navisoftware/userreg.do",
				xml.getBytes(Charset.forName("GBK")), requestId, listenerId, 10);

		return requestId[0];
	}
	
	/* 请求结果处理 */
	private void doHttpByteReceived(int sessionId, int recvLen, int total) {
	}
	
	/**
	 * dataType carries the request id here, so comparing it with request1 and request2 tells a
	 * fetch reply from a commit reply; replies matching neither are ignored.
	 */
	private void doHttpFinish(byte[] data, int len, int dataType, int id) {
		if (dataType == request1) {
			// Copies only the first len bytes, so nothing past the payload is decoded.
			byte[] bs = new byte[len];
			for (int i = 0; i < len; i++)
				bs[i] = data[i];

			parseGetUserData(bs);
			dismissDialog(DLG_GETUSERDATA);
			// parseGetUserData reports through the fields, so both being non-null means the reply
			// parsed; a reply lacking either tag leads to the parse-error dialog.
			if (userName != null && userPassword != null) {
				// Clearing then appending replaces whatever was typed or restored with the server
				// values.
				editName.setText("");
				editName.append(userName);
				editName.clearFocus();
				editPassword.setText(""); 
				editPassword.append(userPassword);
			} else {
				showDialog(DLG_PARSE_ERR);
			}

		} else if (dataType == request2) {
			byte[] bs = new byte[len];
			for (int i = 0; i < len; i++)
				bs[i] = data[i];

			boolean changed = parseCommitData(bs);
			dismissDialog(DLG_COMMITDATA);

			// The failure dialog shows whichever message parseCommitData left in
			// R_String_ModifyFail.
			if (changed)
				showDialog(DLG_COMMIT_SUCCESS);
			else
				showDialog(DLG_COMMIT_FAIL);
		}
	}
	
	private void doHttpTimeOut(String url, int sessionId, int taskId) {
		// Timeouts and exceptions differ only in the message string passed on.
		doWhenNetworkError(Tool.getString(this, R.string.dialog_message_nettimeout), sessionId);
	}

	private void doHttpException(Exception e, int sessionId, int task_id) {
		doWhenNetworkError(Tool.getString(this, R.string.dialog_message_netexception), sessionId);
	}
	
	private void doWhenNetworkError(String err, int sessionId) {
		// Closes only the progress dialog of the failed request, then stores the message read by
		// the DLG_NETWORK_ERROR branch of onCreateDialog.
		if (sessionId == request1) {
			dismissDialog(DLG_GETUSERDATA);
       } else if (sessionId == request2) {
			dismissDialog(DLG_COMMITDATA);
        }
		network_error = err;
        showDialog(DLG_NETWORK_ERROR);
    }

	/**
	 * Result is always null; the method reports by setting userName and userPassword. Example:
	 * rsptype ok and rspcode 0000 with <username>u</username><pwd>p</pwd> sets both, while any
	 * other rsptype or rspcode returns before either is touched. Each value is the text between
	 * the first opening and first closing tag found by indexOf.
	 */
	private String parseGetUserData(byte[] buffer) {
		String content = new String(buffer, Charset.forName("GBK"));

		String tag = "<rsptype>";
		String endTag = "</rsptype>";
		int index = content.indexOf(tag);
		if (index != -1) {
			index += tag.length();
			int end = content.indexOf(endTag);

			String ret_result = content.substring(index, end);
			if (!ret_result.equalsIgnoreCase("OK"))
				return null;
		} else {
			return null;
		}

		tag = "<rspcode>";
		endTag = "</rspcode>";
		index = content.indexOf(tag);
		if (index != -1) {
			index += tag.length();
			int end = content.indexOf(endTag);

			String ret_code = content.substring(index, end);
			if (!ret_code.equalsIgnoreCase("0000"))
				return null;
		} else {
			return null;
		}

		tag = "<username>";
		endTag = "</username>";
		index = content.indexOf(tag);
		if (index != -1) {
			index += tag.length();
			int end = content.indexOf(endTag);

			userName = content.substring(index, end);
		}

		tag = "<pwd>";
		endTag = "</pwd>";
		index = content.indexOf(tag);
		if (index != -1) {
			index += tag.length();
			int end = content.indexOf(endTag);

			userPassword = content.substring(index, end);
		}

		return null;
	}
	
	/**
	 * Returns true only if rsptype is OK, rspcode is 0000, and the echoed username and password
	 * equal the submitted ones ignoring case; code 1022 selects the rename failure message, and
	 * every other outcome keeps the generic one.
	 */
	private boolean parseCommitData(byte[] buffer) {
		// Reset so a rename message from an earlier attempt does not carry over.
		R_String_ModifyFail = R.string.dialog_message_modifyfail;
		String content = new String(buffer, Charset.forName("GBK"));

		String tag = "<rsptype>";
		String endTag = "</rsptype>";
		int index = content.indexOf(tag);
		if (index != -1) {
			index += tag.length();
			int end = content.indexOf(endTag);

			String ret_result = content.substring(index, end);
			if (!ret_result.equalsIgnoreCase("OK"))
				return false;
		} else {
			return false;
		}

		tag = "<rspcode>";
		endTag = "</rspcode>";
		index = content.indexOf(tag);
		if (index != -1) {
			index += tag.length();
			int end = content.indexOf(endTag);

			String ret_code = content.substring(index, end);
			if (ret_code.equalsIgnoreCase("0000")) {
				tag = "<username>";
				endTag = "</username>";
				index = content.indexOf(tag);
				if (index == -1)
					return false;

				index += tag.length();
				end = content.indexOf(endTag);

				if (!userName.equalsIgnoreCase(content.substring(index, end))) {
					return false;
				} else {
					tag = "<pwd>";
					endTag = "</pwd>";
					index = content.indexOf(tag);
					if (index != -1) {
						index += tag.length();
						end = content.indexOf(endTag);

						if (!userPassword.equalsIgnoreCase(content.substring(index, end))) {
							return false;
						} else{
							return true;
						}
					}
				}
			}
			else if(ret_code.equalsIgnoreCase("1022"))
			{
				R_String_ModifyFail = R.string.dialog_message_modifyfail_rename;
				return false;
			}		
		}
		// Reached for other response codes, a missing rspcode, or a 0000 reply without a pwd tag.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		
		// The framework calls this for ids passed to showDialog; the two progress dialogs cancel
		// their pending request when cancelled, and the alerts just close on OK.
		switch (id) {
		case DLG_GETUSERDATA:
			dlgGetUserData = new Dialog(this);
			dlgGetUserData.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgGetUserData.setContentView(R.layout.progress_dlg);

			TextView text = (TextView) dlgGetUserData
					.findViewById(R.id.message);
			text.setText(R.string.dialog_message_gettinguserdata);

			// Cancelling the progress dialog also cancels the fetch request.
			dlgGetUserData.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					HTTPService.getService().cancelRequest(request1);
				}
			});
			dlg = dlgGetUserData;
			break;
			
		case DLG_COMMITDATA:
			dlgCommitData = new Dialog(this);
			dlgCommitData.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgCommitData.setContentView(R.layout.progress_dlg);

			text = (TextView) dlgCommitData.findViewById(R.id.message);
			text.setText(R.string.dialog_message_commituserdata);

			dlgCommitData.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					HTTPService.getService().cancelRequest(request2);
				}
			});
			dlg = dlgCommitData;
			break;
			
		case DLG_NETWORK_ERROR:
    		// Message comes from network_error, set just before showDialog.
    		dlgResigerOuttime =  new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.register_titile)
            .setMessage(network_error)
            .setPositiveButton(R.string.alert_dialog_ok, 
        			new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	
		            }
		        })
		        .create();
    		dlg = dlgResigerOuttime;
			break;
			
		case DLG_COMMIT_SUCCESS:
    		// Not cancelable, so only the OK button closes it.
    		dlgCommitSuccess =  new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.alert_dialog_title)
            .setMessage(R.string.dialog_message_modifysucess)
            .setCancelable(false)
            .setPositiveButton(R.string.alert_dialog_ok, 
        			new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	
		            }
		        })
		        .create();
    		dlg = dlgCommitSuccess;
			break;
			
		case DLG_COMMIT_FAIL:
    		// Message id is read from R_String_ModifyFail when the dialog is built.
    		dlgCommitFail =  new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.alert_dialog_title)
            .setMessage(R_String_ModifyFail)
            .setCancelable(false)
            .setPositiveButton(R.string.alert_dialog_ok, 
        			new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	
		            }
		        })
		        .create();
    		dlg = dlgCommitFail;
			break;
			
		case DLG_PARSE_ERR:
    		dlgParseErr =  new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.alert_dialog_title)
            .setMessage(R.string.dialog_message_parseuserdatafail)
            .setCancelable(false)
            .setPositiveButton(R.string.alert_dialog_ok, 
        			new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	
		            }
		        })
		        .create();
    		dlg = dlgParseErr;
			break;
    	}
		
		return dlg;
	}

	@Override
	public void onHttpException(Exception e, int sessionId, int taskId) {
		// HTTPService callbacks are forwarded to the private do* handlers.
		doHttpException(e, sessionId, taskId);		
	}

	@Override
	public void onHttpRequestByteReceived(int sessionId, int recvLen, int total) {
		doHttpByteReceived(sessionId, recvLen, total);		
	}

	@Override
	public void onHttpRequestFinish(byte[] data, int len, int dataType, int id) {
		doHttpFinish(data, len, dataType, id);		
	}

	@Override
	public void onHttpTimeOut(String url, int sessionId, int taskId) {
		doHttpTimeOut(url, sessionId, taskId);
	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int len, int dataType, int id) {
	}

}
