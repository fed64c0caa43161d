package com.autonavi.xmgd.navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The voice plugin's results for the place search of SetUserPoi: id 31 appends the
 * recognized text to the keyword field; id 32 (voice input ended) enables the voice button again
 * and searches when the field holds text. A missing id defaults to 100 and is ignored.
 */
class SpeechCommandReceiver extends BroadcastReceiver {

	private SetUserPoi setUserPoi;

	SpeechCommandReceiver(SetUserPoi setUserPoi) {
		this.setUserPoi = setUserPoi;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.equalsIgnoreCase("com.plugin.installapk.speechcommand.sendaction")) {
			return;
		}
		int id = intent.getIntExtra("id", 100);
		if (id == 31) {
			Bundle b = intent.getBundleExtra("bundle");
			String text = b != null ? b.getString("text") : null;
			if (text != null) {
				setUserPoi.searchInput.append(text);
			}
		} else if (id == 32) {
			setUserPoi.voiceEnabled = true;
			if (setUserPoi.voiceButton != null) {
				setUserPoi.voiceButton.setEnabled(true);
			}
			String name = setUserPoi.searchInput.getText().toString();
			if (name.length() > 0) {
				setUserPoi.searchButton.performClick();
			}
		}
	}
}
