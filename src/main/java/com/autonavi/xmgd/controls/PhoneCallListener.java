/*
 * Telephony listener that stops TTS speech and marks a call in NaviApplication while a call rings
 * or is off-hook, and clears that mark when the line returns to idle.
 */
package com.autonavi.xmgd.controls;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.tts.TtsManager;

/**
 * 电话监听器，拨打电话或来电时停止TTS播报
 */
public class PhoneCallListener extends PhoneStateListener {
	@Override
	// 来电状态监听，来电为通话
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
			TtsManager.getInstance().stopSpeaking();
			NaviApplication.setHasPhoneCall(true);
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			NaviApplication.setHasPhoneCall(false);
		}
	}
}
