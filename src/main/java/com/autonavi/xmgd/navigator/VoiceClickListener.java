package com.autonavi.xmgd.navigator;

/**
 * The around search's voice button (onClick of AroundSpeechReceiver).
 */
class VoiceClickListener extends AroundSpeechReceiver {

	VoiceClickListener(AroundSearch activity) {
		super(activity);
	}
}
