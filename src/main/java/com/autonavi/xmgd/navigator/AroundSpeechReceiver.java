package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.EditText;

/**
 * Voice input of the around search (its receiver; VoiceClickListener is its voice button).
 */
class AroundSpeechReceiver extends SearchVoiceInput {

	private AroundSearch activity;

	AroundSpeechReceiver(AroundSearch activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	EditText keyword() {
		return activity.keyWordEdit;
	}

	@Override
	void setVoiceEnabled(boolean enabled) {
		activity.voiceEnabled = enabled;
	}

	@Override
	View voiceButton() {
		return activity.voiceButton;
	}

	@Override
	View searchButton() {
		return activity.searchButton;
	}
}
