package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.EditText;

/**
 * Voice input of the place search of SetUserPoi (its receiver; SetUserPoi's VoiceClickListener is
 * its voice button, its SearchEditorActionListener the keyboard's search action).
 */
class SpeechCommandReceiver extends SearchVoiceInput {

	private SetUserPoi setUserPoi;

	SpeechCommandReceiver(SetUserPoi setUserPoi) {
		super(setUserPoi);
		this.setUserPoi = setUserPoi;
	}

	@Override
	EditText keyword() {
		return setUserPoi.searchInput;
	}

	@Override
	void setVoiceEnabled(boolean enabled) {
		setUserPoi.voiceEnabled = enabled;
	}

	@Override
	View voiceButton() {
		return setUserPoi.voiceButton;
	}

	@Override
	View searchButton() {
		return setUserPoi.searchButton;
	}
}
