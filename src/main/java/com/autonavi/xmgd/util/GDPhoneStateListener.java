/*
 * Reacts to the phone call state. When the phone rings or a call is active, it stops the speech
 * service if one exists and sets Global.isCallRinging. Returning to idle clears the flag, and
 * other states change nothing.
 */
package com.autonavi.xmgd.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.autonavi.xmgd.global.Global;
import com.meltadex.tts.TtsService;

/**
 * 	电话监听器
 */
public class GDPhoneStateListener extends PhoneStateListener {
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:// 电话铃响状态
		case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机状态，接听电话的状态
			if (TtsService.getService() != null)
			{
				TtsService.getService().stop();
			}
			Global.isCallRinging = true;
			break;
		case TelephonyManager.CALL_STATE_IDLE://空闲状态
			Global.isCallRinging = false;
			break;
		default:
			break;
		}
	}
}
