package com.autonavi.xmgd.navigator;

/**
 * The search screen's voice button (onClick of SearchSpeechReceiver).
 */
class VoiceClickListener2 extends SearchSpeechReceiver {

	VoiceClickListener2(SearchActivity activity) {
		super(activity);
	}
}
