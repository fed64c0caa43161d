/*
 * Screen that lets the user change the nickname held by GDAccountLogic. It registers its Handler
 * with the GDAccountLogic singleton and fills the field with the current nickname. On Save it
 * shows a progress dialog and sends the new text. The reply arrives as a Message that dismisses
 * the dialog and then either stores the nickname and finishes with RESULT_OK, or shows an error
 * toast.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.view.GDTitleEx;

public class AccountNicknameActivity extends GDActivity implements
		View.OnClickListener {

	private GDTitleEx mTitle;
	private TextView mSave;
	EditText mEditNick;
	Context mContext;
	int rspcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this check asks for a restart, the activity ends before inflating its layout, so
		// init never runs and mCustomDialog stays null.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		setContentView(R.layout.account_nickname);

		// Routes GDAccountLogic's result messages to mHandler.
		GDAccountLogic.getInstance(getApplication()).setHandler(mHandler);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();			
		// Registers mHandler again when the activity restarts, so results reach this screen after
		// it returns to the foreground.
		GDAccountLogic.getInstance(getApplication()).setHandler(mHandler);
	}

	private void init() {
		mContext = this;
		initDialog();
		mTitle = (GDTitleEx) findViewById(R.id.nickname_title);
		mTitle.setText(R.string.account_nickname_title);

		mSave = mTitle.getRightView();
		mSave.setVisibility(View.VISIBLE);
		mSave.setText(getString(R.string.save) + "  ");
		mSave.setTextColor(Color.WHITE);
		mSave.setOnClickListener(this);

		mEditNick = (EditText) findViewById(R.id.edt_nickname);

		String strNickName = GDAccountLogic.getInstance(this).getNickname();
		mEditNick.setText(strNickName);
	}

	public void onClick(View v) {
		if (mSave == v) {

			// Only an empty field is rejected; text made only of spaces passes TextUtils.isEmpty
			// and is sent.
			if (!TextUtils.isEmpty(mEditNick.getText().toString())) {
				showMyDialog(DIALOG_MODIFY_NICKNAME);
				GDAccountLogic.getInstance(this).modifyNickname(
						mEditNick.getText().toString());
			} else {
				Toast.makeText(mContext,
						R.string.account_input_null,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private final int DIALOG_MODIFY_NICKNAME = 1;

	private CustomDialog mCustomDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * toasts and dialog dismissals run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GDAccountLogic.REQUEST_FAIL: {
				dismissMyDialog();
				String obj = (String) msg.obj;
				// arg1 selects the failure kind: 3 network error, 4 timeout, 5 server error, each
				// toast followed by msg.obj. Any other value only dismisses the dialog.
				switch (msg.arg1) {
				case 3:
					Toast.makeText(mContext, getString(R.string.account_network_error) + obj,
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(mContext, getString(R.string.account_network_timeout) + obj,
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(mContext, getString(R.string.account_server_error) + obj,
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}

			case GDAccountLogic.REQUEST_FINISH:
				switch (msg.arg1) {

				// arg2 holds the reason code: 9001 shows the parse-failure toast, 9002 the IO
				// toast, and anything else a generic connection error.
				case GDAccountLogic.MESSAGE_ERROR:
					dismissMyDialog();
					rspcode = msg.arg2;

					if (rspcode == AccountManagerHttpHandler.RSPCODE_PRASE_FAIL) {
						Toast.makeText(mContext, "服务器解析失败!", Toast.LENGTH_SHORT)
								.show();
					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_IOEXCEPTION) {
						Toast.makeText(mContext, "服务器IO异常!", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, "服务器连接错误!", Toast.LENGTH_SHORT)
								.show();
					}

					break;

				case GDAccountLogic.MESSAGE_MODIFY_NICKNAME:
					rspcode = msg.arg2;
					dismissMyDialog();

					// On 0, the text is read again from the field and becomes the stored nickname
					// before the screen closes with RESULT_OK. Any other code leaves the screen
					// open. Codes other than 1011 append the number in brackets, for example the
					// failure text followed by [1002].
					if (rspcode == AccountManagerHttpHandler.RSPCODE_SUCCESS) {

						GDAccountLogic.getInstance(mContext).updateNickName(
								mEditNick.getText().toString());
						Toast.makeText(mContext,
								R.string.modify_nickname_success,
								Toast.LENGTH_SHORT).show();

						setResult(RESULT_OK);
						finish();// 结束 Activity

					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_LOGIN_FAIL) {
						Toast.makeText(mContext,
								R.string.modify_nickname_fail, Toast.LENGTH_SHORT)
								.show();
					}

					else {
						Toast.makeText(
								mContext,
								getString(R.string.modify_nickname_fail) + "["
										+ rspcode + "]", Toast.LENGTH_SHORT)
								.show();
					}
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Does nothing when no dialog exists or none is showing, so a reply that arrives after the
	 * dialog has closed is ignored here.
	 */
	final void dismissMyDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
	}

	/**
	 * Builds one progress-style dialog with no title or buttons, which is reused for every
	 * request.
	 */
	private void initDialog() {
		mCustomDialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_PROGRESSBAR,
				null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);

	}

	/**
	 * An unknown id still shows the dialog, with whatever content it last had.
	 */
	private void showMyDialog(int dialogid) {
		String text = null;
		switch (dialogid) {
		case DIALOG_MODIFY_NICKNAME:

			text = getString(R.string.account_modify_nickname_hint);
			mCustomDialog.setProgressBarContent(text);

			break;

		default:
			break;
		}
		mCustomDialog.show();

	}

}
