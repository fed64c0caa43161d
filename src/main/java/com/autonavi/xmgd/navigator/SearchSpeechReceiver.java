package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.EditText;

/**
 * Voice input of the search screen (its receiver; VoiceClickListener2 is its voice button).
 */
class SearchSpeechReceiver extends SearchVoiceInput {

	private SearchActivity activity;

	SearchSpeechReceiver(SearchActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	EditText keyword() {
		return activity.keywordEdit;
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
