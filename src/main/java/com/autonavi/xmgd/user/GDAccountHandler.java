/*
 * Handles the account logic's replies for the login screen and dismisses the progress dialog for
 * each kind it recognises. REQUEST_FAIL picks a toast by the error type in arg1 and appends the
 * detail text from obj. REQUEST_FINISH is split by request kind in arg1, with the response code in
 * arg2. A login code of 0 sets RESULT_OK and finishes the screen, while other codes and connection
 * errors only show a toast.
 */
package com.autonavi.xmgd.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GDAccountHandler extends Handler
{
	final GDAccount activity;
	
	GDAccountHandler(GDAccount gdAccount)
	{
		super();
		this.activity = gdAccount;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) 
		{
		case GDAccountLogic.REQUEST_FAIL://请求出错提示
		{
			int errorType = msg.arg1;
			String str = (String) msg.obj;
			activity.dismissMyDialog();
			// Types other than 3, 4 and 5 produce no toast.
			switch (errorType) 
			{
				case 3:
				{
					Toast.makeText(activity.mContext, activity.getStr(R.string.account_network_error) + str, Toast.LENGTH_SHORT).show();
					break;
				}			
				case 4:
				{						
					Toast.makeText(activity.mContext, activity.getStr(R.string.account_network_timeout) + str, Toast.LENGTH_SHORT).show();
					break;
				}							
				case 5:
				{
					Toast.makeText(activity.mContext, activity.getStr(R.string.account_server_error) + str, Toast.LENGTH_SHORT).show();
					break;
				}				
						
			}							
			break;
		}
		case GDAccountLogic.REQUEST_FINISH: //服务器返回结果
		{	
			switch (msg.arg1) 
			{
				case GDAccountLogic.MESSAGE_LOGIN://登陆
				{	
					activity.rspcode = msg.arg2;
					activity.dismissMyDialog();
					if(activity.rspcode == 0)
					{
						Toast.makeText(activity.mContext, activity.getStr(R.string.account_login_success), Toast.LENGTH_SHORT).show();
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}	
					else if(activity.rspcode == AccountManagerHttpHandler.RSPCODE_LOGIN_FAIL)
					{
						Toast.makeText(activity.mContext, activity.getStr(R.string.account_login_wrong_password), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(activity.mContext, activity.getStr(R.string.account_login_failed) + "[" + activity.rspcode + "]", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case GDAccountLogic.MESSAGE_ERROR://服务器连接错误
				{	
					activity.dismissMyDialog();
					activity.rspcode = msg.arg2;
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
			}
			break;
		}
		}
	}
}
