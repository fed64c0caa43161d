/*
 * Receives the account logic's replies and the countdown messages for the reset screen, then
 * updates that screen's views and fields directly. REQUEST_FAIL carries an error type in arg1 and
 * detail text in obj. REQUEST_FINISH carries the request kind in arg1, the response code in arg2
 * and sometimes server text in obj. A successful code check or reset moves the wizard forward with
 * showNext. Messages 11 and 12 tick and reset the resend countdown.
 */
package com.autonavi.xmgd.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ForgetPasswordHandler extends Handler
{
	final ForgetPassword activity;
	ForgetPasswordHandler(ForgetPassword forgetPassword)
	{
		super();
		this.activity = forgetPassword;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) 
		{
		case GDAccountLogic.REQUEST_FAIL://请求出错提示
		{
			// Error types 3, 4 and 5 each put their own prefix before the detail text. Any other
			// type dismisses the dialog without a toast, but still resets the countdown.
			int errorType = msg.arg1;
			String str = (String) msg.obj;
			activity.dismissMyDialog();
			switch (errorType) 
			{
				case 3:
				{
					Toast.makeText(activity.mContext, activity.getString(R.string.account_network_error) + str, Toast.LENGTH_SHORT).show();
					break;
				}			
				case 4:
				{						
					Toast.makeText(activity.mContext, activity.getString(R.string.account_network_timeout) + str, Toast.LENGTH_SHORT).show();
					break;
				}							
				case 5:
				{
					Toast.makeText(activity.mContext, activity.getString(R.string.account_server_error) + str, Toast.LENGTH_SHORT).show();
					break;
				}															
			}		
			//重置验证码倒计时
			sendEmptyMessage(12);
			break;
		}
		case GDAccountLogic.REQUEST_FINISH: //服务器返回结果
		{	
			switch (msg.arg1) 
			{
				case GDAccountLogic.MESSAGE_ERROR://服务器连接错误
				{	
					activity.dismissMyDialog();
					activity.rspcode = msg.arg2;
					// The two named codes get their own text; every other code gets a generic
					// connection-error message.
					if(activity.rspcode == AccountManagerHttpHandler.RSPCODE_PRASE_FAIL )
					{
						Toast.makeText(activity.mContext, "服务器解析失败!", Toast.LENGTH_SHORT).show();
					}
					else if(activity.rspcode == AccountManagerHttpHandler.RSPCODE_IOEXCEPTION)
					{
						Toast.makeText(activity.mContext, "服务器IO异常!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(activity.mContext, "服务器连接错误!", Toast.LENGTH_SHORT).show();		
					}
					
					break;
				}							
			    case GDAccountLogic.MESSAGE_CHECK_VERIFYCODE://校验验证码
			    {
			    	activity.rspcode = msg.arg2;
			    	activity.rsp_msg = (String)msg.obj;
			    	activity.dismissMyDialog();
			    	// Code 0 advances to the password page and shows the number there. Any other
			    	// code keeps the user on the code page and shows the server's text.
			    	if(activity.rspcode == 0)
			    	{
			    		Toast.makeText(activity.mContext, activity.rsp_msg, Toast.LENGTH_LONG).show();
			    		activity.showNext();
			    		activity.mShowPhoneNumber_3.setText(activity.getString(R.string.account_phone_number) + ": " + activity.mAccountLogic.getUsername());
			    	}
			    	else
			    	{
			    		Toast.makeText(activity.mContext, activity.rsp_msg, Toast.LENGTH_LONG).show();
			    	}
			    	break;
			    }
				case GDAccountLogic.MESSAGE_GET_IDENTIFY_CODE://获取验证码
				{
					activity.dismissMyDialog();
					activity.rspcode = msg.arg2;
					// Codes 1218 and 1009 each map to their own string resource. Other failures
					// show the code in brackets, so 1500 would appear as [1500].
					if(activity.rspcode == 0)
					{
						Toast.makeText(activity.mContext, R.string.account_verification_code_sent, Toast.LENGTH_LONG).show();
					}
					else if(activity.rspcode == 1218)
					{
						Toast.makeText(activity.mContext, R.string.account_verification_code_wrong, Toast.LENGTH_LONG).show();
					}
					else if (activity.rspcode == 1009) 
					{
						Toast.makeText(activity.mContext, R.string.account_phone_not_registered,Toast.LENGTH_LONG).show();
					}						
					else
					{
						Toast.makeText(activity.mContext, activity.getString(R.string.account_get_verification_code_failed) + "["+activity.rspcode+"]", Toast.LENGTH_SHORT).show();
					}
					
					// Only failures reset the countdown. After a success the resend button stays
					// disabled until the ticks run out.
					if(activity.rspcode != 0)
					{
						sendEmptyMessage(12);
					}
					break;
				}					
				case GDAccountLogic.MESSAGE_RESET_PASSWORD://重置密码
				{
					activity.rspcode = msg.arg2;
					activity.rsp_msg = (String)msg.obj;
					activity.dismissMyDialog();
					// Success advances to the final page, whose button closes the screen.
					if(activity.rspcode == 0)
					{
						Toast.makeText(activity.mContext, R.string.account_reset_password_success, Toast.LENGTH_SHORT).show();
						activity.showNext();
					}
					else
					{
						Toast.makeText(activity.mContext, activity.getString(R.string.account_reset_password_failed) + " ["+activity.rspcode+"] " + activity.rsp_msg, Toast.LENGTH_SHORT).show();
					}						
					break;
				}					
			}
			break;
		}
		case 11://更新验证码倒计时
		{
			// A tick that finds the count at 0 hands over to the reset instead of decrementing
			// below zero.
			if(ForgetPassword.countDown ==	0)
			{
				sendEmptyMessage(12);
			}
			else
			{
				activity.updateGetIdentifyCodeView();
			}
			break;
		}
		case 12://重置验证码倒计时
		{
			// Pending ticks are removed first, so an older tick cannot decrement the freshly
			// restored 60.
			activity.mHandler.removeMessages(11);
			ForgetPassword.countDown = 60;
			activity.mBtGetVerificationCode.setEnabled(true);
			activity.mBtGetVerificationCode.setText(R.string.account_get_verification_code);
			break;
		}
		}
	}
}
