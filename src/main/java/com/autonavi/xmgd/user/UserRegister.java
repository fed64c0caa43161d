/*
 * Runs phone-number registration as a four-page ViewFlipper wizard. The user accepts the terms and
 * enters a number, requests and checks a verification code, chooses a password, then reaches a
 * final page that leads back to login. Each button press validates locally, shows a progress
 * dialog and calls the GDAccountLogic singleton. Replies arrive as messages on mHandler, which
 * dismisses the dialog, toasts the result and advances the page on success. The same handler runs
 * a one-second countdown that keeps the get-code button disabled, and every page change or failure
 * resets it.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.text.SimpleDateFormat;

public class UserRegister extends GDActivity implements View.OnClickListener{
	private final static String TAG2 = "dev.UserRegister";
	
    Context mContext;
    /**
     * Ids passed to showMyDialog to pick the progress text.
     */
    private final int DIALOG_REGISTER = 0;
    private final int DIALOG_LOGIN = 1;
    private final int DIALOG_GET_IDENTIFY_CODE = 3;
    private final int DIALOG_CHECK_VERIFYCODE = 4;
    private CustomDialog mCustomDialog;
    private GDTitle mTitle;
    GDAccountLogic mAccountLogic;
    
    private ViewFlipper mViewFlipper;
    private int childCount;
    /**
     * Index of the page on screen, kept in step with showNext and showPrevious; Back finishes the
     * screen only at 0.
     */
    private int currentIndex = 0;
    
	//childview1
    private EditText mEditVerifyPhone;
    private CheckBox mCheckBox;
    private TextView mTVServiceTerms;
    private Button mBtNextStep_1;
    
    //childview2
    private TextView mShowPhone_2;
    private EditText mEditVerificationCode;
    Button mBtGetVerificationCode;
    private Button mBtNextStep_2;
	 
    //childview3
    TextView mShowPhone_3;
    EditText mEditInputPassword;
	EditText mEditInputPasswordAgain;
	private Button mBtSubmitPassword;
    private CheckBox isShowPwd; 
    
    //childview4
    private Button mBtGoBackLogin;
    
	private SimpleDateFormat mDateFormat = null;
	
	/**
	 * Private message codes for the countdown; they share a switch with the GDAccountLogic codes,
	 * so they must stay distinct from them.
	 */
	private final int UPDATE_VERIFICATION_CODE = 11;
	private final int RESET_VERIFICATION_CODE = 12;
	/**
	 * Static, so the remaining seconds are shared by every instance of this screen; 60 is the full
	 * wait and RESET restores it.
	 */
	static int countDown = 60;
	
	/**
	 * Last response code and message from the account handler, overwritten by each reply.
	 */
	int rspcode;
	String rsp_msg;
	/**
	 * Bound to the looper of the thread that creates the activity, so the toasts and view changes
	 * below run on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GDAccountLogic.REQUEST_FAIL://账号操作错误
				dismissMyDialog();
				// arg1 says which operation failed and obj holds the error text appended to the
				// toast; types other than 3, 4 and 5 only close the dialog.
				int errorType = msg.arg1;
				String errorString = (String) msg.obj;
				switch (errorType) {
				case 3://获取用户信息错误
					Toast.makeText(
							mContext,
							getStr(R.string.gdaccount_exception_gettting_user_info)
									+ errorString, Toast.LENGTH_SHORT).show();

					break;
				case 4://获取验证码错误
					Toast.makeText(
							mContext,
							getStr(R.string.gdaccount_exception_gettting_identify_code)
									+ errorString, Toast.LENGTH_SHORT).show();
					break;
				case 5://修改用户信息错误
					Toast.makeText(
							mContext,
							getStr(R.string.gdaccount_exception_modifying_user_info)
									+ errorString, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case GDAccountLogic.REQUEST_FINISH://账号操作返回
				// For finished requests arg1 names the operation and arg2 carries the response
				// code, with 0 treated as success.
				switch(msg.arg1)
				{
				case GDAccountLogic.MESSAGE_REGISTER://注册
					dismissMyDialog();
					rspcode = msg.arg2;
					if(rspcode == 0)
					{
						Toast.makeText(mContext, getStr(R.string.gdaccount_register_success),Toast.LENGTH_SHORT).show();
						// Success moves from the password page to the final page.
						showNext();
					}else {
						if(rspcode == AccountManagerHttpHandler.RSPCODE_USERNAME_EXIST){
							Toast.makeText(mContext, R.string.gdaccount_counter_username_registered_exist ,Toast.LENGTH_SHORT).show();
						}
						else
							Toast.makeText(mContext, getStr(R.string.gdaccount_register_failed) + " [ " +rspcode + " ] ！",Toast.LENGTH_SHORT).show();
	               
						// Resets the countdown so the code button can be used again right away
						// after a failed registration.
						mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					}
					break;
				case GDAccountLogic.MESSAGE_GET_IDENTIFY_CODE://获取验证码
					dismissMyDialog();
					rspcode = msg.arg2;
					// Three specific codes have their own messages; any other nonzero code shows
					// the generic failure text with its number, e.g. 500 gives the text followed
					// by [500].
					if(rspcode == 0){
						Toast.makeText(mContext, R.string.gdaccount_get_identify_code_success ,Toast.LENGTH_LONG).show();
					}else if(rspcode == 1218){
						Toast.makeText(mContext, R.string.gdaccount_counter_check_verifycode_sendfailed ,Toast.LENGTH_LONG).show();
					}else if(rspcode == 1221){
						Toast.makeText(mContext, R.string.gdaccount_counter_username_registered_exist ,Toast.LENGTH_LONG).show();
					}else if(rspcode == 1009){
						Toast.makeText(mContext, R.string.gdaccount_counter_check_verifycode_sendtoofast ,Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, getStr(R.string.gdaccount_get_identify_code_fail)+"[" + rspcode + "]" , Toast.LENGTH_SHORT).show();
					}
					// A failed request ends the countdown early so the user can ask again.
					if(rspcode != 0)
						mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					break;
				case GDAccountLogic.MESSAGE_ERROR://网络错误
					dismissMyDialog();
					rspcode = msg.arg2;
					// arg2 is compared with the AccountManagerHttpHandler codes for parse and IO
					// failures; anything else is reported as a connection error.
					if(rspcode == AccountManagerHttpHandler.RSPCODE_PRASE_FAIL)
					{
						Toast.makeText(mContext, "服务器解析失败!" ,Toast.LENGTH_SHORT).show();
					}else if(rspcode == AccountManagerHttpHandler.RSPCODE_IOEXCEPTION)
					{
						Toast.makeText(mContext, "服务器IO异常!" ,Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(mContext, "服务器连接错误!" ,Toast.LENGTH_SHORT).show();
					}
					mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					break;
				case GDAccountLogic.MESSAGE_CHECK_VERIFYCODE://校验验证码
					dismissMyDialog();
					rspcode = msg.arg2;
					rsp_msg = (String) msg.obj;
		            // The server message is shown either way; a nonzero code returns early and
		            // keeps the user on the code page.
		            if(rspcode != 0){
		            	Toast.makeText(mContext, rsp_msg,Toast.LENGTH_LONG).show();
		            	return;
		            }else{
		            	Toast.makeText(mContext, rsp_msg,Toast.LENGTH_LONG).show();
		            	// Advances to the password page and repeats the stored phone number there.
		            	showNext();
		            	mShowPhone_3.setText(getStr(R.string.gdaccount_account_phone_num) + ": " + mAccountLogic.getUsername());//自动赋值
						
		            }
					break;
				default:
					break;
				}
				
				break;
			case UPDATE_VERIFICATION_CODE:
				// Each tick decrements through updateGetIdentifyCodeView and schedules the next;
				// the tick that finds 0 hands over to RESET instead. Trace: a click shows 59s,
				// later ticks show 58s down to 0s, and the following tick restores the button
				// about 60 seconds after the click.
				if (countDown <= 0) {
					mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					break;
				}
				updateGetIdentifyCodeView();
				break;
			case RESET_VERIFICATION_CODE:
				// Pending ticks are removed first so a queued tick cannot decrement the freshly
				// restored 60.
				mHandler.removeMessages(UPDATE_VERIFICATION_CODE);
				countDown = 60;
				mBtGetVerificationCode.setEnabled(true);
				mBtGetVerificationCode.setText(R.string.account_get_verification_code);
				break;
			default:
				break;

			}
		}
	};
    
    /**
     * Consent flag for step one, changed only by the checkbox listener; it starts false, so the
     * user must tick the box.
     */
    boolean isCheckedDeclare=false;//默认不同意"免责声明”

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 判断是否需要进行错误处理
		boolean bError = isNeedFinishAndReboot();
		if (bError) {
			finish();
			return;
		}
        this.setContentView(R.layout.user_register);
        mContext = this;
        mDateFormat =new SimpleDateFormat( "yyyyMMddHHmmss");  
        mAccountLogic = GDAccountLogic.getInstance(getApplication());
        // Registers this activity's handler so account replies reach the switch above.
        mAccountLogic.setHandler(mHandler);
        initView();
    }
	
	private void initView() {
		mTitle = (GDTitle)findViewById(R.id.register_title);
		mTitle.setText(R.string.gdaccount_server_register_title);
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);
		childCount = mViewFlipper.getChildCount();
		
		// All four pages come from the single layout, so every page's views exist from the start.
		initChildView1();
		initChildView2();
		initChildView3();
		initChildView4();
		initDialog();
	}
	
	private void initDialog() {
		// 2: 进度条对话框
		mCustomDialog = new CustomDialog(mContext, CustomDialog.DIALOG_TYPE_PROGRESSBAR,null);
        mCustomDialog.setTitleVisibility(false);
        mCustomDialog.setButtonVisibility(false);
	}
	private void initChildView1() {
		mEditVerifyPhone = (EditText) this.findViewById(R.id.verify_phone);
		mCheckBox = (CheckBox)findViewById(R.id.register_agree_checkbox);
		mTVServiceTerms = (TextView)findViewById(R.id.register_decleare);
		mCheckBox.setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckedDeclare = isChecked;
			}

		}));
		// LinkMovementMethod makes links in the terms text clickable.
		mTVServiceTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
		mBtNextStep_1 = (Button)findViewById(R.id.bt_setp_1);
		mBtNextStep_1.setOnClickListener(this);
		
		mTVServiceTerms = (TextView)findViewById(R.id.register_decleare);
		mTVServiceTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	private void initChildView2() {
		mShowPhone_2 = (TextView) this.findViewById(R.id.show_phone);
		mEditVerificationCode = (EditText)findViewById(R.id.edit_verification_code);
		mBtGetVerificationCode = (Button)findViewById(R.id.bt_get_verification_code);
		mBtGetVerificationCode.setOnClickListener(this);
		mBtNextStep_2 = (Button)findViewById(R.id.bt_setp_2);
		mBtNextStep_2.setOnClickListener(this);
	}
	private void initChildView3() {
		mShowPhone_3 = (TextView) this.findViewById(R.id.show_phone_step_3);
		mEditInputPassword = (EditText)findViewById(R.id.edit_password);
		mEditInputPasswordAgain = (EditText)findViewById(R.id.edit_password_again);
		mBtSubmitPassword = (Button)findViewById(R.id.bt_submit_password);
		mBtSubmitPassword.setOnClickListener(this);

		isShowPwd = (CheckBox) findViewById(R.id.check_show_pwd);
		// Toggles both password fields together between plain and masked text.
		isShowPwd.setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mEditInputPassword.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
						mEditInputPasswordAgain
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
					} else {
						mEditInputPassword
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
						mEditInputPasswordAgain
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
					}
					// Puts the cursor back at the end of each field after switching the display
					// mode.
					mEditInputPassword.setSelection(mEditInputPassword.getText().length());
					mEditInputPasswordAgain.setSelection(mEditInputPasswordAgain.getText().length());
	                return;
			}

		}));
	}
	private void initChildView4() {
		mBtGoBackLogin = (Button)findViewById(R.id.bt_goback_login);
		mBtGoBackLogin.setOnClickListener(this);
	}
	
	@Override
    protected void onDestroy() {
        // Drops pending countdown ticks and queued replies so nothing touches this activity's
        // views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();       
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches the singleton again and re-registers this handler when the activity comes back
		// from being stopped.
		mAccountLogic = GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	/**
	 * Checks only the length: fewer than 11 characters shows a toast and returns false, so
	 * "1380013" fails, while the characters themselves are not checked.
	 */
	private boolean checkPhoneNumber(String text) {
		boolean ret = false;
		if (text.length() < 11) {
			Toast.makeText(mContext, R.string.gdaccount_counter_phone_check_shortlen, Toast.LENGTH_SHORT).show();
			return ret;
		}
		ret = true;
		return ret;
	}
	
	/**
	 * Checks in order: both fields non-empty, the first accepted by isPasswordValid, then both
	 * equal. Only the first failing check shows its toast, so an empty second field is reported
	 * before a weak first one.
	 */
	private boolean isPwdValid(String pwd,String pwd_again) {
		boolean ret = false;
		if ( (pwd.length() == 0)|| (pwd_again.length() == 0)) {
			Toast.makeText(mContext, R.string.gdaccount_error_pwd_or_repwd_null, Toast.LENGTH_SHORT).show();
			return ret;
		} else if (!mAccountLogic.isPasswordValid(pwd)) {
			Toast.makeText(mContext, R.string.gdaccount_error_password_invalid, Toast.LENGTH_SHORT).show();
			return ret;
		} else if (!mAccountLogic.checkPasswordSame(pwd,pwd_again)){
			Toast.makeText(mContext, R.string.gdaccount_login_error_pwd_repwd_inconsistent, Toast.LENGTH_SHORT).show();
			return ret;
		}
		
		ret = true;
		return ret;
	}
	
	/**
	 * Sets the text for the given id, then shows the dialog; an unknown id shows it with whatever
	 * text it last had.
	 */
	private void showMyDialog(int id) {
		switch (id) {
		case DIALOG_LOGIN:
			mCustomDialog.setProgressBarContent(getStr(R.string.gdaccount_account_login_waitting));
			break;
		case DIALOG_REGISTER:
			mCustomDialog.setProgressBarContent(getStr(R.string.gdaccount_account_register_waitting));
			break;
		case DIALOG_GET_IDENTIFY_CODE:
			mCustomDialog.setProgressBarContent(getStr(R.string.gdaccount_account_get_identify_code_waitting));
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
	 * Does nothing when the dialog was never created or is already hidden, since every reply path
	 * calls it.
	 */
	final void dismissMyDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
 
	/**
	 * One countdown step: decrement, show the seconds left, and post the next tick one second
	 * later.
	 */
	final void updateGetIdentifyCodeView() {
		countDown --;
		mBtGetVerificationCode.setText(countDown + "s");
		Message msg = mHandler.obtainMessage(UPDATE_VERIFICATION_CODE);
		mHandler.sendMessageDelayed(msg, DateUtils.SECOND_IN_MILLIS);
	}
	
	
	/**
	 * Resets the countdown, plays the leftward animations and moves one page back.
	 */
	private void showPrevious() {
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);

		mViewFlipper.setInAnimation(mContext, R.anim.push_left_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_left_out);
		mViewFlipper.showPrevious();

		currentIndex--;
	}
	/**
	 * Works like showPrevious but moves forward with rightward animations; the handler also calls
	 * it on successful replies.
	 */
	final void showNext() {
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);

		mViewFlipper.setInAnimation(mContext, R.anim.push_right_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_right_out);
		mViewFlipper.showNext();

		currentIndex++;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps to the previous page, or closes the screen on the first page, and the event
		// is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(currentIndex != 0){
				showPrevious();
			}else{
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
        case R.id.bt_setp_1:{
        	String phone = "";
        	// Consent is checked before the number, so an unticked box is reported even when the
        	// number is also too short.
        	if(!isCheckedDeclare){
            	Toast.makeText(mContext, R.string.gdaccount_please_check_first, Toast.LENGTH_SHORT).show();
            	return;
            }
        	phone = mEditVerifyPhone.getText().toString();
        	
        	if(!checkPhoneNumber(phone))
            {
        		return;
            }
            // The number is stored as the username, which the later requests and page labels read
            // back.
            showNext();
            mAccountLogic.setUsername(phone);
            mShowPhone_2.setText(getStr(R.string.gdaccount_account_phone_num) + ": " + mAccountLogic.getUsername());//自动赋值
        }
        break;
        case R.id.bt_get_verification_code:{
        	//获取验证码请求
        	String phone = "";
        	phone = mAccountLogic.getUsername();//自动赋值
        	
        	// The button is disabled and the countdown started before the request, so a second tap
        	// cannot send again until a reset.
        	showMyDialog(DIALOG_GET_IDENTIFY_CODE);
        	mBtGetVerificationCode.setEnabled(false);
        	
        	
        	updateGetIdentifyCodeView();
            // The "register" argument is passed to GDAccountLogic along with the stored number.
            mAccountLogic.getIdentifyCode(phone,"register");
        }
        break;
        case R.id.bt_setp_2:{
        	//验证验证码请求
        	String verification_code = "";
        	verification_code = mEditVerificationCode.getText().toString();
        	if(verification_code.length() <= 0)
            {
        		Toast.makeText(mContext, R.string.gdaccount_please_write_verifycode,Toast.LENGTH_SHORT).show();
        		return;
            }
        	// The code is only checked when the current username equals the logic's
        	// cache_username; otherwise a mismatch toast stops the step.
        	if (!mAccountLogic.getUsername().equals(mAccountLogic.cache_username)) {
        		Toast.makeText(mContext, R.string.gdaccount_counter_check_verifycode_phonenum_notequal,Toast.LENGTH_SHORT).show();
        		return;
        	}

        	// Calls GDAccountLogic.getInstance with this activity rather than using the stored
        	// mAccountLogic.
        	GDAccountLogic.getInstance(this).checkVerifycode(verification_code, mAccountLogic.getUsername(),
					"register");
            showMyDialog(DIALOG_CHECK_VERIFYCODE);
        }
        break;
        case R.id.bt_submit_password:{
            //注册提交
        	String pwd = "";
        	String pwd_again = "";
        	pwd = mEditInputPassword.getText().toString();
        	pwd_again = mEditInputPasswordAgain.getText().toString();
        	if(!isPwdValid(pwd,pwd_again))
            {
        		return;
            }
       	
        	showMyDialog(DIALOG_REGISTER);

        	// The password is stored on the logic first, then read back with the username for the
        	// register call.
        	mAccountLogic.setPassword(pwd);
            mAccountLogic.register(mAccountLogic.getUsername(), mAccountLogic.getPassword());
            hideKeyboard();
        }
        break;
        case R.id.bt_goback_login:{
        	finish();
        }
        break;
        default:
        	break;
			}
	}
	
	final String getStr(int id) {
		// All text lookups go through Tool.getString with this activity's context.
		return Tool.getString(mContext, id);
	}
	
	private void hideKeyboard() {
		// Hides the soft keyboard using the window token of the currently focused view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
