/*
 * Shows the login form, checks the phone number and password locally, and sends a login through
 * GDAccountLogic, whose reply comes back to GDAccountHandler. That handler dismisses the progress
 * dialog and, on success, sets RESULT_OK and closes the screen so the caller sees the outcome. The
 * back key closes the screen with RESULT_CANCELED. Links open the reset and registration screens.
 * The handler is registered again in onRestart, because ForgetPassword registers its own.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

/**
 * 用户登陆界面
 */
public class GDAccount extends GDActivity implements View.OnClickListener
{
	private static final String TAG2 = "dev.GDAccount";
	private GDTitle mTitle = null;
	
	private EditText mEditAccount;
	/**
	 * Package-private so GDAccountCheckedListener can switch its input type.
	 */
	EditText mEditPassword;
	private CheckBox isShowPwd;
	private TextView mBtForgetPassword;
	private Button mBtAddAccount;
	private Button mBtLogin;
	private final int DIALOG_LOGIN = 1;
	private CustomDialog mCustomDialog;
	/**
	 * Set on the first back press, so any later press falls through to the default key handling.
	 */
	private boolean mIsAlreadyExit = false;
	Context mContext;
	int rspcode;
	private String rsp_msg;
	private GDAccountLogic mAccountLogic;
	private AccountManagerHttpHandler mAccountManagerHttpHandler;
	
	final void dismissMyDialog() 
	{
		if (mCustomDialog != null && mCustomDialog.isShowing()) 
		{
			mCustomDialog.dismiss();
		}
	}
	
	/**
	 * Looks up resource strings through Tool.getString with this screen's context; the handler
	 * also uses it for its toasts.
	 */
	final String getStr(int idRes)
	{
		return Tool.getString(mContext, idRes);
	}
	
	private void  initDialog()
	{
		mCustomDialog = new CustomDialog(mContext, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);
	}
	
	private void  initView()
	{
		initDialog();
		
		mTitle = (GDTitle) findViewById(R.id.title);
		mTitle.setText(getStr(R.string.account_login_title));
		
		mEditAccount = (EditText) findViewById(R.id.edit_account);
		
		mEditPassword = (EditText) findViewById(R.id.edit_password);
		
		mBtForgetPassword = (TextView) findViewById(R.id.btn_forgetpassword_request);
		mBtForgetPassword.setTextColor(Color.BLUE);
		mBtForgetPassword.setOnClickListener(this);
		
		mBtLogin = (Button) findViewById(R.id.btn_login_request);
		mBtLogin.setOnClickListener(this);
		
		mBtAddAccount = (Button) findViewById(R.id.btn_add_account);
		mBtAddAccount.setOnClickListener(this);
		
		isShowPwd = (CheckBox) findViewById(R.id.ischeckbox_password);
		isShowPwd.setOnCheckedChangeListener(new GDAccountCheckedListener(GDAccount.this));
	}
	
	/**
	 * Only the login key sets the text; the dialog is shown for every key.
	 */
	private void showMyDialog(int iDialog)
	{
		switch (iDialog) 
		{
		case DIALOG_LOGIN:
			mCustomDialog.setProgressBarContent(getStr(R.string.account_logging_in));
		default:
			break;
		}
		
		mCustomDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.btn_forgetpassword_request:
				startActivity(new Intent(mContext, ForgetPassword.class));
				break;
			case R.id.btn_login_request:
			{
				String account = mEditAccount.getText().toString();
				String password = mEditPassword.getText().toString();
				// The account must have at least 11 characters. The password must be non-empty and
				// contain no Chinese characters, as judged by UserUtil.isContainChinese. Each
				// failure only shows a toast.
				if(account.length() < 11 )
				{
					Toast.makeText(mContext, getStr(R.string.account_phone_invalid), Toast.LENGTH_SHORT).show();	
				}
				else
				{
					if(password.length() == 0 || UserUtil.isContainChinese(password))
					{
						Toast.makeText(mContext, getString(R.string.account_password_invalid), Toast.LENGTH_SHORT).show();
					}
					else
					{	
						// When enterDebug returns true, no dialog is shown and no login request is
						// sent.
						if(!mAccountLogic.enterDebug(account, password))
						{
							showMyDialog(DIALOG_LOGIN);
							mAccountLogic.login(account, password);
						}
					}
				}
				break;
			}
			case R.id.btn_add_account:
				startActivity(new Intent(mContext, UserRegister.class));
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if(isNeedFinishAndReboot())
		{
			finish();
			return;
		}
		
		setContentView(R.layout.gdaccount_login);
		// mContext must be set before initView, which builds the dialog and looks up strings with
		// it.
		mContext = this;
		mAccountLogic = GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
		initView();
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;

		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if(!mIsAlreadyExit)
				{
					mIsAlreadyExit = true;
					setResult(RESULT_CANCELED);
					finish();
					ret = true;
					break;
				}
				ret = super.onKeyDown(keyCode, event);
				break;	

			default:
				ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Registers this screen's handler again, so replies reach it after a screen opened from
		// here, such as ForgetPassword, set its own.
		mAccountLogic = GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		
		super.onStop();
	}
	
	/**
	 * Field initializers run at construction, so this handler exists before onCreate registers it,
	 * even though it is declared last.
	 */
	private Handler mHandler = new GDAccountHandler(this);
}
