/*
 * Runs the password reset as a wizard whose pages a ViewFlipper steps through: enter the phone
 * number, request and submit a verification code, enter the new password twice, then a page whose
 * button closes the screen. Clicks start requests on GDAccountLogic. Its replies come back through
 * the ForgetPasswordHandler registered in onCreate and onRestart, which dismisses the progress
 * dialog and calls showNext on success. currentIndex follows the flipper's page so the back key
 * can step back. The resend countdown lives in the static countDown and is driven by messages 11
 * and 12 on mHandler.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.view.GDTitle;

public class ForgetPassword extends GDActivity implements View.OnClickListener
{
	private static final String TAG2 = "dev.ForgetPassword";
	private GDTitle mTitle = null;
	
	private int childCount;
	private ViewFlipper mViewFlipper;
	
	/**
	 * Keys for showMyDialog, each selecting the progress text shown in the one shared dialog.
	 */
	private final int DIALOG_LOGIN = 1;
	private final int DIALOG_GET_IDENTIFY_CODE = 3;
	private final int DIALOG_GET_RESET_PASSWORD = 4;
	private final int DIALOG_CHECK_VERIFYCODE = 5;
	private CustomDialog mCustomDialog;
	Context mContext;
	
	/**
	 * Zero-based index of the page the flipper shows. showNext and showPrevious keep it in step,
	 * and onKeyDown reads it to decide between going back and finishing.
	 */
	private int currentIndex = 0;
	private EditText mEditPhoneNumber;
	private Button mBtNextStep_1;
	private Button mServicePhone_1;
	
	private TextView mShowPhoneNumber_2;
	private EditText mEditVerificationCode;
	Button mBtGetVerificationCode;
	private Button mBtNextStep_2;
	private Button mServicePhone_2;
	
	TextView mShowPhoneNumber_3;
	EditText mEditInputPassword;	
	EditText mEditInputPasswordAgain;
	private Button mBtSubmitNewPwd;
	private CheckBox isShowPwd;
	private Button mServicePhone_3;
	private ScrollView mScrollView_3;
	
	private Button mBtGoBackLogin;
	
	/**
	 * Message codes for mHandler: 11 is one countdown tick and 12 resets the countdown and the
	 * resend button. ForgetPasswordHandler matches them by the literals 11 and 12, so the two must
	 * stay equal.
	 */
	private final int UPDATE_VERIFICATION_CODE = 11;
	private final int RESET_VERIFICATION_CODE = 12;
	/**
	 * Seconds left before a code can be requested again. It is static, so every instance of this
	 * screen shares one value, and message 12 puts it back to 60.
	 */
	static int countDown = 60;
	
	/**
	 * Last response code and message, written by ForgetPasswordHandler as replies arrive.
	 */
	int rspcode;
	String rsp_msg;
	
	GDAccountLogic mAccountLogic;
	/**
	 * Created at construction, so it already exists when onCreate hands it to the account logic.
	 */
	Handler mHandler = new ForgetPasswordHandler(this);
	
	/**
	 * Accepts any entry of 11 or more characters and shows a toast otherwise. Only the length is
	 * checked, so a 10-character entry fails while 11 letters pass.
	 */
	private boolean checkPhoneNumber(String number)
	{
		boolean strLength = false;
		if( number.length() < 11 )
		{
			Toast.makeText(mContext, R.string.account_phone_invalid, Toast.LENGTH_SHORT).show();	
		}
		else
		{
			strLength = true;
		}
		return strLength;
	}
	/**
	 * The handler calls this whenever a reply arrives; it does nothing if the dialog is not
	 * showing.
	 */
	final void dismissMyDialog() 
	{
		if (mCustomDialog != null && mCustomDialog.isShowing()) 
		{
			mCustomDialog.dismiss();
		}
	}
	
	private void initChildView1()
	{
		mEditPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
		
		mBtNextStep_1 = (Button) findViewById(R.id.btn_next_step_1);
		mBtNextStep_1.setOnClickListener(this);
		
		mServicePhone_1 = (Button) findViewById(R.id.btn_service_phone_1);
		mServicePhone_1.setOnClickListener(this);
	}	
	
	private void initChildView2()
	{
		mShowPhoneNumber_2 = (TextView) findViewById(R.id.show_phone_number_2);
		mEditVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
		mBtGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
		mBtGetVerificationCode.setOnClickListener(this);
		
		mBtNextStep_2 = (Button) findViewById(R.id.btn_next_step_2);
		mBtNextStep_2.setOnClickListener(this);
		
		mServicePhone_2 = (Button) findViewById(R.id.btn_service_phone_2);
		mServicePhone_2.setOnClickListener(this);
	}
	
	private void initChildView3()
	{
		mShowPhoneNumber_3 = (TextView) findViewById(R.id.show_phone_number_3);
		mEditInputPassword = (EditText) findViewById(R.id.edit_input_password);		
		mEditInputPasswordAgain = (EditText) findViewById(R.id.edit_input_password_again);
		
		mBtSubmitNewPwd = (Button) findViewById(R.id.btn_submit_newpwd_request);
		mBtSubmitNewPwd.setOnClickListener(this);
		
		isShowPwd = (CheckBox) findViewById(R.id.forget_password_3_checkbox_show_pwd);
		isShowPwd.setOnCheckedChangeListener(new ForgetPasswordCheckedListener(ForgetPassword.this));
		
		mServicePhone_3 = (Button) findViewById(R.id.btn_service_phone_3);
		mServicePhone_3.setOnClickListener(this);
		
		// The password page fills the screen height only in portrait. onConfigurationChanged
		// re-applies the same rule on rotation.
		mScrollView_3 = (ScrollView) findViewById(R.id.relativelayout_3);
		
		int orientation = mContext.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			mScrollView_3.setFillViewport(true);
		}
		else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mScrollView_3.setFillViewport(false);
		}		
	}
	
	private void initChildView4()
	{
		mBtGoBackLogin = (Button) findViewById(R.id.btn_back_to_login);
		mBtGoBackLogin.setOnClickListener(this);
	}
	
	/**
	 * One progress dialog without title or buttons is reused for every request; showMyDialog only
	 * swaps its text.
	 */
	private void  initDialog()
	{
		mCustomDialog = new CustomDialog(mContext, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);
	}
	
	private void  initView()
	{		
		mTitle = (GDTitle) findViewById(R.id.forget_title);
		mTitle.setText(R.string.account_forget_password_title);
		
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		childCount = mViewFlipper.getChildCount();
		
		initChildView1();
		initChildView2();
		initChildView3();
		initChildView4();
		
		initDialog();
	}
	
	/**
	 * Checks run in a fixed order and only the first failure shows a toast: either field empty,
	 * then the first entry rejected by isPasswordValid, then the two entries differing. For
	 * example, an empty second field reports the empty message even when the first entry is also
	 * invalid.
	 */
	private boolean isPwdValid(String str1, String str2)
	{
		boolean pwdValid = false;
		if(str1.length() ==0 || str2.length() ==0 )
		{
			Toast.makeText(mContext, R.string.account_password_empty, Toast.LENGTH_SHORT).show();
		}
		else if (mAccountLogic.isPasswordValid(str1) == false) 
		{
			Toast.makeText(mContext, R.string.account_password_invalid, Toast.LENGTH_SHORT).show();
		}
		else if (mAccountLogic.checkPasswordSame(str1, str2)== false) 
		{
			Toast.makeText(mContext, R.string.account_password_not_same,Toast.LENGTH_SHORT).show();
		}
		else
			pwdValid = true;
		return pwdValid;
	}
	
	/**
	 * Sets the text for the given key and then shows the dialog. An unknown key shows it with
	 * whatever text was set last.
	 */
	private void showMyDialog(int iDialog)
	{
		switch (iDialog) 
		{
		case DIALOG_LOGIN:
			mCustomDialog.setProgressBarContent(getString(R.string.account_logging_in));
			break;
		case DIALOG_GET_IDENTIFY_CODE:
			mCustomDialog.setProgressBarContent(getString(R.string.account_getting_verification_code));
			break;
		case DIALOG_GET_RESET_PASSWORD:
			mCustomDialog.setProgressBarContent(getString(R.string.account_resetting_password));
			break;
		case DIALOG_CHECK_VERIFYCODE:
			mCustomDialog.setProgressBarContent("校验验证码中....");
			break;

		default:
			break;
		}
		mCustomDialog.show();
	}
	
	/**
	 * Sending 12 first stops any running countdown and re-enables the resend button each time the
	 * page changes. The method is package-private so the handler can advance after a successful
	 * reply.
	 */
	final void showNext()
	{
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
		mViewFlipper.setInAnimation(mContext, R.anim.push_right_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_right_out);
		mViewFlipper.showNext();
		currentIndex++;
	}
	
	/**
	 * Mirror of showNext using the left-hand animations; it also resets the countdown.
	 */
	private void showPrevious()
	{
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
		mViewFlipper.setInAnimation(mContext, R.anim.push_left_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_left_out);
		mViewFlipper.showPrevious();
		currentIndex--;
	}
	
	/**
	 * One countdown tick: decrement, show the seconds, and post the next tick one second later.
	 * Starting from 60, the button first reads 59s. The handler stops ticking when the value is 0,
	 * so 0s is the last label before the reset.
	 */
	final void updateGetIdentifyCodeView()
	{
		countDown --; 
		mBtGetVerificationCode.setText(countDown + "s");
		Message message = mHandler.obtainMessage(UPDATE_VERIFICATION_CODE);
		mHandler.sendMessageDelayed(message, 1000);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{

			// Step one stores the number in the account logic, and later requests read it back
			// through getUsername.
			case R.id.btn_next_step_1:
			{				
				String phoneNumber = mEditPhoneNumber.getText().toString();
				if(checkPhoneNumber(phoneNumber) == true)
				{
					mAccountLogic.setUsername(phoneNumber);
					showNext();
					mShowPhoneNumber_2.setText(getString(R.string.account_phone_number) + ": " + mAccountLogic.getUsername());
				}
				break;
			}	
			case R.id.btn_get_verification_code:
			{
				// The button is disabled and the countdown starts before the request is sent. On
				// any failure the handler re-enables the button through message 12; on success the
				// countdown runs out on its own.
				showMyDialog(DIALOG_GET_IDENTIFY_CODE);
				mBtGetVerificationCode.setEnabled(false);				
				updateGetIdentifyCodeView();	
				mAccountLogic.getIdentifyCode(mAccountLogic.getUsername(), "resetpwd");
				break;
			}
			case R.id.btn_next_step_2:
			{
				String verificationCode = mEditVerificationCode.getText().toString();
				if(verificationCode.length() <=0)
				{
					//验证码为空
					Toast.makeText(mContext, R.string.account_verification_code_empty, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The code is checked only when the number in use equals cache_username on the
					// account logic; otherwise a toast says the numbers differ. The dialog is
					// shown after the request is issued, and the reply arrives as
					// MESSAGE_CHECK_VERIFYCODE.
					if(mAccountLogic.getUsername().equals(mAccountLogic.cache_username) == true)
					{
						GDAccountLogic.getInstance(ForgetPassword.this).checkVerifycode(verificationCode,mAccountLogic.getUsername(), "resetpwd");
						showMyDialog(DIALOG_CHECK_VERIFYCODE);
					}
					else
					{
						//用户手机号码与验证码的手机号码不一样
						Toast.makeText(mContext, R.string.account_phone_not_match, Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			}
			case R.id.btn_submit_newpwd_request:
			{
				String password = mEditInputPassword.getText().toString();				
				String agianPwd = mEditInputPasswordAgain.getText().toString();
				
				if(isPwdValid(password, agianPwd))
				{
					mAccountLogic.setPassword(password);
					showMyDialog(DIALOG_GET_RESET_PASSWORD);
					// The code is read again from the page-two field, which still holds it because
					// every page stays inflated inside the flipper.
					mAccountLogic.resetPassword(mAccountLogic.getUsername(), password,mEditVerificationCode.getText().toString());
				}
				break;
			}		
			case R.id.btn_back_to_login:
				finish();
				break;
			case R.id.btn_service_phone_1:
			case R.id.btn_service_phone_2:
			case R.id.btn_service_phone_3:
				// A SecurityException, thrown when the app may not place calls, is caught, so the
				// tap then does nothing.
				try {
					final String PHONE = "tel:4000000000";
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse(PHONE));
					startActivity(intent);
				} catch (SecurityException e) {
				}			
				break; 
		}
	}
	
	/**
	 * Re-applies the fill rule for the password page: portrait turns filling on, and any other
	 * orientation turns it off.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
       super.onConfigurationChanged(newConfig);
       
       int orientation = newConfig.orientation;
       
       if(orientation == Configuration.ORIENTATION_PORTRAIT)
       {
    	   mScrollView_3.setFillViewport(true);
       }
       else
       {
    	   mScrollView_3.setFillViewport(false);
       }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// When isNeedFinishAndReboot returns true, the screen closes before any layout or field is
		// set up.
		if(isNeedFinishAndReboot())
		{
			finish();
			return;
		}
		
		setContentView(R.layout.gdaccount_forget_password);
		// mContext and mAccountLogic must be set before initView, because view setup reads the
		// orientation and builds the dialog through mContext. setHandler routes the logic's
		// replies to this screen.
		mContext = this;
		mAccountLogic = GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
		initView();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;

		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				
				 // Back steps one page back on every page but the first and closes the screen on
				 // the first. The key is consumed in both cases.
				 if(currentIndex != 0)
				{
					 showPrevious();
				}
				else
				{
					finish();
				}
				ret = true;
				break;	

			default:
				ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		// The handler is registered again on return, because other screens such as GDAccount
		// register their own handler with the account logic.
		mAccountLogic = GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
	}
	
	@Override
	protected void onDestroy() 
	{
		// Dropping every queued message keeps countdown ticks from running against a destroyed
		// screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
