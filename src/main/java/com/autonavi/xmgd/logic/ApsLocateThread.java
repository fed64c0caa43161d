/*
 * Polls for one network fix in the background. run asks APSLogic.iAPS for a location once per
 * second, up to ten times. It then posts what 0 with the AmapLoc, or 8888 with an exception or the
 * text "time out". It clears isLocating when polling ends. While shouldReqAgain is set, it waits
 * two seconds and posts 5858 instead of the result, which makes the handler start a new round.
 */
package com.autonavi.xmgd.logic;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.autonavi.aps.amapapi.AmapLoc;
import com.autonavi.xmgd.utility.Tool;

/**
 * 网络定位获取辅助线程
 */
class ApsLocateThread extends Thread
{
	final APSLogic apsLogic;
	ApsLocateThread(APSLogic logic)
	{
		super();
		apsLogic = logic;
	};
	
	@Override
	public void run()
	{
		Looper.prepare();

		Message msg = new Message();
		AmapLoc mAmapLoc = null;
		int iTime = 0;
		try
		{
			while (true)
			{
				// 已销毁时不再发送定位结果
				if (apsLogic.isdestory)
				{
					return;
				}
				if (apsLogic.iAPS != null)
				{
					mAmapLoc = apsLogic.iAPS.getLocation();
				}
				msg.what = 0;
				if (mAmapLoc == null)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					iTime++;
					if (iTime >= 10)
					{
						break;
					}
				}
				else
				{
					msg.obj = mAmapLoc;
					break;
				}
			}
		}
		catch (Exception e)
		{
			if (Tool.LOG)
				Log.e("autonavi70_hmi","网络定位异常:",e);
			msg.what = 8888;
			msg.obj = e;
		}finally{
			apsLogic.isLocating = false;
			if(iTime >= 10){
				msg.what = 8888;
				msg.obj="time out";
			}else if(msg.what != 8888){
				msg.what = 0;
			}
		}
		if (apsLogic.locationHandler != null)
		{
			if (apsLogic.shouldReqAgain)
			{
				try
				{
					sleep(2000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				Message msg2 = new Message();
				msg2.what = 5858;
				apsLogic.locationHandler.sendMessage(msg2);
				apsLogic.shouldReqAgain = false;
			}
			else
			{
				apsLogic.locationHandler.sendMessage(msg);
			}
		}
	}
}
