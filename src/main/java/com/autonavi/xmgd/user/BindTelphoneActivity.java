/*
 * Runs a screen that changes the account's bound phone number in two steps: request an SMS
 * verification code, then submit the number with that code. Both requests go through the shared
 * GDAccountLogic, whose results arrive as messages on mHandler, which this activity registers in
 * onCreate. The handler closes the progress dialog, shows a toast for each result code and drives
 * a 60-second countdown on the get-code button. The countdown uses the static countDown field
 * together with delayed UPDATE_VERIFICATION_CODE messages, and RESET_VERIFICATION_CODE stops it
 * and re-enables the button.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTool;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

public class BindTelphoneActivity extends GDActivity implements View.OnClickListener {
	private static final String TAG2 = "devuser.BindTelphoneActivity" ;
	private CustomDialog mCustomDialog = null;
	Context mContext;
	Button mBtGetVerificationCode;
	private String phoneNumber;
	private String identifyCode;
	private  AccountManagerHttpHandler mAccountManagerHttpHandler;
	GDAccountLogic mAccountLogic;
	/**
	 * Static, so its value is shared by every instance of this activity; onDestroy and
	 * RESET_VERIFICATION_CODE set it back to 60.
	 */
	static int countDown = 60;
	private Button mBtCommit;
	private final static int DIALOG_GET_IDENTIFY_CODE	= 1;
	private final static int DIALOG_COMMIT				= 2;
	private EditText mEditVerificationCode = null;
	private TextView mTVCurUsername = null;
	
	EditText mEditNewPhone;
	
	int rspcode;

	private GDTitle mTitle = null;
    /**
     * 更新验证码的值
     */
    private final static int UPDATE_VERIFICATION_CODE = 11;
    /**
     * 重置验证码的值
     */
    private final static int RESET_VERIFICATION_CODE  = 12;
	/**
	 * Handles every reply from GDAccountLogic as well as the countdown ticks, all on the main
	 * thread, so views can be changed here directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GDAccountLogic.REQUEST_FAIL:	// request error
				dismissMyDialog();
				String str = (String)msg.obj;
				// arg1 values 3, 4 and 5 add the server's text from msg.obj to a local message;
				// any other arg1 shows no toast, but the countdown is still reset.
				switch (msg.arg1) {
					case 3:
						Toast.makeText(mContext, getString(R.string.chakan_rth_yaoqing_jl_txt_freequency_biaoqian) + str, Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(mContext, getString(R.string.chakan_rth_yaoqing_jl_txt_toomnyandaysbiaoqian) + str, Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(mContext, getString(R.string.chakan_rth_yaoqing_jl_txt_securityandbiaoqian) + str, Toast.LENGTH_SHORT).show();
						break;
				}
				sendEmptyMessage(RESET_VERIFICATION_CODE);
				break;
					case UPDATE_VERIFICATION_CODE:
						// From a fresh 60, the click shows 59s and each tick one second later
						// subtracts one; 0s stays on screen for a second before this branch resets
						// the button, so it is locked for about 60 seconds.
						if (0 == countDown) {
							sendEmptyMessage(RESET_VERIFICATION_CODE);
						} else {
							updateGetIdentifyCodeView();
						}
						break;
					case RESET_VERIFICATION_CODE:
						countDown =	60;
						removeMessages(UPDATE_VERIFICATION_CODE);
						mBtGetVerificationCode.setEnabled(true);
						mBtGetVerificationCode.setText(R.string.chakan_rth_yaoqing_jl_txt_getbiaoqian);
						break;
					case GDAccountLogic.REQUEST_FINISH:	// account request result
	        			switch (msg.arg1) {
	        			case GDAccountLogic.MESSAGE_ERROR:
	        				dismissMyDialog();
	        				rspcode = msg.arg2;
	        				if (rspcode == AccountManagerHttpHandler.RSPCODE_PRASE_FAIL) {
	        					Toast.makeText(mContext, R.string.chakan_rth_yaoqing_jl_txt_securityandbiaoqian_try_to_get_during_later, Toast.LENGTH_SHORT).show();
	        				} else if (rspcode == AccountManagerHttpHandler.RSPCODE_IOEXCEPTION) {
	        					Toast.makeText(mContext, R.string.chakan_rth_yaoqing_jl_txt_securityandbiaoqian_the_number_unlocked, Toast.LENGTH_SHORT).show();
	        				} else {
	        					Toast.makeText(mContext, R.string.chakan_rth_yaoqing_jl_txt_securityandbiaoqian_unlock_failed, Toast.LENGTH_SHORT).show();
	        				}
							sendEmptyMessage(RESET_VERIFICATION_CODE);
	        				break;
	        			case GDAccountLogic.MESSAGE_BIND_TELPHONE:
	        				rspcode = msg.arg2;
	        				dismissMyDialog();
	        				if (rspcode == 0) {
	        					Toast.makeText(mContext, R.string.user_setting_change_success, Toast.LENGTH_SHORT).show();
	        					// Runs before updateUsername because getUsername must still return
	        					// the old name that the photo is renamed from.
	        					mAccountLogic.photoRename(mAccountLogic.getUsername(), mEditNewPhone.getText().toString());
	        					mAccountLogic.updateUsername(mEditNewPhone.getText().toString());

	        					// RESULT_OK tells the calling screen that the binding succeeded.
	        					setResult(RESULT_OK);
	        					finish();
	        				} else if (rspcode == AccountManagerHttpHandler.RSPCODE_BINDTELPHONE_ALREADY_REGISTERED) {
	        					Toast.makeText(mContext, R.string.string_error_return_code_1040, Toast.LENGTH_SHORT).show();
	        				} else {
	        					Toast.makeText(mContext, getString(R.string.user_setting_change_fail) + "【" + rspcode + " 】 ", Toast.LENGTH_SHORT).show();
	        				}
							sendEmptyMessage(RESET_VERIFICATION_CODE);
	        				break;
	        			case GDAccountLogic.MESSAGE_GET_IDENTIFY_CODE:
	        				dismissMyDialog();
	        				rspcode = msg.arg2;
	    					if (rspcode == 0) {
	    						Toast.makeText(mContext, R.string.chakan_rth_yaoqing_jl_txt_bindsuccess, Toast.LENGTH_LONG).show();
	    		            } else if ( AccountManagerHttpHandler.RSPCODE_GEtIDENTIFYCODE_USER_NOT_EXIST == rspcode ) {
	    						Toast.makeText(mContext, R.string.string_error_return_code_1218, Toast.LENGTH_LONG).show();
	    		            } else if (AccountManagerHttpHandler.RSPCODE_GEtIDENTIFYCODE_USER_EXIST == rspcode) {
	    						Toast.makeText(mContext, R.string.string_error_return_code_1221, Toast.LENGTH_LONG).show();
	    		            } else if (AccountManagerHttpHandler.RSPCODE_GEtIDENTIFYCODE_PHONENUMBER_ERROR == rspcode) {
	    						Toast.makeText(mContext, R.string.string_error_return_code_1009, Toast.LENGTH_LONG).show();
	    					} else {
	    						Toast.makeText(mContext, getString(R.string.chakan_rth_yaoqing_jl_txt_bindfail) + "[" + rspcode + "]", Toast.LENGTH_SHORT).show();
	    					}
	    					// On success the countdown keeps running so the user cannot request a
	    					// second code at once; on any failure it stops so the user can retry.
	    					if (rspcode != 0) {
								sendEmptyMessage(RESET_VERIFICATION_CODE);
	    					}
	        				break;
	        			}
	        			break;
				}
		}
    };

	/**
	 * The request carries the SDK version as cookie, the stored user id and the device IMEI as
	 * datetime. The sign comes from MD5.getSign over cookie, user id and phone joined in that
	 * order, so the same order must hold wherever that sign is checked.
	 */
	private void commit(String phone, String verifycode) {
		String cookie;
		String userid;
		String datetime;
		
		cookie = RouteAroundHelper.sdkVersion + "";
		userid = mAccountLogic.getUserid();
		datetime = Tool.getTool().getImei();
		
		String sign = MD5.getSign(cookie + userid + phone);
		mAccountLogic.bindTelphone(cookie, userid,datetime, phone, verifycode, sign);
	}

	/**
	 * Safe to call when no dialog is showing, so every result branch calls it without tracking
	 * whether one was opened.
	 */
	final void dismissMyDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

	private void initDialog() {    
        mCustomDialog = new CustomDialog(mContext, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
        mCustomDialog.setTitleVisibility(false);
        mCustomDialog.setButtonVisibility(false);
    }

	private void initView() {
		// Must run first, because showMyDialog uses mCustomDialog without a null check.
		initDialog();

		mTitle = (GDTitle)findViewById(R.id.gd_title);
		mTitle.setText(R.string.string_site_setting_5_4);
		
		mEditNewPhone = (EditText)findViewById(R.id.login);
		mEditVerificationCode = (EditText) findViewById(R.id.pwd);
		mBtGetVerificationCode = (Button)findViewById(R.id.bt_getVerificationCode);

		mBtGetVerificationCode.setOnClickListener(this);
		mBtCommit=(Button)findViewById(R.id.commit);
		mBtCommit.setOnClickListener(this);
		
		mTVCurUsername = (TextView)findViewById(R.id.name);
		String username = GDAccountLogic.getInstance(this).getUsername();
		mTVCurUsername.setText(getString(R.string.youxiang) + ": " + username);
	}

	private void showMyDialog(final int type) {
		// Any other type falls through and shows the dialog with whatever text it last held.
		switch (type) {
		case DIALOG_GET_IDENTIFY_CODE: 
			mCustomDialog.setProgressBarContent(getString(R.string.chakan_rth_yaoqing_jl_txt_getbiaoqian_wating));
			break;
		case DIALOG_COMMIT: 
			mCustomDialog.setProgressBarContent(getString(R.string.chakan_rth_yaoqing_jl_txt_committing));
			break;
		}

		mCustomDialog.show();
	}

	/**
	 * Each call lowers the counter, shows the remaining seconds and schedules the next tick one
	 * second later; the handler decides whether to keep going.
	 */
	final void updateGetIdentifyCodeView() {
		countDown--;
		mBtGetVerificationCode.setText((countDown) + "s");
		Message m = mHandler.obtainMessage(UPDATE_VERIFICATION_CODE);
		mHandler.sendMessageDelayed(m, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case UPDATE_VERIFICATION_CODE:
			if ( 0 == countDown ) {
				countDown = 60;
				mBtGetVerificationCode.setEnabled(true);
				mBtGetVerificationCode.setText(R.string.chakan_rth_yaoqing_jl_txt_getbiaoqian);
			} else {
				updateGetIdentifyCodeView();
			}
			break;
		case R.id.commit :
			phoneNumber=mEditNewPhone.getText().toString();
			// Only rejects input shorter than 11 characters; longer input is passed on unchanged.
			if (phoneNumber.length() < 11) {
				Toast.makeText(mContext, getString(R.string.chakan_rth_yaoqing_jl_txt_phone_number_invalid), Toast.LENGTH_SHORT).show();
				break;
			}
			identifyCode=mEditVerificationCode.getText().toString();
			if (TextUtils.isEmpty(identifyCode)) {
				Toast.makeText(mContext, R.string.chakan_rth_yaoqing_jl_txt_give_a_identifycode, Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog opens before the request, so it is visible until the handler's result
			// branch dismisses it.
			showMyDialog(DIALOG_COMMIT);
			commit(phoneNumber, identifyCode);
			break;

		case R.id.bt_getVerificationCode:
			if (DrivingRecordTool.isConnectInternet(this)) {
				phoneNumber=mEditNewPhone.getText().toString();
				if (phoneNumber.length() < 11) {
					Toast.makeText(mContext, getString(R.string.chakan_rth_yaoqing_jl_txt_phone_number_invalid), Toast.LENGTH_SHORT).show();
					break;
				}
				showMyDialog(DIALOG_GET_IDENTIFY_CODE);
				// The button is disabled and the countdown started before the request goes out, so
				// repeated taps cannot send several requests while the first is pending.
				mBtGetVerificationCode.setEnabled(false);
				updateGetIdentifyCodeView();
				// 发送请求
				mAccountLogic.getIdentifyCode(phoneNumber, "updatephone");
			}else{
				DrivingRecordTool.makeText(this, R.string.no_connection);
			}
			break;
		}
	}

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // When a restart is needed the activity finishes without a layout, handler or views, so
        // nothing else in it may run.
        if (isNeedFinishAndReboot()) {
            finish();
        }else {
            setContentView(R.layout.activity_user_activity_bindtelphone);
            mContext = this;
            mAccountLogic = GDAccountLogic.getInstance(getApplication());
            // Points the shared account logic at this screen's handler, so its results for these
            // requests are delivered here.
            mAccountLogic.setHandler(mHandler);
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the handler does not touch this activity's views after it is
        // gone, and restores the static counter for the next instance.
        mHandler.removeMessages(UPDATE_VERIFICATION_CODE);
        countDown = 60;
        super.onDestroy();
    }

}
